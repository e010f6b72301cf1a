package com.sc.wifi.yaomaster.ui.huoshan.page

import app.permission.ui.checkPermission
import app.permission.ui.storagePermissions
import app.device.system.info.util.ClickHelper

class LzpxfActivityInitView2(val activity: LzpxfActivity) : ClickHelper.OnEventClickListener {

    override fun onEventClick() {

        // The age dialog is built in the callback passed to checkPermission.
        checkPermission(activity, storagePermissions, 0, LzpxfActivityInitView2OnEventClick1(this))
    }

}
