/*
 * Click listener that checks location permissions, then opens NetSpeedActivity with extra type set
 * to 2.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import org.jetbrains.anko.internals.AnkoInternals

class WifiJZFragmentListener9(val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        checkPermission(activity, locationPermissions, 1) {
            // Only the type value differs from the listener passing 1; requireActivity throws if
            // the fragment detached before the callback.
            AnkoInternals.internalStartActivity(fragment.requireActivity(), NetSpeedActivity::class.java, arrayOf("type" to 2))
        }
    }
}
