/*
 * Immutable holder pairing a date string with six text fields.
 */
package com.sc.wifi.yaomaster.bean

/**
 * Data class equality and copy cover all seven fields.
 */
data class WeekBean(
    val date: String, val summary: String, val job: String, val love:String,
    val money: String, val career: String, val health:String)
