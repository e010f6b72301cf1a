/*
 * When invoked, it passes the captured isChecked flag to setEnabled on the JZSourceConfig
 * instance.
 */
package com.sc.wifi.yaomaster.ui.mine

import app.sdk.core.base.config.JZSourceConfig

class ToggleSourceConfigAction(private val isChecked: Boolean) : () -> Unit {
    override fun invoke() {
        JZSourceConfig.getInstance().setEnabled(isChecked)
    }
}
