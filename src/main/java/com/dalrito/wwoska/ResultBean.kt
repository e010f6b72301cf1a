/*
 * Pairs an id and name with nullable, reassignable period results that default to null.
 */
package com.dalrito.wwoska

data class ResultBean(
    val astroid: Int,
    val astroname: String,
    var today: TodayBean? = null,
    var tomorrow: TomorrowBean? = null,
    var week: WeekBean? = null,
    var month: MonthBean? = null,
    var year: YearBean? = null

)
