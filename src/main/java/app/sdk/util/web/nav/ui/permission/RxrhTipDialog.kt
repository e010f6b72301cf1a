/*
 * A tip dialog that inflates dialog_rxrh_tip at 0.8 of the width, hands its fl_container frame to
 * loadNative, and closes when the confirm text is tapped. Type 1 swaps the title and body text and
 * notifies the OnConfirmListener before closing; any other type only closes.
 */
package app.sdk.util.web.nav.ui.permission

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.ui.loadNative
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.JZCommonDialog

class RxrhTipDialog
    /**
     * @param type 为1时显示保存成功提示，点击确定时回调
     */(
    mContext: Context,
    val type: Int = 0
) : JZCommonDialog(mContext) {
    private val layoutId: Int
    // Keeps the constructor context so that initView can cast it to an Activity.
    var mContext: Context = mContext
    override fun getTopView(): Nothing? {
        return null
    }

    override fun getBottomView(): Nothing? {
        return null
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun initView() {
        // The context must be an Activity, or this cast throws a ClassCastException.
        var activity = mContext as Activity
        loadNative(activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        if (type == 1) {
            (findViewById(R.id.tv_title) as TextView).text = "保存成功"
            (findViewById(R.id.tv_content) as TextView).text = "已成功保存至相册"
        }
        (findViewById(R.id.tv_rxrh_tip_sure) as TextView).setOnClickListener {
            // With the default type 0 the listener is never called, even when one is set.
            if (type == 1) {
                listener?.onConfirm()
            }
            dismiss()
        }
    }

    var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }


    init {
        layoutId = R.layout.dialog_rxrh_tip
    }
}
