/*
 * Extends the pickerview wheel with a changing-listener method that reports this subclass as the
 * wheel. It also adds a visible-item count that sets the view's height whenever the parent does
 * not fix it.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择控件：在 pickerview 的滚轮之上提供本包的变化监听与可见条目数设置
 */
public class WheelView extends com.telnerex.pickerview.wheel.WheelView {
    private int visibleItems = 5;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // The wrapper passes this instance, not the base-class wheel, to the given listener.
        super.addChangingListener((wheel, oldValue, newValue) -> listener.onChanged(WheelView.this, oldValue, newValue));
    }

    /** 可见条目数：决定控件在 wrap_content 时的高度 */
    public void setVisibleItems(int count) {
        visibleItems = count;
        // The count changes the measured height, so a new layout pass is needed.
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An EXACTLY height is kept as measured by the base class. Otherwise the height is 36dp
        // per item; at density 3 with 5 items that is 540px, capped to 400 under an AT_MOST limit
        // of 400.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            float itemHeight = getResources().getDisplayMetrics().density * 36;
            int height = (int) (itemHeight * visibleItems);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
