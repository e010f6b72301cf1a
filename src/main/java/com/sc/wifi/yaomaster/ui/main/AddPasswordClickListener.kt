package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import org.jetbrains.anko.startActivityForResult

class AddPasswordClickListener(private val activity: WifiPasswordJZActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        // The editor opens only through checkPermission, and its result returns to the activity
        // under request code 999.
        checkPermission(activity, locationPermissions, 1) {
            // A password id of -1 opens the editor for a new entry
            activity.startActivityForResult<AddWifiPasswordJZActivity>(
                    999,
                    "password_id" to -1
            )
        }
    }
}
