/*
 * Repository whose two suspend calls forward their arguments to RemoteDataSource, the SMS request
 * with headers, phone and from, and the login with map, phone and code, and return the received
 * ResultData.
 */
package com.sc.wifi.yaomaster.ui.login

import com.sc.wifi.yaomaster.bean.ZYTokenBean
import com.sc.wifi.yaomaster.bean.base.ResultData
import com.sc.wifi.yaomaster.repo.datasource.RemoteDataSource

class ZYLoginRepository(private val loginRemoteSJQDataSource: RemoteDataSource) {

    /**
     * Any non-Success ResultData is returned to the caller as it came.
     */
    suspend fun getSMS(headers: MutableMap<String, Any>, phone: String, from: String): ResultData<Any> {
        val result = loginRemoteSJQDataSource.getSMS(headers, phone, from)
        if (result is ResultData.Success) {
        }
        return result
    }


    suspend fun login(map: MutableMap<String, Any>, phone: String, code: String): ResultData<ZYTokenBean> {
        val result = loginRemoteSJQDataSource.login(map, phone, code)
        if (result is ResultData.Success) {
        }
        return result
    }
}
