/*
 * Builds a SpannableStringBuilder in which every regex match of a keyword is coloured, returning
 * uncoloured text when either string is empty or the keyword is not a valid pattern.
 */
package com.telnerex.dalrebex.vehicle.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

object StringFormatUtil {

    /**
     * 字符串的部分文本需要变色
     *
     * @param wholeStr   原字符串
     * @param highlightStr    变色的字符串
     * @param colorHex   第二种颜色
     */
     fun fillColor(
        wholeStr: String?,
        highlightStr: String?,
        colorHex: String
    ): SpannableStringBuilder {
        if (TextUtils.isEmpty(wholeStr)) {
            return SpannableStringBuilder(wholeStr)
        }
        val builder = SpannableStringBuilder(wholeStr)
        if (TextUtils.isEmpty(highlightStr)) {
            return builder
        }
        try {
            // highlightStr is compiled as a regular expression, so characters such as . or ( carry
            // regex meaning, and an invalid pattern goes to the catch.
            val keyWordPattern = Pattern.compile(highlightStr) //正则表达式
            val matcher = keyWordPattern.matcher(builder)//创建一个Matcher对象
            // Each match gets its own span; for "共3家门店" with "3" the span covers indexes 1 to 2.
            // colorHex must be accepted by Color.parseColor.
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // 这一部分着色
                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorHex)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: PatternSyntaxException) {
            return SpannableStringBuilder(wholeStr)
        }
        return builder
    }
}
