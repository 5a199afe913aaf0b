/*
 * Paints its text with a horizontal two-color gold gradient across the view's width, rebuilt
 * whenever the size changes.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 横向渐变色文字（金色渐变，用于店长/活动名称）
 */
public class GradientColorTextViewForManagerName extends AppCompatTextView {
    public GradientColorTextViewForManagerName(Context context) {
        super(context);
    }

    public GradientColorTextViewForManagerName(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientColorTextViewForManagerName(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width is skipped. For w = 200 the color runs from 0xFFE8B66C at x 0 to 0xFFB8834A
        // at x 200, and CLAMP holds the end colors beyond that.
        if (w > 0) {
            getPaint().setShader(new LinearGradient(0, 0, w, 0, 0xFFE8B66C, 0xFFB8834A, Shader.TileMode.CLAMP));
        }
    }
}
