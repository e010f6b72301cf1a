package com.sc.wifi.yaomaster.ui.mine

import app.sdk.core.base.ad.AdCallback
import app.sdk.core.base.util.ClickUtils.OnEventClickListener
import app.sdk.util.web.nav.launch.WebLauncher

class PrivacyPolicyListener(private val fragment: MineJZFragment) : OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        AdCallback.showAd(activity) {
            // Opening the policy page waits for the showAd callback, as the other items on this
            // screen do.
            WebLauncher.launchWeb(
                fragment.requireActivity(),
                "privacy_agreement",
                "隐私政策"
            )
        }
    }
}
