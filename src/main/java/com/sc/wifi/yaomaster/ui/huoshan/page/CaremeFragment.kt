/*
 * The AI camera tab: two buttons with throttled clicks, each handled by its own listener class,
 * and one row per feature whose tap opens that feature's intro through showPage. The views are
 * wired in initView, which the base class runs on the tab's first resume.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import app.device.system.info.util.ClickHelper
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZFragment

/** The AI camera tab: the photo features' intros, and complaints. */
class CaremeFragment : BaseJZFragment() {

    override fun setLayoutResId() = R.layout.jz_fragment_careme

    override fun initView() {
        ClickHelper.onClickThrottled(requireView().findViewById<TextView>(R.id.tv_careme_feature), InitView3ClickListener(this))
        ClickHelper.onClickThrottled(requireView().findViewById<TextView>(R.id.tv_careme_report), InitView4ClickListener(this))
        val features = requireView().findViewById<LinearLayout>(R.id.ll_careme_features)
        // Child order sets the feature number: the first child opens intro type 1, the third opens
        // type 3.
        for (i in 0 until features.childCount) features.getChildAt(i).setOnClickListener { showPage(i) }
    }

    override fun initData() {
    }

    /** Page index i is the intro of feature i + 1 (FunctionalDisplayActivity numbers them 1..13). */
    fun showPage(index: Int) {
        startActivity(Intent(requireActivity(), FunctionalDisplayActivity::class.java).putExtra("type", index + 1))
    }
}
