/*
 * Returns Build.MANUFACTURER, which BaseRetrofitClient lowercases and sends as the brand.
 */
package app.device.system.info.util

import android.os.Build

object DeviceUtils {
    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER
}
