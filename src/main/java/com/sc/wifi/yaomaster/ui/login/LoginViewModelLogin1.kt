/*
 * Performs one login through the view model's repository on the IO dispatcher, then publishes the
 * outcome to that view model's LiveData: data on success, the exception message on error.
 */
package com.sc.wifi.yaomaster.ui.login

import androidx.lifecycle.MutableLiveData
import com.sc.wifi.yaomaster.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModelLogin1(
    private val viewModel: LoginViewModel,
    private val map: Map<String, Any>,
    private val phone: String,
    private val code: String
) {
    suspend operator fun invoke() {
        // Only the repository call runs on IO. Both value assignments below happen on the caller's
        // context, and LiveData requires that context to be the main thread.
        when (val result = withContext(Dispatchers.IO) { viewModel.repository.login(map.toMutableMap(), phone, code) }) {
            is ResultData.Success<*> -> {
                (viewModel.loginLiveData as MutableLiveData<Any?>).value = result.data
            }
            is ResultData.Error -> {
                viewModel.errorLiveData.value = result.exception.message
            }
        }
    }

}
