package com.sc.wifi.yaomaster.ui.mine

import app.device.system.info.util.ClickHelper.OnEventClickListener

/** The user agreement row: opens the page at once. */
class UserAgreementListener(val fragment: MineJZFragment) : OnEventClickListener {
    override fun onEventClick() = UserAgreementAction(this).invoke()
}
