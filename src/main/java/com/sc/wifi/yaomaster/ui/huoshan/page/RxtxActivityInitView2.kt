package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.device.system.info.ui.AdCallback

class RxtxActivityInitView2(private val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        // The permission request is made only if checkPermission invokes this block.
        AdCallback.checkPermission(activity) {
            RxtxActivity.requestPermission(activity)
        }
    }
}
