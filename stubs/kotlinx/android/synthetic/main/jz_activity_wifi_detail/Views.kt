// Stand-in for the Kotlin Android Extensions plugin (removed from Kotlin; no Maven build runs it):
// the synthetic view properties of one layout that the code reads, looked up by id.
package kotlinx.android.synthetic.main.jz_activity_wifi_detail

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sc.wifi.yaomaster.R

val Activity.tv_wifi_name: TextView get() = findViewById(R.id.tv_wifi_name)
val Activity.tv_wifi_strength: TextView get() = findViewById(R.id.tv_wifi_strength)
val Activity.tv_wifi_encryption_type: TextView get() = findViewById(R.id.tv_wifi_encryption_type)
val Activity.tv_connect_or_disconnect: TextView get() = findViewById(R.id.tv_connect_or_disconnect)
val Activity.ll_wifi_ip: LinearLayout get() = findViewById(R.id.ll_wifi_ip)
val Activity.ll_wifi_speed: LinearLayout get() = findViewById(R.id.ll_wifi_speed)
val Activity.tv_wifi_most_speed: TextView get() = findViewById(R.id.tv_wifi_most_speed)
val Activity.tv_wifi_ip: TextView get() = findViewById(R.id.tv_wifi_ip)
val Activity.rl_com_title: RelativeLayout get() = findViewById(R.id.rl_com_title)
val Activity.iv_com_back: ImageView get() = findViewById(R.id.iv_com_back)
val Activity.fl_a_container: FrameLayout get() = findViewById(R.id.fl_a_container)
