/*
 * Reacts to the radio group's selection: for rb_gg it passes loadFull a block that resets the
 * fragment to page 1 with sortType 0 and sets reloadPending, while rb_mm passes loadFull an empty
 * block.
 */
package com.sc.wifi.yaomaster.ui.pet

import android.widget.RadioGroup
import app.permission.ui.loadFull
import com.sc.wifi.yaomaster.R

class PetFragmentInitView2(private val fragment: PetFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // 处理单选按钮选择事件
        when (checkedId) {
            R.id.rb_gg -> {
                loadFull(fragment.requireActivity()) {
                    fragment.page = 1
                    fragment.sortType = 0
                    fragment.reloadPending = true
                }
            }

            R.id.rb_mm -> {
                loadFull(fragment.requireActivity()) {
                }
            }
        }
    }
}
