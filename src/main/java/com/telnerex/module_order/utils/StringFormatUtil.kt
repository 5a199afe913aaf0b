/*
 * Colors every regex match of one string inside another with a ForegroundColorSpan. It returns an
 * uncolored builder when either string is empty or the pattern is invalid.
 */
package com.telnerex.module_order.utils

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

object StringFormatUtil {

    /**
     * @param wholeStr 要设置的原始字符串
     * @param highlightStr 你要染色的字符串
     * @param colorHex color的十六进制，传入红色："#FF0000"
     */
    fun fillColor(wholeStr: String?, highlightStr: String?, colorHex: String): SpannableStringBuilder {
        if (TextUtils.isEmpty(wholeStr) || TextUtils.isEmpty(highlightStr)) {
            return SpannableStringBuilder(wholeStr);
        }
        val spannableString = SpannableStringBuilder(wholeStr)
        try {
            // highlightStr is compiled as a regex. For example, "\d+" over "a1b22" colors ranges
            // 1–2 and 3–5, and "." would color every character.
            val pattern = Pattern.compile(highlightStr)
            val matcher = pattern.matcher(spannableString)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // A new span is created for each match, because setting an already attached span
                // object moves it instead of adding a second one.
                val span = ForegroundColorSpan(Color.parseColor(colorHex))
                spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (e: PatternSyntaxException) {
            return SpannableStringBuilder(wholeStr)
        }
        return spannableString
    }

}
