/*
 * Handles taps on the pet list: a tap inside the adapter's data passes loadFull a block that opens
 * PetDetailActivity with the tapped item's name as the petName extra.
 */
package com.sc.wifi.yaomaster.ui.pet

import android.content.Intent
import android.view.View
import app.permission.ui.loadFull
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class PetFragmentInitView3(private val fragment: PetFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 点击事件
        if (position < fragment.adapter!!.data.size) {
            // Positions at or past data.size are ignored, so data[position] is in range when the
            // check runs.
            loadFull(fragment.requireActivity()) {
                // 处理列表项点击事件
                fragment.startActivity(
                    Intent(fragment.requireActivity(), PetDetailActivity::class.java)
                        .putExtra("petName", fragment.adapter!!.data[position].name)
                )
            }
        }
    }
}
