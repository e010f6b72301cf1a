package com.sc.wifi.yaomaster.ui.netspeed

/**
 * One finished speed test: download speed (MB/s), upload speed (not measured: "--"), ping delay
 * (ms, -1 when the probe failed) and when it ran.
 */
data class NetSpeedBean(val downSpeed: String, val upSpeed: String, val delay: Int, val time: String)
