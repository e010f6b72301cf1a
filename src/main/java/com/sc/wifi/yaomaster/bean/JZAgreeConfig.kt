package com.sc.wifi.yaomaster.bean

/** One agreement page: protocolType 1 privacy, 2 user agreement, 7 SDK list, 8 personal-info list. */
data class JZAgreeConfig(val protocolType: Int, val protocolUrl: String?)
