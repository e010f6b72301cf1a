/*
 * A full-width progress dialog pinned to the bottom of the screen that cannot be cancelled and
 * closes itself after four seconds. The mode picks which animation and tip text to show. A counter
 * then animates from 0 to 100 over the same four seconds as an RxJava timer. When the timer
 * completes it calls the OnConfirmListener and then dismisses the dialog. Detaching from the
 * window disposes the timer, so a dialog closed early never fires the callback.
 */
package app.permission.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.image.ImageLoader2

import com.airbnb.lottie.LottieAnimationView
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.JZCommonDialog
import com.sc.wifi.yaomaster.view.NumberAnimTextView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class WifiScanDialog : JZCommonDialog {

    private val hostContext: Context
    /**
     * With 1 the dialog shows the scan animation and with 2 the optimisation animation. Any other
     * value shows neither, but the counter and timer still run.
     */
    private val mode: Int
    var disposable: Disposable? = null
    var listener: OnConfirmListener? = null

    constructor(mContext: Context, mode: Int = 1) : super(mContext) {
        hostContext = mContext
        this.mode = mode
    }

    override fun onPrepare() {
    }

    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getHideAnimator(): AnimatorSet? {
        return null
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_prevent_rub_net
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        initContent()
    }

    /**
     * This agrees with the MATCH_PARENT width set in onCreate.
     */
    override fun getWidthRatio(): Float {
        return 1.00f
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stays null if onCreate never ran. Disposing after the timer has already completed has no
        // further effect.
        disposable?.dispose()
    }

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    private fun initContent() {
        when (mode) {
            1 -> {
                // The !! throws if the layout lacks this view.
                val lottie = findViewById<LottieAnimationView>(R.id.lottie_fcwjc)!!
                lottie.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip)!!.text = "防蹭网设备扫描中…"
                ImageLoader2.setRoundedBackground(
                    findViewById<LinearLayout>(R.id.ll_lay)!!,
                    R.drawable.shape_accent_top_30
                )
            }
            2 -> {
                val lottie = findViewById<LottieAnimationView>(R.id.lottie_wfbb)!!
                lottie.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip)!!.text = "WiFi优化中…"
                ImageLoader2.setRoundedBackground(
                    findViewById<LinearLayout>(R.id.ll_lay)!!,
                    R.drawable.shape_accent_top_30
                )
            }
            else -> {}
        }
        val tvNumber = findViewById<NumberAnimTextView>(R.id.tv_number)!!
        // The 4000 ms duration matches the timer's four one-second ticks, so the number reaches
        // 100 about when the dialog closes.
        tvNumber.setDuration(4000L)
        tvNumber.animateTo("0", "100")
        startCountdown()
    }

    // Ticks for four seconds, then notifies the listener and closes the dialog
    private fun startCountdown() {
        // intervalRange(0, 4, 1, 1) emits 0 through 3 at 1, 2, 3 and 4 seconds and completes after
        // the last emission. observeOn ensures the callback and dismiss run on the main thread.
        disposable =
            Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext {}.doOnComplete {
                    // The listener is read at completion, so it can be set any time before then.
                    // If it is null, the dialog only dismisses.
                    if (listener != null) {
                        listener!!.onConfirm()
                    }
                    this@WifiScanDialog.dismiss()
                }.subscribe()
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
