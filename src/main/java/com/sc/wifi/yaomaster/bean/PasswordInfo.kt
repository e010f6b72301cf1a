package com.sc.wifi.yaomaster.bean

/** A saved Wi-Fi network and its password. */
data class PasswordInfo(val id: Long, val name: String, val password: String)
