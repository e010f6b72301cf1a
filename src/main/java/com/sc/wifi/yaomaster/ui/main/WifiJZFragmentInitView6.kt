package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import org.jetbrains.anko.startActivity

class WifiJZFragmentInitView6(private val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        // PreventRubNetActivity starts only when checkPermission runs this block, which needs
        // the fragment still attached.
        checkPermission(activity, locationPermissions, 1) {
            fragment.requireActivity().startActivity<PreventRubNetActivity>()
        }
    }
}
