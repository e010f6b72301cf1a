package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.loadFull

class RxtxActivityInitView10(private val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        loadFull(activity) {
            // Runs only if loadFull invokes this block; type 6 is set before imageType.
            RxtxActivity.setType(activity, 6)
            RxtxActivity.imageType(activity)
        }
    }
}
