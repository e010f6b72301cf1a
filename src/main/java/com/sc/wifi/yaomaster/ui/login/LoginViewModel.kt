/*
 * Carries the login repository and three LiveData fields that the phone login screen observes: the
 * token, the error text and the SMS reply.
 */
package com.sc.wifi.yaomaster.ui.login

import androidx.lifecycle.MutableLiveData
import com.sc.wifi.yaomaster.bean.ZYTokenBean
import com.sc.wifi.yaomaster.viewmodel.base.BaseViewModel

class LoginViewModel(val repository: ZYLoginRepository) : BaseViewModel() {
    val loginLiveData = MutableLiveData<ZYTokenBean?>()
    val errorLiveData = MutableLiveData<String?>()
    val smsLiveData = MutableLiveData<Any?>()
}
