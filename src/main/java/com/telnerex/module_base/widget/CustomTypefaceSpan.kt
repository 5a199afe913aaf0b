/*
 * Swaps in a given Typeface when text is both measured and drawn, so width and rendering agree,
 * and fakes any bold or italic that the old typeface had but the new one lacks.
 */
package com.telnerex.module_base.widget

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(
    family: String,
    private val newType: Typeface
) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    //设置的字体
    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle: Int
        val old = paint.typeface
        //原来Typeface的风格
        oldStyle = old?.style ?: 0
        // Style bits that the old typeface had and the new one lacks: an old BOLD_ITALIC (3) with
        // a new ITALIC (2) gives 3 and ~2 = 1, so only bold is faked.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            // A negative skew leans the glyphs right to imitate italic.
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }
}
