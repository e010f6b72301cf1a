/*
 * Handles a click like its type-3 and type-4 siblings; its loadFull block sets type 5 before
 * calling imageType.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.loadFull

class RxtxActivityInitView9(val activity: RxtxActivity) : ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        loadFull(activity) {

            RxtxActivity.setType(activity,5)
            RxtxActivity.imageType(activity)

        }
    }
}
