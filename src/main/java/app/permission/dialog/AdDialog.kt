/*
 * Shows a centered dialog that cannot be cancelled and hosts a native ad in a frame container,
 * with two buttons. onCreate inflates the layout, stores the activity's display metrics and wires
 * the listeners. onAttachedToWindow then uses those metrics to size the window to 90% of the
 * screen width. The close button only dismisses, while the other button first notifies the
 * registered DismissCallback and then dismisses.
 */
package app.permission.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.sc.wifi.yaomaster.R

import app.permission.ui.loadNative

class AdDialog(
    private val activity: Activity,
) : Dialog(activity, R.style.UpdateDialog) {

    var displayMetrics: DisplayMetrics? = null
    var widthRatio: Float = 1.0f
    var dialogWidth: Int = 0
    var dismissCallback: DismissCallback? = null

    private fun initViews() {
        findViewById<View>(R.id.btn_cid_close).setOnClickListener(ButtonClickListener())

        findViewById<View>(R.id.clean_vip).setOnClickListener(ButtonClickListener())

        // Needs the layout set by setContentView, since the container is looked up from it.
        loadNative(activity, findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window
        // 宽度固定为屏幕宽度的 90%
        widthRatio = 0.9f
        val widthRatio = widthRatio
        // widthRatio is set to 0.9 just above, so the WRAP_CONTENT branch is not taken; a
        // 1080-pixel-wide screen gives (1080 * 0.9).toInt() = 972.
        dialogWidth = if (widthRatio == 0.0f) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            (displayMetrics!!.widthPixels * this.widthRatio).toInt()
        }
        val attributes = window!!.attributes
        attributes.width = dialogWidth
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jz_dialog_netspeed_delete)
        // With back press and outside taps disabled, only the two buttons close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        displayMetrics = activity.resources.displayMetrics
        initViews()
    }

    fun setCallback(callback: DismissCallback?) {
        this.dismissCallback = callback
    }

    // ===== 定义点击事件监听器 =====
    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {

                R.id.btn_cid_close -> dismiss()

                R.id.clean_vip -> {
                    // The callback fires only for this button and before dismiss; with no callback
                    // set it just dismisses.
                    dismissCallback?.onDismiss()
                    dismiss()
                }
            }
        }
    }

    interface DismissCallback {
        fun onDismiss()
    }
}
