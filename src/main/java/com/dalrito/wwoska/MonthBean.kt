/*
 * Immutable holder for one month's reading; every field is a non-null String.
 */
package com.dalrito.wwoska

data class MonthBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String,

)
