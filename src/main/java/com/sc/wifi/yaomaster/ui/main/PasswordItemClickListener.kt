/*
 * Handles taps on child views of a password list row by casting that row's item to PasswordInfo
 * and branching on the tapped view's id. Each handled branch first goes through checkPermission
 * with the location permissions and request code 1. Delete, edit and the copy-name button hand the
 * work to separate action objects, which receive this listener and the entry. Copying the password
 * is done inline.
 */
package com.sc.wifi.yaomaster.ui.main

import app.permission.ui.checkPermission
import app.permission.ui.locationPermissions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import app.ui.recycler.adapter.child.listener.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.bean.PasswordInfo

class PasswordItemClickListener(val activity: WifiPasswordJZActivity) : OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The cast throws if the item at this position is not a PasswordInfo.
        val passwordInfo = adapter.data[position] as PasswordInfo
        // Taps on views not listed here do nothing.
        when (view.id) {
            R.id.iv_password_delete -> {
                checkPermission(activity, locationPermissions, 1, DeletePasswordAction(this, passwordInfo))
            }
            R.id.iv_password_edit -> {
                checkPermission(activity, locationPermissions, 1, EditPasswordAction(this, passwordInfo))
            }
            R.id.tv_password_copy_n -> {
                checkPermission(activity, locationPermissions, 1, CopyNPasswordAction(this, passwordInfo))
            }
            R.id.tv_password_copy_p -> {
                checkPermission(activity, locationPermissions, 1) {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The password goes onto the system clipboard as plain text, and a short toast
                    // then confirms it using the application context.
                    ClipData.newPlainText("Label", passwordInfo.password).let { clip ->
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(activity.application, "复制成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
