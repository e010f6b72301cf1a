/*
 * Immutable value holder pairing a date string with six text fields, compared by value.
 */
package com.sc.wifi.yaomaster.bean

data class YearBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String
)
