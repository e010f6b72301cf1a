/*
 * Opens WifiPasswordJZActivity on click, but only once checkPermission runs its block for the
 * location permissions.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import org.jetbrains.anko.startActivity

class WifiJZFragmentInitView5(private val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        checkPermission(activity, locationPermissions, 1) {
            // The activity is fetched again at callback time, so a detached fragment makes this
            // throw.
            fragment.requireActivity().startActivity<WifiPasswordJZActivity>()
        }
    }
}
