/*
 * Shows a screen where the user types a new password after a phone verification step, then runs
 * the reset and the navigation that follows it. newInstance packs the phone number, code, flow
 * type and two flags into the arguments. onViewCreated reads them back into fields and only then
 * wires the listeners in initEvent. The commit button hands the trimmed password to the presenter,
 * which calls back succeed or failed; for type 1, succeed starts a login whose result returns
 * through loginSuccess or loginFailed.
 */
package com.telnerex.module_user.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.analysys.AnalysysAgent
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.event.AnalogClickMapEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.ClearEditText
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.NewInPutPassWordPresenter
import com.telnerex.module_user.mvp.view.NewPassWordView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import me.yokeyword.fragmentation.ISupportFragment
import java.util.concurrent.TimeUnit

class NewPassWordFragment : BaseMvpFragment<NewPassWordView,NewInPutPassWordPresenter>(),NewPassWordView {
    /**
     * Filled from the fragment arguments in onViewCreated; these defaults hold only before that,
     * and the values become null when no arguments were set.
     */
    private var mobilePhone: String? = ""
    private var verifyCode: String? = ""
    /**
     * Selects what succeed does after a reset: 1 logs in with the new password, 2 returns to
     * UserAccountSafeFragment, 3 returns to AccountPassWordFragment when it is on the stack, and
     * any other value only shows the success message.
     */
    private var type: Int? = 0
    /**
     * True while the password is masked; each tap on the eye icon flips it.
     */
    private var isCloseEyes = true
    /**
     * This and isNeedRefreshData are read with !! in loginSuccess and startRegisterRule, so the
     * fragment must be built through newInstance for them to be non-null.
     */
    private var fromActivity: Boolean?=false
    private var isNeedRefreshData:Boolean? = false

    companion object {
        /**
         * Stores each value under a fixed key that onViewCreated reads back, so the keys on both
         * sides must match.
         */
        fun newInstance(
            mobilePhone: String,
            verifyCode: String,
            type: Int,
            fromActivity: Boolean,
            isNeedRefreshData: Boolean
        ): NewPassWordFragment {
            val aboutFragment = NewPassWordFragment()
            val bundle = Bundle()
            bundle.putString("mobilePhone", mobilePhone)
            bundle.putString("verifyCode", verifyCode)
            bundle.putInt("type", type)
            bundle.putBoolean("fromActivity", fromActivity)
            bundle.putBoolean("isNeedRefreshData", isNeedRefreshData)
            aboutFragment.arguments = bundle
            return aboutFragment
        }
    }

    override fun showProgressDialog(msg: String?) {}

    override fun hideProgressDialog() {}

    override fun initPresenter(): NewInPutPassWordPresenter {
        // Casts the host activity, so the presenter must be created while the fragment is
        // attached.
        return NewInPutPassWordPresenter(activity as Context,this)
    }
    override fun getLayoutId(): Int {
        return R.layout.main_fragment_new_inputpassword_fragment
    }

    override fun initView(view: View?) {

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hands the root layout and the commit button to the shared Tools helper; onDestroyView
        // calls Tools.onDestroyTreeObserver when this view goes away.
        Tools.buttonBeyondKeyboardLayout(activity, requireView().findViewById<ConstraintLayout>(R.id.cl_inputpassword_root),requireView().findViewById<TextView>(R.id.input_password_commit), "")
        fromActivity =  arguments?.getBoolean("fromActivity")
        mobilePhone = arguments?.getString("mobilePhone")
        verifyCode = arguments?.getString("verifyCode")
        type =  arguments?.getInt("type")
        isNeedRefreshData = arguments?.getBoolean("isNeedRefreshData")
        // Listeners are attached only after the fields are read, since the commit and success
        // paths use mobilePhone and type.
        initEvent()
    }

    private fun hideInput(){
        requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.isFocusable = false
        hideSoftInput()
    }

    @SuppressLint("CheckResult")
    fun initEvent() {
        // Any touch on the root drops focus and hides the keyboard; returning false leaves the
        // touch unconsumed, so child views still get it.
        requireView().findViewById<FrameLayout>(R.id.ll_inputpassword_root)!!.setOnTouchListener { v, event ->
            hideInput()
            false
        }

        // Focusability is restored here because hideInput turns it off; without this step the
        // field could not take focus again after a tap on the background.
        requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.setOnClickListener { clickedView ->

            requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.isFocusable = true
            requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.isFocusableInTouchMode = true
            requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.requestFocus()
            requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.findFocus()
            showSoftInput(requireView().findViewById(R.id.input_password_cet))
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)

        }

