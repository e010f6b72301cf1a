/*
 * Click handler that passes checkPermission the storage permissions, request code 0 and a block
 * that selects image type 1 on the activity.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.util.ClickHelper
import app.permission.ui.checkPermission
import app.permission.ui.storagePermissions

class ImageType1ClickListener(private val activity: SYHSRxmhPictureHcActivity) : ClickHelper.OnEventClickListener {

    override fun onEventClick() {
        // Request code 0 is shared with the other three image-type listeners.
        checkPermission(activity, storagePermissions, 0) {
            activity.setImageType(1)
            // Called after setImageType, so the refresh follows type 1.
            SYHSRxmhPictureHcActivity.updateImage(activity)
        }
    }
}
