package com.sc.wifi.yaomaster.ui.mine

import app.device.system.info.util.ClickHelper.OnEventClickListener
import app.permission.ui.loadFull
import app.sdk.util.web.nav.launch.WebLauncher

class MineJZFragmentClick8(private val fragment: MineJZFragment) :
    OnEventClickListener {

    override fun onEventClick() {
        //收集个人信息明示清单
        loadFull(fragment.requireActivity()) {
            // The page is chosen by the key "detailed_list_agreement" and opens only after
            // loadFull invokes its callback.
            WebLauncher.open(
                fragment.requireActivity(),
                "detailed_list_agreement",
                "收集个人信息明示清单", 1
            )
        }
    }
}
