/*
 * Click listener that, inside the block handed to loadFull, sets the activity's image type to 5
 * and then calls showPicture with it.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.loadFull

class PictureHcOptionClick8(private val activity: SYHSRxmhPictureHcActivity): ClickHelper.OnEventClickListener{
    override fun onEventClick() {
        loadFull(activity) {
            activity.setImageType(5)
            SYHSRxmhPictureHcActivity.showPicture(activity)
        }
    }
}
