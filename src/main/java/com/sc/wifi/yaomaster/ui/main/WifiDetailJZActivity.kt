/*
 * Shows one WiFi network handed over through launch, and lets the user connect to it while
 * listening for the system's connection broadcasts. launch stores the network and an optional
 * StatusListener in companion fields, then starts the screen. initView wires the button and
 * registers WiFiConnectReceiver, and initData fills the labels, adding IP and link speed only when
 * the network's isSecured is true. The receiver records each reported NetworkInfo.DetailedState
 * and may report "CONNECTED" or "DISCONNECTED" to the listener and close the screen. On an
 * authentication error it may retry, depending on securityType. onDestroy unregisters the
 * receiver.
 */
package com.sc.wifi.yaomaster.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import app.device.system.info.callback.StatusListener
import app.permission.ui.loadNative
import app.wifi.callback.WifiHelper
import app.device.system.info.util.PreferenceHelper
import app.device.system.info.util.StatusBarUtil
import app.device.system.info.util.ToastUtils
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity
import com.sc.wifi.yaomaster.wificore.WifiInfo
import com.sc.wifi.yaomaster.wificore.WifiTools
import kotlinx.android.synthetic.main.jz_activity_wifi_detail.*

class WifiDetailJZActivity : BaseJZActivity() {
    private val logTag = "WifiDetailActivity"
    // Created lazily by getReceiver and never set back to null, so unRegisterReceiver only has to
    // check for null.
    private var mBroadcastReceiver: BroadcastReceiver? = null
    private var securityType = -1//0表示保留错误的记录，1连接错误的（密码错误）,-1是重置的
    // Last state the receiver saw; the button resets it to IDLE before each new connect attempt.
    private var detailedState = NetworkInfo.DetailedState.IDLE
    // Becomes true after an authentication error while securityType is 0; from then on the button
    // opens the system WiFi settings instead of connecting.
    private var isClearWifi = false

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        // These two strings are the values of WifiManager.NETWORK_STATE_CHANGED_ACTION and
        // SUPPLICANT_STATE_CHANGED_ACTION, which onReceive compares against.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE")
        registerReceiver(getReceiver(), intentFilter)
    }

    private fun unRegisterReceiver() {
        if (mBroadcastReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that and any other exception are swallowed so onDestroy can finish.
            try {
                unregisterReceiver(mBroadcastReceiver)
            } catch (e: Exception) {
            }

        }
    }

    // Inner class, so it reads and writes the activity's state fields and can call finish on it
    // directly.
    inner class WiFiConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent?.action) {
                try {
                    // Any exception in this branch, including a null info or a null wifiInfo
                    // hitting the !! calls, is caught below and only printed, so that broadcast is
                    // ignored.
                    if (intent!!.hasExtra(WifiManager.EXTRA_NETWORK_INFO)) {
                        val info = intent
                            .getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                        val currentState = info!!.detailedState
                        Log.e(logTag, currentState.toString() + "")
                        when (currentState) {
                            NetworkInfo.DetailedState.IDLE -> {
                                detailedState = NetworkInfo.DetailedState.IDLE
                                Log.e(logTag, "DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.SCANNING -> {
                                detailedState = NetworkInfo.DetailedState.SCANNING
                                Log.e(logTag, "DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.DISCONNECTING -> {
                                detailedState = NetworkInfo.DetailedState.DISCONNECTING
                                Log.e(logTag, "DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.DISCONNECTED -> {
                                detailedState = NetworkInfo.DetailedState.DISCONNECTED
                                Log.e(logTag, "DISCONNECTED")
                                // A disconnect closes the screen only for a network flagged
                                // isSecured, which is the one initData offers to disconnect;
                                // otherwise the state is just recorded.
                                if (wifiInfo!!.isSecured) {
                                    callback?.onStatusChanged("DISCONNECTED")

                                    finish()
                                }
                            }
                            NetworkInfo.DetailedState.FAILED -> {
                                detailedState = NetworkInfo.DetailedState.FAILED
                                Log.e(logTag, "FAILED")
                            }
                            NetworkInfo.DetailedState.BLOCKED -> {
                                detailedState = NetworkInfo.DetailedState.BLOCKED
                                Log.e(logTag, "BLOCKED")
                            }
                            NetworkInfo.DetailedState.CONNECTING -> {
                                detailedState = NetworkInfo.DetailedState.CONNECTING
                                Log.e(logTag, "CONNECTING")
                            }
                            NetworkInfo.DetailedState.AUTHENTICATING -> {
                                detailedState = NetworkInfo.DetailedState.AUTHENTICATING
                                Log.e(
                                    logTag,
                                    "AUTHENTICATING"
                                )
                            }
                            NetworkInfo.DetailedState.OBTAINING_IPADDR -> {
                                detailedState = NetworkInfo.DetailedState.OBTAINING_IPADDR
                                Log.e(
                                    logTag,
                                    "OBTAINING_IPADDR： 额外信息：" + info.extraInfo
                                )
                            }
                            NetworkInfo.DetailedState.CONNECTED -> {
                                detailedState = NetworkInfo.DetailedState.CONNECTED
                                Log.e(logTag, "CONNECTED")

                                val gethssid = WifiHelper.currentSsid()
                                if (!wifiInfo!!.isSecured) {
                                    // Every double quote is stripped before comparing, so a
                                    // current SSID of "\"Home\"" becomes Home and matches a
                                    // network named Home. The screen closes only on that match,
                                    // for a network not flagged isSecured.
                                    if ((gethssid.replace("\"", "")) == wifiInfo!!.name) {
                                        callback?.onStatusChanged("CONNECTED")

                                        ToastUtils.showShort("连接成功")
                                        finish()
                                    }
                                }

                            }
                            NetworkInfo.DetailedState.SUSPENDED -> {
                                detailedState = NetworkInfo.DetailedState.SUSPENDED
                                Log.e(logTag, "SUSPENDED")
                            }
                            else -> {
                                // Any state not listed above is stored as IDLE.
                                detailedState = NetworkInfo.DetailedState.IDLE
                                Log.e(logTag, "Default")
                            }
                        }
                    } else {
                        Log.e(
                            logTag,
                            "广播中没有：WifiManager.EXTRA_NETWORK_INFO"
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION == intent?.action) {
                // Falls back to -1 when the extra is missing, which never equals
                // ERROR_AUTHENTICATING, so nothing happens then.
                val supl_err = intent!!.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1)
                if (WifiManager.ERROR_AUTHENTICATING == supl_err) {
                    // With -1, the value the button sets, neither branch runs. Both branches retry
                    // with the same name, capabilities and password; case 1 does not set
                    // isClearWifi.
                    when (securityType) {
                        0 -> {

                            ToastUtils.showShort("该WiFi保留错误的记录,请前往系统设置页面清除")

                            // Switches the button to opening system settings on its next click.
                            isClearWifi = true
                            WifiTools.instance.connectWifi(
                                wifiInfo?.name,
                                wifiInfo?.capabilities, wifiInfo?.password
                            )
                        }
                        1 -> {
                            ToastUtils.showShort("密码错误")

                            WifiTools.instance.connectWifi(
                                wifiInfo?.name,
                                wifiInfo?.capabilities, wifiInfo?.password
                            )//密码错误
                        }
                    }

                }
            }
        }
    }


    // Double-checked creation, locked on the receiver's class object, so repeated calls return the
    // same instance.
    private fun getReceiver(): BroadcastReceiver? {
        if (mBroadcastReceiver == null) {
            synchronized(WiFiConnectReceiver::class.java) {
                if (mBroadcastReceiver == null) {
                    mBroadcastReceiver = WiFiConnectReceiver()
                }
            }
        }
        return mBroadcastReceiver
    }

    private fun startWifiSettings() {
        // Does nothing when no network was handed over.
        if (wifiInfo != null) {
            // The receiver, registered when the screen opened, hears the result of the connection
            // made in the system settings screen too.
            this.startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 1001)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterReceiver()
    }

    override fun setLayoutId(): Int {
        return R.layout.jz_activity_wifi_detail
    }

    // The return inside let leaves initData itself, so the connect label is set only when wifiInfo
    // is null or not flagged isSecured.
    override fun initData() {

        tv_wifi_name.text = wifiInfo?.name
        // A strength of 75 shows as "75%".
        tv_wifi_strength.text = wifiInfo?.strength.toString() + "%"
        tv_wifi_encryption_type.text = wifiInfo?.encryptionType

        wifiInfo?.let {
            if (it.isSecured) {
                tv_connect_or_disconnect.text = "断开连接"

                ll_wifi_ip.visibility = View.VISIBLE
                ll_wifi_speed.visibility = View.VISIBLE
                val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Reads the link the device is on now, not necessarily the network passed in.
                val connInfo = wifiManager.getConnectionInfo()

                //获取连接速度
                val mSpeed = connInfo.getLinkSpeed()
                // getLinkSpeed reports Mbps, so a value of 72 shows as "72Mbps".
                tv_wifi_most_speed.text = "${mSpeed}Mbps"

                //获取ip地址
                tv_wifi_ip.text = WifiHelper.intToIp(connInfo.getIpAddress())

                return
            }
        }
        tv_connect_or_disconnect.text = "立即连接"
    }

    @SuppressLint("MissingPermission")
    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true every time this screen opens.
        PreferenceHelper.put("isFirst" ,true)
        PreferenceHelper.put("isFirst1" ,true)
        StatusBarUtil.adjustViewPadding(this, rl_com_title)
        iv_com_back.setOnClickListener {
            finish()
        }
        tv_connect_or_disconnect.setOnClickListener {
            // A stale record has to be removed in the system WiFi settings first
            if (isClearWifi) {
                startWifiSettings()
            } else if (wifiInfo != null) {
                // Clears the outcome of any earlier attempt, so an old securityType cannot trigger
                // a retry; a null password is sent as "" here, unlike the receiver's retries.
                securityType = -1;
                detailedState = NetworkInfo.DetailedState.IDLE
                WifiTools.instance.connectWifi(
                    wifiInfo?.name,
                    wifiInfo?.capabilities, wifiInfo?.password ?: ""
                )

            }
        }

        loadNative(this, fl_a_container)
        // Hears how a connection attempt ends, to report it to the caller and close.
        registerReceiver()
    }

    companion object {
        /**
         * Static, so a second launch replaces the network and listener seen by any open instance,
         * and both stay set after the screen closes.
         */
        private var wifiInfo: WifiInfo? = null
        private var callback: StatusListener? = null

        /**
         * The caller must use this rather than a bare Intent; the activity reads wifiInfo with !!
         * in the receiver.
         */
        fun launch(activity: Activity, wifiInfo: WifiInfo, callback: StatusListener?) {
            this.wifiInfo = wifiInfo
            this.callback = callback
            val intent = Intent(activity, WifiDetailJZActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
