// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.SmartRefreshLayout): a ViewGroup
// wrapping one content view, with a header above it and a footer below it. Pulling the content down past
// the header height and releasing (or autoRefresh()) refreshes: the OnRefreshListener is called until
// finishRefresh. Pulling up, or scrolling a list to its end with auto load-more, loads more: the
// OnLoadMoreListener is called until finishLoadMore; finishLoadMoreWithNoMoreData/setNoMoreData stop it.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * This stub handles drags only through touch interception, with no nested scrolling. The library's
 * layout also acts as a nested-scrolling parent, so pulls that start inside a nested-scrolling
 * list reach it that way too.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mHeaderInitialized;
    private boolean mFooterInitialized;

    private int mSpinner;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mLoadMoreSetByUser = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;
    private long mLastOpenTime;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(RefreshState state) {
            if (state == RefreshState.None) {
                SmartRefreshLayout.this.setState(RefreshState.None);
                animateSpinner(0, null);
            } else {
                SmartRefreshLayout.this.setState(state);
            }
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) mHeader = (RefreshHeader) child;
            else if (child instanceof RefreshFooter && mFooter == null) mFooter = (RefreshFooter) child;
            else if (mContent == null) mContent = child;
        }
        if (mContent != null) watchContent(mContent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            RefreshHeader h = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : null;
            setRefreshHeader(h != null ? h : new ClassicsHeader(getContext()));
        }
        if (mFooter == null) {
            RefreshFooter f = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : null;
            setRefreshFooter(f != null ? f : new ClassicsFooter(getContext()));
        }
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if ((mHeader == null || c != mHeader.getView()) && (mFooter == null || c != mFooter.getView())) {
                    mContent = c;
                    watchContent(c);
                    break;
                }
            }
        }
        updateVisibility();
    }

    private void watchContent(View content) {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) checkAutoLoadMore();
                }
            });
        } else {
            content.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mContent != null && mContent.canScrollVertically(-1)) checkAutoLoadMore();
                }
            });
        }
    }

    private void checkAutoLoadMore() {
        if (mEnableLoadMore && mEnableAutoLoadMore && !mNoMoreData && mState == RefreshState.None
                && mLoadMoreListener != null && mContent != null && !mContent.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private static void detach(View v) {
        ViewParent p = v.getParent();
        if (p instanceof ViewGroup) ((ViewGroup) p).removeView(v);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (header == null) return this;
        if (mHeader != null && mHeader.getView().getParent() == this) removeView(mHeader.getView());
        mHeader = header;
        mHeaderInitialized = false;
        View v = header.getView();
        detach(v);
        addView(v, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateVisibility();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (footer == null) return this;
        if (mFooter != null && mFooter.getView().getParent() == this) removeView(mFooter.getView());
        mFooter = footer;
        mFooterInitialized = false;
        View v = footer.getView();
        detach(v);
        addView(v, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setNoMoreData(mNoMoreData);
        updateVisibility();
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    // ---- measure and layout ----

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            boolean isHeader = mHeader != null && child == mHeader.getView();
            boolean isFooter = mFooter != null && child == mFooter.getView();
            if (isHeader || isFooter) {
                int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = Math.max(child.getMeasuredHeight(), dp(60));
                if (isHeader) mHeaderHeight = h; else mFooterHeight = h;
                if (child.getMeasuredHeight() != h) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        maxW += getPaddingLeft() + getPaddingRight();
        maxH += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxW, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxH, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pl = getPaddingLeft(), pt = getPaddingTop();
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(pl, pt - mHeaderHeight, pl + child.getMeasuredWidth(), pt);
            } else if (mFooter != null && child == mFooter.getView()) {
                int top = height - getPaddingBottom();
                child.layout(pl, top, pl + child.getMeasuredWidth(), top + mFooterHeight);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = pl + lp.leftMargin, top = pt + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        if (mHeader != null && !mHeaderInitialized) {
            mHeaderInitialized = true;
            // The stub passes twice the height as the farthest the header can be pulled. The
            // library passes its max drag rate times the height, which is 2.5 times by default.
            mHeader.onInitialized(mKernel, mHeaderHeight, mHeaderHeight * 2);
        }
        if (mFooter != null && !mFooterInitialized) {
            mFooterInitialized = true;
            mFooter.onInitialized(mKernel, mFooterHeight, mFooterHeight * 2);
        }
    }

    // ---- spinner (how far the content is pulled: >0 down, <0 up) ----

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
        if (mHeader != null && spinner >= 0) {
            int h = Math.max(mHeaderHeight, 1);
            mHeader.onMoving(dragging, spinner / (float) h, spinner, mHeaderHeight, mHeaderHeight * 2);
        }
        if (mFooter != null && spinner <= 0) {
            int h = Math.max(mFooterHeight, 1);
            mFooter.onMoving(dragging, -spinner / (float) h, -spinner, mFooterHeight, mFooterHeight * 2);
        }
        updateVisibility();
    }

    /** The header and footer are drawn only while pulled out, or while refreshing / loading. */
    private void updateVisibility() {
        if (mHeader != null) {
            boolean show = mSpinner > 0 || mState.isHeader();
            mHeader.getView().setVisibility(show ? VISIBLE : INVISIBLE);
        }
        if (mFooter != null) {
            boolean show = mSpinner < 0 || mState.isFooter();
            mFooter.getView().setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            if (end != null) end.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (end != null) end.run();
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
        updateVisibility();
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mState == RefreshState.None && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mEnableRefresh && !contentCanScroll(-1)) mDragging = true;
                    else if (dy < 0 && mEnableLoadMore && !mNoMoreData && !contentCanScroll(1)) mDragging = true;
                    if (mDragging) mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private boolean contentCanScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging) {
                    float dy = ev.getY() - mDownY;
                    if (mState != RefreshState.None || Math.abs(dy) <= mTouchSlop) return true;
                    mDragging = (dy > 0 && mEnableRefresh) || (dy < 0 && mEnableLoadMore && !mNoMoreData);
                    mLastY = mDownY;
                    if (!mDragging) return false;
                }
                // The pull follows the finger at a fixed half rate with no limit. The library
                // damps the pull past the header height and caps it at the max drag rate, 2.5
                // header heights by default.
                int spinner = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                if (!mEnableRefresh && spinner > 0) spinner = 0;
                if ((!mEnableLoadMore || mNoMoreData) && spinner < 0) spinner = 0;
                if (spinner > 0) setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                else if (spinner < 0) setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                moveSpinner(spinner, true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        setState(RefreshState.None);
                        animateSpinner(0, null);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // ---- refresh ----

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        if (mHeader != null) mHeader.onReleased(this, mHeaderHeight, mHeaderHeight * 2);
        if (mState != RefreshState.RefreshReleased) return;   // the header called it off
        mLastOpenTime = SystemClock.uptimeMillis();
        setState(RefreshState.Refreshing);
        if (mHeader != null) mHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
        animateSpinner(mHeaderHeight, null);
        post(() -> {
            if (mState != RefreshState.Refreshing) return;
            if (mRefreshListener != null) mRefreshListener.onRefresh(SmartRefreshLayout.this);
            else finishRefresh(3000);
        });
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        setState(RefreshState.PullDownToRefresh);
        startRefresh();
        return true;
    }

    private int defaultDelay() {
        long passed = SystemClock.uptimeMillis() - mLastOpenTime;
        return (int) Math.min(Math.max(0, 300 - passed), 300);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(defaultDelay(), true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(success ? defaultDelay() : 0, success);
    }

    private RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing) return;
            setState(RefreshState.RefreshFinish);
            int hold = mHeader != null ? mHeader.onFinish(this, success) : 0;
            postDelayed(() -> {
                if (mState != RefreshState.RefreshFinish) return;
                setState(RefreshState.None);
                animateSpinner(0, this::updateVisibility);
            }, Math.max(hold, 0));
        }, Math.max(delayed, 0));
        return this;
    }

    // ---- load more ----

    private void startLoadMore() {
        setState(RefreshState.LoadReleased);
        if (mFooter != null) mFooter.onReleased(this, mFooterHeight, mFooterHeight * 2);
        if (mState != RefreshState.LoadReleased) return;
        mLastOpenTime = SystemClock.uptimeMillis();
        setState(RefreshState.Loading);
        if (mFooter != null) mFooter.onStartAnimator(this, mFooterHeight, mFooterHeight * 2);
        animateSpinner(-mFooterHeight, null);
        post(() -> {
            if (mState != RefreshState.Loading) return;
            if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
            else finishLoadMore(2000);
        });
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(defaultDelay(), true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(defaultDelay(), true, true);
    }

    private RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(() -> {
            if (noMoreData) setNoMoreData(true);
            if (mState != RefreshState.Loading) return;
            setState(RefreshState.LoadFinish);
            int hold = mFooter != null ? mFooter.onFinish(this, success) : 0;
            postDelayed(() -> {
                if (mState != RefreshState.LoadFinish) return;
                setState(RefreshState.None);
                animateSpinner(0, this::updateVisibility);
            }, Math.max(hold, 0));
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    // ---- switches and listeners ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mLoadMoreSetByUser = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Setting a null listener here turns load-more off again unless setEnableLoadMore was
        // called. The library only ever turns load-more on here (when it was not set by hand) and
        // leaves it on when the listener is cleared.
        if (!mLoadMoreSetByUser) mEnableLoadMore = listener != null;
        return this;
    }
}
