/*
 * Click listener that checks location permissions for the fragment's activity before going on.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper

class WifiJZFragmentListener6(val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        // Uses request code 1, and the next step is a WifiJZFragmentListener6Action built around
        // this listener.
        checkPermission(activity, locationPermissions, 1, WifiJZFragmentListener6Action(this))
    }
}
