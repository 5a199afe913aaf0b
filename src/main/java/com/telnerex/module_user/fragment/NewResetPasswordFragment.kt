/*
 * Handles the first step of a password reset: the user enters a phone number, requests an SMS code
 * and checks it before the new-password screen opens. Tapping get-code calls presenter
 * getShowVerify. The isShowVerify callback then either requests the SMS at once or first shows a
 * slider verification dialog. The presenter drives the button state and the countdown through
 * setBtnClicked, setBtnNoClicked and setTime. Tapping next calls checkVerifyCode. checkSuccess
 * then opens NewPassWordFragment, and showRegisterDialog offers registration instead. The
 * arguments passed to newInstance are read in onViewCreated and forwarded unchanged to the next
 * screen.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Lifecycle

import com.analysys.ANSAutoPageTracker
import com.analysys.AnalysysAgent
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.PhoneNumberTextWatcher
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.NewResetPasswordPresenter
import com.telnerex.module_user.mvp.view.NewResetPasswordView
import com.telnerex.reframe.util.RxSchedulers
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.main_fragment_newreset_password_fragment.*

class NewResetPasswordFragment : BaseMvpFragment<NewResetPasswordView?,NewResetPasswordPresenter?>(),NewResetPasswordView,ANSAutoPageTracker{
    companion object{
        /**
         * Stores the three values under keys that onViewCreated reads back by the same literal
         * names, so renaming a key here breaks prefill and forwarding.
         */
        fun newInstance( phone:String?,fromActivity:Boolean,isNeedRefreshData:Boolean): NewResetPasswordFragment {
            val fragment =NewResetPasswordFragment()
            val bundle = Bundle()
            bundle.putString("mobilePhone", phone)
            bundle.putBoolean("fromActivity", fromActivity)
            bundle.putBoolean("isNeedRefreshData", isNeedRefreshData)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun initPresenter(): NewResetPasswordPresenter? {
        // activity!! throws if the fragment is not attached when the presenter is created.
        return NewResetPasswordPresenter(activity!!, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_newreset_password_fragment
    }

    override fun initView(view: View) {

    }
    override fun showProgressDialog(msg: String?) {
    }

    override fun hideProgressDialog() {
    }

    // Null or empty messages are dropped silently, not shown as a blank toast.
    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg))
            ToastNoicon.getToastView(context, msg)
    }

    // All three fields are filled from arguments in onViewCreated and stay null when there is no
    // arguments bundle. checkSuccess unwraps the two Booleans with !!.
    private var mobilePhone: String? = ""

    //从哪个页面进入
    private var fromActivity: Boolean? = false
    private var isNeedRefreshData: Boolean? = false

    // Cached between calls and reset to null on each dismiss, so the next showRegisterDialog
    // builds a fresh dialog.
    private var doubleButtonDialog: LoginDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //页面启动上报
        ToolsAnalysysBury.trackViewScreen(_mActivity, "重置密码", "", "NewResetPasswordFragment"
        )
        ToolsAnalysysBury.pageview("重置密码", "")
        Tools.buttonBeyondKeyboardLayout(activity,
            cl_newreset_root,
            view!!.findViewById(R.id.resetPasswordNext), "")

        mobilePhone = arguments?.getString("mobilePhone")
        fromActivity = arguments?.getBoolean("fromActivity")
        isNeedRefreshData = arguments?.getBoolean("isNeedRefreshData")

        // A prefilled number is shown formatted in large text, and get-code is enabled right away
        // because a number is already present.
        if (!TextUtils.isEmpty(mobilePhone)) {
            reset_phone_cet.setText(Tools.phoneSubSequence(mobilePhone))
            reset_phone_cet.setTextSize(24f)
            getResetCodeTV.isEnabled = true
            getResetCodeTV.alpha = 1f
        }
        initEvent()
        // Registered after the prefill setText, so the prefill itself does not reach this watcher;
        // only later edits do.
        reset_phone_cet.addTextChangedListener(
            PhoneNumberTextWatcher(
                activity!!, reset_phone_cet,
                reset_code_cet, getResetCodeTV, resetPasswordNext,
                1, "NewResetPasswordFragment"
            )
        )
    }

    // Removing focusability drops focus from both fields, and the two click listeners below
    // restore it before showing the keyboard.
    private fun hideInput(){
        reset_phone_cet.isFocusable = false
        reset_code_cet.isFocusable = false
        hideSoftInput()
    }

    fun initEvent() {
        // Returning false leaves the touch unconsumed, so children still receive it after the
        // keyboard is hidden.
        ll_newreset_root.setOnTouchListener { v, event ->
            hideInput()
            false
        }
        reset_phone_cet.setOnClickListener {
            reset_phone_cet.isFocusable = true
            reset_phone_cet.isFocusableInTouchMode = true
            reset_phone_cet.requestFocus()
            reset_phone_cet.findFocus()
            showSoftInput(reset_phone_cet)
        }
        reset_code_cet.setOnClickListener {
            reset_code_cet?.isFocusable = true
            reset_code_cet?.isFocusableInTouchMode = true
            reset_code_cet?.requestFocus()
            reset_code_cet?.findFocus()
            showSoftInput(reset_code_cet)
        }

        // throttleFirst ignores extra taps within one second of the first, and AutoDispose ends
        // the subscription at ON_DESTROY.
        resetCloseIV.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`<ObservableSubscribeProxy<Unit>>(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            )
            .subscribe {
                hideInput()
                this.pop()
            }

        getResetCodeTV.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`<ObservableSubscribeProxy<Unit>>(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            )
            .subscribe {
                hideInput()
                // The field shows the number with spaces, so whitespace is trimmed and every space
                // removed before it is sent.
                presenter?.getShowVerify(
                    reset_phone_cet.text.toString().trim { it <= ' ' }.replace(" ", "")
                )
            }

        resetPasswordNext.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`<ObservableSubscribeProxy<Unit>>(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            )
            .subscribe {
                hideInput()
                presenter?.run {
                    presenter?.checkVerifyCode(
                        reset_code_cet.text.toString().trim(),
                        reset_phone_cet.text.toString().replace(" ", "")
                    )
                }
            }
        reset_code_cet.addTextChangedListener(object : TextWatcher {
            // Enables next only when the phone field is non-blank and the code has at least six
            // characters. For example, "12345" leaves it disabled at alpha 0.3, while "123456"
            // enables it.
            override fun afterTextChanged(s: Editable) {
                //手机号不为空且验证码不少于6位时，下一步按钮可点击，否则置灰
                if (!TextUtils.isEmpty(
                        reset_phone_cet.text.toString().trim { it <= ' ' }
                    )
                    && !TextUtils.isEmpty(s.toString())
                    && s.toString().length >= 6
                ) {
                    resetPasswordNext.isEnabled = true
                    resetPasswordNext.alpha = 1f

                } else {
                    resetPasswordNext.isEnabled = false
                    resetPasswordNext.alpha = 0.3f
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                reset_code_cet.setTextSize(16f)
            }

            // Text size 24 is used while a code is typed and 16 when the field is empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    reset_code_cet.setTextSize(16f)
                } else {
                    reset_code_cet.setTextSize(24f)
                }
            }
        })
    }

    // When no verification is needed, the SMS is requested at once with an empty distinct id and
    // null verification info. Otherwise the slider result supplies both.
    override fun isShowVerify(isShow: Boolean) {
        if (!isShow) {
            presenter?.getSMSVerifyCode(
                reset_phone_cet.text.toString().trim { it <= ' ' }.replace(
                    " ", ""
                ),
                0, 1,
                getResetCodeTV.text.toString(), "", null
            )
        }else{
            val slideDialogFragment = SliderVerificationDialogFragment()
            val fragmentManager = _mActivity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(slideDialogFragment, "slideDialogFragment")
            // commitAllowingStateLoss lets the dialog be added even after state is saved, at the
            // cost of the dialog not being restored.
            transaction.commitAllowingStateLoss()
            slideDialogFragment.setSlideSuccessCallBack(object :
                SliderVerificationDialogFragment.SlideSuccessCallBack {
                override fun setSlideSuccessData(data: String) {
                    // An empty slider result sends no SMS request.
                    if(data == "") return
                    // Gson throws on malformed JSON, so a bad payload stops the request here.
                    val alifsadtoInfo = Gson().fromJson(data, AliAfsDtoInfo::class.java)
                    val distinctId =
                        AnalysysAgent.getDistinctId(context)
                    presenter?.run {
                        presenter?.getSMSVerifyCode( reset_phone_cet.text.toString().trim { it <= ' ' }.replace(" ", ""),
                            0, 1,
                            getResetCodeTV.text.toString(), distinctId, alifsadtoInfo)
                    }
                }
            })
        }

    }

    // Forwards the space-free number, the typed code, the fixed value 1 and the two Booleans from
    // the arguments.
    override fun checkSuccess() {
        start(
            NewPassWordFragment.newInstance(
                reset_phone_cet.text.toString().replace(" ", ""),
                reset_code_cet.text.toString(),
                1,
                fromActivity!!,
                isNeedRefreshData!!
            )
        )
    }

    override fun setBtnClicked(verifyCodeType: Int) {
        // Posted to the UI thread so this can be called from any thread.
        _mActivity.runOnUiThread { getResetCodeTV.isEnabled = true }
    }

    override fun setBtnNoClicked(verifyCodeType: Int) {
        _mActivity.runOnUiThread { getResetCodeTV.isEnabled = false }
    }

    // time is the number of seconds still to wait. For example, waitTime 60 and leftTime 15 show
    // "45s" on a disabled, faded button. At leftTime 60 the first block writes "0s", and the
    // second block then re-enables the button with the retry text. If leftTime exceeds waitTime,
    // time is negative and the first block is skipped.
    override fun setTime(leftTime: Int, waitTime: Int) {
        val time = waitTime - leftTime
        if (time >= 0 && getResetCodeTV != null) {
            getResetCodeTV.isEnabled = false
            getResetCodeTV.alpha = 0.3f
            getResetCodeTV.text = time.toString() + "s"
        }
        if (leftTime == waitTime) {
            if (getResetCodeTV != null) {
                getResetCodeTV.isEnabled = true
                getResetCodeTV.alpha = 1f
                getResetCodeTV.text = "重新获取"
            }
        }
    }

    override fun showRegisterDialog() {
        // setOnClickSure only dismisses, while setOnClickCacncle dismisses and then opens
        // registration with the entered number.
        if (doubleButtonDialog == null) {
            doubleButtonDialog =
                LoginDialog(_mActivity, "", "该手机号未注册", "取消", "去注册")
            doubleButtonDialog?.run {
                setOnClickSure {
                    doubleButtonDialog?.let {
                        it.dismiss()
                        doubleButtonDialog = null
                    }
                }
                setOnClickCacncle {
                    doubleButtonDialog?.let {
                        it.dismiss()
                        doubleButtonDialog = null
                    }
                    // The number has its spaces stripped as in the other requests, and the terms
                    // URL is looked up under the key "acceptUrl".
                    start(
                        RouteUtils.startRegisterRuleNewFragment(
                            this@NewResetPasswordFragment.context,
                            "",
                            ApiUtils.getClauseAddressByKey(
                                this@NewResetPasswordFragment.context,
                                "acceptUrl"
                            ),
                            "newRegister",
                            0,
                            0,
                            1,
                            reset_phone_cet.text.toString().replace(" ", ""),
                            "",
                            "3",
                            "",
                            "",
                            "",
                            ""
                        )
                    )
                }
            }
        }
        doubleButtonDialog?.show()
    }

    override fun onDestroyView() {
        // A showing dialog is dismissed and released before the view goes away. A hidden one is
        // kept in the field.
        doubleButtonDialog?.run {
            if (isShowing) {
                doubleButtonDialog?.let {
                    it.dismiss()
                    doubleButtonDialog = null
                }
            }

        }
        Tools.onDestroyTreeObserver()
        super.onDestroyView()
    }

    /**
     * 页面地址
     */
    override fun registerPageUrl(): String? {
        // No page URL is reported to the page tracker.
        return null
    }

    /**
     * 页面相关属性
     */
    override fun registerPageProperties(): Map<String, Any?>? {
        // Supplies the page name and an empty description as the tracker's page properties,
        // matching the names used in the onViewCreated reports.
        var propertiesMap = HashMap<String, Any>()
        propertiesMap["page_name"] = "重置密码"
        propertiesMap["desc"] = ""
        return propertiesMap
    }

}
