/*
 * Shows a survey as a pager with one page per question, followed by a completion page, all built
 * from a GetSatisfactionQuestionRes passed in the arguments. Swiping is disabled, so pages change
 * only when a SlideOrCloseSatisfactionSurveyFragmentEvent arrives. Such an event either pops the
 * fragment or, after two seconds, moves the pager to the requested page.
 */
package com.telnerex.dalrebex_module_store.view.investigation

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.adapter.CommonViewPagerAdapter
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes
import com.telnerex.module_base.event.SlideOrCloseSatisfactionSurveyFragmentEvent
import com.telnerex.module_base.utils.IOUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.greenrobot.eventbus.Subscribe

/**
 * 描述 调查问卷对话框
 */
class SatisfactionSurveyDialogFragment : BaseFragment() {

    private var getSatisfactionQuestionRes: GetSatisfactionQuestionRes? = null

    /**
     * No enter or exit animation is played for this fragment.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator? {
        return DefaultNoAnimator()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_satisfaction_survey_dialog
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // A transparent root leaves whatever lies beneath it visible.
        view?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Without this key the field stays null, and the pager ends up with no pages.
            if (it.getSerializable("getSatisfactionQuestionRes") != null) {
                getSatisfactionQuestionRes =
                    it.getSerializable("getSatisfactionQuestionRes") as GetSatisfactionQuestionRes
            }
        }
        requireView().findViewById<ViewPager2>(R.id.ssViewPager2).isUserInputEnabled = false
        val viewLists = ArrayList<Fragment>()
        // For example, three questions give four pages: indices 0 to 2 for the questions and 3 for
        // completion. Null or empty questions give no pages at all, not even the completion one. A
        // null sequenceNum is passed as 0.
        if (!getSatisfactionQuestionRes?.questions.isNullOrEmpty()) {
            getSatisfactionQuestionRes?.questions!!.forEach {
                viewLists.add(
                    SatisfactionSurveyItemDialogFragment.newInstance(
                        (it.sequenceNum ?: 0L).toInt(), getSatisfactionQuestionRes
                    )
                )
            }
            //将完成页面添加进去
            viewLists.add(SatisfactionSurveyItemCompleteDialogFragment.newInstance(getSatisfactionQuestionRes))
        }
        requireView().findViewById<ViewPager2>(R.id.ssViewPager2).adapter =
            CommonViewPagerAdapter(this, viewLists)
    }

    @Subscribe
    fun slideOrCloseSatisfactionSurveyFragmentEvent(event: SlideOrCloseSatisfactionSurveyFragmentEvent) {
        if (event.isClose) {
            pop()
        } else {
            // 延迟两秒后滑到指定页
            IOUtils.ioScope.launch(Dispatchers.Main) {
                // If the view is gone once the delay ends, nothing moves; ViewPager2 clamps an
                // index outside the page range to the nearest page.
                delay(2000)
                view?.findViewById<ViewPager2>(R.id.ssViewPager2)
                    ?.setCurrentItem(event.index, true)
            }
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }

    companion object {

        /**
         * Passing null is allowed and leads to an empty pager.
         */
        fun newInstance(getSatisfactionQuestionRes: GetSatisfactionQuestionRes?): SatisfactionSurveyDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(
                "getSatisfactionQuestionRes",
                getSatisfactionQuestionRes
            )
            val fragment = SatisfactionSurveyDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
