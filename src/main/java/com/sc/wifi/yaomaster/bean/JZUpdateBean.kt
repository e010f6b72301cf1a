package com.sc.wifi.yaomaster.bean

/** The newest version the backend offers: its name, what changed, the APK's address, forced or not. */
data class JZUpdateBean(
    val versionName: String?,
    val description: String?,
    val downloadUrl: String?,
    val forceUpdate: Boolean
)
