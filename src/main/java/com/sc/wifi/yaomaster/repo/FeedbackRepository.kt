/*
 * Sends a feedback bean through the remote data source and returns its ResultData<String> as is,
 * leaving success or failure handling to callers.
 */
package com.sc.wifi.yaomaster.repo

import com.sc.wifi.yaomaster.bean.JZFeedbackBean
import com.sc.wifi.yaomaster.bean.base.ResultData
import com.sc.wifi.yaomaster.repo.datasource.RemoteDataSource

class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {
    suspend fun feedback(bean: JZFeedbackBean): ResultData<String> {
        return feedbackRemoteDataSource.feedback(bean).also {
            if (it is ResultData.Success) {
            }
        }
    }
}
