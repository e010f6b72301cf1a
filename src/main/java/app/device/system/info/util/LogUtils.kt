/*
 * Logs a debug message under the tag LogUtils, writing a null message as the text null.
 */
package app.device.system.info.util

import android.util.Log

object LogUtils {
    @JvmStatic
    fun d(msg: String?) {
        Log.d("LogUtils", msg ?: "null")
    }
}
