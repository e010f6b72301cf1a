/*
 * Shows a short toast through the application context, and showShort and showToast both call show.
 */
package app.device.system.info.util

import android.widget.Toast
import com.sc.wifi.yaomaster.app.JZMyApplication

object ToastUtils {
    @JvmStatic
    fun show(msg: String?) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(JZMyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShort(msg: String?) = show(msg)

    @JvmStatic
    fun showToast(msg: String?) = show(msg)
}
