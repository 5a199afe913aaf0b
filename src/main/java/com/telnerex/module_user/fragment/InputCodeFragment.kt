/*
 * Shows the screen where the user types the SMS verification code sent to a phone number, then
 * logs in or binds a third-party account with it. initView reads the arguments, starts a 60-second
 * resend countdown, registers LiveData observers on LoginViewModule through initData and wires the
 * clicks through initClickEvent. Asking for a code calls getShowVerify; the checkResp observer
 * then shows a slider dialog or requests the SMS directly, and sendCodeResp restarts the countdown
 * or reports a frozen account. A complete code triggers login or binding; startMainActivity saves
 * the session and navigates away. The countdown disposable is shared by setCountdown,
 * shutDownCount and onDestroy.
 */
package com.telnerex.module_user.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.analysys.AnalysysAgent
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.db.DbHelp.ScreenHelper
import com.telnerex.module_base.dialog.AccountFrozenDialog
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.event.AnalogClickMapEvent
import com.telnerex.module_base.event.CheckAppPermissionsEvent
import com.telnerex.module_base.event.JumpStoreVehicleDetailFragmentEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.widget.VerificationCodeView
import com.telnerex.module_user.R
import com.telnerex.module_user.viewmodule.LoginViewModule
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * Build it through newInstance, which puts every key that initView reads with !!.
 */
class InputCodeFragment : BaseFragment() {
    var mViewModel : LoginViewModule? = null
    override val layoutId: Int
        get() = R.layout.fragment_input_code
    private var blodTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null
    private var preferences: SharedPreferences? = null
    /**
     * 0 means the get-code button was used, 1 means the cannot-receive-code link was used. It is
     * passed to getSMSVerifyCode, and only 0 restarts the countdown after a successful send.
     */
    var verifyCodeType = 0
    private var disposable: Disposable? = null
    var phone = ""
    private var membershipPolicyVersion = ""
    private var privacyPolicyVersion = ""
    /**
     * When true, a successful login finishes the host activity instead of popping fragments.
     */
    private var fromActivity: Boolean? = false
    private var code = ""

    /**
     * 进入验证码类型
     * 1默认进入   2三方登录先绑定手机号登录
     */
    private var enterType = 1
    /**
     * Only sent with bindThreeLoginPhone, that is, when enterType is 2.
     */
    private var authType = 1

    /**
     * Becomes the flag of the CheckAppPermissionsEvent posted after login.
     */
    private var isNeedRefreshData = false

    override fun initView() {
        mViewModel = LoginViewModule(_mActivity)
        // The login session (authId, token, orgUser, agencyId) is written to this preferences
        // file.
        preferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE)
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        regularTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Regular.otf")
        if (arguments != null) {
            // Spaces are removed, so "12 34" is stored as "1234"; the view, the requests and the
            // register routes all use this form.
            phone = arguments?.getString("phone")!!.replace(" ", "")
            isNeedRefreshData = arguments?.getBoolean("isNeedRefreshData")!!
            membershipPolicyVersion = arguments?.getString("membershipPolicyVersion")!!
            privacyPolicyVersion = arguments?.getString("privacyPolicyVersion")!!
            fromActivity = arguments?.getBoolean("fromActivity")!!
            enterType = arguments?.getInt("enterType") ?: 1
            authType = arguments?.getInt("authType") ?: 1
        }
        //验证码框里显示正确的手机号
        requireView().findViewById<TextView>(R.id.tv_phone)?.setText(phone)
        // The countdown starts on entry, so the get-code button is disabled for the first 60
        // seconds.
        setCountdown(0)
        initData()
        //注册button的点击事件
        initClickEvent()

        // The clipboard is left holding an empty plain-text clip once this screen opens.
        val cmb = _mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //清空剪贴板
        cmb.setPrimaryClip(ClipData.newPlainText("", ""))

