/*
 * Shows a title-less dialog with a transparent window that sends the user to the system location
 * settings. The companion show() builds and displays it in one call. Tapping the open button
 * launches the settings screen and then dismisses the dialog.
 */
package com.sc.wifi.yaomaster.wificore

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sc.wifi.yaomaster.R

class GpsGuideDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {
    companion object{
        fun show(context: Context) {
            GpsGuideDialog(context).show()
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(View.inflate(context, R.layout.jz_app_wifi_gps_guide_dialog, null))
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        findViewById<TextView>(R.id.tv_open_gps).setOnClickListener {
            openGps()
            this.dismiss()
        }
    }

    private fun openGps() {
        // Launched from the dialog's context; the dialog is dismissed only after this call
        // returns.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent)
    }
}
