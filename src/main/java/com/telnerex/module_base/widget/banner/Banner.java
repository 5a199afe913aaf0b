/*
 * A carousel built in code: a ViewPager fills the frame and a row of indicator dots sits along its
 * bottom. Callers chain setters, setPages with the data and a BannerViewHolder first, then call
 * start(). start() installs the adapter, builds the dots, highlights the first dot and schedules
 * auto-play. Auto-play is a Runnable on a main-thread Handler that advances one page and reposts
 * itself, and startAutoPlay, stopAutoPlay and detaching from the window remove it. Page changes
 * update the dots and are forwarded to an optional outer listener.
 */
package com.telnerex.module_base.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telnerex.module_base.widget.banner.holder.BannerViewHolder;
import com.telnerex.module_base.widget.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件：ViewPager 承载各页，可自动播放（到最后一页后回到第一页），可显示圆点指示器。
 * setBannerStyle：0 不显示指示器，1 显示圆点指示器。
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper, so the auto-play task always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> datas = new ArrayList<>();
    private BannerViewHolder<?> holder;
    private OnBannerClickListener bannerClickListener;
    private ViewPager.OnPageChangeListener outerPageListener;
    private boolean autoPlay = true;
    private int delayTime = 3000;
    private int bannerStyle = 1;
    private int indicatorSelectedRes;
    private int indicatorUnselectedRes;
    private boolean canScroll = true;
    /** 指示器每一项的宽、高（像素）；0 时用默认 6dp 圆点 */
    public int mIndicatorWidth;
    public int mIndicatorHeight;

    /**
     * Moves to the next page and wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. It
     * reposts only while there is more than one page and autoPlay is on. Once it stops, only
     * startAutoPlay restarts it.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = datas == null ? 0 : datas.size();
            if (count > 1 && autoPlay) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // A unique id lets the pager's view state be saved and restored.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        // Installed once, so outer listeners set later are picked up through the field.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                if (outerPageListener != null) {
                    outerPageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerPageListener != null) {
                    outerPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (outerPageListener != null) {
                    outerPageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public <T> Banner setPages(List<T> datas, BannerViewHolder<T> holder) {
        // Copied, so later changes to the caller's list do not alter the pages; null becomes an
        // empty list.
        this.datas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        this.holder = holder;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        // Only 0 hides the indicator. buildIndicator still hides it when there is one page or
        // fewer.
        indicator.setVisibility(bannerStyle == 0 ? GONE : VISIBLE);
        return this;
    }

    public Banner setBannerAnimation(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // Code 5 aligns the dots left, 7 aligns them right, and any other value centres them. They
        // are always kept at the bottom.
        int horizontal = gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(lp);
        return this;
    }

    /** 指示器选中项、未选中项的背景图 */
    public Banner setIndicatorRes(int selectedRes, int unselectedRes) {
        this.indicatorSelectedRes = selectedRes;
        this.indicatorUnselectedRes = unselectedRes;
        return this;
    }

    /** false 时不能用手指滑动翻页（自动播放照常） */
    public Banner setCanScrool(boolean canScroll) {
        this.canScroll = canScroll;
        // A listener that consumes every touch stops finger swipes, while setCurrentItem from
        // auto-play still works. Passing null restores the pager's own touch handling.
        viewPager.setOnTouchListener(canScroll ? null : (v, event) -> true);
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
        return this;
    }

    /**
     * Not chainable. It holds a single listener, and each call replaces the previous one.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.outerPageListener = listener;
    }

    /** 相邻页之间的间距（像素） */
    public Banner setPageMargin(int margin) {
        viewPager.setPageMargin(margin);
        return this;
    }

    /** 露出左右相邻页：ViewPager 左右留白 */
    public Banner setLeftAndRightMargin(int left, int right) {
        // With padding clipping turned off on the pager and child clipping turned off here,
        // neighbouring pages can draw in the padded side areas.
        viewPager.setClipToPadding(false);
        setClipChildren(false);
        viewPager.setPadding(left, 0, right, 0);
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** 按已设的数据与视图建立各页并开始播放 */
    public Banner start() {
        // Each call installs a new adapter and rebuilds the dots from the current data.
        viewPager.setAdapter(new BannerPagerAdapter());
        buildIndicator();
        updateIndicator(0);
        // startAutoPlay removes any pending task first, so calling start again does not queue a
        // second task.
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        if (autoPlay) {
            handler.postDelayed(task, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the reposting chain once the banner leaves the window.
        stopAutoPlay();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        int count = datas.size();
        // No dots are shown for a single page or for style 0.
        if (count <= 1 || bannerStyle == 0) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot uses the public width and height when they are positive, or 6dp otherwise,
            // with 3dp on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mIndicatorWidth > 0 ? mIndicatorWidth : dp(6),
                    mIndicatorHeight > 0 ? mIndicatorHeight : dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Background images are used only when both resources are set. Otherwise the selected
            // dot is solid white and the others are half-transparent white.
            if (indicatorSelectedRes != 0 && indicatorUnselectedRes != 0) {
                indicator.getChildAt(i).setBackgroundResource(i == selected ? indicatorSelectedRes : indicatorUnselectedRes);
            } else {
                indicator.getChildAt(i).setBackgroundColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            }
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own view.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The cast is unchecked, but setPages takes the data and the holder with the same type
            // T, so each item matches the holder.
            BannerViewHolder<Object> h = (BannerViewHolder<Object>) holder;
            // Each instantiation creates a new view and then binds the item at this position.
            View view = h.createView(getContext());
            h.onBind(getContext(), position, datas.get(position));
            view.setOnClickListener(v -> {
                if (bannerClickListener != null) {
                    // The click listener receives the whole data list and the clicked position.
                    bannerClickListener.onBannerClick(datas, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
