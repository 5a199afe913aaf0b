/*
 * Presenter for the login screen that turns user actions into UserModel network calls and routes
 * the results to the view. Each request returns an Rx stream of HttpResult, and an RxSubscribe
 * callback branches on the result code to call view methods. On a successful login the encrypted
 * data string is decrypted with AesUtil, parsed by Gson into a LoginResponse and stored through
 * UserUtil. Some streams are bound to the fragment lifecycle and others set io/main-thread
 * schedulers here; the callbacks check the nullable view before each use.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import android.text.TextUtils

import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.entity.MemberRuleVersion
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_user.entity.AliPayAuthInfo
import com.telnerex.module_user.fragment.NewLoginFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.NewLoginView
import com.telnerex.module_user.util.UserUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class NewLoginPresenter(private val context: Context, private val fragment: NewLoginFragment): BasePresenter<NewLoginView>() {

    private val userModel: UserModel = UserModel(context)
    /**
     * Handle of the countdown subscription; it is null when no countdown runs, and shutDownCount
     * disposes it and sets it back to null.
     */
    private var disposable: Disposable? = null
    private val waitTime = 60
    /**
     * Lazy, so the CommonVm is only built the first time a successful login calls uploadTrace.
     */
    private val mViewModel: CommonVm by lazy { CommonVm(context) }

    /**
     * Stops any countdown and closes the freeze and register dialogs before the base detach, so no
     * timer tick or dialog outlives the view.
     */
    override fun detach() {
        shutDownCount()
        view?.hideFreezeDialog()
        view?.hideRegisterDialog()
        super.detach()
    }

    /**
     * Logs the click event, shows progress, then binds the request to the fragment lifecycle so
     * the stream ends with the fragment instead of calling back into a dead screen.
     */
    fun loginByVerifyCode(mobilePhone: String, verifyCode: String,
                          checkType: Int, bindImei: Int,
                          anonymousId: String, membershipPolicyVersion: String,
                          privacyPolicyVersion: String) {
        ToolsAnalysysBury.btn_click(context, "验证码登录页", "", "开始")
        view?.showProgressDialog("加载中……")
        userModel.loginByVerifyCode(mobilePhone, verifyCode, checkType,
            bindImei, anonymousId, membershipPolicyVersion, privacyPolicyVersion)
            .compose(fragment.bindToLifecycle<HttpResult<String>>())
            .subscribe(object : RxSubscribe<HttpResult<String>>() {
                override fun _onNext(responseHttpResult: HttpResult<String>) {
                    view?.hideProgressDialog()
                    // Code 0 with data goes on to decrypt and parse; code 0 without data shows the
                    // server message. Code 4 opens registration, and any other code shows the
                    // message.
                    if (responseHttpResult.code == 0) {
                        if (responseHttpResult.data != null){
                            val decData = AesUtil.Decrypt(responseHttpResult.data)
                            val loginResponse = Gson().fromJson(decData, LoginResponse::class.java)
                            // The typed phone number is stored as the account before the response
                            // is saved or handed to the city prompt.
                            loginResponse.account = mobilePhone
                            // When the city is missing nothing is saved here; the parsed response
                            // goes unsaved to the view's city prompt.
                            if (loginResponse.isLackCity) {
                                //缺少城市时弹出城市选择
                                view?.showUnSelectCity(loginResponse)
                            } else {
                                // The trace upload and the save run before the main screen is
                                // started, so the stored login data already exists when it opens.
                                mViewModel.uploadTrace(2)
                                UserUtil.saveLoginData(context, loginResponse)
                                view?.startMainActivity(loginResponse)
                            }
                        } else {
                            // Appending an empty string turns a null message into the text "null"
                            // rather than passing null to showMessage.
                            view?.showMessage(responseHttpResult.message + "")
                        }

                    } else if (responseHttpResult.code == 4) {
                        view?.startRegisterView()
                    } else {
                        view?.showMessage(responseHttpResult.message + "")

                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.hideProgressDialog()
                    view?.showMessage(msg + "")
                }
            })
    }

    /**
     *密码登录
     */
    fun login(
        account: String,
        password: String,
        code: String,
        anonymousId: String,
        isNeedRefreshData: Boolean,
        membershipPolicyVersion: String,
        privacyPolicyVersion: String,
    ) {
        // Password login. Unlike the code login, this request is not bound to the fragment
        // lifecycle. It subscribes on the io scheduler and delivers on the main thread.
        ToolsAnalysysBury.btn_click(context, "密码登录页", "", "登录")

        view?.showProgressDialog("登录中……")
        userModel.loginByService(
            account,
            password,
            code,
            anonymousId,
            membershipPolicyVersion,
            privacyPolicyVersion
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<String>>() {

                override fun _onNext(loginResponse: HttpResult<String>?) {
                    // Every code 0 response is saved without checking the city flag. The order is
                    // trace upload, decrypt and parse, set the account, save, Umeng profile
                    // sign-in with the account, then loginSuccess, and only then is the dialog
                    // hidden.
                    if (loginResponse != null && loginResponse.code == 0) {
                        mViewModel.uploadTrace(2)
                        val decData = AesUtil.Decrypt(loginResponse.data)
                        val loginResponses =
                            Gson().fromJson(decData, LoginResponse::class.java)
                        loginResponses.account = account
                        UserUtil.saveLoginData(context, loginResponses)
                        MobclickAgent.onProfileSignIn(account)
                        view?.loginSuccess()
                        view?.hideProgressDialog()
                    } else {
                        view?.hideProgressDialog()
                        if (loginResponse != null) {
                            val errMsg = loginResponse.message
                            // Codes -1 and 1 show the message, and 2, 3 and 4 all open the
                            // device-changed dialog. For example, code 3 leads to
                            // showDeviceChangedDialog. Unlisted codes fall back to the message,
                            // and a null result shows a fixed service-error text.
                            when (loginResponse.code) {
                                -1, 1 -> view?.showMessage(errMsg)
                                2, 3, 4 -> view?.showDeviceChangedDialog()
                                //用户已经冻结
                                5 -> view?.showFreezeDialog(account)
                                //用户未注册
                                6 -> view?.showRegisterDialog()
                                //可信设备校验失败
                                7 -> view?.showSecurityVerificationDialog()
                                else -> view?.showMessage(errMsg)
                            }
                        } else {
                            view?.showMessage("服务异常")
                        }
                    }
                }

                override fun _onError(errorCode: Int, errorMsg: String) {
                    view?.hideProgressDialog()
                    view?.showMessage(errorMsg)
                }

            })
    }

    private fun licenseAuthenticate() {
        userModel.licenseAuthenticate().subscribe(object : RxSubscribe<HttpResult<Void>>() {
            override fun _onNext(t: HttpResult<Void>?) {
                TODO("not implemented")
            }

            override fun _onError(errorCode: Int, msg: String?) {
                TODO("not implemented")
            }

        })
    }

    /**
     *查询会员规则版本号
     */
    fun queryMemberRuleVersion() {
        // No progress dialog, scheduler or lifecycle binding is set here, so the callback thread
        // depends on the stream UserModel returns. A code 0 reply with null data does nothing, and
        // a failed reply may pass a null message to the view.
        userModel.queryMemberRuleVersion().subscribe(object :
            RxSubscribe<HttpResult<MemberRuleVersion?>>() {
            override fun _onNext(t: HttpResult<MemberRuleVersion?>?) {
                if (t != null && t.code == 0) {
                    if (view != null && t.data != null) {
                        view.queryMemberRuleVersion(t.data!!)
                    }
                } else {
                    if (view != null) {
                        view.showMessage(t?.message)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                if (view != null) {
                    view.showMessage(msg)
                }
            }

        })
    }

    /**
     * Every outcome hides the progress dialog and calls isShowVerify, with the original
     * verifyCodeType passed back unchanged. Failures, errors and null data all count as false:
     * code 0 with null data gives isShowVerify(false, type).
     */
    fun getShowVerify(mobilePhone: String, verifyCodeType: Int) {
        view?.showProgressDialog("加载中……")
        userModel.getShowVerify(mobilePhone).subscribe(object : RxSubscribe<HttpResult<Boolean?>?>() {
            override fun _onNext(t: HttpResult<Boolean?>?) {
                if (t != null && t!!.code == 0) {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.isShowVerify(t.data ?: false, verifyCodeType)
                    }
                } else {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.isShowVerify(false, verifyCodeType)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                if (view != null) {
                    view.hideProgressDialog()
                    view.isShowVerify(false, verifyCodeType)
                }
            }
        })
    }

    /**
     * 获取手机验证码
     */
    fun getSMSVerifyCode(
        mobilePhone: String,
        verifyCodeType: Int,
        tvGetCodeMsg: String,
        anonymousId: String,
        aliAfsDto: AliAfsDtoInfo?,
    ) {
        // Local checks run before any analytics or request. An empty number or one whose length is
        // not 11 is rejected, so a 10-digit entry shows the correct-number message. Only the
        // length is checked, not the characters.
        if (TextUtils.isEmpty(mobilePhone)) {
            view?.showMessage("请输入手机号")
            return
        }
        if (mobilePhone.length != 11) {
            view?.showMessage("请输入正确的手机号")
            return
        }
        // Type 0 logs the re-request event when the button text equals the re-request label and
        // the get-code event otherwise. Type 1 logs its own event, and any other type logs
        // nothing.
        when (verifyCodeType) {
            0 -> if (tvGetCodeMsg.equals("重新获取")) {
                ToolsAnalysysBury.btn_click(context, "验证码登录页", "", "重新获取")
            } else {
                ToolsAnalysysBury.btn_click(context, "验证码登录页", "", "获取验证码")

            }
            1 -> ToolsAnalysysBury.btn_click(context, "验证码登录页", "", "语音验证码")

        }
        // The button is disabled before the request. Every branch except codes 0 and 5 re-enables
        // it through setBtnClicked, so after a successful send it stays disabled.
        view?.setBtnNoClicked(verifyCodeType)
        userModel.getNewSMSVerifyCode(mobilePhone, 5,
            verifyCodeType, anonymousId, aliAfsDto)
            .compose(fragment.bindToLifecycle<HttpResult<Void>>())
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(baseResponse: HttpResult<Void>) {
                    if (baseResponse.code == 0) {
                        if (view != null) {
                            // Only type 0 triggers sendVerificationCodeSuccess on code 0; type 1
                            // just shows the message.
                            if (verifyCodeType == 0) {
                                view?.showMessage("验证码已发送")
                                view?.sendVerificationCodeSuccess()

                            } else {
                                view?.showMessage(" 验证码已发送，请稍后")
                            }
                        }

                    } else if (baseResponse.code == 2) {
                        if (view != null) {
                            view?.showMessage(baseResponse.message)
                            view?.setBtnClicked(verifyCodeType)
                        }
                    } else if (baseResponse.code == 3) {
                        if (view != null) {
                            view?.setBtnClicked(verifyCodeType)
                            view?.showFreezeDialog(mobilePhone)
                        }
                    } else if (baseResponse.code == 5) {
                        if (view != null) {
                            view?.showMessage("验证码已发送")
                            view?.sendVerificationCodeSuccess()
                        }
                    } else {
                        if (view != null) {
                            view?.setBtnClicked(verifyCodeType)
                            view?.showMessage(baseResponse.message)
                        }
                    }
                }

                // Errors re-enable the button so another request can be made, and the message is
                // shown with null turned into "null".
                override fun _onError(errorCode: Int, errorMsg: String) {
                    if (view != null) {
                        view?.setBtnClicked(verifyCodeType)
                        view?.showMessage(errorMsg + "")
                    }

                }
            })

    }

    private fun setCountdown(verifyCodeType: Int) {
        shutDownCount()
        disposable = Observable.intervalRange(
            0,
            (waitTime + 1).toLong(),
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong ->
                val i = aLong.toInt()
                if (view != null) {
                    view?.setTime(i, waitTime, verifyCodeType)

                }
            }
    }

    /**
     * Disposes the countdown and clears the handle. It does nothing when no countdown exists, so
     * detach and repeated calls need no checks of their own.
     */
    fun shutDownCount() {
        if (disposable != null) {
            if (disposable != null) {
                disposable!!.dispose();
            }
            disposable = null;
        }
    }
    /**
     *获取支付宝授权信息
     */
    fun getAliPayAuthInfo() {
        // The stream is bound to the fragment lifecycle first, then runs on io and is observed on
        // the main thread.
        userModel.getAliPayAuthInfo()
            .compose(fragment.bindToLifecycle<HttpResult<String>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<String>>() {
                override fun _onNext(result: HttpResult<String>) {
                    if (result.code == 0) {
                        if (view != null) {
                            // Null data is replaced with an empty string before decryption. Only
                            // the infoStr field of the parsed AliPayAuthInfo reaches the view.
                            var aliPayAuthInfo: AliPayAuthInfo = Gson().fromJson(
                                AesUtil.Decrypt(result.data ?: ""),
                                AliPayAuthInfo::class.java
                            )
                            view.aliPayAuthInfo(aliPayAuthInfo.infoStr)
                        }
                    } else {
                        if (view != null) {
                            view.showMessage(result.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, errorMsg: String) {
                    if (view != null) {
                        view.showMessage(errorMsg)
                    }
                }
            })
    }

    /**
     *三方登录
     */
    fun threeLogin(
        authCode: String,
        authType: Int,
        checkType: Int,
        bindImei: Int,
        anonymousId: String,
                   membershipPolicyVersion: String,
        privacyPolicyVersion: String,
    ) {
        // Third-party login. In onNext the progress dialog is hidden first for every outcome, but
        // in onError it is hidden only when the view is present.
        view?.showProgressDialog("登录中……")
        userModel.threeLogin(
            authCode,
            authType,
            checkType,
            bindImei,
            anonymousId,
            membershipPolicyVersion,
            privacyPolicyVersion
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<String>>() {
                override fun _onNext(loginResponse: HttpResult<String>?) {
                    view?.hideProgressDialog()
                    if (loginResponse != null && loginResponse.code == 0) {
                        val decData = AesUtil.Decrypt(loginResponse.data)
                        val loginResponses =
                            Gson().fromJson(decData, LoginResponse::class.java)
                        // As in the code login, a missing city sends the unsaved response to the
                        // city prompt.
                        if (loginResponses.isLackCity) {
                            //缺少城市时弹出城市选择
                            if (view != null) {
                                view.showUnSelectCity(loginResponses)
                            }
                        } else {
                            mViewModel.uploadTrace(2)
                            // The account is taken from the mobile field of the response, because
                            // no phone number is typed in this flow.
                            loginResponses.account = loginResponses.mobile
                            UserUtil.saveLoginData(context, loginResponses)
                            if (view != null) {
                                view.startMainActivity(loginResponses)
                            }

                        }
                    } else if (loginResponse != null) {
                        val errMsg = loginResponse.message
                        when (loginResponse.code) {
                            -1, 1 -> if (view != null) {
                                view.showMessage(errMsg)
                            }
                            // Unlike password login, only codes 2 and 3 open the device-changed
                            // dialog here.
                            2, 3 -> if (view != null) {
                                view.showDeviceChangedDialog()
                            }
                            // Code 4 still carries encrypted login data. It is decrypted and saved
                            // without setting an account, and then the view is asked to bind a
                            // phone for the given authType.
                            4 -> {
                                val decData = AesUtil.Decrypt(loginResponse.data)
                                val loginResponses =
                                    Gson().fromJson(decData, LoginResponse::class.java)
                                UserUtil.saveLoginData(context, loginResponses)
                                if (view != null) {
                                    view.unBindPhone(authType)
                                }
                            }
                            else -> if (view != null) {
                                view.showMessage(errMsg)
                            }
                        }
                    } else {
                        if (view != null) {
                            view.showMessage("服务异常")
                        }
                    }
                }

                override fun _onError(errorCode: Int, errorMsg: String) {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.showMessage(errorMsg)
                    }
                }

            })
    }
}
