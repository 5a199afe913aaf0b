/*
 * Collects an account password to confirm a deposit payment whose amount comes in through the
 * fragment arguments and is shown on the submit button. Submit and forgot-password taps are
 * throttled, tied to the fragment lifecycle and lead either to the presenter's charge request or
 * to the reset-password page. A text watcher dims and disables submit unless the password length
 * is 6 to 20. The presenter reports back through submitSuccess, showProgressDialog, showMessage
 * and hideProgressDialog.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.RefreshDetopitEvent
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ClearEditText
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.AccountPwdPresenter
import com.telnerex.module_user.mvp.view.AccountPwdView
import com.telnerex.module_user.util.MyTextWatcher
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit

/**
 * Describe: 充值密码输入页面
 */
class AccountPassWordFragment : BaseMvpFragment<AccountPwdView, AccountPwdPresenter>() ,AccountPwdView {

    companion object {
        /**
         * The amount is stored under "deposit_money", the key initData reads back; for example,
         * 50.5f ends up in the button text through Tools.getDecimalF.
         */
        fun newInstance(amount: Float): AccountPassWordFragment {
            val fragment = AccountPassWordFragment()
            val bundle = Bundle()
            bundle.putFloat("deposit_money", amount)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): AccountPwdPresenter {
        return AccountPwdPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_supervise_account_pwd
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.pageView(_mActivity, "充押验证", "")
        initData()
        initEvent()
    }
    /**
     * Holds the deposit amount read in initData; it stays 0f when no arguments were given, and the
     * analytics calls and the charge request reuse it.
     */
    private var mAmount = 0f

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(view: View) {

    }

    /**
     * Closes the keyboard whenever this page is hidden, including when the reset page is started
     * on top of it.
     */
    override fun onSupportInvisible() {
        hideSoftInput()
    }

    private fun initData() {
        // Missing arguments fall back to 0f instead of failing in requireArguments.
        mAmount = if (arguments == null) 0f else requireArguments().getFloat("deposit_money")
//        设置button 文字
        requireView().findViewById<TextView>(R.id.tv_sure_pwd).setText("提交验证并充押${Tools.getDecimalF(mAmount)}元")
        requireView().findViewById<ClearEditText>(R.id.et_account_pwd).requestFocus()
        showSoftInput(requireView().findViewById<ClearEditText>(R.id.et_account_pwd))
    }

    private fun initEvent() {
        requireView().findViewById<LinearLayout>(R.id.back_ll_pwd).setOnClickListener {
          pop()
        }
        //充押验证
        requireView().findViewById<TextView>(R.id.tv_sure_pwd).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // The click is logged before validation, so taps with an empty password are
                    // still counted.
                    ToolsAnalysysBury.btn_click(_mActivity, "充押验证", Tools.getDecimalF(mAmount), "提交验证并充值");
                    // This guard covers taps made before any typing, because the watcher below
                    // only updates clickability once the text changes.
                    if (TextUtils.isEmpty(requireView().findViewById<ClearEditText>(R.id.et_account_pwd).text.toString().trim())) return@subscribe
                    hideSoftInput()
                    // The same trimmed text is read again here, so leading or trailing spaces are
                    // never sent.
                    presenter.depositAccountCharge(requireView().findViewById<ClearEditText>(R.id.et_account_pwd).text.toString().trim(), mAmount)
                }
        //忘记密码
        requireView().findViewById<TextView>(R.id.tv_forget_pwd).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "充押验证", Tools.getDecimalF(mAmount), "忘记密码/未设置密码?");
                    hideSoftInput()
                    //跳转到重置密码页面
                    start(ResetPasswordFragment.newInstance(3))
                }
//        密码框加入监听
        requireView().findViewById<ClearEditText>(R.id.et_account_pwd).addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null s gives a null length, which is not in the range; for example, 5
                // characters give alpha 0.3 and 6 give 1.0.
                requireView().findViewById<TextView>(R.id.tv_sure_pwd).alpha = if (s?.length in 6..20) 1.0f else 0.3f
                requireView().findViewById<TextView>(R.id.tv_sure_pwd).isClickable = s?.length in 6..20
            }
        })
    }

    override fun submitSuccess() {
        showMessage("充押成功")
//        退出到押金页面
        if (findFragment(DetopitFragment::class.java) != null) {
            // Passing false keeps DetopitFragment itself and removes only the fragments above it.
            popTo(DetopitFragment::class.java, false)
//          刷新押金首页
            BusManager.getBus().post(RefreshDetopitEvent())
        }
    }

    override fun showProgressDialog(msg: String?) {
        // The loading indicator is requested over the bus, and msg is not passed on.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 0))
    }
}
