/*
 * Turns a view's click stream into listener calls that pass only the first click of each window,
 * 300 ms or 2 s, with a lambda overload.
 */
package app.device.system.info.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ClickHelper {

    private var onEventListener: OnEventClickListener? = null
    interface OnEventClickListener {
        fun onEventClick()
    }

    fun onClickThrottled(view: View, onEvent: OnEventClickListener) {
        // With throttleFirst, taps at 0, 100 and 350 ms fire the listener at 0 and 350 only.
        RxView.clicks(view).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            onEventListener
            onEvent.onEventClick()
        }
    }


    fun onClickDelayed(view: View, onEvent: OnEventClickListener) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onEventListener
            onEvent.onEventClick()
        }
    }

    /** The same, for a block. */
    fun onClickThrottled(view: View, onClick: () -> Unit) = onClickThrottled(view, object : OnEventClickListener {
        override fun onEventClick() = onClick()
    })
}
