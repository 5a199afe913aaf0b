/*
 * FrameLayout that turns a horizontal overscroll of its content into a pull to refresh.
 * onInterceptTouchEvent claims the gesture only when the move is mostly horizontal, longer than 8
 * px, toward a side that has a header, and the content cannot scroll further that way.
 * onTouchEvent then slides the content at half the finger's distance and drives the header's
 * callbacks. While refreshing, the content stays shifted until the caller calls onRefreshComplete.
 */
package com.telnerex.module_base.widget.recycleviewloadmore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 横向拉动刷新：内容（第一个子 View）已滑到尽头仍继续横向拖动时，内容随手指移出，露出左侧或右侧的头部；
 * 拖动距离超过头部宽度的一半后松手，回调 RefreshCallBack。onRefreshComplete 让内容归位。
 */
public class HorizontalRefreshLayout extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * For example, 100 px of finger travel moves the content 50 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader leftHeader;
    private RefreshHeader rightHeader;
    private View leftHeaderView;
    private View rightHeaderView;
    private RefreshCallBack callback;
    private float downX;
    private float downY;
    private float offset;
    private boolean dragging;

    public HorizontalRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** @param startOrEnd 0 左侧，1 右侧 */
    public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
        View view = header.getView(this);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                (startOrEnd == LEFT ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
        // Index 0 puts headers beneath the content, which is why content() picks the last child
        // that is not a header.
        addView(view, 0, lp);
        if (startOrEnd == LEFT) {
            leftHeader = header;
            leftHeaderView = view;
        } else {
            rightHeader = header;
            rightHeaderView = view;
        }
        // Headers stay hidden until a drag toward their side shows them.
        view.setVisibility(INVISIBLE);
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        this.callback = callback;
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != leftHeaderView && child != rightHeaderView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The 8 is in raw pixels and is not scaled by density.
                if (Math.abs(dx) > Math.abs(ev.getY() - downY) && Math.abs(dx) > 8) {
                    // A finger moving left (dx < 0) pulls from the right, which is allowed only
                    // when the content cannot scroll further right; moving right mirrors this on
                    // the left.
                    if (dx < 0 && rightHeader != null && !content.canScrollHorizontally(1)) {
                        dragging = true;
                    } else if (dx > 0 && leftHeader != null && !content.canScrollHorizontally(-1)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Once this is true, the child receives a cancel and the following moves come to
        // onTouchEvent, where offset is still measured from the downX recorded here.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Reached when no child took the down; returning true keeps the rest of the
                // gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative offset means the content moved left, exposing the right header.
                offset = (event.getX() - downX) * DRAG_RATE;
                content.setTranslationX(offset);
                RefreshHeader header = offset < 0 ? rightHeader : leftHeader;
                View headerView = offset < 0 ? rightHeaderView : leftHeaderView;
                if (header != null && headerView != null) {
                    headerView.setVisibility(VISIBLE);
                    // At least 1, so the ratio never divides by zero before the header is
                    // measured. For example, width 120 with offset -150 gives ratio 1.25, past the
                    // 60 px threshold, so onReadyToRelease fires on this move and on each further
                    // one.
                    float width = Math.max(1, headerView.getWidth());
                    header.onDragging(Math.abs(offset), Math.abs(offset) / width, headerView);
                    if (Math.abs(offset) > width / 2) {
                        header.onReadyToRelease(headerView);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                View hv = offset < 0 ? rightHeaderView : leftHeaderView;
                RefreshHeader h = offset < 0 ? rightHeader : leftHeader;
                // Uses the same half-width threshold; for example, offset -50 against a 120 px
                // header falls short, and the content springs back.
                if (h != null && hv != null && Math.abs(offset) > Math.max(1, hv.getWidth()) / 2f) {
                    // The header and the content stay where they are until onRefreshComplete.
                    h.onRefreshing(hv);
                    if (callback != null) {
                        if (offset < 0) {
                            callback.onRightRefreshing();
                        } else {
                            callback.onLeftRefreshing();
                        }
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 刷新结束，内容归位 */
    public void onRefreshComplete() {
        // Resets offset, slides the content back over 200 ms and hides both headers; the headers
        // get no callback here.
        offset = 0;
        View content = content();
        if (content != null) {
            content.animate().translationX(0).setDuration(200).start();
        }
        if (leftHeaderView != null) {
            leftHeaderView.setVisibility(INVISIBLE);
        }
        if (rightHeaderView != null) {
            rightHeaderView.setVisibility(INVISIBLE);
        }
    }
}
