/*
 * Handles a click on the mine fragment by passing WebLauncher, inside a loadFull block, the
 * fragment's activity, a page key, a title and the value 1.
 */
package com.sc.wifi.yaomaster.ui.mine

import app.permission.ui.loadFull
import app.device.system.info.util.ClickHelper.OnEventClickListener
import app.sdk.util.web.nav.launch.WebLauncher

class PrivacyPolicyListener(private val fragment: MineJZFragment) : OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        loadFull(activity) {
            WebLauncher.open(
                fragment.requireActivity(),
                "privacy_agreement",
                "隐私政策", 1
            )
        }
    }
}
