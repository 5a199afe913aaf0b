/*
 * Lets the user enter a phone number to bind, then requests an SMS code for it and hands off to
 * InputCodeFragment. The bind button is enabled only while the field holds at least 13 characters.
 * A tap calls LoginViewModule.getShowVerify; checkResp then decides the path. True shows
 * SliderVerificationDialogFragment, whose success payload is parsed into AliAfsDtoInfo and sent
 * with the analytics distinct id. False requests the code with empty extras. The sendCodeResp
 * result then either opens the code screen (0) or shows a frozen-account dialog (3).
 */
package com.telnerex.module_user.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.analysys.AnalysysAgent
import com.telnerex.module_base.dialog.AccountFrozenDialog
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.NewContentWithSpaceEditText
import com.telnerex.module_user.R
import com.telnerex.module_user.util.hideSoftInput
import com.telnerex.module_user.viewmodule.LoginViewModule
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import org.kodein.di.Kodein

class BindPhoneNumberFragment : BaseFragment() {
    companion object{
        /**
         * The bundle is empty, so every read in initView falls back to its default: authType 1,
         * both flags false and both policy versions empty.
         */
        fun newInstance(): BindPhoneNumberFragment {
            val fragment = BindPhoneNumberFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null only when arguments is null; the sendCodeResp observer unwraps it with !!, so arguments
     * must be present before a code is sent.
     */
    private var fromActivity: Boolean? = false
    private var isNeedRefreshData: Boolean? = false
    /** 协议相关字段 **/
    /** 协议相关字段  membershipPolicyVersion成为会员须知 privacyPolicyVersion隐私 **/
    private var membershipPolicyVersion: String = ""

    /** 协议相关字段  隐私 **/
    private var privacyPolicyVersion: String = ""
    /**
     * Passed unchanged as the last argument of InputCodeFragment.newInstance.
     */
    private var authType: Int = 1
    override val layoutId: Int
        get() = R.layout.fragment_bind_phone_number

    override fun initView() {
        super.initView()
        // The same asset typeface is shared by the tip text and the phone field.
        val boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf");
        view?.findViewById<TextView>(R.id.tvBindPhoneTip1)?.typeface = boldTypeFace
        view?.findViewById<NewContentWithSpaceEditText>(R.id.etPhone)?.typeface = boldTypeFace
        ToolsAnalysysBury.pageView(_mActivity, "绑定手机号", "")
        // A missing key and null arguments both fall back to 1.
        authType = arguments?.getInt("authType", 1) ?: 1
        fromActivity = arguments?.getBoolean("fromActivity")
        isNeedRefreshData = arguments?.getBoolean("isNeedRefreshData")
        membershipPolicyVersion = arguments?.getString("membershipPolicyVersion", "").toString()
        privacyPolicyVersion = arguments?.getString("privacyPolicyVersion", "").toString()
    }

    override fun initEvent() {
        super.initEvent()
        view?.findViewById<NewContentWithSpaceEditText>(R.id.etPhone)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The length includes the spaces the field holds, which later requests strip with
                // replace; 12 characters keeps the button disabled at 0.3 alpha, 13 enables it at
                // full alpha.
                if (s != null && s.length >= 13) {
                    view?.findViewById<TextView>(R.id.tvBindPhone)?.isEnabled =true
                    view?.findViewById<TextView>(R.id.tvBindPhone)?.alpha = 1f
                }else{
                    view?.findViewById<TextView>(R.id.tvBindPhone)?.isEnabled =false
                    view?.findViewById<TextView>(R.id.tvBindPhone)?.alpha = 0.3f
                }
            }

        })
        view?.findViewById<ImageView>(R.id.ivBackBind)?.let {
            // throttleFirst keeps only the first click in each one-second window, and AutoDispose
            // ends the subscription at ON_DESTROY.
            it.clicks()//防重点
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    pop()
                }
        }
        view?.findViewById<TextView>(R.id.tvBindPhone)?.let {
            it.clicks()//防重点
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "绑定手机号","", "立即绑定")

                    hideSoftInput(activity)
                    // Only trim is applied here, so inner spaces reach getShowVerify, unlike the
                    // getSMSVerifyCode calls, which also remove spaces. The safe call makes a tap
                    // before initData do nothing.
                    mViewModel?.getShowVerify(view?.findViewById<NewContentWithSpaceEditText>(R.id.etPhone)?.text.toString().trim())
                }
        }

    }
    var mViewModel: LoginViewModule? = null
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mViewModel = LoginViewModule(_mActivity)
        // Observed with the fragment as lifecycle owner, so results arrive only while it is at
        // least started.
        mViewModel?.checkResp?.observe(this, Observer {
            if (it){
                val slideView = SliderVerificationDialogFragment()
                val mFragmentManager = _mActivity.supportFragmentManager
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                mFragmentTransaction.add(slideView, "slideDialogFragment")
                // commitAllowingStateLoss lets the dialog be added even after state was saved, at
                // the cost of it not being restored.
                mFragmentTransaction.commitAllowingStateLoss()
                slideView.setSlideSuccessCallBack(object : SliderVerificationDialogFragment.SlideSuccessCallBack{
                    override fun setSlideSuccessData(data: String) {
                        slideView.dismissAllowingStateLoss()
                        // An empty payload closes the slider without sending any request, leaving
                        // the user on this screen.
                        if (!TextUtils.isEmpty(data)) {
                            var aliAfsData = Gson().fromJson(data, AliAfsDtoInfo::class.java)
                            var distinctId = AnalysysAgent.getDistinctId(context)
                            // Same arguments as the direct path except the distinct id and parsed
                            // verification data.
                            mViewModel?.getSMSVerifyCode(view?.findViewById<NewContentWithSpaceEditText>(R.id.etPhone)?.text.toString().trim().replace(" ", ""),0,"",distinctId,aliAfsData)
                        }
                    }

                })
            }else{
                    mViewModel?.getSMSVerifyCode(view?.findViewById<NewContentWithSpaceEditText>(R.id.etPhone)?.text.toString().trim().replace(" ", ""),0,"","",null)
            }
        })
        mViewModel?.sendCodeResp?.observe(this, Observer {

            // Any value other than 0 or 3 gets no reaction here.
            if (it == 0) {
                // The raw field text, spaces included, is passed on, while the fixed 2 and the
                // stored arguments are forwarded as read.
                start(
                    InputCodeFragment.newInstance(
                        view?.findViewById<NewContentWithSpaceEditText>(R.id.etPhone)?.text.toString(),
                        isNeedRefreshData?:false,
                        membershipPolicyVersion,
                        privacyPolicyVersion,
                        fromActivity!!,
                        2,
                        authType
                    )
                )

            }
            else if(it ==3){
                val dialog =
                AccountFrozenDialog("该账号" + view?.findViewById<NewContentWithSpaceEditText>(R.id.etPhone)?.text.toString().trim().replace(" ", "") + "还在注销冻结期中，暂时无法注册") {}
                // Assumes the fragment's context is a FragmentActivity; the cast throws otherwise.
                dialog.show((context as FragmentActivity).supportFragmentManager, "AccountFrozenDialog")
            }
        })
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Adds no bindings of its own; every lookup resolves through parentKodein.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
        }
}
