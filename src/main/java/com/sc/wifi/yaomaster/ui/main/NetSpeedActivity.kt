/*
 * Hosts NetSpeedJZFragment in fl_net_speed under a back button; the fragment is added in initView.
 */
package com.sc.wifi.yaomaster.ui.main

import android.os.Bundle
import android.widget.TextView
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import com.sc.wifi.yaomaster.ui.netspeed.NetSpeedJZFragment

/** The speed test on its own screen; "type" 1 video, 2 game, 3 shopping names the test. */
class NetSpeedActivity : BaseJZActivity() {

    override fun setLayoutId() = R.layout.activity_net_speed

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_net_speed_back).setOnClickListener { finish() }
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores the old one, so no second copy is stacked.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_net_speed, NetSpeedJZFragment()).commitNow()
        }
    }

    override fun initData() {
    }
}
