package com.sc.wifi.yaomaster.bean

/**
 * The same seven fields as the week, month and year periods.
 */
data class TomorrowBean(
    val date: String, val summary: String, val job: String, val love:String,
    val money: String, val career: String, val health:String)
