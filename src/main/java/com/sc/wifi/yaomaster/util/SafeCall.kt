package com.sc.wifi.yaomaster.util

import com.sc.wifi.yaomaster.bean.base.ResultData
import kotlin.coroutines.cancellation.CancellationException

/** Runs a backend call; an exception it throws (no network, HTTP error, bad body) becomes an Error. */
suspend fun <T> safeCall(call: suspend () -> ResultData<T>): ResultData<T> = try {
    call()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ResultData.Error(e)
}
