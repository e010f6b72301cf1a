package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import com.sc.wifi.yaomaster.ui.mine.MineJZActivity
import org.jetbrains.anko.startActivity

class WifiJZFragmentInitView4(private val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        // MineJZActivity opens only if checkPermission invokes this block; requireActivity()
        // throws once the fragment is detached.
        checkPermission(activity, locationPermissions, 1) {
            fragment.requireActivity().startActivity<MineJZActivity>()
        }
    }
}
