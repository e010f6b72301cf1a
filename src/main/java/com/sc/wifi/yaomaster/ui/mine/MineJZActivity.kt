/*
 * Hosts MineJZFragment in the fl_mine container, under a back button that finishes the screen.
 */
package com.sc.wifi.yaomaster.ui.mine

import android.os.Bundle
import android.widget.TextView
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.base.BaseJZActivity

/** The "mine" (settings) page on its own screen. */
class MineJZActivity : BaseJZActivity() {

    override fun setLayoutId() = R.layout.jz_activity_mine

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_mine_back).setOnClickListener { finish() }
        // After recreation the fragment manager restores the fragment itself, so adding it only
        // when there is no saved state avoids a second copy; commitNow attaches it at once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_mine, MineJZFragment()).commitNow()
        }
    }

    override fun initData() {
    }
}
