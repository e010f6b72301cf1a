package com.sc.wifi.yaomaster.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.permission.dialog.DeletePasswordDialog
import com.sc.wifi.yaomaster.bean.PasswordInfo
import org.jetbrains.anko.startActivityForResult

/** A row's delete: asks first, then removes that entry only. */
class DeletePasswordAction(private val listener: PasswordItemClickListener, private val info: PasswordInfo) : () -> Unit {
    override fun invoke() {
        val activity = listener.activity
        DeletePasswordDialog(activity, info.name).apply {
            setOnConfirmListener(object : DeletePasswordDialog.LayoutContext {
                override fun onConfirm() {
                    WifiPasswords.delete(info.id)
                    activity.initData()
                }
            })
        }.show()
    }
}

/** A row's edit: the editor with that entry's id; the list reloads on the way back (999). */
class EditPasswordAction(private val listener: PasswordItemClickListener, private val info: PasswordInfo) : () -> Unit {
    override fun invoke() {
        listener.activity.startActivityForResult<AddWifiPasswordJZActivity>(999, "password_id" to info.id)
    }
}

/** A row's copy of the network's name. */
class CopyNPasswordAction(private val listener: PasswordItemClickListener, private val info: PasswordInfo) : () -> Unit {
    override fun invoke() {
        val clipboard = listener.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", info.name))
        Toast.makeText(listener.activity.application, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
