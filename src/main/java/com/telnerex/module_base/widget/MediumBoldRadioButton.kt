/*
 * A radio button whose text is drawn with a stroke added to the fill, which thickens the glyphs
 * into a medium-bold look. The stroke width comes from the MediumBoldTextView styleable
 * attributes. It is applied to the paint on every draw, so a new strokeWidth shows at the next
 * redraw.
 */
package com.telnerex.module_base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRadioButton

import com.telnerex.module_base.R

class MediumBoldRadioButton : AppCompatRadioButton {

    /**
     * Replaced in the constructor by the attribute value, or by 0.9 when the attribute is missing.
     */
    var strokeWidth = 0f


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.MediumBoldTextView, defStyleAttr, 0
        )

        // Reads the same attribute set as MediumBoldTextView, so both widgets accept
        // strokeTextWidth.
        strokeWidth = ta.getFloat(R.styleable.MediumBoldTextView_strokeTextWidth, 0.9f)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        val paint: TextPaint = paint
        paint.strokeWidth = (strokeWidth)
        // FILL_AND_STROKE widens each glyph outline by strokeWidth, and this must be set before
        // super draws the text.
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }
}
