/*
 * Click handler that opens WifiPasswordJZActivity with no extras, placing the launch inside the
 * callback given to checkPermission for location permissions.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper.OnEventClickListener
import org.jetbrains.anko.support.v4.startActivity

class WifiJZFragmentClick11(private val fragment: WifiJZFragment):OnEventClickListener{
    override fun onEventClick() {
        checkPermission(fragment.requireActivity(), locationPermissions, 1) {
            // No extras or request code, so nothing is returned to the fragment.
            fragment.startActivity<WifiPasswordJZActivity>()
        }
    }
}
