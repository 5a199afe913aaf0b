/*
 * Clips images with the same rounded-corner drawing as its parent, but with 4dp corners instead of
 * the parent's default 8dp.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 证件照片用的圆角图片（圆角较小）
 */
public class RoundAngleImageIdcardView extends RoundAngleImageView {
    public RoundAngleImageIdcardView(Context context) {
        this(context, null);
    }

    public RoundAngleImageIdcardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageIdcardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the parent constructor has set 8dp, so these radii replace it.
        setRound(4, 4);
    }
}
