/*
 * Builds a new age dialog after the permission check, stores it on the activity, attaches the
 * selection listener, shows it and preselects a row.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import com.sc.wifi.yaomaster.ui.huoshan.dialog.HmcAgeSelectDialog

class LzpxfActivityInitView2OnEventClick1(val parent: LzpxfActivityInitView2) : Function0<Unit> {


    override fun invoke() {
        parent.activity.ageDialog = HmcAgeSelectDialog(parent.activity)

        parent.activity.ageDialog!!.setOnAgeSelectListener(LzpxfActivityInitView2OnEventClick1Listener(this))

        parent.activity.ageDialog!!.show()
        // An age of 5 preselects index 0; any other age selects index 1.
        if (parent.activity.age == 5) {
            parent.activity.ageDialog!!.setSelectedIndex(0)
        } else {
            parent.activity.ageDialog!!.setSelectedIndex(1)
        }
    }

}
