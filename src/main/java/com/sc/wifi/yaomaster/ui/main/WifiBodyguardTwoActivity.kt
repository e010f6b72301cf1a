package com.sc.wifi.yaomaster.ui.main

/** The Wi-Fi bodyguard's result. */
class WifiBodyguardTwoActivity : ToolResultActivity("WiFi保镖已开启", "未发现安全风险")
