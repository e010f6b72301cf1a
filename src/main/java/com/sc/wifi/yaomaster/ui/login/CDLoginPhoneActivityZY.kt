/*
 * Logs in with a phone number and an SMS code. The get-code button checks the number and calls the
 * repository's getSMS in lifecycleScope. It posts the reply to smsLiveData, or the error text to
 * errorLiveData. The login button runs LoginViewModelLogin1 with the number and code. startObserve
 * turns loginLiveData into a stored token and errorLiveData into toasts.
 */
package com.sc.wifi.yaomaster.ui.login

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.device.system.info.util.MmkvUtil
import app.device.system.info.util.ToastUtils
import app.permission.ui.isPhoneNumber
import com.google.gson.Gson
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.bean.base.ResultData
import com.sc.wifi.yaomaster.ui.base.BaseJZVMActivity
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * Phone login: an SMS code to the number, then number and code log in; the account is kept and
 * "is_login" set.
 */
class CDLoginPhoneActivityZY : BaseJZVMActivity<LoginViewModel>() {

    override fun setLayoutId() = R.layout.activity_login_phone

    /**
     * The view model is taken from Koin's global container.
     */
    override fun initVM(): LoginViewModel = GlobalContext.get().get()

    override fun startObserve() {
        mViewModel.smsLiveData.observe(this, SmsSentObserver)
        mViewModel.loginLiveData.observe(this) { token ->
            MmkvUtil.putString("token_bean", Gson().toJson(token))
            MmkvUtil.putBoolean("is_login", true)
            ToastUtils.show("登录成功")
            finish()
        }
        mViewModel.errorLiveData.observe(this) { ToastUtils.show(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val phone = phone() ?: return@setOnClickListener
            lifecycleScope.launch {
                // The extra map is empty and the purpose is "login"; lifecycleScope cancels the
                // call if the screen is destroyed.
                when (val result = mViewModel.repository.getSMS(mutableMapOf(), phone, "login")) {
                    is ResultData.Success -> mViewModel.smsLiveData.value = result.data
                    is ResultData.Error -> mViewModel.errorLiveData.value = result.exception.message
                }
            }
        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val phone = phone() ?: return@setOnClickListener
            // The code is only trimmed, so an empty code is still sent.
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            lifecycleScope.launch { LoginViewModelLogin1(mViewModel, mapOf(), phone, code)() }
        }
    }

    override fun initData() {
    }

    /**
     * Returns the trimmed number, or null after a toast when isPhoneNumber rejects it, so both
     * buttons stop early.
     */
    private fun phone(): String? {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        if (!isPhoneNumber(phone)) {
            ToastUtils.show("请输入正确的手机号")
            return null
        }
        return phone
    }
}
