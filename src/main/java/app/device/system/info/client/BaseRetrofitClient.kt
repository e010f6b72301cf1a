/*
 * Builds Retrofit services on an OkHttp client that adds common parameters through
 * HeaderInterceptor, logs at BASIC level and buffers each response body. Each createService call
 * builds a new client, lets the subclass adjust the builder through configure, and takes the base
 * URL from ApiHosts by host type. The parameter map comes from the overridable commonParams
 * method.
 */
package app.device.system.info.client

import android.annotation.SuppressLint
import app.device.system.info.util.AppUtils
import app.device.system.info.util.DeviceUtils
import app.device.system.info.util.PreferenceHelper
import app.net.api.client.ApiHosts
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import u20b1u20b1u311eu20b1.u20b1u311eu20b1u30f4u311eu30f4u20b1.u30f4u30f4u311eu30f4u20b1u20b1.u30f4u30f4u311eu30f4u20b1u20b1_2

abstract class BaseRetrofitClient {

    companion object {
        /**
         * Used, in seconds, for both the connect and read timeouts; no other timeouts are set
         * here.
         */
        const val TIMEOUT_SECONDS = 5
    }

    // Reads the whole body into memory and hands back a response rebuilt from it
    @SuppressLint("BinaryOperationInTimber")
    val responseInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val startTime = System.nanoTime()
            val response = chain.proceed(chain.request())
            val endTime = System.nanoTime()
            val responseType = response.body?.contentType()
            val rawString = response.body?.string()

            return response.newBuilder()
                .body(if (rawString != null) rawString.toResponseBody(responseType) else null)
                .build()
        }
    }

    private fun buildClient(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        okHttpClientBuilder.run {
            // Application interceptors run in the order added, so HeaderInterceptor sees the request
            // before logging, and the buffering interceptor sits closest to the network.
            addInterceptor(HeaderInterceptor(commonParams()))
            addInterceptor(logging)
            addInterceptor(responseInterceptor)
            connectTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            readTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        }
        // Runs after the defaults above, so a subclass can replace the timeouts or add
        // interceptors that run after the buffering one.
        configure(okHttpClientBuilder)
        return okHttpClientBuilder.build()
    }

    /**
     * A new OkHttpClient is built on every call, so commonParams, reqtime included, is evaluated
     * once here when this service's client is built.
     */
    fun <S> createService(serviceClass: Class<S>, hostType: Int): S {
        val retrofit = Retrofit.Builder()
            .client(buildClient())
            .addConverterFactory(u30f4u30f4u311eu30f4u20b1u20b1_2.`₱ㄞ₱ヴㄞㄞヴㄞㄞ`())
            .baseUrl(ApiHosts.getHost(hostType))
            .build()
        return retrofit.create(serviceClass)
    }

    abstract fun configure(builder: OkHttpClient.Builder)

    /**
     * Builds a new map on each call, and the nullable return type lets an override supply none.
     */
    open fun commonParams(): Map<String, Any>? {
        val params = HashMap<String, Any>()
        val brand = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        params["brand"] = brand
        params["reqtime"] = System.currentTimeMillis()
        params["reqAppSource"] = "bbwfds"
        // Dots are removed before parsing, so version name 1.2.3 becomes 123, and any other
        // non-digit character makes toInt throw.
        params["appver"] = AppUtils.getAppVersionName().replace(".", "").toInt()
        params["reqimei"] = ""
        // A missing preference becomes an empty channel rather than null.
        params["channel"] = PreferenceHelper.getString("cpt_chl") ?: ""

        return params
    }
}
