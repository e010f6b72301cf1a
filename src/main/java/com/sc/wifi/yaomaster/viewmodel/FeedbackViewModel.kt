/*
 * Sends feedback through FeedbackRepository in viewModelScope and puts the repository's result,
 * success or error, into resultLiveData for the screen to observe.
 */
package com.sc.wifi.yaomaster.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sc.wifi.yaomaster.bean.JZFeedbackBean
import com.sc.wifi.yaomaster.bean.base.ResultData
import com.sc.wifi.yaomaster.repo.FeedbackRepository
import com.sc.wifi.yaomaster.viewmodel.base.BaseViewModel
import kotlinx.coroutines.launch

class FeedbackViewModel(val repository: FeedbackRepository) : BaseViewModel() {
    /** The backend's answer to a sent feedback. */
    val resultLiveData = MutableLiveData<ResultData<String>>()

    fun feedback(bean: JZFeedbackBean) {
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed; each
        // submit replaces the previous result.
        viewModelScope.launch { resultLiveData.value = repository.feedback(bean) }
    }
}
