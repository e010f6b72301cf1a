/*
 * Shows the newest saved upload and download speed, attaches throttled click handlers to the
 * screen's tiles, and reacts to Wi-Fi scan callbacks. initView registers with EventBus and picks
 * random popup values. initView, initData, a result for request 999 and an "update_net_speed"
 * event each re-read NetSpeedHistory into the two speed labels. getWifiList starts WifiScanner
 * with adViewListener, whose callbacks track the Wi-Fi state, store the connected SSID, open the
 * detail screen for the first result, and show or hide the GPS guide dialog.
 */
package com.sc.wifi.yaomaster.ui.main

import android.content.Intent
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.sdk.core.engine.config.AppConfig
import app.permission.ui.loadNative
import app.permission.ui.randomInRange
import app.netspeed.NetSpeedHistory
import app.device.system.info.util.ClickHelper
import app.device.system.info.callback.StatusListener
import app.device.system.info.util.PreferenceHelper
import app.device.system.info.util.StatusBarUtil
import app.device.system.info.util.ToastUtils
import app.wifi.callback.WifiScanner
import app.wifi.callback.WifiObserver
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.bean.MessageWrap
import com.sc.wifi.yaomaster.ui.base.BaseJZFragment
import com.sc.wifi.yaomaster.wificore.GpsGuideDialog
import com.sc.wifi.yaomaster.wificore.WifiInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.random.Random

class WifiJZFragment : BaseJZFragment(), StatusListener {

    /**
     * Mirrors the last state reported to onWifiEnabledChanged and stays false until the first
     * report.
     */
    var wifiOpen = false
    /**
     * Built lazily by showGpsGuideDialog and then reused, so onDialogStateChanged dismisses the
     * same instance that was shown.
     */
    private var mGpsGuideDialog: GpsGuideDialog? = null
    /**
     * Starts true and is cleared by onPermissionDenied; nothing here sets it back to true.
     */
    var wifiLoca = true  // 定位权限

