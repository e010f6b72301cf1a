package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.device.system.info.ui.AdCallback

class RxtxActivityInitView6(private val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        AdCallback.type(activity) {
            // Runs only if AdCallback.type invokes this block; type 2 is set before imageType.
            RxtxActivity.setType(activity, 2)
            RxtxActivity.imageType(activity)
        }
    }
}
