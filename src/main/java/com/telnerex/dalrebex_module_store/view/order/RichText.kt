package com.telnerex.dalrebex_module_store.view.order

import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan

/**
 * A small builder of styled dialog text: the colour set by updateStroke and the alignment set by
 * pushCenter apply to the text appended after them.
 */
class RichText private constructor() {

    companion object {
        /** A new, empty builder. */
        val instance: RichText get() = RichText()
    }

    val text = SpannableStringBuilder()
    private var color: Int? = null
    private var strokeWidth = 0f
    private var center = false

    fun updateStroke(color: Int, width: Float): RichText {
        this.color = color
        this.strokeWidth = width
        return this
    }

    fun newLine(count: Int = 1): RichText {
        repeat(count) { text.append("\n") }
        return this
    }

    fun pushCenter(): RichText {
        center = true
        return this
    }

    fun append(content: CharSequence): RichText {
        val start = text.length
        text.append(content)
        val end = text.length
        color?.let { text.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        if (center) {
            text.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }
}
