/*
 * Builds styled text for a TextView through chained calls. append records where the new piece
 * starts, and each style setter spans from that start to the current end. create sets the built
 * text on the view and returns it, so it is called last.
 */
package com.sc.wifi.yaomaster.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece: each setter styles the piece appended last.
 */
class SpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        // start marks only the latest piece. For example, after append("ab") then append("cd"),
        // start is 2 and setBold styles just cd.
        start = builder.length
        builder.append(text)
        return this
    }

    private fun span(what: Any): SpanUtils {
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

    fun setBold() = span(StyleSpan(Typeface.BOLD))

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils {
        // A ClickableSpan reacts to taps only when the view has a LinkMovementMethod, so it is set
        // here.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return span(clickSpan)
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView) = SpanUtils(textView)
    }
}
