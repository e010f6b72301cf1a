package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.device.system.info.permission.type

class RxtxActivityInitView6(val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        activity.type {

            // Type 1 goes to inintPIN; the other listeners call imageType instead.
            RxtxActivity.setSelectedType(activity,1)
            RxtxActivity.inintPIN(activity)

        }
    }
}
