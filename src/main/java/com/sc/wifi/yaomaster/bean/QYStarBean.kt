package com.sc.wifi.yaomaster.bean

/** One star sign: picture, name, dates (long and short), four ratings and the day's fortune. */
data class QYStarBean(
    val icon: Int,
    val name: String,
    val date: String,
    val shortDate: String,
    val overall: Float,
    val love: Float,
    val career: Float,
    val wealth: Float,
    val fortune: String
)
