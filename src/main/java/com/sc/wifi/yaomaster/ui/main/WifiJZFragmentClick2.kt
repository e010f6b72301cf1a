package com.sc.wifi.yaomaster.ui.main

import app.device.system.info.ui.requestPermission
import app.device.system.info.util.ClickHelper.OnEventClickListener

class WifiJZFragmentClick2(val fragment: WifiJZFragment) :OnEventClickListener{

    override fun onEventClick() {

        // The callback is a named action object that wraps this click, not an inline lambda.
        requestPermission(fragment.requireActivity(),WifiJZFragmentClick2Action(this))
    }
}
