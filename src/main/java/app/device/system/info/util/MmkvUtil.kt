/*
 * Reads and writes Booleans and Strings in the mmkv_util preferences file, and applies each write
 * in the background.
 */
package app.device.system.info.util

import android.content.Context
import com.sc.wifi.yaomaster.app.JZMyApplication

/** The app's own key-value store (login state, fetched keys), in SharedPreferences. */
object MmkvUtil {
    private val prefs get() = JZMyApplication.getAppContext().getSharedPreferences("mmkv_util", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * A missing key reads as an empty string, never null.
     */
    @JvmStatic
    fun getString(key: String): String = prefs.getString(key, null) ?: ""

    /**
     * Passing null removes the key, so a later getString returns an empty string.
     */
    @JvmStatic
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
