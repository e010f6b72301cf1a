/*
 * Opens the speed-test history activity on click, but only from the callback of a location
 * permission check on the fragment's activity.
 */
package com.sc.wifi.yaomaster.ui.netspeed

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import org.jetbrains.anko.internals.AnkoInternals

class NetSpeedJZFragmentInitView3(private val fragment: NetSpeedJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        checkPermission(fragment.requireActivity(), locationPermissions, 1) {
            // The empty array passes no intent extras, so the history activity starts with no
            // parameters.
            AnkoInternals.internalStartActivity(
                fragment.requireActivity(),
                NetSpeedHistoryJZActivity::class.java,
                arrayOf()
            )
        }
    }
}
