/*
 * Runs a speed test. startTest, reached through the companion's requestGrant, starts
 * SpeedViewModel's test, and the view model's status LiveData drives the screen: state 2 relabels
 * the button, 5 updates the gauge and the figure, and 6 ends the test. At the end the ping delay
 * is measured on a worker thread. Then, back on the main thread, the result is saved to
 * NetSpeedHistory, an update_net_speed event is posted on EventBus and the activity's result is
 * set to OK. The testing flag runs from startTest to that save and lets onDestroyView cancel a
 * test still in progress.
 */
package com.sc.wifi.yaomaster.ui.netspeed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.device.system.info.util.ClickHelper
import app.netspeed.NetSpeedHistory
import app.network.speed.ByteFormatter
import app.network.speed.NetworkProbe
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.bean.MessageWrap
import com.sc.wifi.yaomaster.speed.viewmodel.SpeedViewModel
import com.sc.wifi.yaomaster.ui.base.BaseJZFragment
import com.sc.wifi.yaomaster.view.SpeedTestView
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The speed test: the download test of SpeedViewModel on the gauge, then the ping delay; the
 * result goes to the history and to the Wi-Fi tab.
 */
class NetSpeedJZFragment : BaseJZFragment() {

    private lateinit var viewModel: SpeedViewModel
    private var testing = false

    override fun setLayoutResId() = R.layout.jz_fragment_net_speed

    override fun initView() {
        // The title follows the hosting activity's type extra: 1 video, 2 game, 3 shopping; any
        // other value, or no extra, gives the plain network test.
        val title = when (requireActivity().intent.getIntExtra("type", 0)) {
            1 -> "视频测速"
            2 -> "游戏测速"
            3 -> "购物测速"
            else -> "网络测速"
        }
        text(R.id.tv_net_speed_title).text = title
        ClickHelper.onClickThrottled(text(R.id.tv_net_speed_start), NetSpeedJZFragmentInitView2(this))
        ClickHelper.onClickThrottled(text(R.id.tv_net_speed_history), NetSpeedJZFragmentInitView3(this))
    }

    override fun initData() {
        // The view model is scoped to this fragment, so a new fragment gets a new one, not one
        // shared with the activity.
        viewModel = ViewModelProvider(this).get(SpeedViewModel::class.java)
        viewModel.statusLiveData.observe(viewLifecycleOwner) { status ->
            when (status.state) {
                2 -> text(R.id.tv_net_speed_start).text = "测速中…"
                5 -> showSpeed(status.speed)
                6 -> finishTest(status.speed)
            }
        }
    }

    private fun text(id: Int) = requireView().findViewById<TextView>(id)

    /**
     * The gauge takes the raw KB/s value, while the text goes through ByteFormatter.ofKilobytes
     * and is labelled MB/s.
     */
    private fun showSpeed(kbPerSecond: Int) {
        requireView().findViewById<SpeedTestView>(R.id.speed_test_view).setCreditValue(kbPerSecond.toFloat())
        text(R.id.tv_net_speed_value).text = "${ByteFormatter.ofKilobytes(kbPerSecond.toLong())}MB/s"
    }

    private fun startTest() {
        testing = true
        // Clearing the delay line hides the last run's figure until this run's ping comes back.
        text(R.id.tv_net_speed_delay).text = ""
        viewModel.startSpeedTest()
    }

    private fun finishTest(kbPerSecond: Int) {
        showSpeed(kbPerSecond)
        // The speed and the time are captured before the thread starts, so the saved entry records
        // when the download test ended, not when the ping finished.
        val downSpeed = ByteFormatter.ofKilobytes(kbPerSecond.toLong()).toString()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
        val main = Handler(Looper.getMainLooper())
        Thread {
            // The ping blocks, so it runs off the main thread; a result below 0 means it failed
            // and is shown as 延迟 --.
            val delay = NetworkProbe.pingLatency()
            main.post {
                NetSpeedHistory.saveHistory(NetSpeedBean(downSpeed, "--", delay, time))
                EventBus.getDefault().post(MessageWrap.getInstance("update_net_speed"))
                testing = false
                // The history, the event and the flag are handled even when the view is gone. The
                // views and the result are touched only while the fragment still has its view,
                // because text() goes through requireView.
                if (view != null) {
                    text(R.id.tv_net_speed_start).text = "重新测速"
                    text(R.id.tv_net_speed_delay).text = if (delay >= 0) "延迟 ${delay}ms" else "延迟 --"
                    activity?.setResult(Activity.RESULT_OK)
                }
            }
        }.start()
    }

    override fun onDestroyView() {
        // Only a running test is cancelled; once the result has been saved, testing is false and
        // nothing is cancelled.
        if (testing) viewModel.cancel()
        super.onDestroyView()
    }

    companion object {
        /** A test is running. */
        fun isGranted(fragment: NetSpeedJZFragment) = fragment.testing

        fun requestGrant(fragment: NetSpeedJZFragment) = fragment.startTest()
    }
}
