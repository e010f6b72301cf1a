package com.sc.wifi.yaomaster.net

/** The backend's answer: code 200 is success. */
data class JZApiResult<T>(val code: Int, val message: String?, val data: T)
