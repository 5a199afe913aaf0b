/*
 * A fragment with a transparent background where a registering user may enter an invitation code,
 * after which it pops itself and reports the outcome to a listener. Arguments packed by
 * newInstance are read in onViewCreated, and initEvent then wires the input field and the skip and
 * confirm buttons. Confirming a non-empty code asks the presenter to check it, and the presenter
 * answers through checkSuccess or checkFail. The listener gets the typed code only after a
 * successful check, otherwise an empty string. If no listener is set before leaving, the result is
 * dropped.
 */
package com.telnerex.module_user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.NewRegisterInfo
import com.telnerex.module_user.fragment.NewRegisterFragment
import com.telnerex.module_user.mvp.presenter.NewRegisterPresenter
import com.telnerex.module_user.mvp.view.NewRegisterView
import com.telnerex.module_user.util.hideSoftInput
import com.telnerex.module_user.util.showSoftInput

import kotlinx.android.synthetic.main.dialog_invitation_code.*

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment

class InvitationCodeDialog : BaseMvpFragment<NewRegisterView, NewRegisterPresenter>(), NewRegisterView {
    private lateinit var customDialog:Dialog
    /**
     * Set only by checkSuccess and checkFail, and read by toRuleFragment to choose between the
     * typed code and an empty string.
     */
    private var inviteSuccess = false
    private var onStartCountDownListener: OnStartCountDownListener? = null
    private var mobilePhone: String? = ""
    private var fromActivity: Boolean? = false
    private var smsVerifyCode: String? = ""
    private var token = ""
    private var isNeedRefreshData: Boolean? = false
    private var membershipPolicyVersion = ""
    private var privacyPolicyVersion = ""
    /**
     * Holds the last code sent for checking, trimmed, after either outcome. The text watcher
     * compares the field against it to decide when confirm may be enabled again.
     */
    private var invalidCode: String? = ""

   private fun StartMainBrotherFragmentEvent(fragment: SupportFragment) {
        extraTransaction().startDontHideSelf(fragment,ISupportFragment.SINGLETASK)
    }


    /**
     * Receives the invitation code, or an empty string when skipping, confirming an empty field or
     * leaving without a successful check.
     */
    interface OnStartCountDownListener {
        fun onStartCountDown(invitationCode: String?)
    }

    fun setOnStartCountDownListener(onStartCountDownListener: OnStartCountDownListener) {
        this.onStartCountDownListener = onStartCountDownListener
    }

