/*
 * A ViewPager that catches IllegalArgumentException from its own touch handling and treats the
 * event as unhandled instead of letting it propagate.
 */
package com.telnerex.module_base.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片预览用的 ViewPager：缩放手势与翻页冲突时 ViewPager 会抛 IllegalArgumentException，这里吞掉
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false after the exception means the pager does not intercept, and the event
        // continues to the child.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Here false reports the event as not consumed by the pager.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
