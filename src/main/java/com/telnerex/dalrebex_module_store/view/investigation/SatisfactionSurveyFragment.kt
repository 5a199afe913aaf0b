/*
 * Runs a paged satisfaction survey. It reads the question response from its arguments and builds
 * one item page per question, followed by a final completion page, in a ViewPager2 whose swiping
 * is turned off. All page changes come through the @Subscribe handler for
 * SlideOrCloseSatisfactionSurveyFragmentEvent. A close event plays a slide-out animation on llRoot
 * and then removes this fragment. Any other event moves the pager to the event's index after a
 * delay. The response must be put in the arguments by newInstance, under the key that
 * onViewCreated reads.
 */
package com.telnerex.dalrebex_module_store.view.investigation

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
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
import org.greenrobot.eventbus.Subscribe

/**
 *    desc : 满意度调查问卷
 */
class SatisfactionSurveyFragment : BaseFragment() {

    /**
     * Set in onViewCreated from the arguments, and null when the key is absent or the stored value
     * is null.
     */
    private var getSatisfactionQuestionRes: GetSatisfactionQuestionRes? = null

    override fun getLayoutId(): Int = R.layout.fragment_satisfaction_survey

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast is to a nullable type, so a missing key gives null instead of an exception,
        // while a value of another type would throw ClassCastException.
        getSatisfactionQuestionRes =
            arguments?.getSerializable("getSatisfactionQuestionRes") as GetSatisfactionQuestionRes?

        requireView().findViewById<ViewPager2>(R.id.ssViewPager2).isUserInputEnabled = false

        //创建数据集合容器
        val list = ArrayList<Fragment>()
        // When questions is null or empty the list stays empty, so not even the completion page is
        // added and the pager shows no pages.
        if (!getSatisfactionQuestionRes?.questions.isNullOrEmpty()) {
            getSatisfactionQuestionRes?.questions?.forEach {
                // Each item page receives the whole response plus its sequenceNum as an Int, or 0
                // when sequenceNum is null. For example, three questions give item pages at
                // indexes 0 to 2.
                list.add(
                    SatisfactionSurveyItemFragment.newInstance(
                        it.sequenceNum?.toInt() ?: 0,
                        getSatisfactionQuestionRes
                    )
                )
            }
            // The completion page always comes last, at index questions.size, which is 3 in the
            // three-question example.
            list.add(
                SatisfactionSurveyItemCompleteFragment.newInstance(
                    getSatisfactionQuestionRes
                )
            )
        }

        //创建ViewPager2适配器
        val pagerAdapter = CommonViewPagerAdapter(this, list)
        // The adapter is created with this fragment, so its pages are hosted under this fragment.
        requireView().findViewById<ViewPager2>(R.id.ssViewPager2).adapter = pagerAdapter
    }

    companion object {
        /**
         * 说明：
         * Bundle里的数据量较大时，若不想直接使用bundle 传值， 则可自己定义单例类、静态变量、全局对象等实现数据共享。
         */
        fun newInstance(getSatisfactionQuestionRes: GetSatisfactionQuestionRes?): SatisfactionSurveyFragment {
            val args = Bundle()
            args.putSerializable("getSatisfactionQuestionRes", getSatisfactionQuestionRes)
            val fragment = SatisfactionSurveyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Subscribe
    fun slideOrCloseSatisfactionSurveyFragmentEvent(event: SlideOrCloseSatisfactionSurveyFragmentEvent) {
        if (event.isClose) {
            removeSelf()
        } else {
            // The coroutine runs in IOUtils.ioScope with the Main dispatcher, so the pager is
            // changed on the UI thread.
            IOUtils.ioScope.launch(Dispatchers.Main) {
                // The slide waits 2000 ms, and is skipped if the view no longer exists when
                // the wait ends.
                delay(2000)
                // event.index is a page position in the list built above, and the pager scrolls
                // there smoothly. With three questions, index 3 is the completion page.
                view?.findViewById<ViewPager2>(R.id.ssViewPager2)
                    ?.setCurrentItem(event.index, true)
            }
        }
    }

    /**
     *  作用：关闭当前fragment
     */
    private fun removeSelf() {
        //关闭动画
        var outAnimation: Animation? = null //页面关闭动画
        if (outAnimation == null) {
            // The animation resource comes from the module_user R class, not this module's.
            outAnimation =
                AnimationUtils.loadAnimation(_mActivity, com.telnerex.module_user.R.anim.push_left_out)
            outAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                /**
                 * 当动画结束的时候，从主界面移除改(pop)Fragment
                 * @param animation
                 */
                override fun onAnimationEnd(animation: Animation) {
                    outAnimation = null
                    // The fragment is removed only when the animation ends.
                    // commitAllowingStateLoss lets the commit go through even after state has been
                    // saved. Nothing is removed if fragmentManager is null.
                    fragmentManager?.beginTransaction()?.remove(this@SatisfactionSurveyFragment)
                        ?.commitAllowingStateLoss()
                }

                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}
            })
            // requireView throws if the view is already gone when a close event arrives.
            requireView().findViewById<LinearLayout>(R.id.llRoot).startAnimation(outAnimation)
        }
    }

    /**
     * 作用：继承使用EventBus
     */
    override fun userEventBus(): Boolean {
        return true
    }

}
