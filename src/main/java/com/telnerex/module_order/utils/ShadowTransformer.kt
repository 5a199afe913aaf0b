package com.telnerex.module_order.utils

import android.view.View
import android.view.ViewParent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.telnerex.module_order.adapter.CardAdapter

/**
 * Card pager effect of the return-car guide: the card in the middle is full size and raised to the
 * adapter's maximum elevation; its neighbours shrink and sink as they move away.
 */
class ShadowTransformer(
    private val viewPager: ViewPager?,
    private val adapter: CardAdapter,
    private val tvKnow: TextView?
) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val offset = minOf(1f, kotlin.math.abs(position))
        val scale = 1f - 0.1f * offset
        page.scaleX = scale
        page.scaleY = scale
        val pager = viewPager ?: return
        val index = pager.indexOfChild(page)
        if (index < 0) return
        for (i in 0 until adapter.count) {
            val card = adapter.getCardViewAt(i) ?: continue
            if (card === page || card.parent === page || isDescendant(page, card)) {
                val base = adapter.baseElevation
                card.cardElevation = base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - offset)
            }
        }
    }

    private fun isDescendant(parent: View, child: View): Boolean {
        var p: ViewParent? = child.parent
        while (p != null) {
            if (p === parent) return true
            p = p.parent
        }
        return false
    }
}
