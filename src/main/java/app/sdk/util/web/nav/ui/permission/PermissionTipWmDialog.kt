/*
 * Shows a dialog explaining that a permission is unavailable, with title and settings-path text
 * chosen by tipType and a native view loaded into its container. initView fills the texts and
 * wires two buttons. Cancel notifies the CancelListener registered through setCallback, then
 * dismisses the dialog. Quit only dismisses it. The overrides supply layout, dim, position and
 * animation settings to JZCommonDialog.
 */
package app.sdk.util.web.nav.ui.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.ui.loadNative
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.JZCommonDialog

// wm 权限提示弹窗
class PermissionTipWmDialog(context: Context, tipType:Int) : JZCommonDialog(context) {
    private val layoutId = R.layout.qt_dialog_permission_tip_wm
    var dialogContext: Context? = context
    var cancelListener: CancelListener? = null
    /**
     * Values 1 to 4 select camera, photo storage, location and storage texts. Types 2 and 4 share
     * a title. Any other value leaves the layout's own text in place.
     */
    var tipType :Int = tipType

    override fun getLayoutId() = layoutId

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val fl = findViewById<FrameLayout>(R.id.fl_container)
        // The dialog's context must be an Activity, or this cast throws ClassCastException.
        loadNative(dialogContext as Activity, fl, 1)
        if (tipType == 1) {
            findViewById<TextView>(R.id.permission_tip_wm_title).setText("无法使用相机")
            findViewById<TextView>(R.id.permission_tip_wm_content)
                .setText("在【设置】>【应用程序】>【" + dialogContext?.resources?.getString(com.qq.e.R.string.app_name) + "】>【权限】>【相机】中启用照相机")
        } else if (tipType == 2) {
            findViewById<TextView>(R.id.permission_tip_wm_title).setText("无法使用存储权限")
            findViewById<TextView>(R.id.permission_tip_wm_content)
                .setText("在【设置】>【应用程序】>【" + dialogContext?.resources?.getString(com.qq.e.R.string.app_name) + "】>【权限】>【存储】中启用照片存储权限")
        } else if (tipType == 3) {
            findViewById<TextView>(R.id.permission_tip_wm_title).setText("无法使用位置权限")
            findViewById<TextView>(R.id.permission_tip_wm_content)
                .setText("在【设置】>【应用程序】>【" + dialogContext?.resources?.getString(com.qq.e.R.string.app_name) + "】>【权限】>【位置】中启用位置权限")
        } else if (tipType == 4) {
            findViewById<TextView>(R.id.permission_tip_wm_title).setText("无法使用存储权限")
            findViewById<TextView>(R.id.permission_tip_wm_content)
                .setText("在【设置】>【应用程序】>【" + dialogContext?.resources?.getString(com.qq.e.R.string.app_name) + "】>【权限】>【存储】中启用存储权限")
        }
        // The listener runs before dismiss, so it sees the dialog still showing.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            cancelListener?.onCancel()
            this@PermissionTipWmDialog.dismiss()
        }

        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            this@PermissionTipWmDialog.dismiss()
        }

    }

    /**
     * Must be called before the cancel button is tapped, or no callback fires.
     */
    fun setCallback(listener: CancelListener?) {
        cancelListener = listener
    }

    override fun getDimAmount() = 0.8f

    /**
     * Declared as Nothing?, so these overrides can only return null.
     */
    override fun getPosition(): Nothing? = null

    override fun getAnimation(): Nothing? = null

    interface CancelListener {
        fun onCancel()
    }
}
