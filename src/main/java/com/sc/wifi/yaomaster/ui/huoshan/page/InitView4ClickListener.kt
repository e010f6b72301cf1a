/*
 * Responds to a click on a CaremeFragment control by checking storage permissions, then opening
 * FeedbackJZActivity with a "title" extra once the check's block runs.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import android.content.Intent
import app.device.system.info.util.ClickHelper
import app.permission.ui.checkPermission
import app.permission.ui.storagePermissions
import com.sc.wifi.yaomaster.ui.mine.FeedbackJZActivity

class InitView4ClickListener(private val fragment: CaremeFragment):ClickHelper.OnEventClickListener {
    override fun onEventClick() {
        checkPermission(fragment.requireActivity(), storagePermissions, 0) {
            // requireActivity() throws if the fragment is no longer attached when this block runs.
            fragment.startActivity(
                Intent(fragment.requireActivity(), FeedbackJZActivity::class.java)
                    .putExtra("title","投诉举报")
            )
        }

    }
}
