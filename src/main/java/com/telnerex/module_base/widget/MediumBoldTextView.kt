/*
 * A text view that thickens its text by stroking and filling the glyphs, giving a weight between
 * regular and bold. The stroke width is read from the strokeTextWidth attribute, or falls back to
 * 0.9. It is pushed into the paint on every draw, so a new value shows at the next redraw.
 */
package com.telnerex.module_base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.telnerex.module_base.R

//给后面1像素的加粗TextView设置自定义宽度
class MediumBoldTextView : AppCompatTextView {

    /**
     * The constructor overwrites this with the attribute value. The initializer only matters
     * before then.
     */
    var strokeWidth = 0.9f

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.MediumBoldTextView, defStyleAttr, 0
        )

        // A missing attribute falls back to 0.9, the same default as the field.
        strokeWidth = ta.getFloat(R.styleable.MediumBoldTextView_strokeTextWidth, 0.9f)
        ta.recycle()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onDraw(canvas: Canvas?) {
        val paint: TextPaint = paint
        paint.strokeWidth = (strokeWidth)
        // Set before super.onDraw, because the base class draws with this same paint.
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }

}
