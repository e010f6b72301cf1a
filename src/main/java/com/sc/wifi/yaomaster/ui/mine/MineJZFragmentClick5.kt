/*
 * Click handler for the feedback entry: inside the loadFull callback it records the "yjfk"
 * analytics event and then opens FeedbackJZActivity.
 */
package com.sc.wifi.yaomaster.ui.mine

import app.device.system.info.util.ClickHelper.OnEventClickListener
import app.permission.ui.loadFull
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.support.v4.startActivity

/**
 * 意见反馈
 */
class MineJZFragmentClick5(private val fragment: MineJZFragment) : OnEventClickListener {

    override fun onEventClick() {
        loadFull(fragment.requireActivity()) {
            MobclickAgent.onEvent(fragment.requireActivity(), "yjfk")
            // Starts from the fragment, and only after the event above has been recorded.
            fragment.startActivity<FeedbackJZActivity>()
        }
    }
}
