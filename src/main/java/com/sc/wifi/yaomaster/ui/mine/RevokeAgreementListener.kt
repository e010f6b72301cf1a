/*
 * Handles the revoke click inside a loadFull block: it creates the fragment's delete dialog if
 * needed, sets its confirm listener and shows it; confirming shows a toast and posts the
 * fragment's logoutRunnable to its handler after 3000 ms.
 */
package com.sc.wifi.yaomaster.ui.mine

import android.widget.Toast
import app.permission.ui.loadFull
import app.device.system.info.util.ClickHelper.OnEventClickListener
import com.sc.wifi.yaomaster.dialog.DeleteUserDialogJZ

class RevokeAgreementListener(private val fragment: MineJZFragment) : OnEventClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        loadFull(activity) {
            // The dialog is stored on the fragment and reused, so repeated clicks show the same
            // instance.
            if (fragment.deleteDialog == null) {
                fragment.deleteDialog = DeleteUserDialogJZ(fragment.requireActivity())
            }
            // The confirm listener is set again on every click, replacing the one set before.
            fragment.deleteDialog!!.setSureListen(object : DeleteUserDialogJZ.OnClickListen {
                override fun onClick() {
                    Toast.makeText(fragment.requireActivity(), "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                        .show()
                    fragment.handler.postDelayed(fragment.logoutRunnable, 3000L)

                }
            })
            fragment.deleteDialog!!.show()
        }
    }
}
