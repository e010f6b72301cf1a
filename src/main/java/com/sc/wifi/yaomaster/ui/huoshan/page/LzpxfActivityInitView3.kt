/*
 * Handles a click by running the storage permission check with a callback object that saves the
 * activity's current age value.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import app.permission.ui.checkPermission
import app.permission.ui.storagePermissions
import app.device.system.info.util.ClickHelper

class LzpxfActivityInitView3(val activity: LzpxfActivity) : ClickHelper.OnEventClickListener {

    override fun onEventClick() {

        checkPermission(activity, storagePermissions, 0, LzpxfActivityInitView3OnEventClick1(this))
    }

}
