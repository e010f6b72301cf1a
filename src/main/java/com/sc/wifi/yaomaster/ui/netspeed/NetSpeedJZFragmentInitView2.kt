/*
 * Handles a click by first running a location permission check, then testing network availability
 * inside its callback; only with a network does control reach the fragment's own grant check and
 * request, otherwise a toast asks the user to connect.
 */
package com.sc.wifi.yaomaster.ui.netspeed

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import app.device.system.info.util.ClickHelper
import app.device.system.info.util.ToastUtils
import app.ads.reward.stats.NetworkChecker

class NetSpeedJZFragmentInitView2(private val fragment: NetSpeedJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        checkPermission(fragment.requireActivity(), locationPermissions, 1) {
            if (NetworkChecker.isNetworkAvailable(fragment.requireContext())) {
                // The same location permission check runs again inside the first one's callback,
                // so the grant request below follows only this second check.
                checkPermission(fragment.requireActivity(), locationPermissions, 1) {
                    if (!NetSpeedJZFragment.isGranted(fragment))
                        NetSpeedJZFragment.requestGrant(fragment)
                }
            } else {
                ToastUtils.showToast("当前无网络，请连接网络")
            }
        }
    }
}
