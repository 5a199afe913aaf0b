/*
 * Shows one page of a satisfaction survey with a question and an agree and a not-agree option.
 * newInstance packs the page index and survey response into arguments, and onViewCreated reads
 * them back. It maps the page index to a position in the response's question list, fills the
 * labels, creates the view model and wires the close and option taps to it. When the view model
 * reports that a submit or terminate succeeded, the fragment posts an event on the bus carrying
 * newIndex + 1, so the position chosen during setup is shared with those observers.
 */
package com.telnerex.dalrebex_module_store.view.investigation

import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes
import com.telnerex.module_base.entity.user.QuestionnaireOption
import com.telnerex.module_base.entity.user.QuestionnaireQuestion
import com.telnerex.module_base.event.SlideOrCloseSatisfactionSurveyFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil

class SatisfactionSurveyItemFragment : BaseFragment() {
    /**
     * Zero-based position into the response's questions list, derived from index in onViewCreated.
     * It stays 0 when no mapping case matches.
     */
    var newIndex = 0
    var questions: QuestionnaireQuestion? = null
    private var optionAgree: QuestionnaireOption? = null
    private var optionNotAgree: QuestionnaireOption? = null
    private var getSatisfactionQuestionRes: GetSatisfactionQuestionRes? = null
    /**
     * One-based page number within the whole survey, shown as "index/totalNum".
     */
    private var index = 1
    private var boldTypeFace: Typeface? = null
    private var animNotAgree: AnimationDrawable? = null
    private var animAgree: AnimationDrawable? = null
    /**
     * 获取布局id
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_satisfaction_survey_item
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    companion object {
        /**
         * The keys written here must match the ones read in onViewCreated. The response travels as
         * a Serializable, and null is allowed.
         */
        fun newInstance(
            index: Int,
            getSatisfactionQuestionRes: GetSatisfactionQuestionRes?
        ): SatisfactionSurveyItemFragment {
            val args = Bundle()
            val fragment = SatisfactionSurveyItemFragment()
            args.putInt("index", index)
            args.putSerializable("getSatisfactionQuestionRes", getSatisfactionQuestionRes)
            fragment.arguments = args
            return fragment
        }
    }

    var userVM: UserVM? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded once per view creation. It is applied only to the label of the option the user
        // taps.
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        if (arguments != null) {
            index = if (arguments?.getInt("index") != null) requireArguments().getInt("index") else 1
            if (arguments?.getSerializable("getSatisfactionQuestionRes") != null) {
                getSatisfactionQuestionRes = requireArguments().getSerializable(
                    "getSatisfactionQuestionRes"
                ) as GetSatisfactionQuestionRes?
            }
        }
        // Both views must have an AnimationDrawable background; any other background makes this
        // cast throw, and the cast sits outside the try block.
        animNotAgree =
            requireView().findViewById<View>(R.id.animBuHao).background as AnimationDrawable
        animAgree = requireView().findViewById<View>(R.id.animHao).background as AnimationDrawable
        (requireView().findViewById<View>(R.id.tvInterval) as TextView).text =
            "送" + (getSatisfactionQuestionRes?.rewardPoints ?: 0) + "积分"
        // A null response gives 0 here, so the page label reads "index/0".
        val totalNum: Int = getSatisfactionQuestionRes?.totalNum ?: 0
        (requireView().findViewById<View>(R.id.tvPageNumber) as TextView).text = "$index/$totalNum"
        try {
            val questionNumber =
                getSatisfactionQuestionRes?.questions?.size
            // index is the page number across the whole survey, while questions may hold only the
            // last questionNumber of them. For example, totalNum 3 with 2 questions makes pages 2
            // and 3 map to newIndex 0 and 1. Any other totalNum is shifted the same way.
            when (totalNum) {
                2 -> {
                    when (questionNumber) {
                        2 -> {
                            newIndex = index - 1
                        }
                        1 -> {
                            newIndex = index - 2
                        }
                    }
                }
                3 -> {
                    when (questionNumber) {
                        3 -> {
                            newIndex = index - 1
                        }
                        2 -> {
                            newIndex = index - 2
                        }
                        1 -> {
                            newIndex = index - 3
                        }
                    }
                }
                else -> {
                    // With totalNum 5 and 3 questions, page 4 gives 4 - 1 - (5 - 3) = 1. With no
                    // question list, questionNumber counts as 0, so the formula becomes index - 1
                    // - totalNum.
                    newIndex = index - 1 - (totalNum - (questionNumber ?: 0))
                }
            }
            // A negative or too-large newIndex throws here and lands in the catch below. In that
            // case questions stays null and the question and option labels keep their layout text.
            questions = getSatisfactionQuestionRes?.questions?.get(newIndex)
            if (questions != null) {
                (requireView().findViewById<View>(R.id.tvContent) as TextView).text =
                    questions?.questionContent

                // Only optionType 1 and 2 are used; other types are ignored. If several options
                // share a type, the last one in the list wins.
                if (questions?.options != null && questions?.options!!.isNotEmpty()) {
                    for (option in questions?.options!!) {
                        if (option.optionType == 1) {
                            optionAgree = option
                            (requireView().findViewById<View>(R.id.tvAgree) as TextView).text =
                                option.optionContent
                        } else if (option.optionType == 2) {
                            optionNotAgree = option
                            (requireView().findViewById<View>(R.id.tvNotAgree) as TextView).text =
                                option.optionContent
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs before the click handlers are set, so userVM already exists when any of them
        // can fire.
        initUserLiveData()

        requireView().findViewById<ImageView>(R.id.ivClose).click {
            // A missing response sends taskId 0.
            userVM?.terminateSatisfactionQuestion(
                getSatisfactionQuestionRes?.taskId ?: 0
            )

        }

        requireView().findViewById<RelativeLayout>(R.id.rlNotAgree).click {
            // A missing question or option sends 0 for that field. The bold label and the
            // animation below apply right away, without waiting for the result.
            userVM?.submitSatisfactionQuestion(
                getSatisfactionQuestionRes?.taskId ?: 0,
                questions?.sequenceNum ?: 0, optionNotAgree?.id ?: 0
            )
            (requireView().findViewById<View>(R.id.tvNotAgree) as TextView).typeface = boldTypeFace
            animNotAgree?.start()

        }

        requireView().findViewById<RelativeLayout>(R.id.rlAgree).click {
            userVM?.submitSatisfactionQuestion(
                getSatisfactionQuestionRes?.taskId ?: 0,
                questions?.sequenceNum ?: 0, optionAgree?.id ?: 0
            )
            (requireView().findViewById<View>(R.id.tvAgree) as TextView).typeface = boldTypeFace
            animAgree?.start()
        }
    }

    /**
     * Builds a new UserVM each time the view is created. All three observers use the fragment as
     * their lifecycle owner.
     */
    private fun initUserLiveData() {
        userVM = UserVM(_mActivity)
        // A null message is shown as an empty toast.
        userVM?.msgTip?.observe(this, Observer { s -> ToastUtil.showToast(s ?: "") })
        userVM?.submitSuccessLiveData?.observe(
            this,
            Observer { aBoolean ->
                if (aBoolean == true) {
                    // Only a true value posts. The first argument is false here and true for
                    // terminate below; the second is this page's zero-based position plus one.
                    BusManager.getBus().post(
                        SlideOrCloseSatisfactionSurveyFragmentEvent(
                            false,
                            newIndex + 1
                        )
                    )
                }
            }
        )
        userVM?.terminateSuccessLiveData?.observe(
            this,
            Observer { aBoolean ->
                if (aBoolean == true) {
                    // Posted after the close button's terminate call succeeds, carrying the same
                    // position value as the submit case.
                    BusManager.getBus().post(
                        SlideOrCloseSatisfactionSurveyFragmentEvent(
                            true,
                            newIndex + 1
                        )
                    )
                }
            }
        )
    }


}
