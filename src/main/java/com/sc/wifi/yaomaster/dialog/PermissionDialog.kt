/*
 * Builds a confirm/cancel dialog that explains why a permission is needed, choosing the message
 * from type. Both buttons use throttled clicks. Confirm calls the registered listener and then
 * dismisses; cancel only dismisses. Setup ends by passing the host Activity and the fl_g_a
 * container to loadNative.
 */
package com.sc.wifi.yaomaster.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.device.system.info.util.ClickHelper.onClickThrottled
import app.permission.ui.loadNative
import com.sc.wifi.yaomaster.R

class PermissionDialog(private val mContext: Context, var type: Int = 0): JZCommonDialog(mContext) {
    interface OnClickListen {
        fun onClick()
    }

    /**
     * Set directly or through setOnClickAgree. While it is null, confirming only dismisses the
     * dialog.
     */
    var onClickListen: OnClickListen? = null
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override val contentViewId: Int
        get() = R.layout.eql_dialog_permission

    override fun setWidthScale(): Float {
        return 0.80f
    }

    override fun init() {
        onClickThrottled(findViewById<TextView>(R.id.tv_sure)) { onClickListen?.onClick(); dismiss() }
        onClickThrottled(findViewById<TextView>(R.id.tv_cancel)) { dismiss() }

        // A type other than 0, 1 or 2 sets no text, so tv_content keeps whatever the layout
        // defines.
        when(type) {
            0 -> { // storage
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }
            1 -> { // location
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“定位权限”，基于您的位置信息提供附近WiFi信息，请开启权限"
            }
            2 -> { // camera
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            }
        }

        // mContext must be an Activity here, or this cast throws ClassCastException during init.
        loadNative(mContext as Activity, findViewById<FrameLayout>(R.id.fl_g_a))
    }


    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }
}
