/*
 * Supplies an ApiService built by createService for the given hostType, on an OkHttp client that
 * uses the CookieManager2 cookie jar.
 */
package com.sc.wifi.yaomaster.net

import app.device.system.info.client.BaseRetrofitClient
import app.device.system.info.client.ApiService
import app.net.api.client.CookieManager2
import okhttp3.OkHttpClient

class RetrofitClientJZ(hostType: Int) : BaseRetrofitClient() {
    /**
     * Created on first access, then reused by this instance.
     */
    val service: ApiService by lazy { createService(ApiService::class.java, hostType) }

    override fun configure(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieManager2.cookieJar)
    }
}
