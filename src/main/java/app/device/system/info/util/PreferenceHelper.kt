package app.device.system.info.util

import android.content.Context
import com.sc.wifi.yaomaster.app.JZMyApplication

/** Plain app preferences (flags of the Wi-Fi screens, the channel key). */
object PreferenceHelper {
    private val prefs get() = JZMyApplication.getAppContext().getSharedPreferences("preference_helper", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)
}
