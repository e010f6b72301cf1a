/*
 * Reads the app's version name from the package manager, or returns an empty string when none is
 * set.
 */
package app.device.system.info.util

import com.sc.wifi.yaomaster.app.JZMyApplication

object AppUtils {
    @JvmStatic
    fun getAppVersionName(): String {
        val context = JZMyApplication.getAppContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
