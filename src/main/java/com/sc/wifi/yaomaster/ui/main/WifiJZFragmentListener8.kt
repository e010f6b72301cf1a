/*
 * Click listener that checks location permissions, then opens NetSpeedActivity with extra type set
 * to 1.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import org.jetbrains.anko.internals.AnkoInternals

class WifiJZFragmentListener8(val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        checkPermission(activity, locationPermissions, 1) {
            // The type extra is all that separates this entry from the one passing 2 to the same
            // activity.
            AnkoInternals.internalStartActivity(fragment.requireActivity(), NetSpeedActivity::class.java, arrayOf("type" to 1))
        }
    }
}
