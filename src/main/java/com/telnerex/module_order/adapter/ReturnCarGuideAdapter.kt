/*
 * Turns a fixed list of views into an endless pager. getCount reports Int.MAX_VALUE, and each page
 * position maps to view position % mPageSize, so page 7 with mPageSize 3 shows view 1. mPageSize
 * must be above zero and no larger than viewLists, or the modulo or the list lookup fails.
 */
package com.telnerex.module_order.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class ReturnCarGuideAdapter(mPageSize: Int, viewLists: List<View>) : PagerAdapter() {

    private var mPageSize: Int = mPageSize
    private val viewLists: List<View> = viewLists
    /**
     * Only holds the index from the latest instantiate or destroy call; no other method reads it.
     */
    private var locaiton: Int = 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        locaiton = position % mPageSize
        // The stored View is added as it is, and the same object is returned as the page key,
        // which isViewFromObject then compares by identity.
        container.addView(viewLists.get(locaiton))
        return viewLists.get(locaiton)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        locaiton = position % mPageSize
        container.removeView(viewLists.get(locaiton))
    }

    override fun getCount(): Int {
        return Int.MAX_VALUE
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
