/*
 * Immutable value pairing a date string with summary, job, love, money, career and health texts.
 */
package com.sc.wifi.yaomaster.bean

/**
 * Being a data class, equality and hashing compare all seven fields.
 */
data class MonthBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String
)
