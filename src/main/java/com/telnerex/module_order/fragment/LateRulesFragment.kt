/*
 * Shows an order's cancellation and lateness rules in a closable panel. onViewCreated reads
 * orderType, isSendVehService, orderSeq and shopSeq from the arguments, sets the cancel section's
 * visibility, logs a page view, wires the close icon and the help link, and then asks the
 * presenter for the rules. The presenter answers through showRules, which fills four text views
 * with the joined rule lists and hides titles and sections whose lists are null or empty. An
 * orderType of 3 or more keeps the cancel section hidden in both steps, so the response cannot
 * bring it back.
 */
package com.telnerex.module_order.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.LateRulesData
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_order.R
import com.telnerex.module_order.mvp.presenter.LateRulesPresenter
import com.telnerex.module_order.mvp.view.LateRulesView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

class LateRulesFragment : BaseMvpFragment<LateRulesView, LateRulesPresenter>(), LateRulesView{
    private var isSendVehService: Int = 0
    private var orderType = 0

    private var orderSeq = ""
    private var shopSeq = ""
    override fun initPresenter(): LateRulesPresenter {
        return LateRulesPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_late_rules
    }

    override fun initView(view: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt yields 0 for a missing key and the elvis covers missing arguments, so both
        // Int fields fall back to 0 and both strings to empty.
        orderType = arguments?.getInt("orderType") ?: 0
        isSendVehService = arguments?.getInt("isSendVehService") ?: 0
        orderSeq = arguments?.getString("orderSeq") ?: ""
        shopSeq = arguments?.getString("shopSeq") ?: ""
        // Order types 3 and above show only the late rules; the analytics label differs to match
        // which sections are shown.
        if (orderType >= 3) {
            requireView().findViewById<LinearLayout>(R.id.ll_cancel_rules)?.visibility = View.GONE
            ToolsAnalysysBury.pageView(_mActivity, "用车规则帮助", "迟到规则")
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_cancel_rules)?.visibility = View.VISIBLE
            ToolsAnalysysBury.pageView(_mActivity, "用车规则帮助", "取消规则_迟到规则")
        }
        // Tapping the close icon pops this fragment off the stack.
        requireView().findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            pop()
        }

        // throttleFirst ignores further taps within one second of the first one, and AutoDispose
        // ends the subscription at ON_DESTROY.
        requireView().findViewById<TextView>(R.id.tv_jump_default).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "用车规则帮助", "",
                            requireView().findViewById<TextView>(R.id.tv_jump_default).text.toString().trim())
                    // The help address comes from the clause config under the key questionUrl with
                    // a fixed query parameter appended; the bus event then asks the host to open a
                    // web explanation fragment built from it.
                    val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=songche"
                    BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "服务费说明", "songche", 9)
                            ))
                }
        // Runs after the fields above are set, because it sends them to the presenter.
        presenter?.getInspectorOverTimeRules(orderSeq, isSendVehService, shopSeq)
    }

    override fun showRules(rules: LateRulesData?) {
        if (rules != null) {
            // Each list is joined by getStr, so a null or empty list sets an empty text.
            requireView().findViewById<TextView>(R.id.tvUserCancelRules)?.text = getStr(rules.userCancelRules)
            requireView().findViewById<TextView>(R.id.tvInspectorCancelRules)?.text = getStr(rules.inspectorCancelRules)
            requireView().findViewById<TextView>(R.id.tvUserOverTimePickRules)?.text = getStr(rules.userOverTimePickRules)
            requireView().findViewById<TextView>(R.id.tvInspectorOverTimeRules)?.text = getStr(rules.inspectorOverTimeRules)


            // A section title is hidden when its list is null or empty; nothing in this method
            // makes a title visible again.
            if (rules.userCancelRules == null || rules.userCancelRules!!.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_user_cancel_title)?.visibility = View.GONE
            }
            if (rules.inspectorCancelRules == null || rules.inspectorCancelRules!!.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_e_cancel_title)?.visibility = View.GONE
            }
            if (rules.userOverTimePickRules == null || rules.userOverTimePickRules!!.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_user_late_title)?.visibility = View.GONE
            }
            if (rules.inspectorOverTimeRules == null || rules.inspectorOverTimeRules!!.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_e_late_title)?.visibility = View.GONE
            }
            val userOverTimePickRules = rules.userOverTimePickRules
            val inspectorOverTimeRules = rules.inspectorOverTimeRules

            val llLateRules = requireView().findViewById<LinearLayout>(R.id.ll_late_rules)
            // The late section stays visible if either list has entries; for example, an empty
            // user list with a one-item inspector list gives VISIBLE.
            if ((userOverTimePickRules == null || userOverTimePickRules.isEmpty()) && (inspectorOverTimeRules == null || inspectorOverTimeRules.isEmpty())) {
                llLateRules?.visibility = View.GONE
            } else {
                llLateRules?.visibility = View.VISIBLE
            }

            // Repeats the orderType check from onViewCreated so the response cannot show the
            // cancel section again for types 3 and above.
            if (orderType < 3) {
                val userCancelRules = rules.userCancelRules
                val inspectorCancelRules = rules.inspectorCancelRules
                val llCancelRules = requireView().findViewById<LinearLayout>(R.id.ll_cancel_rules)
                if ((userCancelRules == null || userCancelRules.isEmpty()) && (inspectorCancelRules == null || inspectorCancelRules.isEmpty())) {
                    llCancelRules?.visibility = View.GONE
                } else {
                    llCancelRules?.visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_cancel_rules)?.visibility = View.GONE
            }
        }
    }

    override fun showMessage(msg: String?) {
        ToastUtil.showToast(msg)
    }

    /**
     * Joins entries with newlines and adds none after the last entry: [a, b, c] gives a, newline,
     * b, newline, c; null or empty gives an empty string.
     */
    private fun getStr(s: List<String>?): String {
        val sb = StringBuilder()
        if (s == null || s.isEmpty()) {
            return ""
        }

        for (i in s.indices) {
            sb.append(s[i])
            if (i < s.size - 1) {
                sb.append("\n")
            }
        }

        return sb.toString()
    }

    /**
     * The progress callbacks are left empty, so this screen shows no loading indicator.
     */
    override fun hideProgressDialog() {
    }

    override fun showProgressDialog(msg: String?) {
    }
}
