/*
 * Shows the app name from the string resources and the version name from AppUtils, both filled in
 * during initData; the back text finishes the screen.
 */
package com.sc.wifi.yaomaster.ui.mine

import android.os.Bundle
import android.widget.TextView
import app.device.system.info.util.AppUtils
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity

/** About: the app's name and version. */
class AboutUsJZActivity : BaseJZActivity() {

    override fun setLayoutId() = R.layout.jz_activity_about

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_about_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_about_name).text = getString(R.string.app_name)
        // For a version name of 1.2.0, the line reads 版本号 V1.2.0.
        findViewById<TextView>(R.id.tv_about_version).text = "版本号 V${AppUtils.getAppVersionName()}"
    }
}
