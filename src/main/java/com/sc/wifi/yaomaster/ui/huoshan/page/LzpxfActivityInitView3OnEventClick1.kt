/*
 * Permission-check callback that passes the activity's ageValue to saveAge.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

class LzpxfActivityInitView3OnEventClick1(val parent: LzpxfActivityInitView3) : Function0<Unit> {


    override fun invoke() {
        parent.activity.saveAge(parent.activity.ageValue)
    }

}
