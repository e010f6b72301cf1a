package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.loadFull

class RxtxActivityInitView4(private val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        loadFull(activity) {
            // Runs only if loadFull invokes this block; type 0 is set before imageType.
            RxtxActivity.setType(activity, 0)
            RxtxActivity.imageType(activity)
        }
    }
}
