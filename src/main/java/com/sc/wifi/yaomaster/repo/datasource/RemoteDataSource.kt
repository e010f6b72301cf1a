/*
 * Wraps four remote calls (phone login, SMS code request, feedback submission and config lookup)
 * as public suspend functions that each hand a private request helper to safeCall. Each helper
 * builds a new RetrofitClientJZ(1), calls one service endpoint, and turns a response code of 200
 * into ResultData.Success and any other code into ResultData.Error holding an IOException with the
 * server message. No state is kept between calls.
 */
package com.sc.wifi.yaomaster.repo.datasource

import com.sc.wifi.yaomaster.bean.JZFeedbackBean
import com.sc.wifi.yaomaster.bean.JZUpdateBean
import com.sc.wifi.yaomaster.bean.JZUpdateRequest
import com.sc.wifi.yaomaster.bean.ZYTokenBean
import com.sc.wifi.yaomaster.bean.base.ResultData
import com.sc.wifi.yaomaster.net.RetrofitClientJZ
import com.sc.wifi.yaomaster.util.safeCall
import java.io.IOException

class RemoteDataSource {

    suspend fun login(map: MutableMap<String, Any>, phone: String, code: String) = safeCall {
        requestLogin(map, phone, code)
    }

    private suspend fun requestLogin(map: MutableMap<String, Any>, phone: String, code: String): ResultData<ZYTokenBean> {
        val result = RetrofitClientJZ(1).service.phoneLoginAccount(phone, code, map)
        return if (result.code == 200) {
            ResultData.Success(result.data)
        } else {
            // The message goes through a string template, so a null message becomes the text
            // "null" rather than an empty one.
            ResultData.Error(IOException("${result.message}"))
        }
    }

    suspend fun getSMS(headers: MutableMap<String, Any>, phone: String, from: String) = safeCall {
        requestSMS(headers, phone, from)
    }

    private suspend fun requestSMS(headers: MutableMap<String, Any>, phone: String, from: String): ResultData<Any> {
        val result = RetrofitClientJZ(1).service.sendAuthSms(headers, phone, from)
        return if (result.code == 200) {
            // Returns an empty string instead of response data, so callers learn only that the
            // request got code 200.
            ResultData.Success("")
        } else {
            ResultData.Error(IOException("${result.message}"))
        }
    }


    suspend fun feedback(beanQl: JZFeedbackBean) = safeCall {
        requestFeedback(beanQl)
    }

    private suspend fun requestFeedback(beanQl: JZFeedbackBean): ResultData<String> {
        val result = RetrofitClientJZ(1).service.addFeedback(beanQl)
        return if (result.code == 200) {
            ResultData.Success(result.data)
        } else {
            // The server message is appended directly after the prefix, with no separator.
            ResultData.Error(IOException("Failed to get feedback" + result.message))
        }
    }




    suspend fun getUpdateStatu(body: JZUpdateRequest) = safeCall {
        updateStatu(body)
    }

    /**
     * Sends the request body to configInfoList and, on code 200, passes its data on unchanged as
     * the JZUpdateBean.
     */
    private suspend fun updateStatu(body: JZUpdateRequest): ResultData<JZUpdateBean> {
        val result = RetrofitClientJZ(1).service.configInfoList(body)
        return if (result.code == 200) {
            ResultData.Success(result.data)
        } else {
            ResultData.Error(IOException("Failed to " + result.message))
        }
    }



}
