/*
 * Shows the result of an authorization step, driven by the type, title and memo arguments that
 * newInstance stores. initView reads those arguments, then picks one of two view setups, applies
 * optional override texts and attaches the click handlers. The main button and the back row both
 * pop this fragment, while the system back key finishes the whole host activity.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R

class ZhiMaResultFragment : BaseFragment() {
    private var ll_credit_bg: LinearLayout? = null
    private var userinfo_back_ll: LinearLayout? = null
    /**
     * Only the exact string "0" selects the first branch in initView; null, empty or any other
     * value takes the else branch.
     */
    private var type: String? = null
    private var title: String? = null
    private var memo: String? = null
    private var tvResultWithhold: TextView? = null
    private var tvFailreasonWithhold: TextView? = null
    private var tvGotoDeposit: TextView? = null
    private var tvBackHome: TextView? = null
    private var ivWithholdFail: ImageView? = null
    private var tvWithholdSuccess: TextView? = null
    private var tv_title: TextView? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_zhima_result
    }

    /**
     * The arguments are read before any view setup so that the branch and the text overrides below
     * see their values.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        arguments?.apply {
            type = getString("type")
            title = getString("title")
            memo = getString("memo")
        }
        ivWithholdFail = view?.findViewById(R.id.iv_withhold_fail)
        ll_credit_bg = view?.findViewById(R.id.ll_credit_bg)
        tvResultWithhold = view?.findViewById(R.id.tv_result_withhold)
        tvFailreasonWithhold = view?.findViewById(R.id.tv_failreason_withhold)
        tvGotoDeposit = view?.findViewById(R.id.tv_goto_deposit)
        tvBackHome = view?.findViewById(R.id.tv_back_home)
        tvWithholdSuccess = view?.findViewById(R.id.tv_withhold_success)
        tv_title = view?.findViewById(R.id.tv_title)
        userinfo_back_ll = view?.findViewById(R.id.userinfo_back_ll)
        if ("0" == type) {
            tv_title?.text = "授权成功"
            tvGotoDeposit?.text = "继续用车"
            // tvBackHome is set to GONE in both branches and never gets a listener, so it is
            // always hidden on this screen.
            tvBackHome?.visibility=View.GONE
            tvWithholdSuccess?.visibility=View.VISIBLE
            ivWithholdFail?.visibility=View.GONE
            // The null theme argument loads the drawable without applying a theme.
            ll_credit_bg?.background = resources.getDrawable(R.drawable.user_bg_successforzhima, null)
            ToolsAnalysysBury.pageView(_mActivity, "信用代扣结果反馈页", "授权成功")
        } else {
            tv_title?.text = "授权失败"
            tvGotoDeposit?.text = "重新担保"
            tvBackHome?.visibility=View.GONE
            ivWithholdFail?.visibility=View.VISIBLE
            tvWithholdSuccess?.visibility=View.GONE
            // Clearing the background removes whatever the layout set for the first branch's look.
            ll_credit_bg?.background = null
            ToolsAnalysysBury.pageView(_mActivity, "信用代扣结果反馈页", "授权失败")

        }
        // TextUtils.isEmpty is true for both null and "", so the layout's default texts stay
        // unless a non-empty title or memo was passed.
        if (!TextUtils.isEmpty(title)) {
            tvResultWithhold?.text = title
        }
        if (!TextUtils.isEmpty(memo)) {
            tvFailreasonWithhold?.text = memo
        }

        tvGotoDeposit?.setOnClickListener {
            // The analytics click is logged only outside the "0" case, but pop() runs in both
            // cases.
            if ("0" != type) {
                ToolsAnalysysBury.btn_click(_mActivity, "芝麻信用", "", "立即充押")
            }
            pop()
        }
        userinfo_back_ll?.setOnClickListener {
            pop()
        }
    }

    /**
     * Returning true consumes the back event, so the activity finishes instead of this fragment
     * being popped as the buttons do.
     */
    override fun onBackPressedSupport(): Boolean {
        _mActivity.finish()
        return true
    }

    companion object {
        /**
         * All three values are non-null here and use the same keys initView reads; renaming a key
         * on one side only leaves that field null.
         */
        fun newInstance(type: String, title: String, memo: String): ZhiMaResultFragment {
            val fragment = ZhiMaResultFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("title", title)
            bundle.putString("memo", memo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
