package com.sc.wifi.yaomaster.bean

/**
 * 星座运势实体类
 */
data class ResultBean(
  val astroid: Int,
  val astroname: String,
  var today: TodayBean? = null,
  var tomorrow: TomorrowBean? = null,
  var week: WeekBean? = null,
  var month: MonthBean? = null,
  var year: YearBean? = null
)
