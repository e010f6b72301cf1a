/*
 * Edits one saved WiFi entry. initView reads the id and wires the save button; initData fills the
 * fields from WifiPasswords.get when that id finds an entry. Save rejects an empty name, stores
 * the name and password under the id and returns RESULT_OK.
 */
package com.sc.wifi.yaomaster.ui.main

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.device.system.info.util.ToastUtils
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity

/** Adds a password ("password_id" -1) or edits the saved one with that id. */
class AddWifiPasswordJZActivity : BaseJZActivity() {

    private var passwordId = -1L

    override fun setLayoutId() = R.layout.jz_activity_add_wifi_password

    override fun initView(savedInstanceState: Bundle?) {
        // The id is read as a Long, with an Int extra as the fallback, because getLongExtra
        // returns the default for a value stored as Int.
        passwordId = intent.getLongExtra("password_id", intent.getIntExtra("password_id", -1).toLong())
        findViewById<TextView>(R.id.tv_add_password_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_add_password_title).text = if (passwordId == -1L) "添加WiFi密码" else "编辑WiFi密码"
        findViewById<TextView>(R.id.tv_add_password_save).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_wifi_name).text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.show("请输入WiFi名称")
                return@setOnClickListener
            }
            // The password is kept untrimmed and may be empty.
            WifiPasswords.save(name, findViewById<EditText>(R.id.et_wifi_password).text.toString(), passwordId)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun initData() {
        WifiPasswords.get(passwordId)?.let {
            findViewById<EditText>(R.id.et_wifi_name).setText(it.name)
            findViewById<EditText>(R.id.et_wifi_password).setText(it.password)
        }
    }
}
