/*
 * Wraps a preferences file named by the caller with Boolean get and put, and instance() uses the
 * file sp_utils.
 */
package app.sdk.core.engine.util

import android.content.Context
import android.content.SharedPreferences
import com.sc.wifi.yaomaster.app.JZMyApplication

/** Boolean flags in a named SharedPreferences file. */
class SpUtils private constructor(private val prefs: SharedPreferences) {

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    /**
     * apply writes in the background, so reads see the value at once, before it reaches disk.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        // Each call builds a new wrapper, but wrappers for the same name share one file.
        fun sharedPrefs(name: String) =
            SpUtils(JZMyApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE))

        fun instance() = sharedPrefs("sp_utils")
    }
}
