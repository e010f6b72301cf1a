package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.loadFull

class RxtxActivityInitView5(private val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        loadFull(activity) {
            // Runs only if loadFull invokes this block; type 1 is set before imageType.
            RxtxActivity.setType(activity, 1)
            RxtxActivity.imageType(activity)
        }
    }
}
