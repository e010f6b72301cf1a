/*
 * Shows a consent dialog whose message carries two underlined links, to the privacy policy and the
 * user agreement, and agree and cancel buttons. The companion show() builds the dialog, stores the
 * callback and owner activity, and shows it. onCreate then sets the window up and calls initView,
 * which builds the linked text and wires the buttons to the callback. Each Helper link first
 * stores a flag in MMKV and then opens a web page.
 */
package com.sc.wifi.yaomaster.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.TextView
import app.sdk.util.web.nav.launch.WebLauncher
import com.lorretec.utilcode.CoreMmkvUtils
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.util.SpanUtils

class AgreementJZDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    Dialog(context, themeResId) {
    /**
     * The button handlers dereference this with !!, so a non-null callback must be set before
     * either button is tapped.
     */
    private var mCallBack: AgreementCallBack? = null
    private fun initView() {
        findViewById<TextView>(R.id.tv_title).setText("用户协议与隐私政策")
        (findViewById<View?>(R.id.tv_agreement) as TextView).setHighlightColor(Color.TRANSPARENT)
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
            .append("   尊敬的用户，感谢您使用" + context.getString(R.string.app_name) + "，在使用前请您务必审阅")
            .append("《隐私政策》").setForegroundColor(Color.parseColor("#4C47FF"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.openPrivacyAgreement(context)
                }

                // Paints the link text the same colour as its foreground span and adds an
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setColor(Color.parseColor("#4C47FF"))
                    ds.setUnderlineText(true)
                }
            }).append("和").append("《用户服务协议》")
            .setForegroundColor(Color.parseColor("#4C47FF"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.openUserAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setColor(Color.parseColor("#4C47FF"))
                    ds.setUnderlineText(true)
                }
            })
            .append("内的所有条款，我们会在协议允许的范围内合理安全地使用您的信息。").create()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCallBack!!.onCancel()
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both agreeing and cancelling dismiss the dialog after the callback runs.
                mCallBack!!.onAgree()
                dismiss()
            }
        })
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    interface AgreementCallBack {
        fun onAgree()

        fun onCancel()
    }

    object Helper {
        fun openUserAgreement(context: Context) {
            // Both links store the same "agreementDialogIsClick" flag before opening their page,
            // so either one sets it.
            CoreMmkvUtils.set("agreementDialogIsClick", true)
            WebLauncher.open(context, "user_agreement", "用户协议", 1)
        }

        fun openPrivacyAgreement(context: Context) {
            CoreMmkvUtils.set("agreementDialogIsClick", true)
            WebLauncher.open(context, "privacy_agreement", "隐私协议", 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.jz_app_splash_dialog_agreement)
        // Touches outside the dialog do not dismiss it, so it closes only through a button or the
        // back key.
        setCanceledOnTouchOutside(false)
        // A colour of 0 is fully transparent, so only the layout's own background is visible.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog is full width and as tall as
        // its content.
        window!!.setLayout(-1, -2)
        initView()
    }

    // Back dismisses the dialog and closes the owning activity; every key is consumed.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            ownerActivity?.finish()
        }
        return true
    }

    companion object {
        /**
         * A null activity shows nothing, and the callback is never invoked.
         */
        fun show(activity: Activity?, callBack: AgreementCallBack?) {
            activity?.let {
                AgreementJZDialog(it).apply {
                    setCallBack(callBack)
                    // Setting the owner lets the back handler in onKeyDown finish this activity.
                    ownerActivity = it
                    show()
                }
            }
        }
    }
}
