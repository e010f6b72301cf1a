/*
 * Reads Strings and reads and writes Booleans in the preference_helper file. BaseRetrofitClient
 * takes the channel from key cpt_chl.
 */
package app.device.system.info.util

import android.content.Context
import com.sc.wifi.yaomaster.app.JZMyApplication

/** Plain app preferences (flags of the Wi-Fi screens, the channel key). */
object PreferenceHelper {
    private val prefs get() = JZMyApplication.getAppContext().getSharedPreferences("preference_helper", Context.MODE_PRIVATE)

    /**
     * Returns null when the key is absent, and BaseRetrofitClient then sends an empty channel.
     */
    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
}
