/*
 * Sends the user's feedback text and contact through FeedbackViewModel and reacts to its result
 * LiveData. initView sets up the back button, the title from the title extra (意见反馈 when the extra
 * is absent) and the submit button. startObserve toasts each result and closes the screen only on
 * success. The view model is taken from Koin's global context.
 */
package com.sc.wifi.yaomaster.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.device.system.info.util.ToastUtils
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.bean.JZFeedbackBean
import com.sc.wifi.yaomaster.bean.base.ResultData
import com.sc.wifi.yaomaster.ui.base.BaseJZVMActivity
import com.sc.wifi.yaomaster.viewmodel.FeedbackViewModel
import org.koin.core.context.GlobalContext

/** Feedback (or a complaint, by the "title" extra): the text and a contact go to the backend. */
class FeedbackJZActivity : BaseJZVMActivity<FeedbackViewModel>() {

    override fun setLayoutId() = R.layout.jz_activity_feedback

    override fun initVM(): FeedbackViewModel = GlobalContext.get().get()

    override fun startObserve() {
        // On an error the screen stays open with the typed text still in place, so the user can
        // submit again; the toast shows the exception's message.
        mViewModel.resultLiveData.observe(this) {
            when (it) {
                is ResultData.Success -> {
                    ToastUtils.show("提交成功，感谢您的反馈")
                    finish()
                }
                is ResultData.Error -> ToastUtils.show("提交失败：" + it.exception.message)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_feedback_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_feedback_title).text = intent.getStringExtra("title") ?: "意见反馈"
        findViewById<TextView>(R.id.tv_feedback_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_feedback_content).text.toString().trim()
            // Content is trimmed first, so input of only whitespace counts as empty and is not
            // sent; the contact may be empty.
            if (content.isEmpty()) {
                ToastUtils.show("请输入反馈内容")
                return@setOnClickListener
            }
            mViewModel.feedback(JZFeedbackBean(content, findViewById<EditText>(R.id.et_feedback_contact).text.toString().trim()))
        }
    }

    override fun initData() {
    }
}
