// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout.SwipeRevealLayout): a row of two children —
// the first a menu lying behind at the right edge, the second the main view — where swiping the main view
// left reveals the menu and swiping back (or close) hides it; a SwipeListener hears slides, opens and closes.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends ViewGroup {
    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    private View mMainView;
    private View mSecondaryView;
    private final ViewDragHelper mDragHelper;
    private SwipeListener mSwipeListener;
    private boolean mOpen;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mMainView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && -mMainView.getLeft() > menuWidth() / 2);
                mDragHelper.settleCapturedViewAt(open ? -menuWidth() : 0, mMainView.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                onMainMoved();
            }
        });
    }

    private int menuWidth() {
        return mSecondaryView == null ? 0 : mSecondaryView.getWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            mSecondaryView = getChildAt(0);
            mMainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mMainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMainView == null) onFinishInflate();
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthMeasureSpec, heightMeasureSpec);
            w = Math.max(w, c.getMeasuredWidth());
            h = Math.max(h, c.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) { // a match_parent child (the menu) takes the row's height
            View c = getChildAt(i);
            if (c.getLayoutParams().height == LayoutParams.MATCH_PARENT && c.getMeasuredHeight() != h) {
                c.measure(MeasureSpec.makeMeasureSpec(c.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = getPaddingTop();
        if (mSecondaryView != null) {
            int sw = mSecondaryView.getMeasuredWidth();
            int right = width - getPaddingRight();
            mSecondaryView.layout(right - sw, top, right, top + mSecondaryView.getMeasuredHeight());
        }
        if (mMainView != null) {
            int left = getPaddingLeft() + (mOpen ? -menuWidth() : 0);
            mMainView.layout(left, top, left + mMainView.getMeasuredWidth(), top + mMainView.getMeasuredHeight());
        }
    }

    private void onMainMoved() {
        if (mMainView == null) return;
        int w = menuWidth();
        float offset = w == 0 ? 0f : -mMainView.getLeft() / (float) w;
        if (mSwipeListener != null) mSwipeListener.onSlide(this, offset);
        boolean open = w > 0 && mMainView.getLeft() <= -w;
        boolean closed = mMainView.getLeft() >= getPaddingLeft();
        if (open && !mOpen) {
            mOpen = true;
            if (mSwipeListener != null) mSwipeListener.onOpened(this);
        } else if (closed && mOpen) {
            mOpen = false;
            if (mSwipeListener != null) mSwipeListener.onClosed(this);
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    public void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    public void close(boolean animation) {
        moveTo(0, animation);
    }

    private void moveTo(int offset, boolean animation) {
        if (mMainView == null) return;
        int left = getPaddingLeft() + offset;
        if (animation && isLaidOut()) {
            mDragHelper.smoothSlideViewTo(mMainView, left, mMainView.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mDragHelper.abort();
            mMainView.offsetLeftAndRight(left - mMainView.getLeft());
            mOpen = offset != 0;
        }
    }
}
