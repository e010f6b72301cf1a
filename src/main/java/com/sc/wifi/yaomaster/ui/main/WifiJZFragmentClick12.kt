/*
 * Click handler that opens NetSpeedHistoryJZActivity, from the netspeed package, inside the
 * callback passed to checkPermission with location permissions and request code 1.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper.OnEventClickListener
import com.sc.wifi.yaomaster.ui.netspeed.NetSpeedHistoryJZActivity
import org.jetbrains.anko.support.v4.startActivity

class WifiJZFragmentClick12(private val fragment: WifiJZFragment):OnEventClickListener{
    override fun onEventClick() {
        checkPermission(fragment.requireActivity(), locationPermissions, 1) {
            // Plain launch with no extras and no result.
            fragment.startActivity<NetSpeedHistoryJZActivity>()
        }
    }
}
