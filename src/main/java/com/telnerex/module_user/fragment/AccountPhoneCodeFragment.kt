/*
 * Collects a six-digit SMS code for a hosted account and submits it through the presenter, either
 * opening the account or changing its bank card depending on the isChange argument (101 or 102).
 * initPageView reads the arguments that newInstance packed. Tapping get-code asks the presenter
 * whether a slider check is needed, and isShowVerify then shows the slider dialog first or
 * requests the SMS directly. The presenter calls back through the AccountPhoneCodeView methods to
 * run the countdown, toggle the button, store the SMS serial number in accountInfo and report
 * success or failure. accountInfo, isChange and the progress-dialog fields are the state these
 * callbacks share.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle

import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_base.event.AccountFailEvent
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.dialog.AccountFailDialog
import com.telnerex.module_user.mvp.presenter.AccountPhoneCodePresenter
import com.telnerex.module_user.mvp.view.AccountPhoneCodeView
import com.telnerex.reframe.util.RxSchedulers
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_account_phone_code.*

import org.greenrobot.eventbus.Subscribe

//托管账户手机验证码界面
class AccountPhoneCodeFragment : BaseMvpFragment<AccountPhoneCodeView, AccountPhoneCodePresenter>(),
    AccountPhoneCodeView {
    /**
     * Holds reservedPhone for the SMS requests, receives smsSerialNo from showSmsSerialNo and
     * smsValidateCode on submit, and is the object passed to the presenter's submit calls.
     */
    var accountInfo: PersonalAccountInfo? = null
    //smsSerialNo短信序列号
    private var mSmsSerialNo = ""
    private var custom: CustomDialog? = null
    /**
     * Built lazily in showProgressDialog and set back to null in hideProgressDialog once
     * dismissed, so the next show creates a fresh dialog with the new message.
     */
    private var customDialog: Dialog? = null
    //是银行卡变更还是托管账户开户的变量flag 101,102
    private var isChange = 101
    /**
     * Not used on this screen except to pass it on to the upload-documents route in checkSuccess.
     */
    private var flag: String? =""
    override fun initPresenter(): AccountPhoneCodePresenter {
        return AccountPhoneCodePresenter(_mActivity as Context, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_account_phone_code
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolsAnalysysBury.pageView(_mActivity, "验证码页", "")
        //初始化页面
        initPageView()
        //初始化监听
        initEvent()
    }

    private fun initPageView() {
        // Six characters here matches the length check in the submit handler, so a code is only
        // sent once the widget is full.
        pcw_code.tvCount = 6
        // Submit starts dimmed and unclickable until the code widget reports a complete entry
        // through its button-click listener.
        tv_submit_code.alpha = 0.5f
        tv_submit_code.isClickable = false
        // The account argument must be present, because casting a missing value to the non-null
        // type throws.
        accountInfo = arguments?.getSerializable("supervise_account_info") as PersonalAccountInfo
        isChange = arguments?.getInt("isChange")?:101
        flag = arguments?.getString("flag")
        tv_bank_phone_code.text = Tools.phoneSubSequence(accountInfo?.reservedPhone)
        tv_submit_code.text = if (isChange == 102){
            "同意并授权，并修改"
        } else {
            "同意并授权，去上传证件"
        }
    }

    private fun initEvent() {
        back_ll_account.setOnClickListener {
            pop()
        }
        // state comes from the code widget and switches submit between full opacity and clickable,
        // and half opacity and blocked.
        pcw_code.setOnButtonClickListener { state ->
            tv_submit_code.isClickable = state
            tv_submit_code.alpha = if (state) {
                1f
            } else {
                0.5f
            }
        }
        //获取短信验证码
        tv_get_code.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "验证码页", "", tv_get_code.text.toString())
            hideSoftInput()
            // The presenter decides whether a slider check is needed and answers through
            // isShowVerify.
            presenter?.getShowVerify(accountInfo?.reservedPhone)
        }
        //同意并授权，去上传证件
        tv_submit_code.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable<Unit>(
                AndroidLifecycleScopeProvider.from(
                    this,
                    Lifecycle.Event.ON_DESTROY
                )
            ))
            .subscribe {
                val code = pcw_code.text.toString().trim()
                // Short input is ignored here as well, so five digits sends nothing.
                if (code.length < 6) {
                    return@subscribe
                }
                ToolsAnalysysBury.btn_click(_mActivity, "验证码页", "", tv_submit_code.text.toString())
                hideSoftInput()
                accountInfo?.apply {
                    smsValidateCode = code
                    // 102 sends a bank-card update, and any other value opens the account.
                    if (isChange == 102){
                        presenter.depositSecurityAccountUpdate(this)

                    } else{
                        presenter.depositSecurityAccount(this)

                    }
                }
            }

    }

    override fun initView(view: View?) {

    }

    override fun setBtnClicked() {
        // Runs the change through runOnUiThread so the view is touched on the main thread.
        _mActivity.runOnUiThread {
            tv_get_code.isEnabled = true
        }
    }

    override fun setBtnNoClicked() {
        _mActivity.runOnUiThread {
            tv_get_code.isEnabled = false
        }
    }

    override fun isShowVerify(isShow: Boolean) {
        //是否出现验证图形码
        if (isShow) {
            val fragment = SliderVerificationDialogFragment()
            val beginTransaction = _mActivity.supportFragmentManager.beginTransaction()
            beginTransaction.add(fragment, "slideDialogFragment")
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            beginTransaction.commitAllowingStateLoss()
            fragment.setSlideSuccessCallBack(object : SliderVerificationDialogFragment.SlideSuccessCallBack {
                override fun setSlideSuccessData(data: String) {
                    fragment.dismissAllowingStateLoss()
                    // An empty slider result closes the dialog without requesting an SMS.
                    if (!TextUtils.isEmpty(data)) {
                        val aliAfsDtoInfo = Gson().fromJson(data, AliAfsDtoInfo::class.java)
                        presenter?.apply {
                            getSMSAli(aliAfsDtoInfo, accountInfo?.reservedPhone ?: "",0)
                        }
                    }
                }
            })
        } else {
            presenter?.apply {
                getSMSVerifyCode(accountInfo?.reservedPhone ?: "",0)
            }
        }
    }


    override fun setTime(leftTime: Int, waitTime: Int) {
        // time is the seconds remaining. For example, waitTime 60 and leftTime 15 show a greyed
        // "45s".
        val time = waitTime - leftTime

        if (time >= 0) {
            tv_get_code.isEnabled = false
            tv_get_code.setTextColor(resources.getColor(R.color.color_888888))
            tv_get_code.text = time.toString() + "s"
        }
        // When leftTime equals waitTime, time is 0, so the block above first writes "0s" and this
        // block then re-enables the button with the green retry text.
        if (leftTime == waitTime) {
            tv_get_code.isEnabled = true
            tv_get_code.setTextColor(resources.getColor(R.color.color_38B43C))
            tv_get_code.text = "重新获取"
        }
    }

    override fun checkSuccess() {
        // 101 moves forward to document upload. 102 pops back to the account detail, but only if
        // that fragment is already in the stack.
        if (isChange == 101){
            start(RouteUtils.getUploadDocumentsFragment(0, null,flag))
        }else if (isChange == 102){
            //跳转至托管账户详情
            if (findFragment(SuperviseAccountDetailFragment::class.java)!=null)
                popTo(SuperviseAccountDetailFragment::class.java,false)
        }
    }

    override fun showSmsSerialNo(smsSerialNo: String) {
        accountInfo?.smsSerialNo = smsSerialNo
    }

    override fun checkFail(msg: String) {
        // A failure dialog appears only in the account-opening flow, so 102 failures show nothing
        // through this method.
        if (isChange == 101 && fragmentManager != null) {
            val accountFailDialog = AccountFailDialog("",msg)
            accountFailDialog.show(fragmentManager!!, "AccountFailDialog")
        }
    }

    override fun showProgressDialog(msg: String?) {
        // An existing dialog is reused, so msg only takes effect when the dialog is first created.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom?.loadingDialog(_mActivity as Context,msg)
        }
        customDialog?.show()
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity as Context, msg)
    }

    override fun hideProgressDialog() {
        // The reference is cleared only when the dialog was showing, so an existing but hidden
        // dialog stays cached.
        if (customDialog != null) {
            if (customDialog!!.isShowing) {
                customDialog?.dismiss()
                customDialog = null
            }
        }
    }

    override fun onSupportInvisible() {
        hideSoftInput()
    }

    /**
     * Returning true signs this fragment up for the event bus so that getFailEvent is delivered.
     */
    override fun userEventBus(): Boolean {
        return true
    }

    @Subscribe
    fun getFailEvent(event: AccountFailEvent) {
        // mType 1 pops back to PayMethodsFragment and 2 to SuperviseAccountFragment, keeping the
        // target in each case. Other types, or a target not in the stack, do nothing.
        if (event.mType == 1){
            findFragment(PayMethodsFragment::class.java)?.run {
                popTo(this::class.java, false)
            }
        } else if (event.mType == 2){
            findFragment(SuperviseAccountFragment::class.java)?.run {
                popTo(this::class.java, false)
            }
        }
    }

    companion object {
        /**
         * The three keys must match the ones initPageView reads.
         */
        fun newInstance(info:PersonalAccountInfo,isChange:Int,flag:String?): AccountPhoneCodeFragment {
            return AccountPhoneCodeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("supervise_account_info", info)
                    putInt("isChange", isChange)
                    putString("flag", flag)
                }
            }
        }
    }

    override fun hasToolbar(): Boolean = false
}
