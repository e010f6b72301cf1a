/*
 * Takes the age picked in the dialog, stores it on the activity, writes it into the age title
 * view, makes that view visible and then notifies the activity.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import android.view.View
import android.widget.TextView
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcAgeSelectDialog

class LzpxfActivityInitView2OnEventClick1Listener(val parent: LzpxfActivityInitView2OnEventClick1) : HmcAgeSelectDialog.OnAgeSelectListener {


    override fun onAgeSelected(age: Int) {
        parent.parent.activity.age = age

        val titleView = parent.parent.activity.findViewById<TextView>(R.id.tv_picture_lzpxf_age_select)
        // For example, age 18 gives the text 18岁的你.
        titleView.setText("${parent.parent.activity.age}岁的你")

        parent.parent.activity.findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).setVisibility(View.VISIBLE)

        // Called last, so the activity already has the new age stored.
        parent.parent.activity.onAgeChanged()
    }

}
