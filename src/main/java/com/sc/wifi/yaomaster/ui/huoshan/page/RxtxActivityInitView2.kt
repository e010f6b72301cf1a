package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.loadFull

class RxtxActivityInitView2(private val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        // The permission request is made only if loadFull invokes this block.
        loadFull(activity) {
            RxtxActivity.requestPermission(activity)
        }
    }
}
