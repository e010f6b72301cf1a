/*
 * Formats a date with the given pattern in the Chinese locale, building a new formatter on each
 * call.
 */
package app.device.system.info.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)
}
