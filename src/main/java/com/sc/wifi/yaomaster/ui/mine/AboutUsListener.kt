package com.sc.wifi.yaomaster.ui.mine

import app.sdk.core.base.ad.AdCallback
import app.sdk.core.base.util.ClickUtils.OnEventClickListener
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity

class AboutUsListener(private val fragment: MineJZFragment) : OnEventClickListener {
    override fun onEventClick() {

        val activity = fragment.requireActivity()
        AdCallback.showAd(activity) {
            // The analytics event is recorded only when the showAd callback runs, just before the
            // about page opens.
            MobclickAgent.onEvent(fragment.requireActivity(), "gywm")
            fragment.requireActivity().startActivity<AboutUsJZActivity>()
        }
    }
}
