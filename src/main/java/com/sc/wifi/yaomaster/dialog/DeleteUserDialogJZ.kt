/*
 * Confirmation dialog for withdrawing consent to the privacy policy and user agreement. init wires
 * the buttons, calls loadNative with fl_g_a, and builds the warning text with the app name spliced
 * in three times. The callback comes from setSureListen, so it must be set before the confirm
 * button is tapped.
 */
package com.sc.wifi.yaomaster.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import app.permission.ui.click
import app.permission.ui.loadNative
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.util.SpanUtils
import kotlinx.android.synthetic.main.jz_dialog_delete_user.*

class DeleteUserDialogJZ(var mContext: Context) : JZCommonDialog(mContext) {
    var onClickListen: OnClickListen? = null
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun init() {
        tv_sure.click {
            // The listener runs before dismiss(); with no listener set, the confirm tap only
            // closes the dialog.
            onClickListen?.onClick()
            dismiss()
        }
        tv_cancel.click {
            dismiss()
        }
        // The cast throws ClassCastException if the dialog was built with a non-Activity context.
        loadNative(mContext as Activity, fl_g_a)
        SpanUtils.with(tv_content)
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name))
            .append("的服务。确定撤销?")
            .create()
    }

    override val contentViewId: Int
        get() = R.layout.jz_dialog_delete_user

    override fun setWidthScale(): Float {
        return 0.8f
    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClick()
    }
}
