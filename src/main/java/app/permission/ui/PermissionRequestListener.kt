/*
 * Handles the permission dialog's click: it requests permissions through PermissionRequester and
 * runs the callback only on grant.
 */
package app.permission.ui

import androidx.fragment.app.FragmentActivity

import app.sdk.util.web.nav.ui.permission.PermissionTipWmDialog
import app.permission.system.PermissionRequester

import com.sc.wifi.yaomaster.dialog.PermissionDialog

class PermissionRequestListener(private val activity: FragmentActivity,private  val permissions: Array<String>,private val callback: (() -> Unit)?,private val type: Int) :
    PermissionDialog.OnClickListen {


    override fun onClick() {
        PermissionRequester(activity).request(*permissions).subscribe {
            // When denied, type indexes the tip array: 0→4, 1→3, 2→1; any other type throws.
            if (it.granted) {
                callback?.invoke()
            } else {
                // The guide names the permission: its tip types are 4 storage, 3 location, 1 camera.
                PermissionTipWmDialog(activity, intArrayOf(4, 3, 1)[type]).show()
            }
        }
    }

}
