// Stand-in for the Kotlin Android Extensions plugin (removed from Kotlin; no Maven build runs it):
// the synthetic view properties of one layout that the code reads, looked up by id.
package kotlinx.android.synthetic.main.jz_dialog_delete_user

import android.app.Dialog
import android.widget.FrameLayout
import android.widget.TextView
import com.sc.wifi.yaomaster.R

val Dialog.tv_sure: TextView get() = findViewById(R.id.tv_sure)
val Dialog.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val Dialog.tv_content: TextView get() = findViewById(R.id.tv_content)
val Dialog.fl_g_a: FrameLayout get() = findViewById(R.id.fl_g_a)
