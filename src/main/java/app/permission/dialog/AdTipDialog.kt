/*
 * Shows the ad tip layout as a dialog that back and outside taps cannot close, and tells the
 * listener which of its two buttons was tapped.
 */
package app.permission.dialog

import android.app.Activity
import android.widget.TextView
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.JZCommonDialog

/**
 * Asks before a video ad: watching it (onClick) or closing (onClose) decides what the caller does.
 */
class AdTipDialog(activity: Activity) : JZCommonDialog(activity) {

    interface AdTipListener {
        fun onClick()
        fun onClose()
    }

    /**
     * Null until setAdTipListener is called, and taps before that only dismiss the dialog.
     */
    private var listener: AdTipListener? = null

    fun setAdTipListener(listener: AdTipListener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_ad_tip

    override fun initView() {
        setCancelable(false)
        findViewById<TextView>(R.id.tv_ad_tip_watch).setOnClickListener {
            // The dialog is dismissed before the listener runs, so the listener acts with the
            // dialog already gone.
            dismiss()
            listener?.onClick()
        }
        findViewById<TextView>(R.id.tv_ad_tip_close).setOnClickListener {
            dismiss()
            listener?.onClose()
        }
    }
}
