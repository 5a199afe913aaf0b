/*
 * A frame layout that moves its content child vertically under the finger once a drag starts in a
 * direction that child reports it can be pulled. onInterceptTouchEvent decides whether the drag
 * belongs to the layout, and onTouchEvent then shifts the content by half the finger distance. On
 * release it either holds the content at the threshold and calls the listener, or animates the
 * content back. The content stays offset until refreshFinish or loadmoreFinish runs reset.
 */
package com.telnerex.module_base.pull_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载：内容（实现 Pullable 的子 View）在顶部时继续下拉、在底部时继续上拉，
 * 拉动距离超过阈值后松手回调 OnRefreshListener；refreshFinish / loadmoreFinish 让内容归位。
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /**
     * The content moves half as far as the finger, e.g. a 200 px drag shifts it 100 px.
     */
    private static final float RESISTANCE = 0.5f;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private float downY;
    private float offset;
    private boolean pulling;
    /**
     * 60 dp in pixels, which is 180 px of offset at density 3.0; at 0.5 resistance that takes a
     * 360 px drag.
     */
    private final float threshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Prefers the first child that implements Pullable, otherwise the last child. Interception
     * below still requires a Pullable.
     */
    private View pullableView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return getChildAt(i);
            }
        }
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = pullableView();
        // A non-Pullable content child is never intercepted from; the layout then only sees events
        // its children leave unhandled.
        if (!(content instanceof Pullable)) {
            return false;
        }
        Pullable pullable = (Pullable) content;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A move of more than 8 px (raw pixels, not dp) in a direction the content allows
                // starts a pull. pulling stays true until the next down or release, so the
                // following events go to onTouchEvent.
                if ((dy > 8 && pullable.canPullDown()) || (dy < -8 && pullable.canPullUp())) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = pullableView();
        if (content == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning true keeps the rest of the
                // gesture coming here.
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point and positive when pulling down. The direction
                // checks from interception are not repeated, so the content follows the finger
                // either way.
                offset = (event.getY() - downY) * RESISTANCE;
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Past the threshold, the content is held at exactly the threshold while the
                // listener works, and it stays there until a finish method resets it.
                if (offset > threshold && listener != null) {
                    content.setTranslationY(threshold);
                    listener.onRefresh(this);
                } else if (offset < -threshold && listener != null) {
                    content.setTranslationY(-threshold);
                    listener.onLoadMore(this);
                } else {
                    // Short pulls, and any release with no listener, animate back.
                    reset();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Clears the offset and slides the content back over 200 ms.
     */
    private void reset() {
        offset = 0;
        View content = pullableView();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    /** 刷新结束：SUCCEED 或 FAIL */
    public void refreshFinish(int refreshResult) {
        // SUCCEED and FAIL are handled alike: the content animates back.
        reset();
    }

    /** 加载结束：SUCCEED 或 FAIL */
    public void loadmoreFinish(int refreshResult) {
        reset();
    }
}
