/*
 * Click handler that, inside the loadFull callback, logs the "jcgx" analytics event and asks the
 * fragment's presenter to check for an update. It builds a JZUpdateRequest from a fixed app
 * source, the channel read from the activity and the config key "version_message_info", then hands
 * it to presenter.checkUpdate.
 */
package com.sc.wifi.yaomaster.ui.mine

import app.device.system.info.util.ChannelUtil
import app.device.system.info.util.ClickHelper.OnEventClickListener
import app.permission.ui.loadFull
import com.sc.wifi.yaomaster.bean.JZUpdateRequest
import com.umeng.analytics.MobclickAgent

class MineJZFragmentClick6(private val fragment: MineJZFragment) :
    OnEventClickListener {

    override fun onEventClick() {
        loadFull(fragment.requireActivity()) {
            MobclickAgent.onEvent(fragment.requireActivity(), "jcgx")
            // Inside apply, requireActivity and presenter refer to the fragment, not to this
            // listener.
            fragment.apply {
                val request = JZUpdateRequest()
                request.appSource = "bbwfds"
                request.channelName = ChannelUtil.getChannel(requireActivity())
                request.configKey = "version_message_info"
                presenter.checkUpdate(request)
            }
        }
    }
}
