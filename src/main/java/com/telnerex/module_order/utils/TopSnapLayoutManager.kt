/*
 * Overrides only smoothScrollToPosition, swapping the default scroller for a LinearSmoothScroller
 * that prefers SNAP_TO_START on both axes. This lets one class serve both vertical and horizontal
 * lists.
 */
package com.telnerex.module_order.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smooth scrolls stop with the target item at the top of the list.
 */
class TopSnapLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // A new scroller is built for each call, and the state argument is not used.
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // SNAP_TO_START puts the target's top or left edge against the list's top or left. The
            // default would instead depend on the scroll direction.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
