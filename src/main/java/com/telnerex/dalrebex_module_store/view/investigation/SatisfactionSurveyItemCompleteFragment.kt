/*
 * Shows the survey-completed screen. It reads an optional survey result from the fragment
 * arguments, shows its reward points (0 when absent), and plays a Lottie animation. Both the close
 * icon and the end of the animation post the same
 * SlideOrCloseSatisfactionSurveyFragmentEvent(true, 0) on the bus. The end listener is attached in
 * onResume, after onViewCreated has started playback.
 */
package com.telnerex.dalrebex_module_store.view.investigation

import android.animation.Animator
import android.os.Bundle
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
 * 问卷完成
 */
class SatisfactionSurveyItemCompleteFragment : BaseFragment() {

    private var getSatisfactionQuestionRes: GetSatisfactionQuestionRes? = null

    companion object {
        /**
         * Stores the result under the key that onViewCreated reads back; passing null leaves it
         * unset, so the reward text falls back to 0.
         */
        fun newInstance(getSatisfactionQuestionRes: GetSatisfactionQuestionRes?): SatisfactionSurveyItemCompleteFragment {
            val args = Bundle()
            val fragment = SatisfactionSurveyItemCompleteFragment()
            args.putSerializable("getSatisfactionQuestionRes", getSatisfactionQuestionRes)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_satisfaction_survey_item_complete

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            if (arguments?.getSerializable("getSatisfactionQuestionRes") != null) {
                getSatisfactionQuestionRes =
                    arguments?.getSerializable("getSatisfactionQuestionRes") as GetSatisfactionQuestionRes
            }
        }
        // For example, rewardPoints 20 gives "送20积分", and a missing result gives "送0积分".
        this.view!!.findViewById<TextView>(R.id.tvInterval).text =
            "送${getSatisfactionQuestionRes?.rewardPoints ?: 0}积分"
        this.view!!.findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAnimation("store_card.json")
        this.view!!.findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()

        val ivClose = this.view!!.findViewById<ImageView>(R.id.ivClose)
        // Posts the same event as the animation end, so a tap can dismiss the screen before the
        // animation finishes.
        ivClose.click {
            BusManager.getBus().post(SlideOrCloseSatisfactionSurveyFragmentEvent(true, 0))
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing listeners first keeps repeated resumes from stacking listeners, so each
        // animation end posts the event only once.
        this.view!!.findViewById<LottieAnimationView>(R.id.lottieAnimationView).removeAllAnimatorListeners()
        this.view!!.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
            .addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The launch uses Dispatchers.Main, so the bus post happens on the main thread
                    // whichever thread the animator callback runs on.
                    IOUtils.ioScope.launch(Dispatchers.Main) {
                        BusManager.getBus().post(SlideOrCloseSatisfactionSurveyFragmentEvent(true, 0))
                    }
                }
            })
    }
}
