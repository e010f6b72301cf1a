/*
 * Immutable holder of seven strings, a date, a summary and five topic texts, compared by value.
 */
package com.dalrito.wwoska

data class WeekBean(
    val date : String,
    val summary : String,
    val job : String,
    val love : String,
    val money : String,
    val career : String,
    val health : String
)
