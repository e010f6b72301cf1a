/*
 * Click handler that gives checkPermission a WifiJZFragmentClick2Action as its callback instead of
 * a lambda.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper.OnEventClickListener

/**
 * fragment stays public because the action reads it through this object.
 */
class WifiJZFragmentClick2(val fragment: WifiJZFragment) :OnEventClickListener{

    override fun onEventClick() {

        checkPermission(fragment.requireActivity(), locationPermissions, 1, WifiJZFragmentClick2Action(this))
    }
}
