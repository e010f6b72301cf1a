/*
 * Runs a four-second WiFi check screen. The progress bar and the number text both animate from 0
 * to 100 over 4000 ms, while an RxJava timer ticks four times one second apart. When the timer
 * completes, it opens WifiBodyguardTwoActivity and finishes this screen. The animator and the
 * subscription are kept in fields so onDestroy can stop both.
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
import kotlinx.android.synthetic.main.activity_wifi_bodyguard.*
import org.jetbrains.anko.startActivity

class WifiBodyguardActivity: BaseJZActivity() {
    private var mdDisposable: Disposable? = null
    private var speedup = 0
    private var animator:ValueAnimator? = null
    private var isStartLoadGG = false
    override fun initView(savedInstanceState: Bundle?) {
        PreferenceHelper.put("isFirstWiFi",true)
        StatusBarUtil.adjustViewPadding(this, rl_waste)
        StatusBarUtil.setActivityDarkMode(this, false)
        ClickHelper.onClickThrottled(rl_waste, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                finish()
            }
        })
        // Random.nextInt(9) returns 0 to 8, so speedup falls between 3 and 11.
        speedup = Random.nextInt(9) + 3

        tv_speedup.setDuration(4000)
        tv_speedup.animateNumber("0", "100")

        // Both timings last 4 s, so the bar reaches 100 at about the moment the timer completes
        // and moves on.
        startTest()
        start()

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_bodyguard
    }

    override fun initData() {
        loadNative(this, fl_g_a)
    }

    /**
     * 进度条动画
     */
    private fun startTest() {
        animator = ValueAnimator.ofObject(BigDecimalEvaluator(), BigDecimal(0), BigDecimal(100))
        animator?.let {
            it.duration = 4_000
            it.interpolator = AccelerateDecelerateInterpolator()
            it.addUpdateListener { valueAnimator ->
                val checkProgress =
                    (valueAnimator.animatedValue as BigDecimal).setScale(0, BigDecimal.ROUND_HALF_UP)
                        .toInt()
                pb_progress.progress = checkProgress
            }
            it.start()
        }
    }

    private fun start() {
        // The arguments are start 0, count 4, initial delay 1 and period 1. Values 0 to 3 are
        // emitted at 1, 2, 3 and 4 seconds, then completion fires once.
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
        // Cancelling and disposing here stops late updates to pb_progress and a toFinish call
        // after the activity is gone.
        animator?.cancel()
        mdDisposable?.dispose()
    }

    private fun toFinish(){
        startActivity<WifiBodyguardTwoActivity>()
        isStartLoadGG =false
        finish()
    }


    class BigDecimalEvaluator : TypeEvaluator<BigDecimal> {
        override fun evaluate(fraction: Float, startValue: BigDecimal?, endValue: BigDecimal?): BigDecimal? {
            // Linear interpolation start + (end − start) × fraction; from 0 to 100 at fraction
            // 0.25 this gives 25.
            return endValue!!.subtract(startValue).multiply(BigDecimal(fraction.toDouble())).add(startValue)
        }
    }

}
