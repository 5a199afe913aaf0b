/*
 * Registration screen where a user picks a city, optionally enters an invitation code, accepts the
 * policy check box and moves on to the rule page. Launch values come in through the arguments
 * bundle built by newInstance and are read once in onViewCreated. Clicks lead either straight to
 * toRuleFragment or to the presenter's invitation check, which calls back checkSuccess or
 * checkFail. The city and invitation code can also arrive as event-bus events from other screens,
 * handled by the @Subscribe methods. Login data sent back by the presenter is written to shared
 * preferences before the next screen opens.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Lifecycle

import com.analysys.ANSAutoPageTracker
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.event.CheckInviteEvent
import com.telnerex.module_base.event.CityEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.NewRegisterInfo
import com.telnerex.module_user.event.CodeEvent
import com.telnerex.module_user.mvp.presenter.NewRegisterPresenter
import com.telnerex.module_user.mvp.view.NewRegisterView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.main_fragment_newregister_fragment.*

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment

import org.greenrobot.eventbus.Subscribe

/**
 * Serves as the view for NewRegisterPresenter, and also supplies page properties to the analytics
 * page tracker.
 */
class NewRegisterFragment :
    BaseMvpFragment<NewRegisterView, NewRegisterPresenter>(), NewRegisterView, ANSAutoPageTracker {
    /**
     * Read from the arguments; forwarded to the rule page and stored as "userName" after a success
     * callback.
     */
    private var mobilePhone: String? = ""
    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog, so each
     * show after a hide builds a new dialog.
     */
    private var customDialog: Dialog? = null
    private var cityPopWindow: ChooseCityFragment? = null
    private var fromActivity: Boolean? = false
    private var smsVerifyCode: String? = ""
    /**
     * This field and the two policy-version fields fall back to "" when the argument is missing,
     * as it is with the three-argument newInstance.
     */
    private var token: String = ""
    private var isNeedRefreshData = false
    private var membershipPolicyVersion: String = ""
    private var privacyPolicyVersion: String = ""

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_newregister_fragment
    }

    override fun initView(view: View) {

    }

    override fun initPresenter(): NewRegisterPresenter {
        return NewRegisterPresenter(activity!!, this)
    }

    /**
     * Arguments are read here rather than in initView, so they are in place before any click can
     * reach toRuleFragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.trackViewScreen(
            _mActivity, "注册", "", "NewRegisterFragment"
        )
        mobilePhone = arguments?.getString("mobilePhone")
        fromActivity = arguments?.getBoolean("fromActivity")
        smsVerifyCode = arguments?.getString("smsVerifyCode")
        token = arguments?.getString("token") ?: ""
        membershipPolicyVersion = arguments?.getString("membershipPolicyVersion") ?: ""
        privacyPolicyVersion = arguments?.getString("privacyPolicyVersion") ?: ""
        // Only the seven-argument newInstance puts this flag, so it is false otherwise.
        isNeedRefreshData = arguments?.getBoolean("isNeedRefreshData") ?: false

        registere_check.buttonDrawable = resources.getDrawable(R.drawable.user_rule_check)
        initEvent()
        Tools.buttonBeyondKeyboardLayout(activity, cl_register_root, commit_tv, "")

        // Asks the presenter for the area only when province, city and district are all non-empty;
        // otherwise the area field stays as the layout leaves it.
        if (presenter != null && !TextUtils.isEmpty(MapUtil.getProvince()) && !TextUtils.isEmpty(
                MapUtil.getCity()
            ) && !TextUtils.isEmpty(MapUtil.getDistrict())
        ) {
            presenter?.setArea(
                MapUtil.getProvince(),
                MapUtil.getCity(),
                MapUtil.getDistrict()
            )
        }
    }

    /**
     * setFocusable(false) also clears focusable-in-touch-mode, which is why the invite field's
     * click listener turns both back on.
     */
    private fun hideInput() {
        user_invite_code_et.isFocusable = false
        hideSoftInput()
    }

    fun initEvent() {
        // Returning false leaves the touch unconsumed, so views under the root still get it after
        // the keyboard is hidden.
        ll_register_root.setOnTouchListener { _, _ ->
            hideInput()
            false
        }
        //输入邀请码
        user_invite_code_et.setOnClickListener {
            user_invite_code_et.isFocusable = true//可获取焦点
            user_invite_code_et.isFocusableInTouchMode = true
            user_invite_code_et.requestFocus()//获取焦点
            user_invite_code_et.findFocus() //获取焦点
            showSoftInput(user_invite_code_et)
        }


        // throttleFirst drops repeat taps within one second, and AutoDispose ends the subscription
        // at ON_DESTROY; the other clicks() chains below follow the same pattern.
        registerCloseTV.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                hideInput()
                pop()
            }

        //切换城市
        user_area_rl.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                hideInput()
                // Opened through StartMainBrotherFragmentEvent; the chosen city comes back as a
                // CityEvent to setCity.
                val fragmentCity: SupportFragment = ChooseCityFragment.newInstance(2)
                StartMainBrotherFragmentEvent(fragmentCity)
            }
        //监听邀请码输入框
        user_invite_code_et.addTextChangedListener(object : TextWatcher {
            // The clear icon is visible only while the field has text.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)) {
                    clearCodeIV.visibility = View.VISIBLE
                } else {
                    clearCodeIV.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        //清空邀请码记录
        clearCodeIV.setOnClickListener {
            user_invite_code_et.setText("")
        }


        //隐私政策
        user_registere_privacy_tv.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                hideInput()
                // Sets the "comeFlag" preference to "register" before the rule page opens; the
                // member-rule link does the same.
                ApiUtils.setSharedPreferencesValue(context, "comeFlag", "register")
                start(
                    RouteUtils.startRegisterRuleForRegister(
                        activity as Context, "《隐私政策》", ApiUtils.getClauseAddressByKey(
                            activity!!, "privacyPolicyUrl"
                        ), "register"
                    )
                )
            }

        //会员守则
        user_registere_rule_tv.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                hideInput()
                ApiUtils.setSharedPreferencesValue(context, "comeFlag", "register")
                start(
                    RouteUtils.startRegisterRuleForRegister(
                        activity as Context, "《EVCARD会员守则》", ApiUtils.getClauseAddressByKey(
                            activity!!, "clauseUrl"
                        ), "register"
                    )
                )
            }
        //下一步
        commit_tv.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Without a city, the tap does nothing. With a blank (trimmed) code, the flow
                // skips the server check. With a code, it waits for checkSuccess or checkFail.
                hideInput()
                if (TextUtils.isEmpty(user_area_rl.text.toString())) {
                    return@subscribe
                }
                if (TextUtils.isEmpty(user_invite_code_et.text.toString().trim())) {
                    toRuleFragment()
                } else {
                    presenter?.checkInvitationCode(user_invite_code_et.text.toString().trim())
                }
            }
        //复选框
        registere_check.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                commit_tv.isEnabled = true
                commit_tv.alpha = 1.0f
            } else {
                commit_tv.isEnabled = false
                commit_tv.alpha = 0.3f
            }
        }
    }

    override fun checkSuccess() {
        toRuleFragment()
    }

    /**
     * Shows the invite-check dialog; CheckInviteEvent below is handled by clearing the code and
     * going on without it.
     */
    override fun checkFail() {
        RouteUtils.getCheckInviteDialogFragment()
            .show(_mActivity.supportFragmentManager, "dialog")
    }

    /**
     * Passes the area text and the untrimmed invite code as they are at call time, plus the token
     * and policy versions from the arguments.
     */
    fun toRuleFragment() {
        val fragment: SupportFragment = RouteUtils.startRegisterRuleNewFragment(
            context,
            "",
            ApiUtils.getClauseAddressByKey(context, "acceptUrl"),
            "newRegister",
            0,
            0,
            1,
            mobilePhone,
            user_area_rl.text.toString(),
            "3",
            user_invite_code_et.text.toString(),
            token,
            membershipPolicyVersion,
            privacyPolicyVersion
        )
        StartMainBrotherFragmentEvent(fragment)
    }

    /**
     * EventBus picks the handler by parameter type, so this method and the two setCity overloads
     * each receive only their own event class.
     */
    @Subscribe
    fun checkInvite(checkInvite: CheckInviteEvent) {
        user_invite_code_et.setText("")
        toRuleFragment()
    }

    /**
     * Changes only the button's alpha, not isEnabled, so the check box still decides whether taps
     * go through.
     */
    @Subscribe
    fun setCity(cityEvent: CityEvent) {
        if (!TextUtils.isEmpty(cityEvent.city)) {
            user_area_rl.text = cityEvent.city
            commit_tv.alpha = 1.0f
        } else {
            commit_tv.alpha = 0.3f
            user_area_rl.text = ""
        }
    }

    @Subscribe
    fun setCity(codeEvent: CodeEvent) {
        val code = codeEvent.code
        if (!TextUtils.isEmpty(code)) {
            user_invite_code_et.setText(code)
        }
    }

    /**
     * Writes to the "count" preferences file; commit() saves synchronously before returning.
     */
    override fun registerSuccess(info: NewRegisterInfo) {
        val sharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        editor?.putString("authId", info.authId)
        editor?.putString("token", info.token)
        editor?.putInt("orgUser", info.orgUser)
        editor?.putString("orgName", info.orgName)
        editor?.putString("agencyId", info.agencyId)
        editor?.putString("userName", mobilePhone)
        editor?.commit()
    }

    /**
     * SINGLETASK reuses an instance of the same fragment class already on the stack, and
     * startDontHideSelf keeps this fragment shown underneath.
     */
    fun StartMainBrotherFragmentEvent(fragment: SupportFragment) {
        extraTransaction().startDontHideSelf(fragment, ISupportFragment.SINGLETASK)
    }

    /**
     * Called by the presenter with the area to display; an empty city blanks the field, which the
     * commit handler then treats as "no city".
     */
    override fun setAreaText(city: String) {
        if (TextUtils.isEmpty(city)) {
            commit_tv.alpha = 0.3f
            user_area_rl.text = ""
        } else {
            commit_tv.alpha = 1.0f
            user_area_rl.text = city
        }
    }

    /**
     * The preferences are written before LoginStatusEvent(1) is posted, so subscribers to that
     * event read the new token.
     */
    override fun setCitySuccess(info: LoginResponse) {
        ApiUtils.setSharedPreferencesValue(context, "authId", info.authId)
        ApiUtils.setSharedPreferencesValue(context, "token", info.token)
        ApiUtils.setSharedPreferencesValueInt(context, "orgUser", info.orgUser)
        ApiUtils.setSharedPreferencesValue(context, "agencyId", info.agencyId)
        ApiUtils.setSharedPreferencesValue(context, "orgName", info.orgName)
        ApiUtils.setSharedPreferencesValue(context, "userName", mobilePhone)

        BusManager.getBus().post(LoginStatusEvent(1))
        start(RouteUtils.getGuideAuthorizeFragment(mobilePhone, isNeedRefreshData))
    }

    /**
     * Empty or null messages are dropped instead of showing a blank toast.
     */
    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun showProgressDialog(msg: String?) {
        if (customDialog == null) {
            customDialog =
                CustomDialog().loadingDialog(_mActivity)
        }
        if (customDialog != null) {
            customDialog?.show()
        }
    }

    /**
     * Nulling the field after dismissing makes repeated hide calls harmless.
     */
    override fun hideProgressDialog() {
        if (customDialog != null) {
            if (customDialog != null) {
                customDialog!!.dismiss()
            }
            customDialog = null
        }
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView, while the view tree still exists.
        Tools.onDestroyTreeObserver()
        super.onDestroyView()
    }

    override fun userEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * Leaves out token, refresh flag and policy versions, so onViewCreated falls back to ""
         * and false for them.
         */
        fun newInstance(
            mobilePhone: String?,
            fromActivity: Boolean,
            smsVerifyCode: String
        ): NewRegisterFragment {
            val context = NewRegisterFragment()
            val bundle = Bundle()
            bundle.putString("mobilePhone", mobilePhone)
            bundle.putBoolean("fromActivity", fromActivity)
            bundle.putString("smsVerifyCode", smsVerifyCode)
            context.arguments = bundle
            return context
        }

        fun newInstance(
            mobilePhone: String?,
            fromActivity: Boolean,
            smsVerifyCode: String,
            token: String,
            isNeedRefreshData: Boolean,
            membershipPolicyVersion: String,
            privacyPolicyVersion: String
        ): NewRegisterFragment {
            val context = NewRegisterFragment()
            val bundle = Bundle()
            bundle.putString("mobilePhone", mobilePhone)
            bundle.putBoolean("fromActivity", fromActivity)
            bundle.putString("smsVerifyCode", smsVerifyCode)
            bundle.putString("token", token)
            bundle.putBoolean("isNeedRefreshData", isNeedRefreshData)
            bundle.putString("membershipPolicyVersion", membershipPolicyVersion)
            bundle.putString("privacyPolicyVersion", privacyPolicyVersion)
            context.arguments = bundle
            return context
        }
    }

    /**
     * Supplies the fixed page name and an empty description to the page tracker for this screen.
     */
    override fun registerPageProperties(): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        map["page_name"] = "选择用车城市"
        map["desc"] = ""
        return map
    }


    /**
     * Returning null gives the tracker no page URL for this screen.
     */
    override fun registerPageUrl(): String? {
        return null
    }

    /**
     * This screen has no base toolbar; its close button dismisses it by calling pop().
     */
    override fun hasToolbar(): Boolean {
        return false
    }
}
