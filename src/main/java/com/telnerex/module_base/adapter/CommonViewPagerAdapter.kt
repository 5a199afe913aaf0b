/*
 * Feeds a ViewPager2 from the fragments list: the page count is the list size, and each position
 * returns the fragment at that index.
 */
package com.telnerex.module_base.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class CommonViewPagerAdapter(
    fragment: Fragment,
    var fragments: List<Fragment>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
