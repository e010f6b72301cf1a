/*
 * Shows a timed, staged progress screen with five step rows, then moves on to FinishActivity. Each
 * row starts with its spinner showing and its check icon hidden. An RxJava interval, delivered on
 * the main thread, drives the rows: at ticks 2, 4, 6 and 8 the percentage text goes up by 20 and
 * one row swaps its spinner for its check icon. When the interval completes, the final row, the
 * 100 value and the launch of FinishActivity run inside the block handed to checkPermission. The
 * subscription is kept in a field so onDestroy can cancel it.
 */
package com.sc.wifi.yaomaster.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.device.system.info.util.StatusBarUtil
import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import com.sc.wifi.yaomaster.view.NumberAnimTextView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class SignalEnhancementActivity : BaseJZActivity() {
    override fun setLayoutId() = R.layout.activity_signal_enhancement

    /**
     * Holds the interval subscription created in initView so it can be cancelled later; it stays
     * null until initView subscribes.
     */
    private var mdDisposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any remaining ticks and the completion block, so no view updates or
        // FinishActivity launch follow a destroyed screen; the ?. skips this when nothing was
        // subscribed.
        mdDisposable?.dispose()
    }

    /**
     * Nothing is loaded here; all setup, including starting the timer, happens in initView.
     */
    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        val rl_cooling = findViewById<RelativeLayout>(R.id.rl_cooling)
        StatusBarUtil.adjustViewPadding(this, rl_cooling)


        val clear = findViewById<ImageView>(R.id.iv_back)
        clear.setOnClickListener {
            finish()
        }

        // Every row begins in the same in-progress state: check icon gone here, spinner visible
        // below. The tick handler then flips one row at a time, so a row the layout shows
        // otherwise would look wrong.
        val iv_progress_complate_1 = findViewById<ImageView>(R.id.iv_progress_complate_1)
        iv_progress_complate_1.visibility = View.GONE
        val iv_progress_complate_2 = findViewById<ImageView>(R.id.iv_progress_complate_2)
        iv_progress_complate_2.visibility = View.GONE
        val iv_progress_complate_3 = findViewById<ImageView>(R.id.iv_progress_complate_3)
        iv_progress_complate_3.visibility = View.GONE
        val iv_progress_complate_4 = findViewById<ImageView>(R.id.iv_progress_complate_4)
        iv_progress_complate_4.visibility = View.GONE
        val iv_progress_complate_5 = findViewById<ImageView>(R.id.iv_progress_complate_5)
        iv_progress_complate_5.visibility = View.GONE

        val progressbar_1 = findViewById<ProgressBar>(R.id.progressbar_1)
        progressbar_1.visibility = View.VISIBLE
        val progressbar_2 = findViewById<ProgressBar>(R.id.progressbar_2)
        progressbar_2.visibility = View.VISIBLE
        val progressbar_3 = findViewById<ProgressBar>(R.id.progressbar_3)
        progressbar_3.visibility = View.VISIBLE
        val progressbar_4 = findViewById<ProgressBar>(R.id.progressbar_4)
        progressbar_4.visibility = View.VISIBLE
        val progressbar_5 = findViewById<ProgressBar>(R.id.progressbar_5)
        progressbar_5.visibility = View.VISIBLE
        // Ticks once per second for 11 seconds; every second tick completes one step
        mdDisposable = Flowable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Ticks 0 through 10 arrive, but only the even values 2 to 8 match a branch, so 0,
                // the odd ticks and 10 change nothing. The text shown is the tick times ten; for
                // example, tick 6 arrives about six seconds in, shows 60 and completes row 3. The
                // fifth row is left for doOnComplete. Views are looked up by id again on each tick
                // instead of reusing the locals from above.
                when (it) {
                    2L -> {
                        val tV_scan_progress = findViewById<NumberAnimTextView>(R.id.tV_scan_progress)
                        tV_scan_progress.text = 20.toString()
                        val iv_progress_complate_1 = findViewById<ImageView>(R.id.iv_progress_complate_1)
                        iv_progress_complate_1.visibility = View.VISIBLE
                        val progressbar_1 = findViewById<ProgressBar>(R.id.progressbar_1)
                        progressbar_1.visibility = View.GONE
                    }
                    4L -> {
                        val tV_scan_progress = findViewById<NumberAnimTextView>(R.id.tV_scan_progress)
                        tV_scan_progress.text = 40.toString()
                        val iv_progress_complate_2 = findViewById<ImageView>(R.id.iv_progress_complate_2)
                        iv_progress_complate_2.visibility = View.VISIBLE
                        val progressbar_2 = findViewById<ProgressBar>(R.id.progressbar_2)
                        progressbar_2.visibility = View.GONE
                    }
                    6L -> {
                        val tV_scan_progress = findViewById<NumberAnimTextView>(R.id.tV_scan_progress)
                        tV_scan_progress.text = 60.toString()
                        val iv_progress_complate_3 = findViewById<ImageView>(R.id.iv_progress_complate_3)
                        iv_progress_complate_3.visibility = View.VISIBLE
                        val progressbar_3 = findViewById<ProgressBar>(R.id.progressbar_3)
                        progressbar_3.visibility = View.GONE
                    }
                    8L -> {
                        val tV_scan_progress = findViewById<NumberAnimTextView>(R.id.tV_scan_progress)
                        tV_scan_progress.text = 80.toString()
                        val iv_progress_complate_4 =
                            findViewById<ImageView>(R.id.iv_progress_complate_4)
                        iv_progress_complate_4.visibility = View.VISIBLE
                        val progressbar_4 = findViewById<ProgressBar>(R.id.progressbar_4)
                        progressbar_4.visibility = View.GONE
                    }
                }
            }
            .doOnComplete {
                // Runs once, after the tick for 10, on the main thread. Setting 100, completing
                // row 5 and leaving the screen all sit inside the lambda given to checkPermission
                // with request code 1, so whether and when they happen depends on that call.
                checkPermission(this, locationPermissions, 1) {
                    val tV_scan_progress = findViewById<NumberAnimTextView>(R.id.tV_scan_progress)
                    tV_scan_progress.text = 100.toString()
                    val iv_progress_complate_5 = findViewById<ImageView>(R.id.iv_progress_complate_5)
                    iv_progress_complate_5.visibility = View.VISIBLE
                    val progressbar_5 = findViewById<ProgressBar>(R.id.progressbar_5)
                    progressbar_5.visibility = View.GONE

                    // Sends "from_statu" = 6 as an extra to FinishActivity. The finish call that
                    // follows closes this screen, so pressing back does not return to it.
                    startActivity<FinishActivity>("from_statu" to 6)
                    finish()
                }

            }.subscribe()
    }

}
