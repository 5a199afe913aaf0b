/*
 * Runs the phone login and registration screen. Verification-code login is the default, a second
 * form takes a password, and Alipay or WeChat sign-in are also offered. Text watchers and click
 * streams, each throttled to one second, decide whether the login button is enabled and opaque.
 * They check the phone length, the code or password length, and the agreement flag imgChecked.
 * Work is handed to NewLoginPresenter, which answers through the NewLoginView callbacks such as
 * isShowVerify, setTime, startMainActivity and loginSuccess. After login, fromActivity decides
 * whether the host activity finishes or the back stack pops, and events on BusManager tell other
 * screens what happened. onViewCreated reads the arguments and preferences before calling
 * initEditTextEvent and initEvent, because those listeners read fromActivity, isNeedRefreshData
 * and phone.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.alipay.sdk.app.AuthTask
import com.analysys.ANSAutoPageTracker
import com.analysys.AnalysysAgent
import com.telnerex.module_base.anim.CardPullUpAnimator
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.db.DbHelp.ScreenHelper
import com.telnerex.module_base.dialog.AccountFrozenDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.OneButtonDialog
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment
import com.telnerex.module_base.dialog.ThreeLoginAgreementDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.entity.MemberRuleVersion
import com.telnerex.module_base.event.AnalogClickMapEvent
import com.telnerex.module_base.event.CheckAppPermissionsEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.event.RefreshInfoEvent
import com.telnerex.module_base.event.RefreshMainPageDialogEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.WeChatLoginEvent
import com.telnerex.module_base.keyboard.widget.SKeyboardView
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.NewLoginPresenter
import com.telnerex.module_user.mvp.view.NewLoginView
import com.telnerex.module_user.util.hideSoftInput
import com.telnerex.module_user.util.setEditTextHintFontSize
import com.telnerex.module_user.util.showSoftInput
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_login.*

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe

class NewLoginFragment : BaseMvpFragment<NewLoginView, NewLoginPresenter>(), NewLoginView,
    ANSAutoPageTracker {
    private val mHandler = object : Handler() {}

    /**
     * Opened in onViewCreated on the "count" file. It supplies the saved "userName" and stores
     * authId, token, orgUser and agencyId in startMainActivity. It stays null until onViewCreated,
     * so writes go through safe calls.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Created lazily by showRegisterDialog and set back to null by hideRegisterDialog. A dismissed
     * dialog is therefore never reused.
     */
    private var doubleButtonDialog: LoginDialog? = null
    private var oneButtonDialog: OneButtonDialog? = null
    /**
     * Set by showFreezeDialog and cleared by hideFreezeDialog or by the dialog's own confirm
     * action.
     */
    private var accountFrozenDialog: AccountFrozenDialog? = null
    /**
     * True while the password is masked with the closed-eye icon. The eyesIV click flips it along
     * with the input type.
     */
    private var isCloseEyes: Boolean = true

    /**
     * Filled by setSubView and applied only to user_phone_psw_cet.
     */
    private var mediumTypeFace: Typeface? = null

    /**
     * Presenter callback that stores both policy versions. They stay "" until the first answer
     * arrives, and any screen opened before that receives empty versions.
     */
    override fun queryMemberRuleVersion(memberRuleVersion: MemberRuleVersion) {
        Log.e("NewLoginFragment", "---1111queryMemberRuleVersion")
        membershipPolicyVersion = memberRuleVersion.membershipPolicyVersion
        privacyPolicyVersion = memberRuleVersion.privacyPolicyVersion
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun initPresenter(): NewLoginPresenter {
        return NewLoginPresenter(
            activity as Context,
            this
        )
    }

    /**
     * Both visibility callbacks set the same soft-input mode, so the window is never resized or
     * panned for the keyboard while this fragment is shown or hidden.
     */
    override fun onSupportVisible() {
        _mActivity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    }

    /**
     * 隐藏fragment
     */
    override fun onSupportInvisible() {
        _mActivity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    }

    /**
     * Returns no URL, so the page is identified only by the properties below.
     */
    override fun registerPageUrl(): String? {
        return null
    }

    /**
     * Properties for automatic page tracking. The page name matches the one sent manually in
     * onViewCreated.
     */
    override fun registerPageProperties(): Map<String, Any> {
        val pro = HashMap<String, Any>()
        pro["page_name"] = "注册/登录"
        pro["desc"] = ""
        return pro
    }

    /**
     * 1:验证码登录  2:密码登录
     */
    private var type = 1

    /**
     * The setup order matters. Arguments and the saved phone are read first, then
     * initEditTextEvent(type) fills the phone field, and initEvent wires the listeners that depend
     * on those values.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleName = "注册/登录"
        ToolsAnalysysBury.trackViewScreen(
            _mActivity,
            titleName,
            "",
            "NewLoginFragment"
        )
        ToolsAnalysysBury.pageview(titleName,"")

        // Loads the DINPro-Medium font from assets for the phone field and the parent view.
        // setSubView loads the same font again for the password-form phone field.
        val typeface =
            Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
        parent.typeface = typeface
        user_userName_cet.typeface = typeface
        Tools.buttonBeyondKeyboardLayout(activity, login_root, user_login_bt, "")
        keyboardView = view.findViewById(R.id.keyboard_view)
        // Stays nullable. Most later reads unwrap it with !!, and it is null only when the
        // fragment has no arguments bundle.
        fromActivity = arguments?.getBoolean("fromActivity")
        // Bundle.getBoolean returns false for a missing key. newInstance never writes this key, so
        // fragments built that way read false.
        isNeedRefreshData = arguments?.getBoolean("isNeedRefreshData")!!
        preferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE)
        // Falls back to "" when no phone was saved, and initEditTextEvent then leaves the phone
        // field empty.
        phone = preferences?.getString("userName", "")
        user_userName_cet.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Changes only the button's alpha, never its enabled state. The length test counts any
            // spaces in the field; for example, 11 digits plus two spaces reach 13. The button
            // turns opaque only when imgChecked is also 1.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty() && s.length >= 13) {
                    if (imgChecked == 1) {
                        user_login_bt.alpha = 1f
                    } else {
                        user_login_bt.alpha = 0.3f
                    }
                } else {
                    user_login_bt.alpha = 0.3f
                }
            }

        })
        // Shrinks the hint text of the code and password fields to 16 while their typed text size
        // is switched separately by their watchers.
        user_vertify_cet.setEditTextHintFontSize(user_vertify_cet, 16, "请输入验证码")
        user_password_cet.setEditTextHintFontSize(user_password_cet, 16, "请输入密码")
        initEditTextEvent(type)
        initEvent()
        // Fetches the policy versions early so they are usually stored before any login request
        // needs them.
        presenter.queryMemberRuleVersion()
        setSubView()
        titleView.setTransparent()
        titleView.setRightTitle("密码登录")
        titleView.setBackImageResource(R.drawable.base_icon_close_black)
        titleView.lineGone()
        titleView.setStartMargin(12f)
        ToolsAnalysysBury.pageView(_mActivity, "注册/登录", "")
    }

    private var phone: String? = ""
    private var phoneStr: String = ""
    /**
     * Moves the phone number between the two forms. Type 1 fills the code-form field from
     * phoneStr, or else from the saved phone, but only when a saved phone exists. For example, a
     * saved phone "" clears the field even if phoneStr holds digits. Type 2 copies the field with
     * spaces removed into user_phone_psw_cet and keeps that value in phoneStr. Other values do
     * nothing.
     */
    private fun initEditTextEvent(type: Int) {
        when (type) {
            1 -> {
                if (TextUtils.isEmpty(phone)) {
                    user_userName_cet!!.setText("")
                } else {
                    if (!TextUtils.isEmpty(phoneStr)) {
                        user_userName_cet!!.setText(Tools.phoneSubSequence(phoneStr))
                    } else {
                        user_userName_cet!!.setText(Tools.phoneSubSequence(phone))
                    }
                }
                user_userName_cet!!.visibility = View.VISIBLE
                user_phone_psw_cet!!.visibility = View.GONE
                // The get-code link's enabled state and colour are set once here, from whether the
                // phone field is non-empty when the form is shown.
                if(!TextUtils.isEmpty(user_userName_cet.getText().toString())){
                    tvGetCode?.isEnabled = true
                    tvGetCode?.setTextColor(resources.getColor(R.color.color_38B43C))
                }else{
                    tvGetCode?.isEnabled = false
                    tvGetCode?.setTextColor(resources.getColor(R.color.color_888888))
                }
            }
            2 -> {
                phoneStr =
                    user_userName_cet!!.text.toString().replace(" ", "")
                user_phone_psw_cet!!.setText(phoneStr)
                // Puts the caret after the copied number so that typing continues at the end.
                user_phone_psw_cet!!.setSelection(user_phone_psw_cet!!.text.toString().length)
                user_phone_psw_cet!!.visibility = View.VISIBLE
                user_userName_cet!!.visibility = View.GONE
            }
        }
    }

    /**
     * Turning off focusability drops focus from all four fields so the keyboard cannot come back
     * by itself. Each field's click listener turns focusability back on before showing the
     * keyboard, so the two must stay paired.
     */
    private fun hideInput() {
        user_vertify_cet!!.isFocusable = false
        user_password_cet!!.isFocusable = false
        user_userName_cet!!.isFocusable = false
        user_phone_psw_cet!!.isFocusable = false
        hideSoftInput(activity)
    }

    private var keyboardView: SKeyboardView? = null
    /**
     * Public and "" until queryMemberRuleVersion stores a value. It is passed on to third-party
     * login and to the register, bind and verify screens.
     */
    var membershipPolicyVersion = ""
    var privacyPolicyVersion = ""
    /**
     * Wires every listener. Each throttled stream lets through only the first click in any
     * one-second window. Each is disposed at ON_DESTROY, so its lambdas do not run after the
     * fragment is destroyed.
     */
    fun initEvent() {
        // Returning false leaves the touch unconsumed, so child views still receive it after the
        // keyboard is hidden.
        ll_login_root.setOnTouchListener { _: View, _: MotionEvent ->
            hideInput()
            false
        }
        login_root.setOnClickListener {
            hideInput()
        }
        // Toggles imgChecked between 0 and 1 and recomputes the button's look. When checked with
        // an empty code-form phone field, the password form rules apply: a non-empty phone and a
        // password of at least 6 characters. For example, "12345" keeps alpha at 0.3. With a
        // code-form phone present, the button simply turns opaque. Unchecking always dims it.
        img_check_rule?.setOnClickListener {
            if (imgChecked == 0) {
                imgChecked = 1
                img_check_rule.background =
                    resources.getDrawable(R.drawable.base_pay_method_chose, null)
                if (TextUtils.isEmpty(user_userName_cet.getText().toString())) {
                    val trim = user_phone_psw_cet.getText().toString().trim()
                    if (TextUtils.isEmpty(trim)) {
                        user_login_bt.alpha = 0.3f
                    } else {
                        val trim = user_password_cet.getText().toString().trim()
                        if (TextUtils.isEmpty(trim) || user_password_cet.getText().toString().length < 6) {
                            user_login_bt.alpha = 0.3f
                        } else {
                            user_login_bt.setEnabled(true)
                            user_login_bt.alpha = 1f
                        }
                    }
                } else {
                    user_login_bt.alpha = 1f
                }
            } else {
                imgChecked = 0
                img_check_rule.background =
                    resources.getDrawable(R.drawable.button_radio_unselected, null)
                user_login_bt.alpha = 0.3f
            }
        }
        // Refreshes the policy versions every time a policy page is opened. The page's title and
        // clause address are looked up by key.
        tv_rule2.setOnClickListener {
            presenter.queryMemberRuleVersion()
            Log.e("《EVCARD会员守则》",ApiUtils.getClauseAddressByKey(_mActivity, "clauseUrl"))
            start(
                RouteUtils.startRegisterRuleForRegister(
                    _mActivity,
                    "《EVCARD会员守则》",
                    ApiUtils.getClauseAddressByKey(_mActivity, "clauseUrl"),
                    "register"
                )
            )
        }
        tv_rule4.setOnClickListener {
            presenter.queryMemberRuleVersion()
            Log.e("《隐私政策》",ApiUtils.getClauseAddressByKey(_mActivity, "privacyPolicyUrl"))
            start(
                RouteUtils.startRegisterRuleForRegister(
                    _mActivity,
                    "《隐私政策》",
                    ApiUtils.getClauseAddressByKey(_mActivity, "privacyPolicyUrl"),
                    "register"
                )
            )
        }
        // fromActivity chooses between finishing the host activity and an ordinary back press. The
        // refresh event is posted after that choice when isNeedRefreshData is true.
        titleView.setBackClick {
            hideInput()
            if (fromActivity!!) {
                _mActivity.finish()
            } else {
                _mActivity.onBackPressed()
            }
            if (isNeedRefreshData) {
                BusManager.getBus().post(RefreshMainPageDialogEvent(1))
            }
            ToolsAnalysysBury.btn_click(context,"验证码登录页", "", "关闭")
        }
        // Checks run in a fixed order, and each failure shows a toast and stops. First, the phone
        // must have at least 11 characters after removing spaces; for example, "138 0013" leaves
        // 7. Next, the agreement must be ticked, and then the number must pass isLegalPhone. Only
        // after that does the handler record register_way 1 and ask the presenter whether slider
        // verification is needed.
        user_login_bt.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                val trim = user_userName_cet!!.text.toString().trim()
                val phone: String = trim.replace(" ", "")
                if (TextUtils.isEmpty(phone) || phone.length < 11) {
                    ToastNoicon.getToastView(_mActivity, "请先输⼊⼿机号")
                    return@subscribe
                }
                if (imgChecked == 0) {
                    ToastNoicon.getToastView(_mActivity, "请先勾选协议")
                    return@subscribe
                }
                if (!CommonNewUtils.isLegalPhone(phone)) {
                    ToastNoicon.getToastView(_mActivity, "请输入正确的手机号")
                    return@subscribe
                }
                // register_way records the chosen entry: 1 here, 2 for WeChat and 3 for Alipay.
                ApiUtils.setSharedPreferencesValueInt(_mActivity,"register_way",1)
                ToolsAnalysysBury.dialogShow(_mActivity,"请先拖动滑块验证","系统提示","请先拖动滑块验证","")
                ToolsAnalysysBury.btn_click(_mActivity,"验证码登录页", "", "同意协议并获取验证码")
                ToolsAnalysysBury.element_click("注册/登录","按钮","获取验证码","","","")
                // Code type 0 refers to tvGetCode. The presenter's answer comes back through
                // isShowVerify with the same type.
                presenter?.getShowVerify(
                    user_userName_cet.text.toString().trim().replace(" ", ""),
                    0
                )
                hideInput()
            }
        // Opens the password login screen on top of this one without hiding it, passing the same
        // flags.
        titleView.setRightTvClick {
            hideInput()
            extraTransaction().startDontHideSelf(
                NewPasswordLoginFragemnt.newInstance(fromActivity, isNeedRefreshData)
            )
            ToolsAnalysysBury.btn_click(context, "验证码登录页", "", "密码登录")
            ToolsAnalysysBury.element_click("注册/登录","按钮","密码登录","","","")

        }
        // Returns to code login. The field is cleared first so that switchLoginType, through
        // initEditTextEvent, refills it from phoneStr or the saved phone.
        user_sms_login_tv!!.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                hideInput()
                user_userName_cet.setText("")
                type = 1
                switchLoginType(type)
                ToolsAnalysysBury.btn_click(context, "密码登录页", "", "验证码登录")
            }
        // No local variable shadows phone inside this lambda, so it passes the phone saved in
        // preferences rather than the typed text. SINGLETASK reuses an existing reset-password
        // screen if there is one.
        user_forget_password_tv!!.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                hideInput()
                extraTransaction().startDontHideSelf(
                    NewResetPasswordFragment.newInstance(phone, fromActivity!!,isNeedRefreshData),
                    ISupportFragment.SINGLETASK
                )
                ToolsAnalysysBury.btn_click(context, "密码登录页", "", "重置密码")
            }
        // Requests verification with code type 1. setTime then runs that type's countdown on
        // noGetCodeTV instead of tvGetCode.
        noGetCodeTV!!.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                hideInput()
                val phone: String =
                    user_userName_cet!!.text.toString().trim().replace(" ", "")
                presenter?.getShowVerify(phone, 1)
            }
        // Does nothing until the agreement is ticked. On success it moves focus to the code field,
        // reveals textView and noGetCodeTV, and asks for verification with type 0.
        tvGetCode!!.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                if (imgChecked == 0) {
                    showMessage("请先勾选隐私协议")
                    hideInput()
                    return@subscribe
                }
                hideInput()
                user_userName_cet!!.isFocusable = false
                user_vertify_cet!!.isFocusable = true
                user_vertify_cet!!.isFocusableInTouchMode = true
                user_vertify_cet!!.requestFocus()
                user_vertify_cet!!.findFocus()
                textView.visibility = View.VISIBLE
                noGetCodeTV!!.visibility = View.VISIBLE
                ToolsAnalysysBury.dialogShow(_mActivity,"请先拖动滑块验证","系统提示","请先拖动滑块验证","")
                ToolsAnalysysBury.btn_click(_mActivity,"验证码登录页", "", "同意协议并获取验证码")
                presenter?.getShowVerify(
                    user_userName_cet.text.toString().trim().replace(" ", ""),
                    0
                )
            }
        // Swaps between two input types, each paired with its eye icon. Changing the input type
        // moves the caret, so setSelection puts it back at the end of the text.
        eyesIV.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                if (isCloseEyes) {
                    user_password_cet.inputType = 0x00000091
                    user_password_cet.setSelection(user_password_cet.text.toString().length)
                    eyesIV.setImageResource(R.drawable.base_icon_open_eyes)
                    isCloseEyes = false
                } else {
                    user_password_cet.inputType = 0x00000081
                    user_password_cet.setSelection(user_password_cet.text.toString().length)
                    eyesIV.setImageResource(R.drawable.base_icon_close_eyes)
                    isCloseEyes = true
                }

            }
        // Undoes hideInput for this field: it restores focusability, takes focus and opens the
        // keyboard. The code, password and password-phone fields repeat this pattern.
        user_userName_cet!!.setOnClickListener {
            user_userName_cet!!.isFocusable = true
            user_userName_cet!!.isFocusableInTouchMode = true
            user_userName_cet!!.requestFocus()
            user_userName_cet!!.findFocus()
            showSoftInput(activity, user_userName_cet)
        }


        // The text size goes to 24 while the code field has text and 16 when it is empty. The
        // button is enabled only when the phone field is non-empty, the code has at least 6
        // characters and the agreement is ticked. For example, a 5-digit code disables it.
        user_vertify_cet!!.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                user_vertify_cet!!.textSize = 16f
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) { user_vertify_cet!!.textSize = 24f
                } else {
                    user_vertify_cet!!.textSize = 16f
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(user_userName_cet!!.getText().toString()) && !TextUtils.isEmpty(
                        s.toString()
                    ) && s.toString().length >= 6 && imgChecked == 1
                ) {
                    user_login_bt.setEnabled(true)
                    user_login_bt.alpha = 1f
                } else {
                    user_login_bt.setEnabled(false)
                    user_login_bt.alpha = 0.3f
                }
            }
        })
        user_vertify_cet!!.setOnClickListener {
            user_vertify_cet!!.isFocusable = true
            user_vertify_cet!!.isFocusableInTouchMode = true
            user_vertify_cet!!.requestFocus()
            user_vertify_cet!!.findFocus()
            showSoftInput(activity, user_vertify_cet)
        }
        // Twenty or more characters only show a toast; the text is not cut. Enabling the button
        // also needs the password-form phone to be non-empty, a non-blank password of at least 6
        // characters, and the agreement ticked.
        user_password_cet!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                user_password_cet.textSize = 16f
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    user_password_cet.textSize = 24f
                } else {
                    user_password_cet.textSize = 16f
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().length >= 20) {
                    showMessage("请输入正确的密码")
                }
                val trim = user_phone_psw_cet!!.text.toString().trim()
                if (!TextUtils.isEmpty(trim)) {
                    if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().length >= 6
                        && imgChecked == 1
                    ) {
                        user_login_bt.setEnabled(true)
                        user_login_bt.alpha = 1f
                    } else {
                        user_login_bt.setEnabled(false)
                        user_login_bt.alpha = 0.3f
                    }
                } else {
                    user_login_bt.setEnabled(false)
                    user_login_bt.alpha = 0.3f
                }
            }
        })
        user_password_cet!!.setOnClickListener {
            user_password_cet!!.isFocusable = true
            user_password_cet!!.isFocusableInTouchMode = true
            user_password_cet!!.requestFocus()
            user_password_cet!!.findFocus()
            showSoftInput(activity, user_password_cet)
        }

        user_phone_psw_cet!!.setOnClickListener {
            user_phone_psw_cet!!.isFocusable = true
            user_phone_psw_cet!!.isFocusableInTouchMode = true
            user_phone_psw_cet!!.requestFocus()
            user_phone_psw_cet!!.findFocus()
            showSoftInput(activity, user_phone_psw_cet)
        }
        // Switches only the text size. This watcher does not change the button's state.
        user_phone_psw_cet!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                if (!TextUtils.isEmpty(s)) {
                    user_phone_psw_cet!!.textSize = 24f
                } else {
                    user_phone_psw_cet!!.textSize = 16f
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    user_phone_psw_cet!!.textSize = 24f
                } else {
                    user_phone_psw_cet!!.textSize = 16f
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Without agreement, the agreement dialog opens with type 2 and continues to Alipay once
        // confirmed. With agreement, the handler records register_way 3 and asks the presenter for
        // auth info, which returns through aliPayAuthInfo.
        ivAliPay.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                ToolsAnalysysBury.element_click("注册/登录", "其他登录方式", "支付宝", "", "", "")
                ToolsAnalysysBury.btn_click(context,"验证码登录页","","支付宝")
                if (imgChecked == 0) {
                    showThreeLoginAgreementDialog(2)
                } else {
                    ApiUtils.setSharedPreferencesValueInt(_mActivity,"register_way",3)
                    presenter.getAliPayAuthInfo()
                }
            }

        // Works like the Alipay branch, with dialog type 1, register_way 2 and a direct call to
        // weChatLogin.
        ivWeChat.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                ToolsAnalysysBury.element_click("注册/登录", "其他登录方式", "微信", "", "", "")
                ToolsAnalysysBury.btn_click(context,"验证码登录页","","微信")
                if (imgChecked == 0) {
                    showThreeLoginAgreementDialog(1)
                } else {
                    ApiUtils.setSharedPreferencesValueInt(_mActivity,"register_way",2)
                    weChatLogin()
                }
            }

    }

    /**
     * Presenter callback carrying the signed auth string for the Alipay SDK.
     */
    override fun aliPayAuthInfo(authInfo: String) {
        aliPayLogin(authInfo)
    }



    /**
     * Stops with a toast when the Alipay client is missing. authV2 blocks while the user
     * authorises, so it runs on the IO dispatcher, and the result moves to the main thread before
     * handleAliPayResult gets it together with this fragment.
     */
    private fun aliPayLogin(authInfo: String) {
        if (!Tools.checkAliPayInstalled(_mActivity)) {
            ToastUtil.showToast("请安装支付宝客户端")
            return
        }
        IOUtils.ioScope.launch(Dispatchers.IO) {
            val authResult = AuthTask(requireActivity()).authV2(authInfo, true)
            withContext(Dispatchers.Main) {
                handleAliPayResult(authResult, this@NewLoginFragment)
            }
        }
    }


    /**
     * Sends a SendAuth request with scope snsapi_userinfo and a fixed state string. The answer is
     * handled in weChatLoginEvent, which reads the auth code from a WeChatLoginEvent.
     */
    private fun weChatLogin() {
        val wxapi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID")
        if (!wxapi.isWXAppInstalled) { // pop一个toast提醒安装
            ToastUtil.showToast("未安装微信")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        wxapi.sendReq(req)
    }

    /**
     * Shows the agreement dialog for a third-party login. Confirming ticks the agreement just as
     * the checkbox does and updates the button alpha from the phone field. It then continues with
     * WeChat for type 1 or Alipay auth info for type 2. This path does not write register_way.
     */
    private fun showThreeLoginAgreementDialog(type: Int) {
        val dialog = ThreeLoginAgreementDialog(
            findFragment(NewLoginFragment::class.java),
            type
        ) {
            imgChecked = 1
            img_check_rule.background =
                resources.getDrawable(R.drawable.base_pay_method_chose, null)
            if (!TextUtils.isEmpty(user_userName_cet!!.getText().toString())) {
                user_login_bt.alpha = 1f
            } else {
                user_login_bt.alpha = 0.3f
            }
            when (type) {
                1 -> weChatLogin()
                2 -> {
                    presenter.getAliPayAuthInfo()
                }
            }
        }
        dialog.show(
            (context as FragmentActivity).supportFragmentManager,
            "ThreeLoginAgreementDialog"
        )
        hideInput()

    }

    /**
     * Hands the WeChat auth code, the analytics distinct id and the stored policy versions to
     * presenter.threeLogin. The literal arguments 1, 2 and 0 are passed unchanged.
     */
    @Subscribe
    public fun weChatLoginEvent(event: WeChatLoginEvent) {
        val result = event.authResp
        val sensorsAnonymousID: String = AnalysysAgent.getDistinctId(context)
        presenter.threeLogin(result.code, 1, 2, 0, sensorsAnonymousID, membershipPolicyVersion, privacyPolicyVersion)
    }

    /**
     * authType: 1:绑定微信 2：绑定支付宝
     */
    override fun unBindPhone(authType: Int) {
        // Opens the bind-phone screen and forwards authType, both flags and the policy versions.
        start(RouteUtils.getBindPhoneNumberFragment(authType, fromActivity, isNeedRefreshData, membershipPolicyVersion,privacyPolicyVersion))
    }


    /**
     * When verification is required, the slider dialog is added with commitAllowingStateLoss, so
     * it does not throw after the state is saved. Its success callback is attached to the same
     * instance, carrying verifyCodeType. Otherwise the keyboard opens on the code field and the
     * SMS code is requested at once, using the spaces-free phone and the current label of
     * tvGetCode.
     */
    override fun isShowVerify(isShow: Boolean, verifyCodeType: Int) {
        if (isShow) {
            val mAlertDialog = SliderVerificationDialogFragment()
            val transaction = _mActivity.supportFragmentManager.beginTransaction()
            transaction.add(mAlertDialog, "slideDialogFragment")
            transaction.commitAllowingStateLoss()
            mAlertDialog.setSlideSuccessCallBack(
                NewLoginFragmentSlideCallBack(
                    mAlertDialog, this, verifyCodeType
                )
            )
        } else {
            showSoftInput(activity, user_vertify_cet)
            presenter?.getSMSVerifyCode(
                user_userName_cet.text.toString().trim().replace(" ", ""), verifyCodeType,
                tvGetCode.text.toString(), "", null
            )
        }
    }


    /**
     * type  1 验证码登录 2 密码登录
     */
    private fun switchLoginType(type: Int) {
        // Type 1 shows the code form, and any other value shows the password form. Each branch
        // clears the secret field of the form it hides, sets the button label, and calls
        // initEditTextEvent to carry the phone number across.
        when (type) {
            1 -> {
                user_vertify_cet!!.visibility = View.VISIBLE
                tvGetCode!!.visibility = View.VISIBLE
                user_password_cet!!.visibility = View.GONE
                eyesIV.visibility = View.GONE
                user_sms_login_tv!!.visibility = View.GONE
                user_password_login_tv!!.visibility = View.VISIBLE
                user_forget_password_tv.visibility = View.GONE
                loginTypeTip.visibility=View.VISIBLE
                textView!!.visibility = View.GONE
                noGetCodeTV.visibility = View.GONE
                user_login_bt.text = "开始"
                user_password_cet!!.setText("")
                initEditTextEvent(type)
            }
            else -> {
                user_vertify_cet!!.visibility = View.GONE
                tvGetCode!!.visibility = View.GONE
                user_password_cet!!.visibility = View.VISIBLE
                eyesIV.visibility = View.VISIBLE
                user_sms_login_tv!!.visibility = View.VISIBLE
                user_password_login_tv!!.visibility = View.GONE
                user_forget_password_tv.visibility = View.VISIBLE
                textView!!.visibility = View.GONE
                noGetCodeTV.visibility = View.GONE
                user_login_bt.text = "登录"
                user_vertify_cet!!.setText("")
                loginTypeTip.visibility = View.INVISIBLE
                initEditTextEvent(type)
            }
        }
    }

    /**
     * Runs on the UI thread, so the presenter may call it from any thread. Type 0 targets
     * tvGetCode, and every other type targets noGetCodeTV. setBtnNoClicked follows the same rule.
     */
    override fun setBtnClicked(verifyCodeType: Int) {
        _mActivity.runOnUiThread {
            if(verifyCodeType==0){
                tvGetCode.setEnabled(true)
            }else{
                noGetCodeTV.setEnabled(true)
            }
        }
    }

    override fun setBtnNoClicked(verifyCodeType: Int) {
        _mActivity.runOnUiThread {
            if(verifyCodeType==0){
                tvGetCode.setEnabled(false)
            }else{
                noGetCodeTV.setEnabled(false)
            }
        }
    }

    /**
     * The message includes the given phone number. Confirming dismisses the dialog and pops this
     * fragment off the stack.
     */
    override fun showFreezeDialog(mobilePhone: String) {
        accountFrozenDialog = AccountFrozenDialog(
            "该账号" + mobilePhone + "还在注销冻结期中，暂时无法注册",
            {
                accountFrozenDialog?.dismiss()
                pop()
            }
        )
        accountFrozenDialog?.show(
            (context as FragmentActivity).supportFragmentManager,
            "AccountFrozenDialog"
        )
    }

    override fun hideFreezeDialog() {
        accountFrozenDialog?.let {
            it.dismiss()
            accountFrozenDialog = null
        }
    }

    /**
     * The label shows the seconds remaining as waitTime minus leftTime. For example, wait 60 and
     * left 15 show "45s" in grey with the link disabled. When leftTime equals waitTime, "0s" is
     * replaced straight away by the re-fetch label, and the link is enabled in green. leftTime
     * above waitTime changes nothing. Type 1 only dims or restores noGetCodeTV, and other types
     * are ignored.
     */
    override fun setTime(leftTime: Int, waitTime: Int, verifyCodeType: Int) {
        if (verifyCodeType == 0) {
            if (tvGetCode != null) {
                if (waitTime - leftTime >= 0) {
                    tvGetCode.setEnabled(false)
                    tvGetCode.setTextColor(resources.getColor(R.color.color_888888))
                    tvGetCode.setText(
                        "${(waitTime - leftTime)}s"
                    )
                }
                if (leftTime == waitTime) {
                    tvGetCode.setEnabled(true)

                    tvGetCode.setTextColor(resources.getColor(R.color.color_38B43C))
                    tvGetCode.setText("重新获取")
                }
            }

        } else if (verifyCodeType == 1) {
            if (noGetCodeTV != null) {
                if (waitTime - leftTime >= 0) {
                    noGetCodeTV.setEnabled(false)
                    noGetCodeTV.setAlpha(0.3f)
                }
                if (leftTime == waitTime) {
                    noGetCodeTV.setEnabled(true)
                    noGetCodeTV.setAlpha(1f)
                }
            }

        }

    }

    /**
     * Saves the session with commit, which writes synchronously, and resets the stored order flag
     * to "0". It then leaves the screen by finishing the activity or popping the back stack.
     * CheckAppPermissionsEvent carries isNeedRefreshData, and LoginStatusEvent(1) is posted 800 ms
     * later.
     */
    override fun startMainActivity(smsLoginInfo: LoginResponse) {
        val editor = preferences?.edit()
        editor?.putString("authId", smsLoginInfo.authId)
        editor?.putString("token", smsLoginInfo.token)
        editor?.putInt("orgUser", smsLoginInfo.orgUser)
        editor?.putString("agencyId", smsLoginInfo.agencyId)
        editor?.commit()
        ScreenHelper.getInstance(context).uodateHaveOrder("0")
        if (fromActivity!!) {
            _mActivity.finish()
            val mapEvent = AnalogClickMapEvent(0)
            BusManager.getBus().post(mapEvent)
        } else {
            // popBackStack with flags 0 pops the entries above the one matching this id and keeps
            // that entry on the stack.
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        }

        if (isNeedRefreshData) {
            val event = CheckAppPermissionsEvent(true)
            BusManager.getBus().post(event)
        } else {
            val event = CheckAppPermissionsEvent(false)
            BusManager.getBus().post(event)
        }

        Handler().postDelayed({
            val event = LoginStatusEvent(1)
            BusManager.getBus().post(event)
        }, 800)
    }




    /**
     * Replaces this fragment with the given one instead of stacking it on top.
     */
    override fun startRegisterRule(fragment: SupportFragment) {
        startWithPop(fragment)
    }

    /**
     * Passes the phone text as displayed, spaces included, and posts the new InputCodeFragment for
     * a subscriber of StartMainBrotherFragmentEvent to start.
     */
    override fun sendVerificationCodeSuccess() {
        val fragment = InputCodeFragment.newInstance(
            user_userName_cet.text.toString(),
            isNeedRefreshData,
            membershipPolicyVersion,
            privacyPolicyVersion,
            fromActivity!!,1
        )

        val event = StartMainBrotherFragmentEvent(fragment)
        BusManager.getBus().post(event)
    }

    /**
     * Stores no session data. In the activity branch it posts only AnalogClickMapEvent. In the
     * fragment branch it posts LoginStatusEvent(1) and then CheckAppPermissionsEvent, 800 ms after
     * the pop.
     */
    override fun loginSuccess() {
        ScreenHelper.getInstance(context).uodateHaveOrder("0")
        if (fromActivity!!) {
            _mActivity.finish()
            val mapEvent = AnalogClickMapEvent(0)
            BusManager.getBus().post(mapEvent)
        } else {
            fragmentManager!!.popBackStack(RouteUtils.getMainFragment().id, 0)
            Handler().postDelayed({
                BusManager.getBus().post(LoginStatusEvent(1))
                if (isNeedRefreshData) {
                    val event = CheckAppPermissionsEvent(true)
                    BusManager.getBus().post(event)
                } else {
                    val event = CheckAppPermissionsEvent(false)
                    BusManager.getBus().post(event)
                }
            }, 800)
        }
    }

    /**
     * Hands the spaces-free phone and the typed code to the register screen. SINGLETASK reuses an
     * existing instance.
     */
    override fun startRegisterView() {
        val phoneNumber =
            user_userName_cet.text.toString().replace(" ", "")
        extraTransaction().startDontHideSelf(
            NewRegisterFragment.newInstance(phoneNumber, fromActivity!!, user_vertify_cet.text.toString().trim()),
            ISupportFragment.SINGLETASK
        )
    }

    /**
     * Opens the verify-code screen with the password form's phone and password and an empty mode
     * string. showSecurityVerificationDialog differs only by passing "SecurityVerification".
     */
    override fun showDeviceChangedDialog() {
        val tel = user_phone_psw_cet!!.text.toString()
        val psd = user_password_cet!!.text.toString()
        extraTransaction().startDontHideSelf(
            NewVerifyCodeFragment.newInstance(
                tel,
                psd,
                fromActivity!!,
                "",
                isNeedRefreshData,
                membershipPolicyVersion,
                privacyPolicyVersion
            ),
            ISupportFragment.SINGLETASK
        )
    }

    override fun showSecurityVerificationDialog() {
        val tel = user_phone_psw_cet!!.text.toString()
        val psd = user_password_cet!!.text.toString()
        extraTransaction().startDontHideSelf(
            NewVerifyCodeFragment.newInstance(
                tel,
                psd,
                fromActivity!!,
                "SecurityVerification",
                isNeedRefreshData,
                membershipPolicyVersion,
                privacyPolicyVersion
            ),
            ISupportFragment.SINGLETASK
        )
    }


    /**
     * Takes the phone and token from the login response rather than from the form, but the code
     * comes from user_vertify_cet.
     */
    override fun showUnSelectCity(data: LoginResponse) {
        val phoneNumber = data.mobile
        val registType = fromActivity!!
        val code = user_vertify_cet.text.toString().trim()
        val token = data.token
        start(
            NewRegisterFragment.newInstance(
                phoneNumber,
                registType,
                code,
                token,
                isNeedRefreshData,
                membershipPolicyVersion,
                privacyPolicyVersion
            )
        )
    }

    /**
     * Reuses the dialog while it exists. Both buttons dismiss it and drop the instance. Cancel
     * also switches back to code login.
     */
    override fun showRegisterDialog() {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = LoginDialog(
                _mActivity,
                "",
                "该手机号未注册",
                "取消",
                "去注册"
            )
            doubleButtonDialog!!.setOnClickSure {
                hideRegisterDialog()
            }
            doubleButtonDialog!!.setOnClickCacncle {
                hideRegisterDialog()
                type = 1
                switchLoginType(type)
            }
        }
        doubleButtonDialog!!.show()
    }

    private var customDialog: Dialog? = null
    /**
     * The message is used only when the dialog is created. A second call while it is showing keeps
     * the first message.
     */
    override fun showProgressDialog(msg: String?) {
        if (customDialog == null) {
            customDialog = CustomDialog().loadingDialog(activity!!, msg)
        }
        customDialog?.show()
    }

    /**
     * Drops the instance after dismissal so the next call builds a dialog with its own message.
     */
    override fun hideProgressDialog() {
        if (customDialog != null) {
            customDialog!!.dismiss()
            customDialog = null
        }
    }

    override fun hideRegisterDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog!!.dismiss()
            doubleButtonDialog = null
        }
    }

    override fun showMessage(msg: String) {
        ToastNoicon.getToastView(context, msg)
    }

    @Subscribe
    fun refreshUserInfo(refreshInfoEvent: RefreshInfoEvent) {
        if (fromActivity!!) {
            _mActivity.finish()
        } else {
            popTo(
                NewLoginFragment::class.java,
                true
            )
        }
    }

    /**
     * Stops the presenter's countdown and closes the progress dialog before the views go away,
     * then releases the tree observer registered through Tools.
     */
    override fun onDestroyView() {
        presenter?.shutDownCount()
        hideProgressDialog()
        Tools.onDestroyTreeObserver()
        super.onDestroyView()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CardPullUpAnimator()
    }

    override fun userEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * Writes only fromActivity, so isNeedRefreshData reads false in fragments created here.
         */
        fun newInstance(fromActivity: Boolean): NewLoginFragment {
            val fragment = NewLoginFragment()
            val args = Bundle()
            args.putBoolean("fromActivity", fromActivity)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    override fun initView(view: View) {
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Nullable because it is read with ?. from arguments. Later code unwraps it with !!, which
     * would throw if the fragment had no arguments.
     */
    private var fromActivity: Boolean? = false

    /**
     * isNeedRefreshData：是否需要刷数据  默认不需要 false
     */
    private var isNeedRefreshData = false
    /**
     * Called from onViewCreated after initEvent.
     */
    private fun setSubView() {
        mediumTypeFace = Typeface.createFromAsset(
            activity?.assets,
            "fonts/DINPro-Medium.otf"
        )
        user_phone_psw_cet!!.typeface = mediumTypeFace
    }

    /**
     * The agreement flag: 0 means not ticked, and 1 means ticked by the checkbox or by confirming
     * the third-party agreement dialog. Every gate tests for exactly 0 or 1.
     */
    var imgChecked: Int = 0
}
