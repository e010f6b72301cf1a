package com.sc.wifi.yaomaster.net

import app.net.api.client.ActivityChecker
import app.net.api.client.CookieManager2
import app.net.api.client.JZApiService
import okhttp3.OkHttpClient

class RetrofitClientJZ(hostType: Int) : ActivityChecker() {
    /**
     * Built on first access to service, then reused for this instance; hostType is only read at
     * that point.
     */
    val service: JZApiService by lazy { createService(JZApiService::class.java, hostType) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        // Requests from this client store and send cookies through CookieManager2's shared jar.
        builder.cookieJar(CookieManager2.cookieJar())
    }
}
