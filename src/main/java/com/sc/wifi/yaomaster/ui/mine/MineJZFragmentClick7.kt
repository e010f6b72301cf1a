/*
 * Click handler that, inside the loadFull callback, uses WebLauncher to open the page chosen by
 * the key "sdk_list_agreement", passing the title shown with it.
 */
package com.sc.wifi.yaomaster.ui.mine

import app.device.system.info.util.ClickHelper.OnEventClickListener
import app.permission.ui.loadFull
import app.sdk.util.web.nav.launch.WebLauncher

class MineJZFragmentClick7(private val fragment: MineJZFragment) :
    OnEventClickListener {

    override fun onEventClick() {
        //第三方SDK列表
        loadFull(fragment.requireActivity()) {
            WebLauncher.open(
                fragment.requireActivity(),
                "sdk_list_agreement",
                "第三方SDK列表", 1
            )
        }
    }
}
