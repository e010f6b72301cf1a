/*
 * Checks for an update in viewModelScope. The repository's answer is compared with the installed
 * version: a newer version goes to updateLiveData, and every other outcome becomes a message in
 * messageLiveData.
 */
package com.sc.wifi.yaomaster.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.system.info.util.AppUtils
import app.device.system.info.util.VersionChecker
import com.sc.wifi.yaomaster.bean.JZUpdateBean
import com.sc.wifi.yaomaster.bean.JZUpdateRequest
import com.sc.wifi.yaomaster.bean.base.ResultData
import com.sc.wifi.yaomaster.repo.MainRepository
import com.sc.wifi.yaomaster.viewmodel.base.BaseViewModel
import kotlinx.coroutines.launch

class MainViewModel(val repository: MainRepository) : BaseViewModel() {
    /** A newer version than this one, to offer. */
    val updateLiveData = MutableLiveData<JZUpdateBean>()
    /** What to tell the user when there is nothing to offer. */
    val messageLiveData = MutableLiveData<String>()

    fun checkUpdate(request: JZUpdateRequest) {
        viewModelScope.launch {
            // Repository failures arrive as ResultData.Error and are shown as 检查更新失败, without the
            // exception's message.
            when (val result = repository.getUpdate(request)) {
                is ResultData.Success -> {
                    val bean = result.data
                    // Only a version that VersionChecker reports as newer than the installed one
                    // is offered; an equal or older one gives 已是最新版本.
                    if (VersionChecker.isNewerVersion(AppUtils.getAppVersionName(), bean.versionName)) {
                        updateLiveData.value = bean
                    } else {
                        messageLiveData.value = "已是最新版本"
                    }
                }
                is ResultData.Error -> messageLiveData.value = "检查更新失败"
            }
        }
    }
}
