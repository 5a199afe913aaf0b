/*
 * Holds shared PageTransformer instances for Banner.setBannerAnimation. Scale shrinks pages as
 * they move from the centre, and Default leaves the pager's plain horizontal slide unchanged.
 */
package com.telnerex.module_base.widget.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播翻页动画
 */
public class Transformer {
    /** 两侧页缩小到 0.85 */
    public static final ViewPager.PageTransformer Scale = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            // Position 0 gives 1.0, ±0.5 gives 0.925, and anything at or beyond ±1 gives 0.85.
            float scale = 0.85f + (1 - Math.min(1f, Math.abs(position))) * 0.15f;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };

    /** 默认平移 */
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };
}
