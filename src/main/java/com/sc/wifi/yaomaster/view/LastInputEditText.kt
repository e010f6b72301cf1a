/*
 * Moves a collapsed cursor back to the end of the text whenever it lands anywhere else.
 */
package com.sc.wifi.yaomaster.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An input that keeps the cursor after the last character. */
class LastInputEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val end = text?.length ?: 0
        // A range selection is left alone. setSelection(end) runs this method again, but then
        // selStart equals end, so nothing more happens.
        if (selStart == selEnd && selStart != end) setSelection(end)
    }
}
