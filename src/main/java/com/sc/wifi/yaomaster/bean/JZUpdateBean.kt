package com.sc.wifi.yaomaster.bean

/** The newest version the backend offers, with its APK address. */
data class JZUpdateBean(
    val versionCode: Int,
    val versionName: String?,
    val description: String?,
    val downloadUrl: String?,
    val forceUpdate: Boolean
)
