/*
 * Shows a four-second progress animation from 0 to 100 and then moves on to
 * PreventRubNetTwoActivity. initView records a preference flag, starts the ValueAnimator that
 * drives pb_progress, and starts a timer whose completion calls toFinish. The animator and the
 * timer subscription are kept in fields so that onDestroy can stop both.
 */
package com.sc.wifi.yaomaster.ui.main

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import app.permission.ui.loadNative
import app.device.system.info.util.ClickHelper
import app.device.system.info.util.PreferenceHelper
import app.device.system.info.util.StatusBarUtil
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.android.synthetic.main.activity_prevent_rub_net.*
import org.jetbrains.anko.startActivity

class PreventRubNetActivity : BaseJZActivity() {

    private var mdDisposable: Disposable? = null

    private var speedup = 0
    private var isStartLoadGG = false

    override fun initView(savedInstanceState: Bundle?) {
        // Written every time this screen opens, not only the first time.
        PreferenceHelper.put("isFirstWiFi",true)
        StatusBarUtil.adjustViewPadding(this, rl_waste)
        StatusBarUtil.setActivityDarkMode(this, false)
        ClickHelper.onClickThrottled(rl_waste, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                finish()
            }
        })
        // nextInt(9) returns 0..8, so speedup falls in 3..11.
        speedup = Random.nextInt(9)+3
        // The 4000 ms matches the animator's duration and the four one-second timer ticks.
        tv_speedup.setDuration(4000)
        tv_speedup.setRange("0", "100")
        start()
        startTest()
    }

    override fun setLayoutId() = R.layout.activity_prevent_rub_net

    override fun initData() {
        loadNative(this, fl_g_a)
    }

    private fun toFinish() {
        startActivity<PreventRubNetTwoActivity>()
        isStartLoadGG = false
        finish()
    }

    private var animator: ValueAnimator? = null
    private fun start() {
        // Animates BigDecimal values, so it needs the custom evaluator below to interpolate them.
        animator = ValueAnimator.ofObject(BigDecimalEvaluator(), BigDecimal(0), BigDecimal(100))

        animator?.duration = 4000
        animator?.interpolator = AccelerateDecelerateInterpolator()

        animator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
            val animatedValue = it.animatedValue as BigDecimal
            // HALF_UP rounding turns 49.5 into 50 before the value is set as the progress.
            val animatedValueAsInt =
                animatedValue.setScale(0, BigDecimal.ROUND_HALF_UP).toInt().toString()
            pb_progress.progress = animatedValueAsInt.toInt()

        })
        animator?.start()

    }


    /**
     * Interpolates linearly between two BigDecimal values.
     */
    class BigDecimalEvaluator : TypeEvaluator<Any> {
        /**
         * The fraction arrives already shaped by the interpolator; with start 0, end 100 and
         * fraction 0.25 the result is 100 × 0.25 + 0 = 25.
         */
        override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any? {
            val startBigDecimal = startValue as BigDecimal?
            val endBigDecimal = endValue as BigDecimal?

            var result: BigDecimal = endBigDecimal!!.subtract(startBigDecimal)
            result = result.multiply(BigDecimal(fraction.toDouble()))
            result = result.add(startBigDecimal)

            return result
        }
    }

    private fun startTest() {
        // Emits 0..3 at 1, 2, 3 and 4 seconds and then completes, so toFinish runs about four
        // seconds after the screen starts.
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            }
            .doOnComplete {
                toFinish()
            }
            .subscribe()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling and disposing here stops progress updates and stops toFinish from launching
        // the next screen after this one is destroyed.
        animator?.cancel()
        mdDisposable?.dispose()
    }

}
