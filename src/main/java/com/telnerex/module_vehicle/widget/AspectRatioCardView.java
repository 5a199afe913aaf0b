package com.telnerex.module_vehicle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

/**
 * Card whose height is set from its own measured width times ratio.
 */
public class AspectRatioCardView extends CardView {

    private float ratio = 1.5f;

    public AspectRatioCardView(@NonNull Context context) {
        this(context,null);
    }

    public AspectRatioCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public AspectRatioCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            // Height is the measured width times ratio, truncated to int: a 200 px wide card gets
            // 300 px at the default 1.5. Measuring again at that size measures the children to it.
            int height = (int) (width * ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The computed height is also written into the layout params, and setLayoutParams
            // requests another layout pass.
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }
}
