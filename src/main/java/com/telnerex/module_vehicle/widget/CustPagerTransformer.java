/*
 * Scales and shifts each ViewPager page by how far its center sits from the pager's center,
 * computed from the current scroll rather than the position argument.
 */
package com.telnerex.module_vehicle.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CustPagerTransformer implements ViewPager.PageTransformer {

    private ViewPager viewPager ;
    private int maxTranslateOffsetX ;
    public CustPagerTransformer(Context context){
        this.maxTranslateOffsetX = dp2px(context, 170) ;
    }
    @Override
    public void transformPage(@NonNull View page, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent() ;
        }
        float leftInScreen = page.getLeft() - viewPager.getScrollX();
        float centerXInViewPager = leftInScreen + page.getMeasuredWidth() / 2;
        // Center distance over pager width, times 0.04: a page one pager width right of center
        // gets 0.04, so scale 0.96 and a shift of 0.04 × maxTranslateOffsetX to the left, back
        // toward center.
        float offsetRate = (centerXInViewPager - viewPager.getMeasuredWidth() / 2) * 0.04f / viewPager.getMeasuredWidth();
        
        float scaleFactor = 1 - Math.abs(offsetRate);

        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-maxTranslateOffsetX * offsetRate);
        }


    }

    private int dp2px(Context context , float dpVal){
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f) ;
    }


}
