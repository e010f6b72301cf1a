package com.sc.wifi.yaomaster.ui.huoshan.page

import app.device.system.info.ui.requestPermission
import app.device.system.info.util.ClickHelper
import java.util.Timer
import java.util.TimerTask

class HzpActivityInitView2(val activity: HzpActivity) : ClickHelper.OnEventClickListener{

    override fun onEventClick() {

        activity.requestPermission {

            activity.setPageIndex(activity.getPageIndex() + 1)
            // Reaching the last page index defers the next page switch to a timer instead of
            // showing that page right away.
            if (activity.getPageIndex() == activity.getPageArray().size - 1) {

                val upgradeTimer = Timer()
                val task: TimerTask = object : TimerTask() {
                    override fun run() {
                        activity.setChecking(true)
                        activity.setPageIndex(activity.getPageIndex() + 1)
                        activity.setContentView(activity.getPageArray()[activity.getPageIndex()])
                        activity.initView()

                        activity.setChecking(false)
                    }
                }
                // getChekNum() is in seconds; e.g. 3 gives 3000 ms, used as both the first delay
                // and the repeat period.
                val delay: Long = (activity.getChekNum() * 1000).toLong()
                upgradeTimer.scheduleAtFixedRate(task, delay, delay)
                // Returning here skips the immediate setContentView below.
                return@requestPermission
            }

            activity.setContentView(activity.getPageArray()[activity.getPageIndex()])
            activity.initView()
        }
    }

}
