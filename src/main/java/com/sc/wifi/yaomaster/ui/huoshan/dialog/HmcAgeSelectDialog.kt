/*
 * A dialog with two age rows and a confirm button: tapping a row marks it, and confirm closes the
 * dialog and reports the marked row's age to the listener.
 */
package com.sc.wifi.yaomaster.ui.huoshan.dialog

import android.app.Activity
import android.widget.TextView
import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.dialog.JZCommonDialog

/** Picks the age the photo is made to look: a child (5) or old (70). */
class HmcAgeSelectDialog(activity: Activity) : JZCommonDialog(activity) {

    interface OnAgeSelectListener {
        fun onAgeSelected(age: Int)
    }

    private var listener: OnAgeSelectListener? = null
    /**
     * Index into ages and rows; 0 by default, so confirming without a tap reports 5.
     */
    private var selected = 0
    /**
     * Parallel to rows: the child row is index 0, the old row index 1.
     */
    private val ages = intArrayOf(5, 70)
    private val rows = intArrayOf(R.id.tv_age_child, R.id.tv_age_old)

    fun setOnAgeSelectListener(listener: OnAgeSelectListener) {
        this.listener = listener
    }

    /** Marks a row; the dialog must be showing. */
    fun setSelectedIndex(index: Int) {
        selected = index
        rows.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
    }

    override fun getLayoutId() = R.layout.hmc_dialog_age_select

    override fun initView() {
        rows.forEachIndexed { i, id -> findViewById<TextView>(id).setOnClickListener { setSelectedIndex(i) } }
        findViewById<TextView>(R.id.tv_age_sure).setOnClickListener {
            // The dialog is dismissed before the callback; with the old row marked, the listener
            // gets 70.
            dismiss()
            listener?.onAgeSelected(ages[selected])
        }
    }
}
