/*
 * Shows a password login screen that prefills the phone field from saved preferences, keeps the
 * login button's opacity in step with the inputs and the rule checkbox, and sends the credentials
 * to PasswordLoginViewModule. initView reads the arguments and styles the fields, initEvent wires
 * the listeners, and initData builds the view model and observes its LiveData for error text, a
 * numeric login status, policy versions and success. The two policy version strings are filled by
 * the version-query observer and passed along with every login and verify-code navigation, so they
 * stay empty until that query returns. On success the fragment either finishes its activity or
 * pops the back stack and posts bus events after a delay.
 */
package com.telnerex.module_user.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.analysys.AnalysysAgent
import com.telnerex.module_base.db.DbHelp.ScreenHelper
import com.telnerex.module_base.dialog.AccountFrozenDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.OneButtonDialog
import com.telnerex.module_base.event.AnalogClickMapEvent
import com.telnerex.module_base.event.CheckAppPermissionsEvent
import com.telnerex.module_base.event.JumpStoreVehicleDetailFragmentEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.viewmodule.PasswordLoginViewModule
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_password_login.*

import me.yokeyword.fragmentation.ISupportFragment

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * @description
 * 密码登录页面
 */
class NewPasswordLoginFragemnt : BaseFragment() {
    /**
     * Layout whose synthetic view references, such as et_password_phone and tv_password_login, are
     * used throughout the class.
     */
    override val layoutId: Int = R.layout.fragment_password_login
    /**
     * Set from arguments in initView, where a missing key gives false; it is forwarded with !! to
     * the reset and verify screens and decides, on success, whether the activity finishes.
     */
    private var fromActivity: Boolean? = false
    var loginViewModule: PasswordLoginViewModule? = null
    var oneButtonDialog: OneButtonDialog? = null
    var doubleButtonDialog: LoginDialog? = null
    /**
     * Lazily builds a container that extends the parent's bindings and adds none of its own.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    /**
     * Empty until the queryMemberRuleVersion observer fills it; login and the verify-code screen
     * receive whatever value is held at the time of the call.
     */
    private var membershipPolicyVersion = ""
    private var privacyPolicyVersion = ""

    /**
     * Read from arguments, passed to login and to child screens, and chooses whether
     * CheckAppPermissionsEvent carries true or false after success.
     */
    private var isNeedRefreshData: Boolean = false

    override fun initView() {
        super.initView()
        //字体规范处理
        val typeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
        tv_password_title.typeface = typeFace
        et_password_phone.typeface = typeFace
        et_password.typeface = typeFace
        // Bundle.getBoolean returns false for an absent key, so a fragment built without
        // newInstance keeps both flags false.
        arguments?.let {
            fromActivity = it.getBoolean("fromActivity")
            isNeedRefreshData = it.getBoolean("isNeedRefreshData")
        }
        // Only a non-empty stored userName is written into the phone field; a missing preference
        // yields "" and leaves the field untouched.
        val countSharedPr = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE)
        val userName: String? = countSharedPr?.getString("userName", "")
        if (!TextUtils.isEmpty(userName)) {
            et_password_phone.setText(userName)
        }
        // The page view is reported through both ToolsAnalysysBury methods, one taking the
        // activity and one not.
        ToolsAnalysysBury.pageView(_mActivity, "密码登录", "")

