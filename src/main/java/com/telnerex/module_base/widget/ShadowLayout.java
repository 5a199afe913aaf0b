/*
 * A FrameLayout that paints a white rounded rectangle with a soft drop shadow behind its children.
 * The constructor pads every side by the shadow radius so the children sit inside the shadowed
 * area. dispatchDraw paints the rectangle, inset by the same radius, before the children draw on
 * top of it.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * 带圆角阴影的容器：在子View四周留出阴影宽度，并在其下方画一层半透明的圆角阴影
 */
public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float shadowRadius;
    private float cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowRadius = dp(4);
        cornerRadius = dp(8);
        shadowPaint.setColor(Color.WHITE);
        // Blur of 4dp, offset 1dp downward, in black at alpha 0x33.
        shadowPaint.setShadowLayer(shadowRadius, 0, dp(1), 0x33000000);
        // Older Android versions do not draw a shadow layer on shapes under hardware acceleration,
        // so this view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        // Truncated to whole pixels; at density 2.75 the 11.0px radius gives 11px of padding.
        int pad = (int) shadowRadius;
        setPadding(pad, pad, pad, pad);
    }

    public void setmShadowColor(int color) {
        // Changes only the shadow colour and keeps the same blur and offset.
        shadowPaint.setShadowLayer(shadowRadius, 0, dp(1), color);
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Inset by the shadow radius on each side so the blur stays inside the view bounds.
        rect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
        super.dispatchDraw(canvas);
    }
}
