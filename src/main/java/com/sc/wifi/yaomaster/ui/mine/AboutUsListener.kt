/*
 * Handles a click on the mine fragment through loadFull, in whose block it logs a Umeng analytics
 * event and then opens AboutUsJZActivity.
 */
package com.sc.wifi.yaomaster.ui.mine

import app.permission.ui.loadFull
import app.device.system.info.util.ClickHelper.OnEventClickListener
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity

class AboutUsListener(private val fragment: MineJZFragment) : OnEventClickListener {
    override fun onEventClick() {

        // requireActivity throws if the fragment is not attached, so the click must arrive while
        // it is.
        val activity = fragment.requireActivity()
        loadFull(activity) {
            MobclickAgent.onEvent(fragment.requireActivity(), "gywm")
            fragment.requireActivity().startActivity<AboutUsJZActivity>()
        }
    }
}
