/*
 * A failure dialog that the live-photo, age and face-merge pages show when the image service
 * reports an error; its one button only dismisses it.
 */
package com.sc.wifi.yaomaster.ui.huoshan.dialog

import android.app.Activity
import android.widget.TextView
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.JZCommonDialog

/** The image service could not make the effect. */
class HmcRXMHFailDialog(activity: Activity) : JZCommonDialog(activity) {
    override fun getLayoutId() = R.layout.hmc_dialog_fail

    override fun initView() {
        findViewById<TextView>(R.id.tv_fail_sure).setOnClickListener { dismiss() }
    }
}
