/*
 * Fetches account credentials from a remote endpoint on a background thread and hands each entry
 * to an AccountCallBack. getAcccount posts a JSON body holding appSource and reads the response.
 * It runs the "data" string through LayoutContext.getEncode and sends each array element to a
 * callback method chosen by its "atype" value. Every callback, including error(), runs on the
 * worker thread rather than the caller's, so a caller that touches UI must switch threads itself.
 */
package com.ny.key

import android.util.Log
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import codec.core.util.LayoutContext
import com.lorretec.core.CoreApplication
import com.sc.wifi.yaomaster.R

object KeyInfro {
    @JvmStatic
    fun getAcccount(
        appSource:String,
        isDebug:Boolean,
        theme:String?="sampleapp",
        callBack: AccountCallBack? = null
        ) {
        // execute() below blocks, so the work runs on a new thread; getAcccount returns at once,
        // and results arrive only through callBack.
        Thread(Runnable {
            try {
                // The account server's address is a setting (res/values/strings.xml key_api_host).
                val url = CoreApplication.mApplicationContext.getString(R.string.key_api_host) + "account/acc/as"
                val client = OkHttpClient()
                val formData = JSONObject()
                formData.put("appSource", appSource)

                val request = Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .post(
                        RequestBody.create(
                            "application/json; charset=utf-8".toMediaTypeOrNull(),
                            formData.toString()
                        )
                    )
                    .build()
                val response = client.newCall(request).execute()
                // Any status other than 200, including other 2xx codes, counts as failure: the
                // response is closed and error() is called once before the thread ends.
                if (response.code != 200) {
                    response.close()
                    callBack?.error()
                    return@Runnable
                }

                // The body is asserted non-null; a missing body, malformed JSON or a missing
                // "data" field throws and lands in the catch, which calls error().
                val body = response.body!!.string()
                val result = JSONObject(body)
                // the "data" field holds an encoded JSON array of account entries
                val arrayData = JSONArray(
                    LayoutContext.getEncode(result.getString("data"))
                )

                for (i in 0 until arrayData.length()) {
                    val item = arrayData.getJSONObject(i)
                    // An atype other than "1" to "4" is skipped silently. Types 1 and 2 pass ak
                    // and sk, while types 3 and 4 pass only appKey. A missing field in a matched
                    // entry throws and stops the loop, so callbacks for earlier entries may
                    // already have fired before error() is called.
                    when (item.getString("atype")) {
                        "1" -> callBack?.zijieInfro(
                            item.getString("ak"),
                            item.getString("sk")
                        )
                        "2" -> callBack?.baiduInfro(
                            item.getString("ak"),
                            item.getString("sk")
                        )
                        "3" -> callBack?.callshowInfro(
                            item.getString("appKey")
                        )
                        "4" -> callBack?.jishuInfro(
                            item.getString("appKey")
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e("dst:", "request error " + e.message)
                callBack?.error()
            }
        }).start()
    }
}
