// Stand-in for android-slanted-textview (com.haozhang.lib.SlantedTextView): a corner label — a slanted band
// across the view's top-left corner with its text written along the band.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an orange band with centred white text across the top-left corner; unlike the library,
 * whose XML attributes and setters pick the corner, colours, text size and band length, this stub
 * ignores attrs and keeps these fixed.
 */
public class SlantedTextView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float mSlantedLength;
    private String mText = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mSlantedLength = 20 * density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFF5722);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SlantedTextView setText(String text) {
        mText = text == null ? "" : text;
        postInvalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float size = Math.min(w, h);
        // the band between the two diagonals at distance size - slantedLength and size from the corner
        Path band = new Path();
        band.moveTo(size - mSlantedLength, 0);
        band.lineTo(size, 0);
        band.lineTo(0, size);
        band.lineTo(0, size - mSlantedLength);
        band.close();
        canvas.drawPath(band, mPaint);
        canvas.save();
        float mid = size - mSlantedLength / 2;
        canvas.rotate(-45, mid / 2, mid / 2);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, mid / 2, mid / 2 - (fm.ascent + fm.descent) / 2, mTextPaint);
        canvas.restore();
    }
}
