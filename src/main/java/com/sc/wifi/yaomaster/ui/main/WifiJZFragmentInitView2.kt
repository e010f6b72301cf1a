/*
 * Handles a click by asking for location permission with request code 1, then takes one of two
 * paths depending on the result.
 */
package com.sc.wifi.yaomaster.ui.main

import android.annotation.SuppressLint
import app.device.system.info.permission.locationPermission
import app.device.system.info.util.ClickHelper

class WifiJZFragmentInitView2(private val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    @SuppressLint("MissingPermission")
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        requestPermission(activity, locationPermission(), requestCode = 1) {
            // The block's receiver holds the result; the early return keeps getPasswordWifiPwd()
            // from also running after a grant.
            if (this.isGranted) {
                fragment.wifiPwd()
                return@requestPermission
            }
            getPasswordWifiPwd()
        }
    }
}
