package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.ui.requestPermission
import app.device.system.info.util.ClickHelper

class LzpxfActivityInitView3(val activity: LzpxfActivity) : ClickHelper.OnEventClickListener {

    override fun onEventClick() {

        // Saving runs as the callback handed to requestPermission.
        activity.requestPermission(LzpxfActivityInitView3OnEventClick1(this))
    }

}
