/*
 * Handles a click by calling loadFull on the fragment's activity with an empty callback, so
 * nothing else runs afterwards.
 */
package com.sc.wifi.yaomaster.ui.mine

import app.device.system.info.util.ClickHelper.OnEventClickListener
import app.permission.ui.loadFull

class MineJZFragmentClick4(private val fragment: MineJZFragment) :
    OnEventClickListener {

    override fun onEventClick() {
        loadFull(fragment.requireActivity()) {
        }
    }
}
