/*
 * Makes a horizontally paging ViewPager look vertical. Each page within one position of the centre
 * is shifted back by its horizontal offset, moved vertically instead, and faded by its distance
 * from the centre.
 */
package com.telnerex.module_base.widget

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 竖向翻页效果：页面沿竖直方向移入，离开的页面淡出
 */
class VerticalFadeOutPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when {
            position < -1 || position > 1 -> page.alpha = 0f
            else -> {
                // At position -0.5 this gives translationX of +half the width, translationY of
                // -half the height, and alpha 0.5.
                page.translationX = page.width * -position
                page.translationY = page.height * position
                page.alpha = 1 - abs(position)
            }
        }
    }
}
