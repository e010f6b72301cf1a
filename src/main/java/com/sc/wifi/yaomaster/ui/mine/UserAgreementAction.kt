/*
 * When invoked as a function, it has WebLauncher open a page, using the activity of the outer
 * listener's fragment.
 */
package com.sc.wifi.yaomaster.ui.mine

import app.sdk.util.web.nav.launch.WebLauncher

class UserAgreementAction(private val outer: UserAgreementListener) : () -> Unit {
    override fun invoke() {
        WebLauncher.open(
            outer.fragment.requireActivity(),
            "user_agreement",
            "用户协议", 1
        )
    }
}
