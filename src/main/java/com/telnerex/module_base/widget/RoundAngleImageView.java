/*
 * Clips an image view's drawing to a rounded rectangle that covers the whole view. The radii are
 * kept in pixels, converted from dp when the view is built (8dp) and in setRound. onDraw rebuilds
 * the path from the current size on every draw, so a resize needs no extra step.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：按给定的圆角（dp）裁剪绘制
 */
public class RoundAngleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float roundWidth;
    private float roundHeight;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both radii start at 8dp.
        roundWidth = roundHeight = dp(8);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** 圆角的横向、纵向半径（dp） */
    public void setRound(int width, int height) {
        roundWidth = dp(width);
        roundHeight = dp(height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // The two radii are passed separately, so unequal values give elliptical corners.
        path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
        // Saving and restoring the canvas keeps the clip from affecting anything drawn on the same
        // canvas after this view's content.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
