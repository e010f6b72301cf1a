/*
 * Shows a fixed SMS-sent toast on every change, ignoring the emitted value, including null.
 */
package com.sc.wifi.yaomaster.ui.login

import androidx.lifecycle.Observer
import app.device.system.info.util.ToastUtils

object SmsSentObserver : Observer<Any?> {
    override fun onChanged(t: Any?) {
        ToastUtils.show("短信发送成功")
    }
}
