/*
 * Click listener: on a click, it passes loadFull a block that updates the RxtxActivity it holds.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.loadFull

class RxtxActivityInitView7(val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        loadFull(activity) {

            // The sibling listeners differ only in this value, which is 4 or 5 for them.
            RxtxActivity.setType(activity,3)
            RxtxActivity.imageType(activity)

        }
    }
}
