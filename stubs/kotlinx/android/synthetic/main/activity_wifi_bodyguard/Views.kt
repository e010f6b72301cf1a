// Stand-in for the Kotlin Android Extensions plugin (removed from Kotlin; no Maven build runs it):
// the synthetic view properties of one layout that the code reads, looked up by id.
package kotlinx.android.synthetic.main.activity_wifi_bodyguard

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.view.NumberAnimTextView

val Activity.rl_waste: RelativeLayout get() = findViewById(R.id.rl_waste)
val Activity.tv_speedup: NumberAnimTextView get() = findViewById(R.id.tv_speedup)
val Activity.pb_progress: ProgressBar get() = findViewById(R.id.pb_progress)
val Activity.fl_g_a: FrameLayout get() = findViewById(R.id.fl_g_a)
