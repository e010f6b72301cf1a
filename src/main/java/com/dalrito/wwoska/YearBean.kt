/*
 * Holds the same seven string fields as WeekBean, but as a separate type, so the two never compare
 * equal.
 */
package com.dalrito.wwoska

data class YearBean(
    val date : String,
    val summary : String,
    val job : String,
    val love : String,
    val money : String,
    val career : String,
    val health : String
)
