package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.device.system.info.permission.requestCameraPermission

/**
 * 拍照点击
 */
class TakePhotoClickListener(private val activity: SYHSRxmhPictureHcActivity) : ClickHelper.OnEventClickListener {

    override fun onEventClick() {
        // Photo capture runs only inside the camera-permission callback, not directly on click.
        activity.requestCameraPermission {
            SYHSRxmhPictureHcActivity.takePhoto(activity)
        }
    }
}
