package com.sc.wifi.yaomaster.ui.huoshan.dialog

import android.app.Activity
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.JZCommonDialog

/** Shown while the image service works on the picture. */
class HmcLoadingDialog(activity: Activity) : JZCommonDialog(activity) {
    override fun getLayoutId() = R.layout.hmc_dialog_loading

    override fun initView() {
        setCancelable(false)
    }

    override fun getWidthRatio() = 0.5f
}
