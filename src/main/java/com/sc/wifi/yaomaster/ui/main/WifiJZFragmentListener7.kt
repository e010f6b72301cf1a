/*
 * Click listener that checks location permissions, then opens SignalEnhancementActivity from its
 * callback.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import org.jetbrains.anko.internals.AnkoInternals

class WifiJZFragmentListener7(val fragment: WifiJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        checkPermission(activity, locationPermissions, 1) {
            // Passes no extras; requireActivity is called again here and throws if the fragment is
            // detached when the callback runs.
            AnkoInternals.internalStartActivity(fragment.requireActivity(), SignalEnhancementActivity::class.java, arrayOf())
        }
    }
}
