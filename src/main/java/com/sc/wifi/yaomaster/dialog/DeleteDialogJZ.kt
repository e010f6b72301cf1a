/*
 * Shows an account-cancellation dialog in two variants from one layout: step 1 asks for
 * confirmation, and any other step shows a warning, both filling the same title, content and
 * sure-button views. The sure button calls the optional listener and then dismisses. The cancel
 * button only dismisses.
 */
package com.sc.wifi.yaomaster.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.device.system.info.util.ClickHelper
import app.permission.ui.loadNative

class DeleteDialogJZ(var mContext: Context, private val step: Int) :
    JZCommonDialog(mContext) {
    var onClickListen: OnClickListen? = null

    override val contentViewId: Int
        get() = com.sc.wifi.yaomaster.R.layout.jz_dialog_delete

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        // Only a step of exactly 1 gets the confirmation text; every other value, including 0 or
        // negatives, gets the warning text.
        if (step == 1) {
            findViewById<TextView>(com.sc.wifi.yaomaster.R.id.tv_sure).text = "确定"
            findViewById<TextView>(com.sc.wifi.yaomaster.R.id.tv_title).text = "确认注销"
            findViewById<TextView>(com.sc.wifi.yaomaster.R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(com.sc.wifi.yaomaster.R.id.tv_sure).text = "注销"
            findViewById<TextView>(com.sc.wifi.yaomaster.R.id.tv_title).text = "注销提示"
            findViewById<TextView>(com.sc.wifi.yaomaster.R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        // mContext must be an Activity here, or the cast throws ClassCastException when init runs.
        loadNative(mContext as Activity, findViewById<FrameLayout>(com.sc.wifi.yaomaster.R.id.fl_g_a))
        ClickHelper.onClickThrottled(findViewById<TextView>(com.sc.wifi.yaomaster.R.id.tv_sure)) {
            // The listener runs before dismiss. With no listener set, the tap only dismisses.
            if (onClickListen != null) {
                onClickListen!!.onClick()
            }
            dismiss()
        }

        ClickHelper.onClickThrottled(findViewById<TextView>(com.sc.wifi.yaomaster.R.id.tv_cancel)) {
            dismiss()
        }
    }

    /**
     * This replaces any earlier listener. The click handler reads the field at tap time, so
     * setting it after init still works.
     */
    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClick()
    }
}
