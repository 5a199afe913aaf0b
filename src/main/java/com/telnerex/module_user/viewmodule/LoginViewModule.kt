/*
 * Drives the phone login screen: it checks whether a phone needs verification, requests SMS or
 * voice codes, logs in with a code, and binds a phone through bindThreeLoginPhone. Each method
 * sends one request through UserModel and turns the reply into either an event on one of the
 * SingleLiveData fields or a toast. When a login succeeds, the payload is AES-decrypted and parsed
 * into a LoginResponse. If the user has no city, showUnSelectCity is posted; otherwise a trace is
 * uploaded, the login is saved and startMainActivity is posted.
 */
package com.telnerex.module_user.viewmodule

import android.content.Context
import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.util.UserUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginViewModule(val context: Context) : BaseViewModel() {

    /**
     * Builds every request; each public method subscribes to exactly one call on it.
     */
    private val userModel = UserModel(context)
    /**
     * The result fields below are single-event LiveData, so a screen observing them reacts once
     * per emitted result.
     */
    val loginSusccess = SingleLiveData<Boolean>()
    val checkResp = SingleLiveData<Boolean>()
    val sendCodeResp = SingleLiveData<Int>()
    val showUnSelectCity = SingleLiveData<LoginResponse>()
    val startMainActivity = SingleLiveData<LoginResponse>()
    val startRegisterView = SingleLiveData<Boolean>()
    val errorCode = SingleLiveData<Boolean>()

    /**
     * The only uses are the uploadTrace calls in the two success branches, so CommonVm is created
     * on the first login that has a city.
     */
    private val mViewModel by lazy {
        CommonVm(context)
    }


    /**
     * A reply with code 0 puts its Boolean data into checkResp; any other reply, or a transport
     * error, only shows a toast with the message.
     */
    fun getShowVerify(mobilePhone: String) {
        userModel.getShowVerify(mobilePhone)
            .subscribe(object : RxSubscribe<HttpResult<Boolean>>() {
                override fun _onNext(t: HttpResult<Boolean>?) {
                    if (t?.code == 0) {
                        checkResp.value = (t.data)
                    } else {
                        // The toast is launched on Dispatchers.Main so it is shown on the main
                        // thread whichever thread delivered the reply.
                        IOUtils.ioScope.launch(Dispatchers.Main) {
                            ToastNoicon.getToastView(context, t?.message)
                        }
                    }


                }

                override fun _onError(errorCode: Int, msg: String?) {
                    IOUtils.ioScope.launch(Dispatchers.Main) {
                        ToastNoicon.getToastView(context, msg)
                    }
                }
            })
    }

    /**
     * Logs an analytics click first and then always sends the code request, even when
     * verifyCodeType is not 0 or 1.
     */
    fun getSMSVerifyCode(
        mobilePhone: String,
        verifyCodeType: Int,
        tvGetCodeMsg: String,
        anonymousId: String,
        aliAfsDto: AliAfsDtoInfo?
    ) {
        when (verifyCodeType) {
            0 -> {
                // Which event name is logged depends on the current button text, so the caller
                // must pass the label exactly as shown.
                if (tvGetCodeMsg == "重新获取") {
                    ToolsAnalysysBury.btn_click(context, "验证码登录页", "", "重新获取")
                } else {
                    ToolsAnalysysBury.btn_click(context, "验证码登录页", "", "获取验证码")
                }
            }
            1 -> {
                ToolsAnalysysBury.btn_click(context, "验证码登录页", "", "语音验证码")
            }
        }
        // The literal 5 is passed through unchanged as the second argument to getNewSMSVerifyCode.
        userModel.getNewSMSVerifyCode(mobilePhone, 5, verifyCodeType, anonymousId, aliAfsDto)
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(baseResponse: HttpResult<Void>) {
                    // Codes 0 and 3 both reach sendCodeResp carrying the code itself, so the
                    // observer can tell them apart; for example, a reply with code 3 sets
                    // sendCodeResp to 3. Code 2 and every other code only show the server message.
                    if (baseResponse.code == 0) {
                        sendCodeResp.value = baseResponse.code
                    } else if (baseResponse.code == 2) {
                        IOUtils.ioScope.launch(Dispatchers.Main) {
                            ToastNoicon.getToastView(context, baseResponse.message)
                        }
                    } else if (baseResponse.code == 3) {
                        sendCodeResp.value = baseResponse.code
                    } else {
                        IOUtils.ioScope.launch(Dispatchers.Main) {
                            ToastNoicon.getToastView(context, baseResponse.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    IOUtils.ioScope.launch(Dispatchers.Main) {
                        ToastNoicon.getToastView(context, msg)
                    }
                }
            })
    }

    /**
     * Sends the binding request and handles the reply the same way as a code login, except for how
     * account is filled and how failure codes are grouped.
     */
    fun bindThreeLoginPhone(
        mobile: String,
        smsVerifyCode: String,
        authType: Int,
        checkType: Int,
        bindImei: Int,
        anonymousId: String,
        membershipPolicyVersion: String,
        privacyPolicyVersion: String
    ) {
        userModel.bindThreeLoginPhone(
            mobile,
            smsVerifyCode,
            authType,
            checkType,
            bindImei,
            anonymousId,
            membershipPolicyVersion,
            privacyPolicyVersion
        )
            .delay(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : RxSubscribe<HttpResult<String>>() {
                    override fun _onNext(responseHttpResult: HttpResult<String>?) {
                        if (responseHttpResult?.code == 0) {
                            // The data string is decrypted before Gson parses it; here account is
                            // copied from the mobile field of the reply rather than from the
                            // mobile argument.
                            val json = AesUtil.Decrypt(responseHttpResult.data)
                            val user: LoginResponse = Gson().fromJson(json, LoginResponse::class.java)
                            user.account = user.mobile
                            // A user without a city is only passed to showUnSelectCity, with
                            // nothing saved; otherwise the login data is saved before
                            // startMainActivity is posted.
                            if (user.isLackCity) {
                                showUnSelectCity.postValue(user)
                            } else {
                                mViewModel.uploadTrace(2)
                                UserUtil.saveLoginData(context, user)
                                startMainActivity.postValue(user)
                            }
                        } else if (responseHttpResult?.code != -1 && responseHttpResult?.code != 1) {
                            if (responseHttpResult?.code == 6) {
                                errorCode.postValue(true)
                                IOUtils.ioScope.launch(Dispatchers.Main) {
                                    ToastNoicon.getToastView(context, "请输入正确的验证码")
                                }
                            } else {
                                ToastNoicon.getToastView(context, responseHttpResult?.message)
                            }
                        } else {
                            // Codes -1 and 1 set errorCode and show the server message.
                            errorCode.postValue(true)
                            ToastNoicon.getToastView(context, responseHttpResult?.message)
                        }
                    }

                    // The errorCode parameter shadows the field of the same name, so a transport
                    // error only shows a toast and posts no event.
                    override fun _onError(errorCode: Int, msg: String) {
                        ToastNoicon.getToastView(context, msg)
                    }
                }
            )

    }

    /**
     * Delays the reply by 300 ms; no schedulers are set here, so the toasts are sent to the main
     * thread explicitly.
     */
    fun loginByVerifyCode(
        mobilePhone: String,
        verifyCode: String,
        checkType: Int,
        bindImei: Int,
        anonymousId: String,
        membershipPolicyVersion: String,
        privacyPolicyVersion: String
    ) {

        userModel.loginByVerifyCode(
            mobilePhone,
            verifyCode,
            checkType,
            bindImei,
            anonymousId,
            membershipPolicyVersion,
            privacyPolicyVersion
        )
            .delay(300, TimeUnit.MILLISECONDS)
            .subscribe(object : RxSubscribe<HttpResult<String>>() {
                override fun _onNext(responseHttpResult: HttpResult<String>?) {
                    if (responseHttpResult?.code == 0) {
                        // A code 0 reply with null data posts no event and shows no toast.
                        if (responseHttpResult.data != null) {
                            val json = AesUtil.Decrypt(responseHttpResult.data)
                            val user: LoginResponse = Gson().fromJson(json, LoginResponse::class.java)
                            // account is set to the phone number the user typed, not to a field of
                            // the reply.
                            user.account = mobilePhone
                            if (user.isLackCity) {
                                showUnSelectCity.postValue(user)
                            } else {
                                mViewModel.uploadTrace(2)
                                UserUtil.saveLoginData(context, user)
                                startMainActivity.postValue(user)
                            }
                        }
                    } else if (responseHttpResult?.code == 4) {
                        //用户不存在
                        startRegisterView.postValue(true)
                    } else if (responseHttpResult?.code == -1) {
                        // Code -1 sets errorCode and shows the server message, while code 6 sets
                        // errorCode with a fixed text instead.
                        errorCode.postValue(true)
                        IOUtils.ioScope.launch(Dispatchers.Main) {
                            ToastNoicon.getToastView(
                                context,
                                responseHttpResult.message
                            )
                        }
                    } else if (responseHttpResult?.code == 6) {
                        errorCode.postValue(true)
                        IOUtils.ioScope.launch(Dispatchers.Main) {
                            ToastNoicon.getToastView(context, "请输入正确的验证码")
                        }
                    } else {
                        // Any remaining code, or a null reply, only shows the message and leaves
                        // errorCode untouched.
                        IOUtils.ioScope.launch(Dispatchers.Main) {
                            ToastNoicon.getToastView(
                                context,
                                responseHttpResult?.message
                            )
                        }
                    }

                }

                // As in the other methods, the parameter hides the errorCode field, so only a
                // toast is shown.
                override fun _onError(errorCode: Int, msg: String?) {
                    IOUtils.ioScope.launch(Dispatchers.Main) {
                        ToastNoicon.getToastView(context, msg)
                    }
                }
            })
    }
}
