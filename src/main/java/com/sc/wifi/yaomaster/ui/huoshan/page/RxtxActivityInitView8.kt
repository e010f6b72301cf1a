/*
 * Handles a click by passing loadFull a block that sets the held RxtxActivity's type to 4, then
 * calls imageType on it.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.loadFull

class RxtxActivityInitView8(val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        loadFull(activity) {

            RxtxActivity.setType(activity,4)
            RxtxActivity.imageType(activity)

        }
    }
}
