package com.telnerex.dalrebex_module_store.view.evaluate.fragment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import me.yokeyword.fragmentation.SupportFragment

/**
 * Pages of the evaluation preview: one image or video page per chosen item, in list order.
 */
class SubmitEvaluationPreviewPager(fm: FragmentManager, private val fragments: List<SupportFragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
