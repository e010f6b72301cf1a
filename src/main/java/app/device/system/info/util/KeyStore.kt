/*
 * Keeps values in the key_store preferences file: Booleans keep their type and everything else is
 * saved as its toString text. Reads fall back to null or false.
 */
package app.device.system.info.util

import android.content.Context
import android.content.SharedPreferences
import com.sc.wifi.yaomaster.app.JZMyApplication

/** The app's key-value cache (agreement addresses, keys, flags), kept in SharedPreferences. */
object KeyStore {
    /**
     * Looked up again on each access, so every call fetches the file through the application
     * context.
     */
    private val prefs: SharedPreferences
        get() = JZMyApplication.getAppContext().getSharedPreferences("key_store", Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // A null value reaches putString(key, null), which removes the key in SharedPreferences.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply writes to disk in the background, but reads see the new value at once.
        editor.apply()
    }

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
}
