package com.sc.wifi.yaomaster.ui.main

import app.device.system.info.ui.checkPermission
import app.device.system.info.util.ClickHelper

class WifiJZFragmentListener6(val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        // requireActivity throws IllegalStateException if the fragment is detached when the click
        // arrives.
        val activity = fragment.requireActivity()
        checkPermission(activity, WifiJZFragmentListener6Action(this))
    }
}
