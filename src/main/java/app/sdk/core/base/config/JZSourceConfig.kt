/*
 * A singleton that keeps one Boolean, personalised, in the source_config preferences file, and
 * reads it as true until it is set otherwise.
 */
package app.sdk.core.base.config

import android.content.Context
import com.sc.wifi.yaomaster.app.JZMyApplication

/** The personalised-content (recommendation) switch, kept on the device; on by default. */
class JZSourceConfig private constructor() {
    /**
     * Fetched through the application context on each access, so the singleton holds no Context.
     */
    private val prefs get() = JZMyApplication.getAppContext().getSharedPreferences("source_config", Context.MODE_PRIVATE)

    fun isEnabled(): Boolean = prefs.getBoolean("personalised", true)

    fun setEnabled(enabled: Boolean) = prefs.edit().putBoolean("personalised", enabled).apply()

    companion object {
        private val INSTANCE = JZSourceConfig()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
