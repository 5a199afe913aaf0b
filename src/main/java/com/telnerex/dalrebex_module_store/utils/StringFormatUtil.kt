/*
 * Builds a SpannableStringBuilder copy of a text with every match of a pattern coloured, for
 * display in text views.
 */
package com.telnerex.dalrebex_module_store.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

object StringFormatUtil {
    fun fillColor(
        wholeStr: String?,
        highlightStr: String?,
        colorHex: String
    ): SpannableStringBuilder? {
        // An empty text or an empty pattern returns an uncoloured copy.
        if (TextUtils.isEmpty(wholeStr) || TextUtils.isEmpty(highlightStr)) return SpannableStringBuilder(
            wholeStr
        )
        val spanText = SpannableStringBuilder(wholeStr)
        try {
            // highlightStr is treated as a regular expression, so characters such as '.' or '+'
            // carry regex meaning. An invalid pattern returns an uncoloured copy through the catch
            // below.
            val pattern: Pattern = Pattern.compile(highlightStr)
            val matcher: Matcher = pattern.matcher(spanText)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // Each match gets its own span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later
                // at either edge from taking the colour.
                spanText.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(colorHex)
                    ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: PatternSyntaxException) {
            return SpannableStringBuilder(wholeStr)
        }
        return spanText
    }
}
