/*
 * Shows the result screen of a scan. Subclasses pass a title and a verdict through the
 * constructor. initView puts the title in the header and puts the verdict, together with the
 * current network's name, in the body. initData passes the fl_g_a frame to loadNative.
 */
package com.sc.wifi.yaomaster.ui.main

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.ui.loadNative
import app.sdk.core.engine.config.AppConfig
import app.wifi.callback.WifiHelper
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity

/** The result of the scan that opened it, for the network the phone is on. */
abstract class ToolResultActivity(private val title: String, private val verdict: String) : BaseJZActivity() {

    override fun setLayoutId() = R.layout.activity_tool_result

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_result_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_result_title).text = title
        // WifiHelper's SSID is used first. When it is empty the name stored in AppConfig is used,
        // and when that is null too the text reads 未知, so the body always carries a name.
        val ssid = WifiHelper.currentSsid().ifEmpty { AppConfig.getInstance().wifiName ?: "未知" }
        findViewById<TextView>(R.id.tv_result_content).text = "$verdict，当前WiFi：$ssid"
    }

    override fun initData() {
        loadNative(this, findViewById<FrameLayout>(R.id.fl_g_a))
    }
}
