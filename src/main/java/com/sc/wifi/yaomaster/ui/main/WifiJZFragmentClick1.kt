/*
 * Click handler that, through checkPermission with location permissions and request code 1, opens
 * NetSpeedActivity for a result.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper.OnEventClickListener
import org.jetbrains.anko.support.v4.startActivityForResult

class WifiJZFragmentClick1(private val fragment: WifiJZFragment):OnEventClickListener{
    override fun onEventClick() {
        checkPermission(fragment.requireActivity(), locationPermissions, 1) {
            // Request code 999 routes the result back to this fragment's onActivityResult.
            fragment.startActivityForResult<NetSpeedActivity>(999)
        }
    }
}
