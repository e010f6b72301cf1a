package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.loadFull

class PictureHcOptionClick7(private val activity: SYHSRxmhPictureHcActivity): ClickHelper.OnEventClickListener{
    override fun onEventClick() {
        loadFull(activity) {
            // Type 4 is set inside the loadFull block, before showPicture is called.
            activity.setImageType(4)
            SYHSRxmhPictureHcActivity.showPicture(activity)
        }
    }
}
