/*
 * Shows the screen that follows a finished survey. It plays a Lottie asset and shows the reward
 * points from the arguments in highlighted HTML text. It asks for the survey to close by posting a
 * SlideOrCloseSatisfactionSurveyFragmentEvent with isClose true on BusManager's bus. That event is
 * posted when the close icon is tapped and again when the animation ends. The end listener is
 * attached in onResume, after the old listeners are cleared.
 */
package com.telnerex.dalrebex_module_store.view.investigation

import android.animation.Animator
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes
import com.telnerex.module_base.event.SlideOrCloseSatisfactionSurveyFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.mylibrary.event.BusManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *    desc : 调查问卷完成后，弹窗提示
 * */
class SatisfactionSurveyItemCompleteDialogFragment : BaseFragment() {

    private var getSatisfactionQuestionRes: GetSatisfactionQuestionRes? = null

    override fun getLayoutId(): Int = R.layout.fragment_satisfaction_survey_item_complete_dialog

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast is to a nullable type, so a missing key leaves the field null, while a value of
        // another type would throw ClassCastException.
        getSatisfactionQuestionRes =
            arguments?.getSerializable("getSatisfactionQuestionRes") as GetSatisfactionQuestionRes?

        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)
            .setAnimation("store_card.json")
        // Playback starts here, but the end listener is only attached later in onResume.
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()

        // When the response or rewardPoints is null, 0 is shown. For example, rewardPoints 50
        // gives "参与调查送 50 积分奖励" with 50 in orange. Html.fromHtml with a flags argument needs API
        // 24 or later.
        requireView().findViewById<TextView>(R.id.tvInterval).text =
            Html.fromHtml(
                "参与调查送 <font color='#F4914F'>${getSatisfactionQuestionRes?.rewardPoints ?: 0}</font> 积分奖励",
                Html.FROM_HTML_MODE_COMPACT
            )


        // In SatisfactionSurveyFragment, a close event removes that fragment without reading the
        // index, so the 0 passed here is not used there.
        requireView().findViewById<ImageView>(R.id.ivClose).click {
            BusManager.getBus().post(
                SlideOrCloseSatisfactionSurveyFragmentEvent(
                    true,
                    0
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Every listener is cleared before one is added, so repeated resumes never leave more than
        // one end listener and never post duplicate close events.
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)
            .removeAllAnimatorListeners()
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)
            .addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The post runs through IOUtils.ioScope on the Main dispatcher, so subscribers
                    // are reached from the UI thread.
                    IOUtils.ioScope.launch(Dispatchers.Main) {
                        BusManager.getBus().post(
                            SlideOrCloseSatisfactionSurveyFragmentEvent(
                                true,
                                0
                            )
                        )
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
    }

    companion object {
        /**
         * 说明：
         * Bundle里的数据量较大时，若不想直接使用bundle 传值， 则可自己定义单例类、静态变量、全局对象等实现数据共享。
         */
        fun newInstance(getSatisfactionQuestionRes: GetSatisfactionQuestionRes?): SatisfactionSurveyItemCompleteDialogFragment {
            val args = Bundle()
            val fragment = SatisfactionSurveyItemCompleteDialogFragment()
            // The key must match the one read in onViewCreated, or the field stays null and the
            // text shows 0 points.
            args.putSerializable("getSatisfactionQuestionRes", getSatisfactionQuestionRes)
            fragment.arguments = args
            return fragment
        }
    }
}
