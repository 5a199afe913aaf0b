/*
 * Shows one page of a satisfaction survey, with the question picked from the response that
 * newInstance passed in, two answer buttons, and the reward and page counters. onViewCreated reads
 * the arguments, works out which question belongs to this page, fills the views and wires the
 * clicks. initUserLiveData runs before any click can happen, so userVM exists when a click uses
 * it. A click submits the chosen option through UserVM and then bolds and animates that option.
 * When the view model reports success or termination, the fragment posts a bus event carrying
 * newIndex + 1.
 */
package com.telnerex.dalrebex_module_store.view.investigation

import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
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

class SatisfactionSurveyItemDialogFragment : BaseFragment() {

    companion object {

        /**
         * Packs the page number and the whole response into the arguments bundle, so both come
         * back with the fragment; the response must be Serializable for putSerializable.
         */
        fun newInstance(index: Int, getSatisfactionQuestionRes: GetSatisfactionQuestionRes?): SatisfactionSurveyItemDialogFragment {
            val args = Bundle()
            val fragment =
                SatisfactionSurveyItemDialogFragment()
            args.putInt("index", index)
            args.putSerializable("getSatisfactionQuestionRes", getSatisfactionQuestionRes)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * One-based page number; it keeps the default of 1 only when the fragment has no arguments at
     * all.
     */
    private var index = 1
    private var getSatisfactionQuestionRes: GetSatisfactionQuestionRes? = null
    private var boldTypeFace: Typeface? = null
    private var animNotAgree: AnimationDrawable? = null
    private var animAgree: AnimationDrawable? = null
    private var optionAgree: QuestionnaireOption? = null
    private var optionNotAgree: QuestionnaireOption? = null
    var questions: QuestionnaireQuestion? = null
    /**
     * Zero-based position in the response's questions list, derived from index in onViewCreated;
     * the events report it plus one.
     */
    var newIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_satisfaction_survey_item_dialog
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {}
    /**
     * Setup happens here rather than in initView, so requireView() already returns the inflated
     * layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var msgTypeface = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf")
        boldTypeFace = msgTypeface
        requireView().findViewById<TextView>(R.id.tvContent).setTypeface(boldTypeFace)
        val arguments = getArguments()
        if (arguments != null) {
            val argument = getArguments()
            // Bundle.getInt returns 0 for a missing key, so a bundle without "index" gives page 0,
            // not 1.
            index = if (argument != null) argument.getInt("index") else 1
            val argument1 = getArguments()
            var serializable = argument1?.getSerializable("getSatisfactionQuestionRes")
            if (serializable != null) {
                getSatisfactionQuestionRes = serializable as GetSatisfactionQuestionRes
            }
        }
        // Both image backgrounds must be AnimationDrawable frames in the layout; any other
        // drawable makes this cast throw.
        var animationDrawable1 =
            requireView().findViewById<ImageView>(R.id.animBuHao).background as AnimationDrawable
        animNotAgree = animationDrawable1
        var animationDrawable2 =
            requireView().findViewById<ImageView>(R.id.animHao).background as AnimationDrawable
        animAgree = animationDrawable2


        // The reward points appear inside a coloured font tag, and a null response shows 0.
        var fromHtml =
            Html.fromHtml("参与调查送 <font color='#F4914F'>${getSatisfactionQuestionRes?.rewardPoints ?: 0}</font> 积分奖励", Html.FROM_HTML_MODE_COMPACT)
        requireView().findViewById<TextView>(R.id.tvInterval).setText(fromHtml)

        requireView().findViewById<TextView>(R.id.tvPageNumber).setText(
            "$index/${
                getSatisfactionQuestionRes?.totalNum ?: 0
            }"
        )
        try {
            // Map the page number onto a position in the list of questions still left to answer
            when (getSatisfactionQuestionRes?.totalNum ?: 0) {
                // Every branch equals index - 1 minus the number of questions already answered
                // (totalNum - size). For example, with totalNum 5, 3 questions left and page 4,
                // the result is 4 - 1 - 2 = 1, the second remaining question.
                2 -> when (getSatisfactionQuestionRes?.questions?.size) {
                    2 -> newIndex = index - 1
                    1 -> newIndex = index - 2
                }
                3 -> when (getSatisfactionQuestionRes?.questions?.size) {
                    3 -> newIndex = index - 1
                    2 -> newIndex = index - 2
                    1 -> newIndex = index - 3
                }
                else -> newIndex = index - 1 - ((getSatisfactionQuestionRes?.totalNum ?: 0) - (getSatisfactionQuestionRes?.questions?.size ?: 0))
            }
            // A newIndex outside the list throws here; the catch below then leaves questions null
            // and the question text and option labels unset.
            questions = getSatisfactionQuestionRes?.questions?.get(newIndex)
            if (questions != null) {
                requireView().findViewById<TextView>(R.id.tvContent).setText(questions?.questionContent)
                if (questions?.options?.isNotEmpty() == true) {
                    for (questionnaireOption in questions?.options!!) {
                        // Only option types 1 and 2 fill a button and others are ignored; if a
                        // type repeats, the last such option wins.
                        if (questionnaireOption.optionType == 1) {
                            optionAgree = questionnaireOption
                            requireView().findViewById<TextView>(R.id.tvAgree)
                                .setText(questionnaireOption.optionContent)
                        } else if (questionnaireOption.optionType == 2) {
                            optionNotAgree = questionnaireOption
                            requireView().findViewById<TextView>(R.id.tvNotAgree)
                                .setText((questionnaireOption)?.optionContent)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initUserLiveData()
        // Closing posts true with the same page position that the success path uses.
        requireView().findViewById<ImageView>(R.id.ivClose).click {
            BusManager.getBus()
                .post(
                    SlideOrCloseSatisfactionSurveyFragmentEvent(
                        true,
                        newIndex + 1
                    )
                )
        }
        requireView().findViewById<RelativeLayout>(R.id.rlNotAgree).click {
            // A missing task, question or option falls back to 0 in the request. The bold text and
            // animation start right away, before any reply arrives.
            userVM?.submitSatisfactionQuestion(
                getSatisfactionQuestionRes?.taskId ?: 0,
                questions?.sequenceNum ?: 0,
                optionNotAgree?.id ?: 0
            )
            requireView().findViewById<TextView>(R.id.tvNotAgree).setTypeface(boldTypeFace)
            animNotAgree?.start()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlAgree).click {
            userVM?.submitSatisfactionQuestion(
                getSatisfactionQuestionRes?.taskId ?: 0,
                questions?.sequenceNum ?: 0,
                optionAgree?.id ?: 0
            )
            requireView().findViewById<TextView>(R.id.tvAgree).setTypeface(boldTypeFace)
            animAgree?.start()
        }
    }

    var userVM: UserVM? = null
    private fun initUserLiveData() {
        // Each fragment creates its own view model, and its LiveData are observed with the
        // fragment as owner, so the callbacks stop once the fragment is destroyed.
        userVM = UserVM(_mActivity)
        userVM?.msgTip?.observe(this, Observer<String?> { s -> ToastUtil.showToast(s ?: "") })
        // Only a true value moves the survey on; this path posts false, unlike the close button
        // and termination, which post true.
        userVM?.submitSuccessLiveData?.observe(this, Observer<Boolean?> { aBoolean ->
            if (aBoolean == true) {
                BusManager.getBus()
                    .post(
                        SlideOrCloseSatisfactionSurveyFragmentEvent(
                            false,
                            newIndex + 1
                        )
                    )
            }
        })
        // Termination is reported the same way as the close button, with true and the current
        // position plus one.
        userVM?.terminateSuccessLiveData?.observe(this, Observer<Boolean?> { aBoolean ->
            if (aBoolean == true) {
                BusManager.getBus()
                    .post(
                        SlideOrCloseSatisfactionSurveyFragmentEvent(
                            true,
                            newIndex + 1
                        )
                    )
            }
        })
    }
}
