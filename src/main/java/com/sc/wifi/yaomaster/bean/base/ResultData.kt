package com.sc.wifi.yaomaster.bean.base

/** The outcome of a backend call: its data, or the exception that stopped it. */
sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
