package com.sc.wifi.yaomaster.ui.main

import app.device.system.info.ui.requestPermission
import app.device.system.info.util.ClickHelper.OnEventClickListener
import com.sc.wifi.yaomaster.ui.netspeed.NetSpeedHistoryJZActivity
import org.jetbrains.anko.support.v4.startActivity

class WifiJZFragmentClick12(private val fragment: WifiJZFragment):OnEventClickListener{
    override fun onEventClick() {
        // Opening the history screen waits for the requestPermission callback, so nothing opens
        // unless that helper calls it.
        requestPermission(fragment.requireActivity()){
            fragment.startActivity<NetSpeedHistoryJZActivity>()
        }
    }
}
