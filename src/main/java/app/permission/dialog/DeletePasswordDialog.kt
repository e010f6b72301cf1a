/*
 * A modal confirmation dialog that asks whether to delete the network named by wifiName and
 * reports only a confirm tap. onCreate inflates the layout, centres the window on a transparent
 * background, caches the display metrics, and then wires the buttons and loads a native ad.
 * onAttachedToWindow reads those cached metrics to size the window. A confirm tap notifies the
 * registered LayoutContext before dismissing, while cancel only dismisses.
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
import android.widget.ImageView
import android.widget.TextView

import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.view.LastInputEditText

import app.permission.ui.loadNative

class DeletePasswordDialog constructor( private val activity: Activity, private val wifiName: String) : Dialog(activity, R.style.UpdateDialog) {

  /**
   * Stays null until onCreate runs, and onAttachedToWindow dereferences it with !! to compute the
   * width.
   */
  var hAttr: DisplayMetrics? = null
  var enabled = false
  var listener: LayoutContext? = null
  var scale = 1F
  var imageView: ImageView? = null
  var inputEdit: LastInputEditText? = null

  var dialogWidth = 0
  var titleView: TextView? = null

  public override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    setContentView(R.layout.jz_dialog_password_delete)
    setCanceledOnTouchOutside(false)
    setCancelable(false)
    val window = window
    val params = window!!.attributes
    params.gravity = Gravity.CENTER
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    hAttr = activity.resources.displayMetrics
    initViews()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    val window = window
    // Always uses 80% of the screen width once attached
    scale = 0.8f
    // On a 1080-pixel-wide screen this gives 1080 × 0.8 = 864 pixels, with the height left to wrap
    // the content.
    dialogWidth = if (scale == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else (hAttr!!.widthPixels * scale).toInt()
    val layoutParams = window!!.attributes
    layoutParams.width = dialogWidth
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    window.attributes = layoutParams
  }

  private fun initViews() {
    titleView = findViewById(R.id.tv_confirm_tip)
    // Both buttons get separate AdCallback instances, but as inner objects they share this
    // dialog's listener. checkNotNull throws if the layout lacks either id.
    checkNotNull(findViewById<View?>(R.id.tv_cancel)).setOnClickListener(AdCallback())
    checkNotNull(findViewById<View?>(R.id.tv_confirm)).setOnClickListener(AdCallback())
    // The title wraps wifiName in a fixed prompt.
    titleView!!.text = "是否删除“" + wifiName + "”？"
    // The cast throws if the container view is missing or is not a FrameLayout.
    loadNative(activity, findViewById<View?>(R.id.fl_a_container) as FrameLayout, 0)
  }

  fun setOnConfirmListener(listener: LayoutContext?) {
    this.listener = listener
  }

  inner class AdCallback : View.OnClickListener {

    override fun onClick(v: View) {
      // Any other view id is ignored.
      when (v.id) {
        R.id.tv_cancel -> {
          this@DeletePasswordDialog.dismiss()
        }
        R.id.tv_confirm -> {
          // With no listener set, confirm just closes the dialog. The listener runs before
          // dismiss.
          if (listener != null) {
            listener!!.onConfirm()
          }
          this@DeletePasswordDialog.dismiss()
        }
      }
    }
  }
  interface LayoutContext {
    fun onConfirm()
  }
}
