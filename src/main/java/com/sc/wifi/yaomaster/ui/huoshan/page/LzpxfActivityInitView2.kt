package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.ui.ensurePermission
import app.device.system.info.util.ClickHelper

class LzpxfActivityInitView2(val activity: LzpxfActivity) : ClickHelper.OnEventClickListener {

    override fun onEventClick() {

        // The age dialog is built in the callback passed to ensurePermission.
        activity.ensurePermission(LzpxfActivityInitView2OnEventClick1(this))
    }

}