    override fun initView() {
        // 引导提示
        PreferenceHelper.put("isFirstWiFi", true)
        // Pairs with the guarded unregister in onDestroy; onEvent receives messages only after
        // this call.
        EventBus.getDefault().register(this)
        // 状态栏填充
        StatusBarUtil.adjustViewPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_main_top))
        // nextInt(160) yields 0 to 159, so the height lands between 270 and 429.
        AppConfig.getInstance().popupHeight = Random.nextInt(160) + 270
        AppConfig.getInstance().popupDelay = randomInRange(2, 10)
        getNetSpeedData()
        ClickHelper.onClickThrottled(requireView().findViewById<ImageView>(R.id.ll_net_speed), WifiJZFragmentClick1(this))
        ClickHelper.onClickThrottled(requireView().findViewById<LinearLayout>(R.id.ll_wlxq), WifiJZFragmentClick2(this))
        ClickHelper.onClickThrottled(requireView().findViewById<ImageView>(R.id.tv_wfbb), WifiJZFragmentInitView3(this))
        ClickHelper.onClickThrottled(requireView().findViewById<ImageView>(R.id.iv_setting), WifiJZFragmentInitView4(this))
        ClickHelper.onClickThrottled(requireView().findViewById<LinearLayout>(R.id.ll_password), WifiJZFragmentClick11(this))
        ClickHelper.onClickThrottled(requireView().findViewById<ImageView>(R.id.ll_prevent_rub_net), WifiJZFragmentInitView6(this))
        ClickHelper.onClickThrottled(requireView().findViewById<ImageView>(R.id.ll_wfpj), WifiJZFragmentListener7(this))
        ClickHelper.onClickThrottled(requireView().findViewById<RelativeLayout>(R.id.rl_gwcs), WifiJZFragmentClick10(this))
        ClickHelper.onClickThrottled(requireView().findViewById<RelativeLayout>(R.id.rl_spcs), WifiJZFragmentListener8(this))
        ClickHelper.onClickThrottled(requireView().findViewById<RelativeLayout>(R.id.rl_yxcs), WifiJZFragmentListener9(this))
        ClickHelper.onClickThrottled(requireView().findViewById<LinearLayout>(R.id.ll_password), WifiJZFragmentInitView5(this))
        ClickHelper.onClickThrottled(requireView().findViewById<LinearLayout>(R.id.ll_lscs), WifiJZFragmentClick12(this))
    }

    override fun initData() {
        setSpeed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 999 refreshes the speeds; any other result just goes to the
        // superclass.
        if (requestCode == 999) {
            getNetSpeedData()
        }
    }

    override fun onResume() {
        super.onResume()
        // initView sets this flag to true, so the native view loads on the first resume after
        // initView; clearing it here makes later resumes skip the load.
        if (PreferenceHelper.getBoolean("isFirstWiFi")) {
            PreferenceHelper.put("isFirstWiFi", false)
            loadNative(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_n_a))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onDestroy() {
        // The isRegistered check keeps unregister from running when this instance is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * MAIN delivery lets setSpeed touch views directly; messages other than "update_net_speed" are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        when (messageWrap.message) {
            "update_net_speed" -> {
                setSpeed()
            }
        }
    }

    fun getWifiList() {
        // context!! requires an attached fragment; results come back through adViewListener.
        WifiScanner.startWifi(context!!, adViewListener)
    }

    private fun getNetSpeedData() {
        val list = NetSpeedHistory.loadHistory()
        // Only the first history entry is shown, and a null or empty history leaves the labels as
        // they were. For example, an upSpeed of 12.5 is shown as "12.5mb/s".
        if (list != null && list.size > 0) {
            //更新显示
            requireView().findViewById<TextView>(R.id.tv_up_speed).text = "${list[0].upSpeed}mb/s"
            requireView().findViewById<TextView>(R.id.tv_down_speed).text = "${list[0].downSpeed}mb/s"
        }
    }

    private fun setSpeed() {
        getNetSpeedData()
    }

    fun showWifiOpen() {
    }

    fun showWifiClose() {
        ToastUtils.show("改功能需要开启WiFi")
    }

    private fun saveWifiName(wifiList: List<WifiInfo>) {
        // Yields "未知" when no entry is connected or the connected entry's ssid is null or empty.
        val ssid = wifiList.find { it.isConnected }?.let {
            if (it.ssid.isNullOrEmpty()) "未知" else it.ssid
        } ?: "未知"
        AppConfig.getInstance().setWifiName(ssid)
    }

    private fun clickWifi(wifiInfo: WifiInfo) {
        // This fragment is passed as the StatusListener, so onStatusChanged receives the status from the
        // detail screen.
        WifiDetailJZActivity.launch(requireActivity(), wifiInfo, this)
    }

    /** GPS引导框 */
    private fun showGpsGuideDialog() {
        // The dialog is built once with the Dialog3 style, and show is skipped when it is already
        // visible, so repeated GPS callbacks do not stack dialogs.
        if (mGpsGuideDialog == null) mGpsGuideDialog = GpsGuideDialog(requireActivity(), R.style.Dialog3)
        if (!mGpsGuideDialog!!.isShowing) {
            mGpsGuideDialog!!.show()
        }
    }

    /**
     * Called back from the detail screen that clickWifi launched with this fragment as its
     * listener.
     */
    override fun onStatusChanged(status: String) {
        Log.e("wifi connect status = ", status)
        showWifiOpen()
    }

    private val adViewListener = object : WifiObserver {
        override fun onWifiEnabledChanged(open: Boolean) {
            wifiOpen = open
            if (open) {
                showWifiOpen()
            } else {
                showWifiClose()
            }
        }

        override fun onScanResults(list: MutableList<WifiInfo>) {
            // Returning early on an empty list means saveWifiName and clickWifi always see at
            // least one entry. The first entry opens the detail screen whether or not it is the
            // connected one.
            if (list == null || list.isEmpty()) return
            // 保存ssid
            saveWifiName(list)
            clickWifi(list[0])
        }

        override fun onDialogStateChanged(dismiss: Boolean) {
            // A false dismiss or a dialog that was never created leaves everything unchanged.
            if (dismiss && mGpsGuideDialog != null) {
                if (mGpsGuideDialog!!.isShowing) mGpsGuideDialog!!.dismiss()
            }
        }

        override fun onGpsDisabled() {
            // gps定位弹窗
            showGpsGuideDialog()
        }

        override fun onPermissionDenied() {
            wifiLoca = false
        }
    }

    /**
     * Names the layout whose views initView and getNetSpeedData look up by id.
     */
    override fun setLayoutResId(): Int {
        return R.layout.jz_fragment_wifi
    }

}
