/*
 * Switches the home screen between four tab fragments inside fl_main. Each tab view's click calls
 * showTab with its index, and initData opens the tab named by the "index" extra. showTab hides
 * every fragment, then shows the one tagged "tab<index>", creating it on first use, so each tab's
 * fragment is built once and keeps its state while hidden.
 */
package com.sc.wifi.yaomaster.ui

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import com.sc.wifi.yaomaster.ui.huoshan.page.CaremeFragment
import com.sc.wifi.yaomaster.ui.main.WifiJZFragment
import com.sc.wifi.yaomaster.ui.netspeed.NetSpeedJZFragment
import com.sc.wifi.yaomaster.ui.pet.PetFragment

/**
 * The home screen: one tab per fragment, the tab chosen by the "index" extra (the splash passes
 * it on with "tag" and "fromTag").
 */
class MainActivity : BaseJZActivity() {

    /** The tab bar's views and the fragment each one shows. */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.id.tv_tab_wifi to { WifiJZFragment() },
        R.id.tv_tab_speed to { NetSpeedJZFragment() },
        R.id.tv_tab_photo to { CaremeFragment() },
        R.id.tv_tab_pet to { PetFragment() }
    )

    /**
     * Index of the tab on screen; -1 until the first showTab, so that first call always goes
     * through.
     */
    private var current = -1

    override fun setLayoutId() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        tabs.forEachIndexed { i, (tabId, _) ->
            findViewById<TextView>(tabId).setOnClickListener { showTab(i) }
        }
    }

    override fun initData() {
        showTab(intent.getIntExtra("index", 0))
    }

    private fun showTab(index: Int) {
        // Reselecting the shown tab does nothing; an index outside 0..3, such as an "index" extra
        // of 7, is ignored and no tab is shown.
        if (index == current || index !in tabs.indices) return
        val tag = "tab$index"
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag(tag)
        if (shown == null) transaction.add(R.id.fl_main, tabs[index].second(), tag) else transaction.show(shown)
        transaction.commitNow()
        tabs.forEachIndexed { i, (tabId, _) -> findViewById<TextView>(tabId).isSelected = i == index }
        current = index
    }
}
