package com.sc.wifi.yaomaster.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A counter: shows a whole number running from one value to another over the duration.
 */
class NumberAnimTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var duration = 1000L
    private var animator: ValueAnimator? = null

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun animateNumber(from: String, to: String) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(from.toInt(), to.toInt()).apply {
            duration = this@NumberAnimTextView.duration
            addUpdateListener { text = it.animatedValue.toString() }
            start()
        }
    }

    /** The names the screens start it by. */
    fun setRange(from: String, to: String) = animateNumber(from, to)

    fun animateTo(from: String, to: String) = animateNumber(from, to)

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