        val codeView = requireView().findViewById<VerificationCodeView>(R.id.verificationcodeview)
        // Puts the code view in its initial state, as the get-code click also does.
        codeView?.setIsFirstEnterOrRefreshCode()
    }

    // 监听剪贴板的变化
    private fun listenToClipboard() {
        val clipboard = _mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.addPrimaryClipChangedListener {
            val clip = clipboard.primaryClip
            if (clip != null && clip.itemCount > 0) {
                val text = clip.getItemAt(0).text.toString()
                // 检查复制内容是否符合验证码格式
                val pattern = Pattern.compile("\\d{6}") // 根据验证码格式进行匹配
                val matcher = pattern.matcher(text)
                if (matcher.find()) {
                    val code = matcher.group()
                    // 将验证码填充到验证码输入框中
                    val codeView = requireView().findViewById<VerificationCodeView>(R.id.verificationcodeview)
                    codeView?.fillCode(0,code)

                }
            }
        }
    }

    /**
     * Every observer uses this fragment as lifecycle owner, so each one stops on destroy; call it
     * only once per view.
     */
    private fun initData() {
        // A true result makes the user pass the slider check first. A false result requests the
        // SMS at once, with an empty analytics id and no AliAfsDtoInfo.
        mViewModel?.checkResp?.observe(this) {
            if (it){
                val slideVerificationDialogFragment = SliderVerificationDialogFragment()
                val ft0 = _mActivity.supportFragmentManager.beginTransaction()
                ft0.add(slideVerificationDialogFragment, "slideDialogFragment")
                // Allowing state loss lets the dialog be added even after the activity has saved
                // its state.
                ft0.commitAllowingStateLoss()

                slideVerificationDialogFragment.setSlideSuccessCallBack(object :
                    SliderVerificationDialogFragment.SlideSuccessCallBack{
                    // The dialog is dismissed first. Empty data sends no request; otherwise the
                    // JSON is parsed into AliAfsDtoInfo and sent with the analytics distinct id.
                    override fun setSlideSuccessData(data: String) {
                        slideVerificationDialogFragment.dismissAllowingStateLoss()
                        if (!TextUtils.isEmpty(data)){
                            val aliAfsDtoInfo: AliAfsDtoInfo =
                                Gson().fromJson(data, AliAfsDtoInfo::class.java)
                            val analysysDistinctId = AnalysysAgent.getDistinctId(context)

                            mViewModel?.getSMSVerifyCode(phone, verifyCodeType, "", analysysDistinctId, aliAfsDtoInfo)
                        }
                    }
                })
            }else{
                mViewModel?.getSMSVerifyCode(phone, verifyCodeType, "", "", null)
            }

        }
        // Only 0 (sent) and 3 (account frozen) are handled; any other value does nothing here.
        mViewModel?.sendCodeResp?.observe(this) {
            if (it == 0) {
                // setCountdown gets a literal 0, so the timer text runs whenever this branch is
                // taken.
                if (verifyCodeType == 0) {
                    setCountdown(0)
                }
                run {
                    ToastNoicon.getToastView(
                        _mActivity as Context,
                        "验证码已发送成功"
                    )
                }
            } else if (it == 3) {
                //该账号还在注销冻结期中，暂时无法注册
                var start = 0
                var startFound = false
                var end = phone.length - 1
                while (start <= end) {
                    val isBlank = phone[if (startFound) end else start] <= ' '
                    if (!startFound) {
                        if (isBlank) {
                            ++start
                        } else {
                            startFound = true
                        }
                    } else {
                        if (!isBlank) {
                            break
                        }
                        --end
                    }
                }
                val account = phone.subSequence(start, end + 1).toString().replace(" ", "")
                val noticeDialog = AccountFrozenDialog("该账号$account" + "还在注销冻结期中，暂时无法注册") {
                }
                // Assumes the fragment's context is a FragmentActivity.
                noticeDialog.show((context as FragmentActivity).supportFragmentManager, "AccountFrozenDialog")
            }
        }

        // The emitted value carries a token, which is passed into the register-rule route along
        // with both policy versions.
        mViewModel?.showUnSelectCity?.observe(this) {
            hideSoftInput()
            start(RouteUtils.startRegisterRuleNewFragment(context, "", ApiUtils.getClauseAddressByKey(context,"acceptUrl"), "newRegister", 0, 0,
                1, phone.replace(" ",""), "", "3", "", it.token, membershipPolicyVersion, privacyPolicyVersion)
            )
        }
        // Unlike the route above, this one keeps this fragment visible (request code 2) and passes
        // empty token and version strings.
        mViewModel?.startRegisterView?.observe(this) {
            hideSoftInput()
            extraTransaction().startDontHideSelf(RouteUtils.startRegisterRuleNewFragment(context, "",
                ApiUtils.getClauseAddressByKey(context,"acceptUrl"), "newRegister", 0, 0, 1, phone.replace(" ",""), "", "3", "", "","",""), 2
            )
        }
        // Only switches the code view's cursor to its error style; the entered digits are not
        // cleared here.
        mViewModel?.errorCode?.observe(this) {
            val codeView = requireView().findViewById<VerificationCodeView>(R.id.verificationcodeview)
            codeView?.setErrorCursorDrawable()
        }

        mViewModel?.startMainActivity?.observe(this) {
            // commit writes synchronously, so the session values are stored before the navigation
            // and events below run.
            val edit = preferences?.edit()
            edit?.putString("authId", it.authId)
            edit?.putString("token", it.token)
            edit?.putInt("orgUser", it.orgUser)
            edit?.putString("agencyId", it.agencyId)
            edit?.commit()
            ScreenHelper.getInstance(context).uodateHaveOrder("0")

            // Uses !! although the field is only ever set from a Boolean.
            if (fromActivity!!) {
                _mActivity.finish()
                BusManager.getBus().post(AnalogClickMapEvent(0))
            } else {
                // enterLoginFragmentType is reset before navigating, so the jump to vehicle
                // details happens only once per setting.
                if (!TextUtils.isEmpty(CommonConfig.enterLoginFragmentType) && CommonConfig.enterLoginFragmentType == "CarListFragment") {
                    CommonConfig.enterLoginFragmentType = ""
                    //清除栈信息，并跳转到车车详情页面
                    popTo(NewLoginFragment::class.java, true)
                    BusManager.getBus().post(JumpStoreVehicleDetailFragmentEvent())
                } else {
                    val manager = fragmentManager
                    // With flags 0, entries above the one with this id are popped and that entry
                    // stays.
                    manager?.popBackStack(RouteUtils.getMainFragment().id, 0)
                }
            }

            if (isNeedRefreshData) {
                BusManager.getBus().post(CheckAppPermissionsEvent(true))
            } else {
                BusManager.getBus().post(CheckAppPermissionsEvent(false))
            }

            // A no-arg Handler binds to the calling thread's looper; LiveData observers run on the
            // main thread, so LoginStatusEvent(1) is posted there 800 ms later.
            val postHandler = Handler()
            postHandler.postDelayed(
                Runnable { BusManager.getBus().post(LoginStatusEvent(1)) }, 800
            )
        }
    }

    private fun initClickEvent() {

        //获取验证码
        val getCodeTV = requireView().findViewById<TextView>(R.id.tv_get_code)
        getCodeTV?.let {
            // throttleFirst drops repeat clicks for one second after each accepted click;
            // AutoDispose ends the stream on ON_DESTROY.
            it.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    //设置输入框样式
                    val codeView = requireView().findViewById<VerificationCodeView>(R.id.verificationcodeview)
                    codeView?.setIsFirstEnterOrRefreshCode()
                    // Must be set before getShowVerify, because the checkResp and sendCodeResp
                    // observers read the field when the response arrives.
                    verifyCodeType = 0
                    mViewModel?.getShowVerify(phone)
                }
        }

        //返回
        val backButton = requireView().findViewById<ImageView>(R.id.icon_back)
        backButton?.let {
            backButton.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    pop()
                }
        }

        //收不到验证码
        val noGetCodeTV = requireView().findViewById<TextView>(R.id.noGetCodeTV)
        noGetCodeTV?.let {
            noGetCodeTV.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Unlike the get-code button, this path neither resets the code view nor
                    // restarts the countdown on success.
                    verifyCodeType = 1
                    mViewModel?.getShowVerify(phone)
                }
        }

        //输入完验证码
        val codeView = requireView().findViewById<VerificationCodeView>(R.id.verificationcodeview)
        // Callbacks shorter than 6 characters are ignored. An enterType other than 1 or 2 sends
        // nothing, although the code is still stored.
        codeView?.setOnCodeFinishListener { callBackCode ->
            if (callBackCode.length >= 6) {
                hideSoftInput()
                code = callBackCode
                val analysysDistinctId = AnalysysAgent.getDistinctId(context)
                when (enterType) {
                    1 -> {
                        //正常登录
                        mViewModel?.loginByVerifyCode(phone, callBackCode, 2, 0, analysysDistinctId, membershipPolicyVersion, privacyPolicyVersion)
                    }
                    2 -> {
                        //三方登录绑定手机号进入验证码
                        mViewModel?.bindThreeLoginPhone(phone, callBackCode, authType, 2, 0,analysysDistinctId, membershipPolicyVersion, privacyPolicyVersion)
                    }
                }
            }
        }
    }


    /**
     * Disposes any running timer first, so restarts never overlap. intervalRange(0, 61, 0, 1,
     * SECONDS) emits 0 through 60, the first at once and then one per second, and each is handled
     * on the main thread. The parameter shadows the field of the same name.
     */
    private fun setCountdown(verifyCodeType: Int) {
        shutDownCount()
        val getCodeTV = requireView().findViewById<TextView>(R.id.tv_get_code)
        disposable = Observable.intervalRange(
            0,
            61,
            0,
            1,
            TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                this.setTime(it.toInt(), 60, verifyCodeType)
            }
        // Bold while counting; setTime switches back to regularTypeFace on the last tick.
        getCodeTV?.typeface = blodTypeFace
    }

    /**
     * Does nothing unless verifyCodeType is 0 and the button exists. The label shows waitTime
     * minus the tick: tick 0 shows "60s", tick 59 shows "1s", and tick 60 writes "0s" and then
     * replaces it with the re-fetch text and enables the button.
     */
    private fun setTime(leftTime: Int, waitTime: Int, verifyCodeType: Int) {
        val getCodeTV = requireView().findViewById<TextView>(R.id.tv_get_code)

        if (verifyCodeType == 0 && getCodeTV != null) {
            val thatTime = waitTime - leftTime
            // For ticks from 0 to 60 this is always true, so the button stays disabled until the
            // final tick.
            if (thatTime >= 0) {
                getCodeTV.isEnabled = false
                getCodeTV.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_cc2c4155))
                getCodeTV.text = "${thatTime}s"
            }
            if (leftTime == waitTime) {
                getCodeTV.isEnabled = true
                getCodeTV.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_38B43C))
                getCodeTV.text = "重新获取"
                getCodeTV?.typeface = regularTypeFace
            }
        }
    }

    /**
     * Clearing the field makes later calls no-ops, so onDestroy and setCountdown can both call
     * this safely.
     */
    private fun shutDownCount() {
        disposable?.dispose()
        disposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks, so setTime is not called again after destruction.
        shutDownCount()
    }

    /**
     * Adds no bindings of its own; everything resolves from parentKodein.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    companion object {
        /**
         * The bundle keys must match those read in initView. authType defaults to 1, and it is
         * used only when enterType is 2.
         */
        fun newInstance(
            phone: String?,
            isNeedRefreshData: Boolean,
            membershipPolicyVersion: String,
            privacyPolicyVersion: String,
            fromActivity: Boolean,
            enterType: Int,
            authType: Int = 1
        ): InputCodeFragment {
            val bundle = Bundle()
            bundle.putString("phone", phone)
            bundle.putBoolean("isNeedRefreshData", isNeedRefreshData)
            bundle.putString("membershipPolicyVersion", membershipPolicyVersion)
            bundle.putString("privacyPolicyVersion", privacyPolicyVersion)
            bundle.putBoolean("fromActivity", fromActivity)
            bundle.putInt("enterType", enterType)
            bundle.putInt("authType", authType)
            val inputCodeFragment = InputCodeFragment()
            inputCodeFragment.arguments = bundle
            return inputCodeFragment
        }
    }

    /**
     * The layout provides its own back icon, handled in initClickEvent.
     */
    override fun hasToolbar(): Boolean {
        return false
    }
}