        // throttleFirst keeps only the first tap in each one-second window, so a double tap pops
        // just once; AutoDispose ends the subscription at ON_DESTROY.
        requireView().findViewById<ImageView>(R.id.inputCloseIV).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`<ObservableSubscribeProxy<Unit>>(
                AutoDispose.autoDisposable<Unit>(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe {
                hideInput()
                pop()
            }
        requireView().findViewById<TextView>(R.id.input_password_commit).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`<ObservableSubscribeProxy<Unit>>(
                AutoDispose.autoDisposable<Unit>(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe {
                hideInput()
                // Sends the phone number, an empty second argument and the password trimmed of
                // leading and trailing characters up to the space code point; the outcome arrives
                // through succeed or failed.
                presenter?.resetPassword(mobilePhone, "", requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.text.toString().trim { it <= ' ' })
            }

        requireView().findViewById<ImageView>(R.id.inputEyesIV).clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`<ObservableSubscribeProxy<Unit>>(
                AutoDispose.autoDisposable<Unit>(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe {
                // Switches the field between two input types along with the show and gone icons;
                // the selection is moved to the end of the text after each change so the cursor
                // stays after the last character.
                if (isCloseEyes) {
                    requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.inputType = 0x91
                    requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.setSelection(requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.text.toString().length)
                    requireView().findViewById<ImageView>(R.id.inputEyesIV)!!.setImageResource(R.drawable.base_password_show)
                    isCloseEyes = false

                } else {
                    requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.inputType = 0x81

                    requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.setSelection(requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.text.toString().length)
                    requireView().findViewById<ImageView>(R.id.inputEyesIV)!!.setImageResource(R.drawable.base_password_gone)
                    isCloseEyes = true
                }
            }

        requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Each edit resets the tip to grey, undoing the red colour that failed sets.
                requireView().findViewById<TextView>(R.id.passwordTipTV)!!.setTextColor(resources.getColor(R.color.color_999999))
                // Enabling needs non-blank text and an untrimmed length of at least 8. For
                // example, "abc12345" enables, seven spaces disable, and "a" followed by seven
                // spaces enables because only the blank test trims. A length over 20 shows a toast
                // and the button is still enabled.
                if (!TextUtils.isEmpty(s.toString().trim { it <= ' ' }) && s.toString().length >= 8) {
                    if (s.toString().length > 20) {
                        ToastUtil.showToast("请输入正确的密码")
                    }
                    requireView().findViewById<TextView>(R.id.input_password_commit)!!.isEnabled = true
                    requireView().findViewById<TextView>(R.id.input_password_commit)!!.alpha = 1f

                } else {
                    requireView().findViewById<TextView>(R.id.input_password_commit)!!.isEnabled = false
                    requireView().findViewById<TextView>(R.id.input_password_commit)!!.alpha = 0.3f
                }
            }
        })
    }

    override fun succeed() {
        showMessage("密码重置成功")
        if (type == 1) {
            val userId = AnalysysAgent.getDistinctId(context)
            // Reads the password again from the field, so the field must still hold the submitted
            // text; the analytics distinct id is passed as the user id.
            presenter?.login(mobilePhone, requireView().findViewById<ClearEditText>(R.id.input_password_cet)!!.text.toString().trim { it <= ' ' }, "", userId)
        } else if (type == 2) {
            popTo(UserAccountSafeFragment::class.java, false)
        } else if (type == 3) {
            // popTo runs only when AccountPassWordFragment is found; otherwise this screen stays
            // open.
            if (findFragment(AccountPassWordFragment::class.java) != null) {
                popTo(AccountPassWordFragment::class.java, false)
            }
        }

    }

    /**
     * When opened from an activity, this finishes that activity and posts AnalogClickMapEvent(0).
     * Otherwise it pops the back stack to the main fragment's id with flag 0, which keeps that
     * entry.
     */
    override fun loginSuccess() {
        //发送登陆成功的通知
        if (fromActivity!!) {
            _mActivity.finish()
            BusManager.getBus().post(AnalogClickMapEvent(0))
        } else {
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        }
        // LoginStatusEvent(1) is posted 800 ms later on the current thread's looper, after the
        // navigation above has been started.
        Handler().postDelayed({
            BusManager.getBus().post(LoginStatusEvent(1))
        }, 800)
    }

    override fun loginFailed() {
        popTo(NewLoginFragment::class.java, false)
    }
    override fun failed() {
        // Disables the commit button and turns the tip red; the next edit, handled in
        // afterTextChanged, sets both again by the length rule.
        requireView().findViewById<TextView>(R.id.input_password_commit)!!.isEnabled = false
        requireView().findViewById<TextView>(R.id.input_password_commit)!!.alpha = 0.3f
        requireView().findViewById<TextView>(R.id.passwordTipTV)!!.setTextColor(resources.getColor(R.color.color_E40101))

    }

    override fun finishFragment() {}

    override fun showMessage(msg: String?) {
        // Null or empty messages show nothing.
        if(!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(context, msg)
        }
    }

    override fun startRegisterRule(serviceExp: Int, privacyPolicyExp: Int, isFirstRead: Int) {
        // Replaces this fragment with the register-rule screen, loading the clause address stored
        // under the "acceptUrl" key and passing isNeedRefreshData, which must be non-null here.
        startWithPop(
            RouteUtils.startRegisterRuleFragment(
                context,
                "",
                ApiUtils.getClauseAddressByKey(context, "acceptUrl"),
                "login",
                serviceExp,
                privacyPolicyExp,
                isFirstRead,
                isNeedRefreshData!!
            ) as ISupportFragment
        )
    }

    override fun onDestroyView() {
        // Runs the Tools teardown before the base class destroys the view.
        Tools.onDestroyTreeObserver()
        super.onDestroyView()
    }
}
