package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.device.system.info.ui.requestPermission
import app.device.system.info.ui.runWithPermission

class InitView3ClickListener(private val fragment: CaremeFragment):ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        fragment.requireActivity().requestPermission {
            fragment.requireActivity().runWithPermission {
                // showPage(12) runs only if requestPermission's block runs and then
                // runWithPermission's block runs.
                fragment.showPage(12)
            }
        }
    }
}
