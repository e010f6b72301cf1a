/*
 * Handles a click by running the storage permission check, then advancing the activity to its next
 * page. Ordinary pages are shown at once; reaching the last index defers the switch to a timer.
 */
package com.sc.wifi.yaomaster.ui.huoshan.page

import app.permission.ui.checkPermission
import app.permission.ui.storagePermissions
import app.device.system.info.util.ClickHelper
import java.util.Timer
import java.util.TimerTask

class HzpActivityInitView2(val activity: HzpActivity) : ClickHelper.OnEventClickListener{

    override fun onEventClick() {

        checkPermission(activity, storagePermissions, 0) {

            // The index is bumped first, so the test below sees the new value; with four pages,
            // index 2 becomes 3 and takes the timer path.
            activity.setPageIndex(activity.getPageIndex() + 1)
            // The last page is shown by a timer, after the check, instead of right away.
            if (activity.getPageIndex() == activity.getPageArray().size - 1) {

                val upgradeTimer = Timer()
                val task: TimerTask = object : TimerTask() {
                    override fun run() {
                        upgradeTimer.cancel()
                        // Timer tasks run off the main thread, so the view changes are posted to
                        // the UI thread.
                        activity.runOnUiThread {
                            activity.setChecking(true)
                            activity.setContentView(activity.getPageArray()[activity.getPageIndex()])
                            activity.initView()

                            activity.setChecking(false)
                        }
                    }
                }
                // getChekNum() is in seconds; e.g. 3 gives 3000 ms. The task runs once.
                val delay: Long = (activity.getChekNum() * 1000).toLong()
                upgradeTimer.scheduleAtFixedRate(task, delay, delay)
                return@checkPermission
            }

            activity.setContentView(activity.getPageArray()[activity.getPageIndex()])
            activity.initView()
        }
    }

}
