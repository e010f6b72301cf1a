package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.checkPermission
import app.permission.ui.storagePermissions

class InitView3ClickListener(private val fragment: CaremeFragment):ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        checkPermission(fragment.requireActivity(), storagePermissions, 0) {
            checkPermission(fragment.requireActivity(), storagePermissions, 0) {
                // showPage(12) runs only if the first checkPermission's block runs and then the second
                // checkPermission's block runs.
                fragment.showPage(12)
            }
        }
    }
}
