/*
 * Opens WifiBodyguardActivity from a click, only from the block passed to checkPermission for the
 * location permissions.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import org.jetbrains.anko.startActivity

class WifiJZFragmentInitView3(private val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        checkPermission(activity, locationPermissions, 1) {
            // requireActivity() is called again here and throws if the fragment has detached
            // meanwhile.
            fragment.requireActivity().startActivity<WifiBodyguardActivity>()
        }
    }
}
