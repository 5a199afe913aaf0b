/*
 * Draws a faint full ring with a colored arc over it that grows clockwise from the top in
 * proportion to progress out of 10000, and adds a check mark inside the ring once progress is
 * full. setProgress clamps the value and requests a redraw through postInvalidate. onDraw reads
 * the volatile field, which is why progress may be set from another thread. The arc and the check
 * share one paint, so setRoundColor recolors both.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 圆环进度，进度满（10000）后在圆环中画出对勾。进度可在任意线程设置。
 */
public class DrawHookProView extends View {
    private static final int MAX = 10000;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path hook = new Path();
    /**
     * Volatile, so a value written on a worker thread is seen by onDraw on the UI thread.
     */
    private volatile int progress;

    public DrawHookProView(Context context) {
        this(context, null);
    }

    public DrawHookProView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawHookProView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3dp converted to pixels, for example 9px at density 3, used as the width of both
        // strokes.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        // Alpha 0x33 on white gives a translucent track behind the progress arc.
        bgPaint.setColor(0x33FFFFFF);
        roundPaint.setStyle(Paint.Style.STROKE);
        roundPaint.setStrokeWidth(stroke);
        // Round caps round off the arc ends and the check-mark strokes.
        roundPaint.setStrokeCap(Paint.Cap.ROUND);
        roundPaint.setColor(0xFF48D391);
    }

    /** 进度，0..10000 */
    public void setProgress(int progress) {
        // Clamped to range: -5 becomes 0 and 12000 becomes 10000.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    /** 圆环与对勾的颜色（颜色资源id） */
    public void setRoundColor(int colorRes) {
        roundPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by one full stroke width on each side, so with a 9px stroke on a
        // 300x300 view it spans 9 to 291 and the stroke stays inside the view.
        float half = roundPaint.getStrokeWidth();
        // Uses the smaller side, so in a non-square view the ring sits in the top-left square.
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 2500 gives a
        // 90-degree arc.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, roundPaint);
        if (progress >= MAX) {
            // The Path field is reused across draws, so the previous frame's points are cleared
            // first.
            hook.reset();
            // The points are fractions of size, so the mark scales with the ring: on a 300px view
            // it runs from (84,156) to (135,204) to (222,108).
            hook.moveTo(size * 0.28f, size * 0.52f);
            hook.lineTo(size * 0.45f, size * 0.68f);
            hook.lineTo(size * 0.74f, size * 0.36f);
            canvas.drawPath(hook, roundPaint);
        }
    }
}