        ToolsAnalysysBury.pageview("密码登录", "")
    }

    override fun initEvent() {
        super.initEvent()
        //返回
        iv_password_back.setOnClickListener {
            pop()

        }
        // Both watchers re-run setBtnEnable after every edit, so the button's opacity follows the
        // current contents.
        et_password_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                setBtnEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                setBtnEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        //选择明暗文
        cb_checkout_password.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // The surrounding isPressed check means only user taps switch the mode; checked
                // shows plain text, unchecked masks it.
                if (isChecked) {
                    et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_password.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                // Places the cursor after the last character once the mode changes; null text
                // falls back to position 0.
                et_password.setSelection(et_password.text?.length ?: 0)
            }
        }
        // Only a user tap recomputes the opacity; a programmatic change of the checkbox leaves it
        // as it is.
        cb_check_rule.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                setBtnEnable()
            }
        }

        //登录
        tv_password_login.setOnClickListener {
            // The checks run in order: phone, then password, then agreement, and the first failure
            // shows a toast and returns. Because setBtnEnable changes only alpha, the button still
            // receives taps when dimmed, and these checks are what block the login.
            try {
                if (TextUtils.isEmpty(et_password_phone.text.toString().trim())) {
                    ToastUtil.showToast("请输入手机号或企业账号")
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(et_password.text.toString().trim())) {
                    ToastUtil.showToast("请输入密码")
                    return@setOnClickListener
                }

                if (!cb_check_rule.isChecked) {
                    ToastUtil.showToast("请勾选协议")
                    return@setOnClickListener
                }

                // The analytics distinct ID is sent with the login, and the third argument is
                // passed as an empty string.
                val distinctId: String = AnalysysAgent.getDistinctId(context)

                // Trimmed phone and password are sent along with the current refresh flag and the
                // policy versions held at this moment.
                loginViewModule?.apply {
                    login(
                        et_password_phone.text.toString().trim(),
                        et_password.text.toString().trim(),
                        "",
                        distinctId,
                        isNeedRefreshData,
                        membershipPolicyVersion,
                        privacyPolicyVersion
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Hides the keyboard once while listeners are wired, independent of any click.
        hideSoftInput()

        //注册规则
        tv_rule2.setOnClickListener {
            hideSoftInput()
            //获取注册规则版本号
            loginViewModule?.apply { queryMemberRuleVersion() }
            // Both rule links re-query the policy versions before opening the rule page, whose
            // address ApiUtils looks up by key.
            start(RouteUtils.startRegisterRuleForRegister(
                _mActivity,
                "《Acme会员守则》",
                ApiUtils.getClauseAddressByKey(_mActivity, "clauseUrl"), "register"
            ))
        }

        //隐私政策
        tv_rule4.setOnClickListener {
            hideSoftInput()
            //获取注册规则版本号
            loginViewModule?.apply { queryMemberRuleVersion() }
            start(
                RouteUtils.startRegisterRuleForRegister(
                    _mActivity,
                    "《隐私政策》",
                    ApiUtils.getClauseAddressByKey(
                        _mActivity,
                        "privacyPolicyUrl"
                    ), "register"
                )
            )
        }

        //跳转重置密码
        tv_reset_password.setOnClickListener {
            // Opens the reset screen in SINGLETASK mode without hiding this one, passing the
            // current trimmed phone text and both flags.
            extraTransaction().startDontHideSelf(
                NewResetPasswordFragment.newInstance(
                    et_password_phone.text.toString().trim(),
                    fromActivity!!, isNeedRefreshData
                ), ISupportFragment.SINGLETASK
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Every other use goes through ?., so those calls are skipped while this field is still
        // null.
        loginViewModule = PasswordLoginViewModule(_mActivity)

        // Null or empty error text is ignored, and anything else is shown as a toast.
        loginViewModule?.errorMsg?.observe(this, Observer { errorMsg ->

            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showToast(errorMsg)
            }

        })
        loginViewModule?.loginStatus?.observe(this, Observer { loginStatus: Int? ->
            when (loginStatus) {
                // Statuses 2, 3, 4 and 7 all open NewVerifyCodeFragment with the typed
                // credentials. They differ only in the fourth argument, which is "" here and
                // "SecurityVerification" for 7. Any status not listed, including null, does
                // nothing.
                2, 3, 4 -> {
                    //跳转到验证码页面
                    extraTransaction().startDontHideSelf(
                        NewVerifyCodeFragment.newInstance(
                            et_password_phone.text.toString().trim(),
                            et_password.text.toString().trim(), fromActivity!!, "", isNeedRefreshData,
                            membershipPolicyVersion, privacyPolicyVersion
                        ), ISupportFragment.SINGLETASK
                    )

                }
                5 -> {//帐号还在注销冻结期中，暂时无法注册
                    AccountFrozenDialog(
                        "该账号${et_password_phone.text.toString().trim()}还在注销冻结期中，暂时无法注册"
                    ) {}.show(
                        (context as FragmentActivity).supportFragmentManager,
                        "AccountFrozenDialog"
                    )

                    // The dialog display is also logged to analytics with the same account text.
                    ToolsAnalysysBury.dialogShow(
                        _mActivity,
                        "账号问题提示弹窗",
                        "业务规则提示",
                        "该账号" +et_password_phone.text.toString().trim()+ "还在注销冻结期中，暂时无法注册",
                        ""
                    )
                }
                6 -> {//账号未注册
                    // The dialog is created and wired only on the first status 6 and reused
                    // afterwards. Its sure button only dismisses it, while its cancel button pops
                    // this fragment.
                    if (null == doubleButtonDialog) {
                        doubleButtonDialog = LoginDialog(
                            _mActivity,
                            "",
                            "该手机号未注册",
                            "取消", "去注册"
                        )
                        doubleButtonDialog!!.setOnClickSure {
                            doubleButtonDialog?.dismiss()
                        }
                        doubleButtonDialog!!.setOnClickCacncle {
                            pop()
                        }
                    }
                    doubleButtonDialog?.show()
                    ToolsAnalysysBury.dialogShow(
                        _mActivity,
                        "账号问题提示弹窗",
                        "业务规则提示",
                        "该手机号未注册",
                        ""
                    )
                }
                7 -> {
                    //安全验证，跳转到验证码页面
                    extraTransaction().startDontHideSelf(
                        NewVerifyCodeFragment.newInstance(
                            et_password_phone.text.toString().trim(),
                            et_password.text.toString().trim(),
                            fromActivity!!,
                            "SecurityVerification", isNeedRefreshData,
                            membershipPolicyVersion, privacyPolicyVersion
                        ), ISupportFragment.SINGLETASK
                    )
                }
            }
        })

        // Null version data keeps the previous values. The query is issued right after the
        // observer is attached, so its result is caught.
        loginViewModule?.queryMemberRuleVersion?.observe(this, Observer { versionData ->
            if (versionData != null) {
                membershipPolicyVersion = versionData.membershipPolicyVersion
                privacyPolicyVersion = versionData.privacyPolicyVersion
            }
        })
        loginViewModule?.apply { queryMemberRuleVersion() }

        // 登录成功
        loginViewModule?.loginSusccess?.observe(this, Observer {
            hideSoftInput()
            // Resets the stored order flag to "0" on every successful login.
            ScreenHelper.getInstance(context).uodateHaveOrder("0")

            // When true, the activity finishes and only AnalogClickMapEvent(0) is posted; the
            // delayed events below are posted only in the else branch.
            if (fromActivity!!) {
                _mActivity.finish()
                BusManager.getBus().post(AnalogClickMapEvent(0))
            } else {
                //根据登录来源显示页面
                if (!TextUtils.isEmpty(CommonConfig.enterLoginFragmentType) && CommonConfig.enterLoginFragmentType.equals("CarListFragment")) {
                    //清空登录来源类型
                    CommonConfig.enterLoginFragmentType = ""
                    // The inclusive popTo removes NewLoginFragment and everything above it.
                    // enterLoginFragmentType was cleared just before, so a later login won't take
                    // this branch again.
                    popTo(NewLoginFragment::class.java, true)
                    //发送跳转门店详情事件
                    post(JumpStoreVehicleDetailFragmentEvent())
                } else {
                    // Flag 0 pops everything above the main fragment's entry but keeps that entry.
                    fragmentManager!!.popBackStack(
                        RouteUtils.getMainFragment().id,
                        0
                    )
                }
                //延迟发送登录状态事件
                Handler().postDelayed({
                    //登录状态事件 - 带回用户状态
                    BusManager.getBus().post(LoginStatusEvent(1))
                    // Runs 800 ms after navigation, posting LoginStatusEvent(1) first; for
                    // example, isNeedRefreshData false then posts CheckAppPermissionsEvent(false).
                    if (isNeedRefreshData) {
                        BusManager.getBus().post(CheckAppPermissionsEvent(true))
                    } else {
                        BusManager.getBus().post(CheckAppPermissionsEvent(false))
                    }
                }, 800)
            }
        })
    }

    /**
     * Posts to the same bus as the other events in this class.
     */
    private fun post(event: JumpStoreVehicleDetailFragmentEvent) {
        BusManager.getBus().post(event)
    }

    companion object {
        /**
         * 构造new NewPasswordLoginFragemnt实例
         *
         * @param fromActivity 是否来自 活动页面 true 是 反之 false
         * @return 返回new NewPasswordLoginFragemnt实例
         */
        fun newInstance(fromActivity: Boolean?, isNeedRefreshData: Boolean): NewPasswordLoginFragemnt {
            val args = Bundle()
            val fragment = NewPasswordLoginFragemnt()
            args.apply {
                // A null fromActivity is stored as false, so the !! reads in this class get a
                // value when the fragment is created here.
                putBoolean("fromActivity", fromActivity ?: false)
                putBoolean("isNeedRefreshData", isNeedRefreshData)
            }
            fragment.arguments = args
            return fragment
        }
    }

    //设置是否可以点亮
    private fun setBtnEnable() {
        // Full opacity needs phone and password non-blank after trimming and the agreement
        // checked; a password of only spaces counts as empty and gives 0.3.
        if (!TextUtils.isEmpty(et_password_phone.text.toString().trim())
            && !TextUtils.isEmpty(et_password.text.toString().trim())
            && cb_check_rule.isChecked
        ) {
            tv_password_login.alpha = 1.0f//透明度
        } else {
            tv_password_login.alpha = 0.3f
        }
    }


    /**
     * No toolbar is requested, so the layout's own back icon is the way out, and it calls pop.
     */
    override fun hasToolbar(): Boolean = false

}
