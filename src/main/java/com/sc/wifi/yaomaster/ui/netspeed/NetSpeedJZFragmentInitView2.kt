package com.sc.wifi.yaomaster.ui.netspeed

import app.device.system.info.permission.checkAccess
import app.device.system.info.permission.requestAccess
import app.device.system.info.util.ClickHelper
import app.device.system.info.util.ToastUtils
import com.sc.wifi.yaomaster.util.isNetworkAvailable

class NetSpeedJZFragmentInitView2(private val fragment: NetSpeedJZFragment) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        fragment.requireActivity().requestAccess {
            // Without a network only a toast is shown, and no grant is requested.
            if (isNetworkAvailable()) {
                fragment.requireActivity().checkAccess {
                    // Skipping when already granted keeps repeated clicks from prompting again.
                    if (!NetSpeedJZFragment.isGranted(fragment))
                        NetSpeedJZFragment.requestGrant(fragment)
                }
            } else {
                ToastUtils.showToast("当前无网络，请连接网络")
            }
        }
    }
}
