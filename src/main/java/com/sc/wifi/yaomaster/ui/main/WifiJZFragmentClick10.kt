/*
 * Click handler that opens NetSpeedActivity through the location-permission check, passing an
 * extra instead of asking for a result.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper.OnEventClickListener
import org.jetbrains.anko.support.v4.startActivity

class WifiJZFragmentClick10(private val fragment: WifiJZFragment):OnEventClickListener {
    override fun onEventClick() {
        checkPermission(fragment.requireActivity(), locationPermissions, 1) {
            // No result comes back; the only input is the Int extra under key "type".
            fragment.startActivity<NetSpeedActivity>("type" to 3)
        }
    }
}
