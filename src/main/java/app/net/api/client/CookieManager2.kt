/*
 * Keeps one OkHttp cookie jar that caches cookies in memory and saves them to SharedPreferences
 * through a shared persistor, which hasCookies reads directly.
 */
package app.net.api.client

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.sc.wifi.yaomaster.app.JZMyApplication

object CookieManager2 {
    /**
     * 持久化保存cookie
     */
    val cookiePersistor = SharedPrefsCookiePersistor(JZMyApplication.context)

    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)

    /**
     * 在SharedPreferences中判断是否存在Cookies
     */
    fun hasCookies(): Boolean {
        val cookies = cookiePersistor.loadAll()
        return cookies.isNotEmpty()
    }

    /**
     * 清空cookie
     */
    fun clearCookies() {
        // Clearing through the jar empties both the in-memory cache and the persisted store.
        cookieJar.clear()
    }

}
