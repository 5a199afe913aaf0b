/*
 * A screen where the user enters an SMS or voice verification code for a phone number, then logs
 * in or moves on to change that number. newInstance packs the inputs into arguments, and
 * onViewCreated copies them into the nullable fields that every later handler reads. initEvent
 * then wires the clicks and the input watcher. The other overrides are NewVerifyCodeView callbacks
 * that turn presenter results into UI updates, a countdown, a slider check or navigation. Views
 * are looked up by id on each use through requireView, so every handler and callback only works
 * between onViewCreated and onDestroyView.
 */
package com.telnerex.module_user.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

import com.analysys.AnalysysAgent
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.db.DbHelp.ScreenHelper
import com.telnerex.module_base.dialog.AccountFrozenDialog
import com.telnerex.module_base.dialog.OneButtonDialog
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.event.AnalogClickMapEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.NewContentWithSpaceLightEditText
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.NewVerifyCodePresenter
import com.telnerex.module_user.mvp.view.NewVerifyCodeView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment

/**
 * The fragment is both the MVP view and the owner of its presenter. Each callback either updates
 * widgets or navigates with the Fragmentation start, pop and startWithPop calls.
 */
class NewVerifyCodeFragment : BaseMvpFragment<NewVerifyCodeView, NewVerifyCodePresenter>(),NewVerifyCodeView {
    private var accountFrozenDialog: AccountFrozenDialog? = null
    private var oneButtonDialog: OneButtonDialog? = null
    /**
     * Kept with its spaces for display and passed through Tools.phoneSubSequence. Every presenter
     * call strips spaces first with replace(" ", "").
     */
    private var mobilePhone: String? = ""
    /**
     * Not used by this screen itself; it is only passed on to the phone-change request and the
     * modify-phone routes.
     */
    private var password: String? = ""
    /**
     * Read with !! in startMainActivity, which picks between finishing the activity and popping
     * back to the main fragment.
     */
    private var fromActivity: Boolean? = false
    private var comFlag: String? = ""   //  来自哪个界面的公共标识
    /**
     * Read with !! in startMainActivity and handed to the register-rule route.
     */
    private var isNeedRefreshData: Boolean? = false
    /**
     * Both policy versions are read with !! in checkSuccess, so the arguments must carry them or
     * confirming throws.
     */
    private var privacyPolicyVersion: String? = ""
    private var membershipPolicyVersion: String? = ""
    companion object{
        /**
         * Every value travels through the arguments Bundle, so it survives fragment re-creation.
         * The fields only receive the values in onViewCreated.
         */
        fun newInstance(mobilePhone:String,password:String,fromActivity:Boolean,comFlag:String,isNeedRefreshData: Boolean, membershipPolicyVersion:String, privacyPolicyVersion:String):NewVerifyCodeFragment{
            val fragment = NewVerifyCodeFragment()
            val bundle = Bundle()
            bundle.putString("mobilePhone",mobilePhone)
            bundle.putString("password",password)
            bundle.putBoolean("fromActivity",fromActivity)
            bundle.putString("comFlag",comFlag)
            bundle.putBoolean("isNeedRefreshData",isNeedRefreshData)
            bundle.putString("membershipPolicyVersion",membershipPolicyVersion)
            bundle.putString("privacyPolicyVersion",privacyPolicyVersion)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Left empty, so presenter calls to show or hide progress have no visible effect on this
     * screen.
     */
    override fun hideProgressDialog() {
    }

    override fun showProgressDialog(msg: String?) {
    }

    /**
     * Casting activity with "as" throws if the fragment is not attached, so the presenter must be
     * created while attached.
     */
    override fun initPresenter(): NewVerifyCodePresenter {
        return NewVerifyCodePresenter(
            activity as Context,
            this
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_newverify_fragment
    }

    override fun initView(view: View?) {
    }
    /**
     * Arguments are read here, not in onCreate, so the fields hold their defaults until the view
     * exists. A missing key gives null for strings and false for booleans.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mobilePhone = arguments?.getString("mobilePhone")
        password = arguments?.getString("password")
        fromActivity = arguments?.getBoolean("fromActivity")
        comFlag = arguments?.getString("comFlag")
        isNeedRefreshData = arguments?.getBoolean("isNeedRefreshData")
        privacyPolicyVersion = arguments?.getString("privacyPolicyVersion")
        membershipPolicyVersion = arguments?.getString("membershipPolicyVersion")

        // Html.fromHtml turns the font tag into a color span, so only the formatted number appears
        // in the darker color after the label.
        val phoneStr = "手机号: <font color='#151515'>" + Tools.phoneSubSequence(
            mobilePhone
        ) + "</font>"
        requireView().findViewById<TextView>(R.id.phoneTipTV).setText(Html.fromHtml(phoneStr))
        requireView().findViewById<TextView>(R.id.tv_security_verification_number).setText(
            Tools.phoneSubSequence(
                mobilePhone
            )
        )

        // Kotlin's String?.equals returns false for a null receiver, so a missing comFlag takes
        // the else branch. Both branches hide ll_security_verification. Only the
        // security-verification mode hides the two phone tip views and sends a page-view event.
        if (comFlag.equals("SecurityVerification")) {
            requireView().findViewById<LinearLayout>(R.id.ll_security_verification).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.phoneTipTV0).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.phoneTipTV).visibility = View.GONE
            ToolsAnalysysBury.pageView(
                _mActivity,
                "账户安全验证页",
                "为了账户安全，请验证您的手机号 " + Tools.phoneSubSequence(mobilePhone)
            )
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_security_verification).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.phoneTipTV0).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.phoneTipTV).visibility = View.VISIBLE
        }
        // Paired with Tools.onDestroyTreeObserver in onDestroyView, which is called there before
        // the view is torn down.
        Tools.buttonBeyondKeyboardLayout(
            activity,
            requireView().findViewById<ConstraintLayout>(R.id.cl_verify_root),
            requireView().findViewById(R.id.verifyCodeSureTV),
            ""
        )
        initEvent()
    }

    /**
     * Must run after the views exist, because every listener resolves its target through
     * requireView.
     */
    fun initEvent() {
        // Returning false leaves the touch unconsumed, so child views still receive it. Making the
        // input non-focusable keeps the keyboard from popping back until the input is tapped
        // again.
        requireView().findViewById<FrameLayout>(R.id.ll_verify_root).setOnTouchListener { v, event ->
            hideSoftInput()
            requireView().findViewById<EditText>(R.id.input_verifycode_cet)?.setFocusable(false)
            false
        }

        // Restores the focusability that the root touch listener removed, then requests focus and
        // shows the keyboard for the input.
        requireView().findViewById<EditText>(R.id.input_verifycode_cet).setOnClickListener(View.OnClickListener {
            requireView().findViewById<EditText>(R.id.input_verifycode_cet).setFocusable(true)
            requireView().findViewById<EditText>(R.id.input_verifycode_cet).setFocusableInTouchMode(true)
            requireView().findViewById<EditText>(R.id.input_verifycode_cet).requestFocus()
            requireView().findViewById<EditText>(R.id.input_verifycode_cet).findFocus()
            showSoftInput(requireView().findViewById<EditText>(R.id.input_verifycode_cet))
        })
        // In this and the click streams below, throttleFirst passes only the first tap in any
        // one-second window. AutoDispose ends the subscription at the fragment's ON_DESTROY.
        requireView().findViewById<ImageView>(R.id.verifycodeCloseIV).let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider
                            .from(this, Lifecycle.Event.ON_DESTROY)
                    ))
                .subscribe {
                    hideSoftInput()
                    pop()
                }
        }
        // Requests a text code, type 0. The type flows back through isShowVerify and into setTime
        // and setBtnClicked, where 0 selects getVerifyCodeTV.
        requireView().findViewById<TextView>(R.id.getVerifyCodeTV).let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider
                            .from(this, Lifecycle.Event.ON_DESTROY)
                    ))
                .subscribe {
                    presenter?.getShowVerify(mobilePhone?.replace(" ",""),0)
                    if (comFlag.equals("SecurityVerification")) {
                        // The analytics label is taken from the button text, which setTime
                        // replaces with a countdown such as "45s". A tap during the countdown
                        // matches neither label and logs nothing.
                        if (requireView().findViewById<TextView>(R.id.getVerifyCodeTV)
                                .getText()
                                .toString() == "获取验证码"
                        ) {
                            ToolsAnalysysBury.btn_click(
                                _mActivity,
                                "账户安全验证页",
                                "",
                                "获取验证码"
                            )
                        } else if (requireView().findViewById<TextView>(R.id.getVerifyCodeTV)
                                .getText()
                                .toString() == "重新获取"
                        ) {
                            ToolsAnalysysBury.btn_click(
                                _mActivity,
                                "账户安全验证页",
                                "",
                                "重新获取"
                            )
                        }
                    }
                }
        }
        // The hint size stays small while the field is empty, and digits show large once typed.
        requireView().findViewById<EditText>(R.id.input_verifycode_cet).addTextChangedListener(
            object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Resets to 16 before each edit, and onTextChanged then picks the final size
                    // from the new content.
                    requireView().findViewById<EditText>(R.id.input_verifycode_cet).setTextSize(16f)
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (!TextUtils.isEmpty(s)) {
                        requireView().findViewById<EditText>(R.id.input_verifycode_cet).setTextSize(24f)
                    } else {
                        requireView().findViewById<EditText>(R.id.input_verifycode_cet).setTextSize(16f)
                    }
                }

                // Confirming needs a phone number and at least six characters. For example,
                // "12345" leaves the button disabled at alpha 0.3, while "123456" enables it at
                // alpha 1.
                override fun afterTextChanged(s: Editable) {
                    if (!TextUtils.isEmpty(mobilePhone)
                        && !TextUtils.isEmpty(s.toString())
                        && s.length >= 6
                    ) {
                        requireView().findViewById<TextView>(R.id.verifyCodeSureTV).isEnabled = true
                        requireView().findViewById<TextView>(R.id.verifyCodeSureTV).alpha = 1f
                    } else {
                        requireView().findViewById<TextView>(R.id.verifyCodeSureTV).isEnabled = false
                        requireView().findViewById<TextView>(R.id.verifyCodeSureTV).alpha = 0.3f
                    }
                }
            })
        // Hides the keyboard before checkSuccess sends the code, so the keyboard is already closed
        // by the time the login result navigates away.
        requireView().findViewById<TextView>(R.id.verifyCodeSureTV).let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider
                            .from(this, Lifecycle.Event.ON_DESTROY)
                    ))
                .subscribe {
                    hideSoftInput()
                    checkSuccess()
                    if (comFlag.equals("SecurityVerification")) {
                        ToolsAnalysysBury.btn_click(_mActivity, "账户安全验证页", "", "立即验证")
                    }
                }
        }
        // Requests a voice code, type 1. Any type other than 0 routes the later button updates to
        // getYuYinCodeTV.
        requireView().findViewById<TextView>(R.id.getYuYinCodeTV).let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider
                            .from(this, Lifecycle.Event.ON_DESTROY)
                    ))
                .subscribe {
                    presenter?.getShowVerify(mobilePhone?.replace(" ",""),1)
                    if (comFlag.equals("SecurityVerification")) {
                        ToolsAnalysysBury.btn_click(_mActivity, "账户安全验证页", "", "语音验证码")
                    }
                }
        }
        // Sends the typed code, trimmed, with the number stripped of spaces and the stored
        // password. Unlike the other buttons, it logs analytics whatever the comFlag is.
        requireView().findViewById<TextView>(R.id.tv_change_phone).let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider
                            .from(this, Lifecycle.Event.ON_DESTROY)
                    ))
                .subscribe {
                    hideSoftInput()
                    presenter?.modifyMobilePhoneNumber(
                        "", requireView().findViewById<EditText>(R.id.input_verifycode_cet)
                            .getText()
                            .toString()
                            .trim(),
                        mobilePhone?.replace(" ",""), "", "1", password
                    )
                    ToolsAnalysysBury.btn_click(_mActivity, "账户安全验证页", "", "更换手机号")
                }
        }
    }
    /**
     * When isShow is true, the slider dialog must succeed before a code is requested. Otherwise
     * the code is requested at once with an empty id and no session data.
     */
    override fun isShowVerify(isShow: Boolean, verifyCodeType: Int) {
        if (isShow){
            var slideVerificationDialogFragment = SliderVerificationDialogFragment()
            // commitAllowingStateLoss only schedules the add, so the callback set just after is
            // already in place before the dialog can report a result. The add also goes through
            // even after the activity state is saved, and that state may then be lost.
            val transaction: FragmentTransaction =
                _mActivity.supportFragmentManager.beginTransaction()
            transaction.add(slideVerificationDialogFragment, "slideDialogFragment")
            transaction.commitAllowingStateLoss()
            slideVerificationDialogFragment.setSlideSuccessCallBack(object :
                SliderVerificationDialogFragment.SlideSuccessCallBack {
                override fun setSlideSuccessData(data: String) {
                    // An empty result is ignored, so no code is sent. Any other result is parsed
                    // as AliAfsDtoInfo JSON and sent along with the Analysys distinct id.
                    if (!data.equals("")){
                        var sessionResultBean = Gson().fromJson<AliAfsDtoInfo>(
                            data,
                            AliAfsDtoInfo::class.java
                        )
                        var mUniId = AnalysysAgent.getDistinctId(context)
                        presenter?.getSMSVerifyCode(
                            mobilePhone?.replace(" ",""),
                            verifyCodeType,
                            mUniId,
                            sessionResultBean
                        )
                    }
                }

            })
        }else {
            presenter?.getSMSVerifyCode(mobilePhone?.replace(" ",""),verifyCodeType,"",null)
        }
    }

    /**
     * A null or empty checkMd5 opens the modify-phone fragment inside this activity. Otherwise the
     * separate modify-phone activity is started with the same values and a trailing 1.
     */
    override fun verifyInfo(reviewStatus: Int, checkMd5: String?) {
        if (TextUtils.isEmpty(checkMd5)){
            var modifyPhoneNumberFragment = RouteUtils.getModifyPhoneFragment(
                mobilePhone,
                reviewStatus,
                checkMd5,
                "1",
                false,
                password
            )
            start(modifyPhoneNumberFragment)
        }else {
            RouteUtils.startModifyPhoneActivity(
                _mActivity,
                reviewStatus,
                mobilePhone,
                checkMd5,
                "1",
                password,
                1
            )
        }
    }

    /**
     * Unlike verifyInfo, this always opens the modify-phone fragment, whatever checkMd5 holds.
     */
    override fun toModifyPhone(reviewStatus: Int, checkMd5: String?) {
        var modifyPhoneNumberFragment = RouteUtils.getModifyPhoneFragment(
            mobilePhone,
            reviewStatus,
            checkMd5,
            "1",
            false,
            password
        )
        start(modifyPhoneNumberFragment)
    }

    /**
     * Also a view callback, so the presenter can trigger the login itself. The code is read from
     * the input at call time and trimmed. Both policy versions are unwrapped with !!.
     */
    override fun checkSuccess() {
        var mUniId = AnalysysAgent.getDistinctId(context)
        presenter?.loginByVerifyCode(mobilePhone?.replace(" ",""), requireView().findViewById<EditText>(R.id.input_verifycode_cet)
            .getText().toString().trim(), 2, 1,mUniId,membershipPolicyVersion!!,privacyPolicyVersion!!)
    }
    override fun startRegisterRule(fragment: SupportFragment) {
        start(fragment)
    }

    /**
     * With flags 0, popBackStack removes entries above the one matching the given id and keeps
     * that entry.
     */
    override fun loginSuccess() {
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
    }
    /**
     * Posted with runOnUiThread, so the presenter may call it from any thread. Type 0 enables the
     * text-code button, and any other type enables the voice button.
     */
    override fun setBtnClicked(verifyCodeType: Int) {
        _mActivity.runOnUiThread {
            if (verifyCodeType == 0){
                requireView().findViewById<TextView>(R.id.getVerifyCodeTV).setEnabled(true)
            }else {
                requireView().findViewById<TextView>(R.id.getYuYinCodeTV).setEnabled(true)
            }
        }
    }
    /**
     * Mirror of setBtnClicked that disables the selected button instead.
     */
    override fun setBtnNoClicked(verifyCodeType: Int) {
        _mActivity.runOnUiThread {
            if (verifyCodeType == 0){
                requireView().findViewById<TextView>(R.id.getVerifyCodeTV).setEnabled(false)
            }else {
                requireView().findViewById<TextView>(R.id.getYuYinCodeTV).setEnabled(false)
            }

        }
    }

    /**
     * Shows the remaining seconds as waitTime minus leftTime. For example, with waitTime 60 and
     * leftTime 15 the text button is disabled, grey and reads "45s". At leftTime 60 the first
     * block shows "0s", and the second block then re-enables it in green with the retry label. The
     * voice button only changes enablement and alpha.
     */
    override fun setTime(leftTime: Int, waitTime: Int, verifyCodeType: Int) {
        if (verifyCodeType == 0){
            if (waitTime - leftTime >= 0) {
                // findViewById returns null if the id is absent. requireView still throws once the
                // view is destroyed.
                if (requireView().findViewById<TextView>(R.id.getVerifyCodeTV) != null) {
                    requireView().findViewById<TextView>(R.id.getVerifyCodeTV).setEnabled(false)
                    requireView().findViewById<TextView>(R.id.getVerifyCodeTV)
                        .setTextColor(resources.getColor(R.color.color_888888))
                    requireView().findViewById<TextView>(R.id.getVerifyCodeTV)
                        .setText((waitTime - leftTime).toString() + "s")
                }
            }
            if (leftTime == waitTime) {
                if (requireView().findViewById<TextView>(R.id.getVerifyCodeTV) != null) {
                    requireView().findViewById<TextView>(R.id.getVerifyCodeTV).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.getVerifyCodeTV)
                        .setTextColor(resources.getColor(R.color.color_38B43C))
                    requireView().findViewById<TextView>(R.id.getVerifyCodeTV).setText("重新获取")
                }
            }
        }else {
            if (waitTime - leftTime >= 0) {
                if (requireView().findViewById<TextView>(R.id.getYuYinCodeTV) != null) {
                    requireView().findViewById<TextView>(R.id.getYuYinCodeTV).setEnabled(false)
                    requireView().findViewById<TextView>(R.id.getYuYinCodeTV).setAlpha(0.3f)
                }
            }
            if (leftTime == waitTime) {

                if (requireView().findViewById<TextView>(R.id.getYuYinCodeTV) != null) {
                    requireView().findViewById<TextView>(R.id.getYuYinCodeTV).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.getYuYinCodeTV).setAlpha(1f)

                }
            }
        }
    }

    /**
     * Stores the session values in the private "count" preferences. commit writes them
     * synchronously, so they are on disk before navigation starts.
     */
    override fun startMainActivity(smsLoginInfo: LoginResponse) {
        val spName = "count"
        val count = _mActivity.getSharedPreferences(spName,Context.MODE_PRIVATE)
        val editor = count?.edit()
        editor?.putString("authId",smsLoginInfo.authId)
        editor?.putString("token",smsLoginInfo.token)
        editor?.putInt("orgUser",smsLoginInfo.orgUser)
        editor?.putString("agencyId",smsLoginInfo.agencyId)
        editor?.commit()
        //登陆成功 修改屏幕数据库中的数据
        ScreenHelper.getInstance(context).uodateHaveOrder("0")
        // Both expiry values must be 0 to finish the login here. Any other value sends the user to
        // the register-rule screen, with the expiry values passed along.
        if (smsLoginInfo.serviceExp == 0 && smsLoginInfo.privacyPolicyExp == 0) {
            // When opened from an activity, that activity is finished and an
            // AnalogClickMapEvent(0) is posted. Otherwise the back stack is popped to the main
            // fragment.
            if (fromActivity!!) {
                _mActivity.finish()
                BusManager.getBus().post(AnalogClickMapEvent(0))
            } else {
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            }
            // Handler() binds to the calling thread's looper. The login event is posted 800 ms
            // later, after the finish or pop has started.
            Handler().postDelayed({
                BusManager.getBus()
                    .post(
                        LoginStatusEvent(
                            1
                        )
                    )
            }, 800L)
        } else {
            // Records "login" as the comeFlag preference before opening the rule screen.
            ApiUtils.setSharedPreferencesValue(context, "comeFlag", "login")
            var registerRuleFragment = RouteUtils.startRegisterRuleFragment(
                _mActivity,
                "",
                ApiUtils.getClauseAddressByKey(
                    _mActivity,
                    "acceptUrl"
                ),
                "login",
                smsLoginInfo.serviceExp,
                smsLoginInfo.privacyPolicyExp,
                smsLoginInfo.isFirstRead,
                isNeedRefreshData!!
            )
            // startWithPop replaces this fragment, so back from the rule screen does not return
            // here.
            startWithPop(registerRuleFragment)

        }
    }

    /**
     * Takes the phone from reset_phone_cet with its spaces removed. startDontHideSelf with
     * SINGLETASK keeps this fragment visible underneath the new one.
     */
    override fun startRegisterView() {
        val registerRuleNewFragment = RouteUtils.startRegisterRuleNewFragment(
            context, "",
            ApiUtils.getClauseAddressByKey(context, "acceptUrl"),
            "newRegister",
            0,
            0,
            1,
            requireView().findViewById<NewContentWithSpaceLightEditText>(R.id.reset_phone_cet)
                .text.toString().replace(" ", ""),
            "",
            "3",
            "", "",
            "",
            ""
        )
        extraTransaction().startDontHideSelf(registerRuleNewFragment, ISupportFragment.SINGLETASK)
    }

    /**
     * The dialog's button closes the dialog and pops this fragment, so the user leaves the screen.
     * The context must be a FragmentActivity, because the cast throws otherwise.
     */
    override fun showFreezeDialog(mobilePhone: String?) {
        accountFrozenDialog = AccountFrozenDialog("该账号" + mobilePhone + "还在注销冻结期中，暂时无法注册") {
            accountFrozenDialog?.dismiss()
            pop()
        }
        accountFrozenDialog?.show((getContext() as FragmentActivity).supportFragmentManager,"AccountFrozenDialog")
    }

    /**
     * Clearing the reference after dismiss makes a second call a no-op.
     */
    override fun hideFreezeDialog() {
        if (accountFrozenDialog != null) {
            accountFrozenDialog?.dismiss()
            accountFrozenDialog = null
        }
    }

    /**
     * Null or empty messages are dropped, so no blank toast appears.
     */
    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(context, msg)
        }
    }

    /**
     * Calls Tools.onDestroyTreeObserver before super.onDestroyView, which pairs it with the
     * buttonBeyondKeyboardLayout setup made in onViewCreated.
     */
    override fun onDestroyView() {
        Tools.onDestroyTreeObserver()
        super.onDestroyView()
    }
}
