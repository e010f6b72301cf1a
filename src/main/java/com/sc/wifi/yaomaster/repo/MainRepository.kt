/*
 * Fetches update information for a request from the remote data source and returns its
 * ResultData<JZUpdateBean> to the caller as is.
 */
package com.sc.wifi.yaomaster.repo

import com.sc.wifi.yaomaster.bean.JZUpdateBean
import com.sc.wifi.yaomaster.bean.JZUpdateRequest
import com.sc.wifi.yaomaster.bean.base.ResultData
import com.sc.wifi.yaomaster.repo.datasource.RemoteDataSource

class MainRepository(private val mainDatasource: RemoteDataSource) {
    /**
     * Must run in a coroutine and suspends until getUpdateStatu returns.
     */
    suspend fun getUpdate(request: JZUpdateRequest): ResultData<JZUpdateBean> {
        return mainDatasource.getUpdateStatu(request).also {
            if (it is ResultData.Success) {

            }
        }
    }
}
