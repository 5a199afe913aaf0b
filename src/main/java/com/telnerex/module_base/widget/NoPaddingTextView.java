/*
 * Sizes the view to the exact pixel bounds of its text's ink and draws the text shifted into that
 * box, dropping font ascent, descent and view padding. onMeasure stores the bounds in minRect and
 * onDraw reads them, so drawing relies on a measure pass having run.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 去掉默认padding的TextView
 */
public class NoPaddingTextView extends AppCompatTextView {
    /**
     * Ink bounds measured from the baseline origin; top is negative for glyphs that rise above the
     * baseline.
     */
    private Rect minRect;


    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (minRect == null) {
            minRect = new Rect();
        }
        TextPaint paint = getPaint();
        paint.getTextBounds(getText().toString(), 0, getText().length(), minRect);
        // The measure specs are ignored; an empty string yields a 0 by 0 view.
        setMeasuredDimension(minRect.width(), minRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        int x = minRect.left;
        int y = minRect.top;
        Paint mPaint = getPaint();
        mPaint.setColor(getCurrentTextColor());
        // Offsetting by the bounds' origin puts the ink's top-left corner at 0,0: bounds with left
        // 2 and top -30 draw at x -2, y 30.
        canvas.drawText(text, -x, -y, mPaint);
    }



}
