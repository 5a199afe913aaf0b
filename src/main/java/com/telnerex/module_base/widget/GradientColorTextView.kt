/*
 * Draws a text view's text in a horizontal two-color gradient that spans the view's full width.
 * setGradientColor only stores the colors, and onDraw rebuilds the shader on each pass and draws
 * the text itself, centered by its measured bounds. The colors take effect on the next draw,
 * because nothing here requests a redraw.
 */
package com.telnerex.module_base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 功能：渐变
 */
class GradientColorTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {
    /**
     * Both colors start at 0, which is transparent, until setGradientColor is called.
     */
    private var fromColor = 0
    private var toColor = 0
    private var mPaint: Paint? = null
    private var mViewWidth = 0
    private val mTextBound: Rect = Rect()
    private var mLinearGradient: LinearGradient? = null

    fun setGradientColor(fromColor: Int, toColor: Int) {
        this.fromColor = fromColor
        this.toColor = toColor
    }

    /**
     * super.onDraw is never called, so this drawText is the only text drawn, as one line.
     */
    override fun onDraw(canvas: Canvas) {
        mViewWidth = measuredWidth
        mPaint = paint
        val mTipText = text.toString()
        if (mPaint != null) {
            mPaint!!.getTextBounds(mTipText, 0, mTipText.length, mTextBound)
        }
        // The gradient runs from x=0 to the view width, so each glyph's color depends on its
        // position in the view, not in the text.
        mLinearGradient = LinearGradient(
            0f,
            0f,
            mViewWidth.toFloat(),
            0f,
            intArrayOf(fromColor, toColor),
            null,
            Shader.TileMode.REPEAT
        )
        if (mPaint != null) mPaint!!.shader = mLinearGradient
        // Centers the text's bounding box: in a 300px view with 100px-wide text, x = 150 - 50 =
        // 100.
        val xPosition: Float = measuredWidth / 2 - mTextBound.width() / 2f
        // Takes the baseline as half the height plus half the text height, so the glyphs sit
        // roughly vertically centered.
        val yPosition: Float = measuredHeight / 2 + mTextBound.height() / 2f
        canvas.drawText(mTipText, xPosition, yPosition, mPaint!!)
    }

}