    companion object {
        /**
         * This overload stores no token or policy versions, so onViewCreated falls back to empty
         * strings and isNeedRefreshData falls back to false.
         */
        fun newInstance(mobilePhone: String?, fromActivity: Boolean, smsVerifyCode: String): InvitationCodeDialog {
            val bundle = Bundle().apply {
                putString("mobilePhone", mobilePhone)
                putBoolean("fromActivity", fromActivity)
                putString("smsVerifyCode", smsVerifyCode)
            }
            val invitationCodeDialog = InvitationCodeDialog()
            invitationCodeDialog.arguments = bundle
            return invitationCodeDialog
        }

        fun newInstance(mobilePhone: String?, fromActivity: Boolean, smsVerifyCode: String
                        , token: String, isNeedRefreshData: Boolean, membershipPolicyVersion: String, privacyPolicyVersion: String): InvitationCodeDialog {
            val invitationCodeDialog = InvitationCodeDialog()
            val bundle = Bundle()
            bundle.putString("mobilePhone", mobilePhone)
            bundle.putBoolean("fromActivity", fromActivity)
            bundle.putString("smsVerifyCode", smsVerifyCode)
            bundle.putString("token", token)
            bundle.putBoolean("isNeedRefreshData", isNeedRefreshData)
            bundle.putString("membershipPolicyVersion", membershipPolicyVersion)
            bundle.putString("privacyPolicyVersion", privacyPolicyVersion)
            invitationCodeDialog.arguments = bundle
            return invitationCodeDialog
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_invitation_code
    }

    override fun initView(view: View?) {
        view?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
    }

    override fun onViewCreated(view: View, savedInstanceState:Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        // A missing boolean key reads as false, so either factory leaves these fields with usable
        // values.
        mobilePhone = arguments?.getString("mobilePhone")
        fromActivity = arguments?.getBoolean("fromActivity")
        smsVerifyCode = arguments?.getString("smsVerifyCode")
        token = arguments?.getString("token") ?: ""
        membershipPolicyVersion = arguments?.getString("membershipPolicyVersion") ?: ""
        privacyPolicyVersion = arguments?.getString("privacyPolicyVersion") ?: ""
        isNeedRefreshData = arguments?.getBoolean("isNeedRefreshData") ?: false
        // Changes the host activity's window, so the resize-on-keyboard mode stays in effect after
        // this fragment is popped.
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initEvent();
    }

    private fun initEvent() {
        // hideInput clears isFocusable, so a tap must restore focusability before the keyboard can
        // be shown again.
        etInvitation.click {
            etInvitation.isFocusable = true
            etInvitation.isFocusableInTouchMode = true
            etInvitation.requestFocus()
            etInvitation.findFocus()
            showSoftInput(activity, etInvitation)
        }
        etInvitation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This watcher only enables, never disables. For example, after checkFail on
                // "AB12" the confirm button is dimmed; typing "AB123" enables it; deleting back to
                // "AB12" leaves it enabled.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(invalidCode) && invalidCode != etInvitation.getText().toString().trim()) {
                    tvConfirm.alpha=1.0F
                    tvConfirm.isEnabled=true
                }
            }
        })

        tvSkip.click {
            toRuleFragment()
        }

        tvConfirm.click {
            hideInput()
            // The emptiness test uses the untrimmed text, so a field holding only spaces is sent
            // to the presenter as an empty string.
            if (TextUtils.isEmpty(etInvitation.getText().toString())) { //邀请码为空直接进下一页
                toRuleFragment()
                return@click
            }
            presenter?.checkInvitationCode(etInvitation.text.toString().trim())
        }


    }

    private fun hideInput() {
        etInvitation.isFocusable = false
        hideSoftInput(_mActivity)
    }

    override fun initPresenter(): NewRegisterPresenter {
        // The presenter is given the activity as context and a NewRegisterFragment created through
        // reflection, not this fragment.
        return NewRegisterPresenter(activity as Context, NewRegisterFragment().javaClass.newInstance())
    }

    private fun toRuleFragment() {
        pop()
        // The untrimmed text is forwarded, while the presenter checked the trimmed text.
        val invitationCode: String = etInvitation.getText().toString()
        if (null != onStartCountDownListener) {
            if (inviteSuccess) {
                onStartCountDownListener!!.onStartCountDown(invitationCode)
            } else {
                onStartCountDownListener!!.onStartCountDown("")
            }
        }
    }

    override fun checkSuccess() {
        inviteSuccess = true
        // Records the accepted code before leaving, so the listener receives the field's text.
        invalidCode = etInvitation.getText().toString().trim()
        toRuleFragment()
    }

    override fun checkFail() {
        inviteSuccess = false
        invalidCode = etInvitation.getText().toString().trim()
        // Shows the invalid-code hint and dims and disables confirm until the watcher sees a
        // different, non-empty code.
        tvInvalidCode.visible()
        tvConfirm.alpha=0.3F
        tvConfirm.isEnabled=false
    }

    override fun registerSuccess(info: NewRegisterInfo) {

    }

    override fun setCitySuccess(info: LoginResponse) {
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun showProgressDialog(msg: String?) {
    }

    override fun hideProgressDialog() {
    }

    /**
     * Returning true consumes the back press, so the user can leave only through skip or confirm.
     */
    override fun onBackPressedSupport(): Boolean {
        return true
    }

    override fun setAreaText(city: String) {
    }
}
