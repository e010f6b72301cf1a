/*
 * Click handler that passes checkPermission the camera permissions, request code 2 and a block
 * that calls the activity's takePhoto.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.cameraPermissions
import app.permission.ui.checkPermission

/**
 * 拍照点击
 */
class TakePhotoClickListener(private val activity: SYHSRxmhPictureHcActivity) : ClickHelper.OnEventClickListener {

    override fun onEventClick() {
        // Request code 2 differs from the 0 used by the four image-type listeners.
        checkPermission(activity, cameraPermissions, 2) {
            SYHSRxmhPictureHcActivity.takePhoto(activity)
        }
    }
}
