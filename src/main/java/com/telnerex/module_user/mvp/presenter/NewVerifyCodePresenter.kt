/*
 * Runs a verification-code screen. It logs in with an SMS code, asks the server whether an extra
 * verification step must be shown, requests SMS codes and runs a resend countdown, and submits
 * phone-number changes. Every request goes through UserModel, and all but getShowVerify are tied
 * to the fragment with bindToLifecycle. Results reach the view through safe calls, so nothing is
 * shown while view is null. The countdown Disposable is the only running stream the presenter
 * keeps: setCountdown cancels any earlier one, and detach cancels it before the base detach.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import android.text.TextUtils

import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.entity.ModifyMobilePhoneInfo
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_user.fragment.NewVerifyCodeFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.NewVerifyCodeView
import com.telnerex.module_user.util.UserUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class NewVerifyCodePresenter constructor(
    private val context: Context, private val fragment: NewVerifyCodeFragment
) : BasePresenter<NewVerifyCodeView>() {
    /**
     * Built in init from the same context, and used for every server call in this presenter.
     */
    private val userModel: UserModel
    /**
     * Handle of the running resend countdown, null when none runs; only shutDownCount clears it.
     */
    private var disposable: Disposable? = null

    /**
     * Countdown length in seconds; setCountdown emits ticks 0 through this value, 61 in all.
     */
    private val waitTime = 60
    /**
     * Holds checkMd5 from the latest phone-change response that carried data, and keeps the old
     * value when data is null.
     */
    private var checkMd5 = ""
    /**
     * Created on first use, which is the successful-login branch.
     */
    private val mViewModel: CommonVm by lazy { CommonVm(context) }
    init {
        userModel = UserModel(context)
    }

    //登陆
    fun loginByVerifyCode(mobilePhone: String?, verifyCode: String, checkType: Int, bindImei: Int, anonymousId: String, membershipPolicyVersion: String, privacyPolicyVersion: String) {
        // The dialog is hidden at the top of _onNext and in _onError, so every outcome closes it.
        view?.showProgressDialog("加载中……")
        userModel
            .loginByVerifyCode(mobilePhone, verifyCode, checkType, bindImei, anonymousId, membershipPolicyVersion, privacyPolicyVersion)
            .compose(fragment.bindToLifecycle<HttpResult<String>>())
            .subscribe(object : RxSubscribe<HttpResult<String>>() {
                override fun _onNext(responseHttpResult: HttpResult<String>) {
                    view?.hideProgressDialog()
                    // Code 0 with data is success; code 0 without data and any code other than 4
                    // show the server message; code 4 opens registration.
                    if (responseHttpResult.code == 0) {
                        if (responseHttpResult.data != null) {
                            // 解密数据
                            val data = AesUtil.Decrypt(responseHttpResult.data)
                            val response = Gson().fromJson(data, LoginResponse::class.java)
                            // The stored account is the number typed here, which may be null, and
                            // it is set before the data is saved and the main screen opens.
                            response.account=mobilePhone
                            UserUtil.saveLoginData(context, response)
                            mViewModel.uploadTrace(2)
                            view?.startMainActivity(response)
                        } else {
                            // String concatenation turns a null message into the text "null"
                            // rather than failing.
                            view?.showMessage(responseHttpResult.message + "")
                        }
                    } else if (responseHttpResult.code == 4) {
                        view?.startRegisterView()
                    } else {
                        view?.showMessage(responseHttpResult.message + "")
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.run {
                        hideProgressDialog()
                        showMessage(msg + "")
                    }

                }
            })
    }

    //查询是否需要显示验证
    fun getShowVerify(mobilePhone: String?, verifyCodeType: Int) {
        // The view always gets an answer: the server flag on code 0 (false when data is null), and
        // false for any other code, a null result or an error.
        userModel
            .getShowVerify(mobilePhone)
            .subscribe(object : RxSubscribe<HttpResult<Boolean?>>() {
                override fun _onNext(t: HttpResult<Boolean?>?) {
                    if (t != null && t.code == 0) {
                        view?.run {
                            hideProgressDialog()
                            isShowVerify(t.data ?: false, verifyCodeType)
                        }
                    } else
                        view?.run {
                            hideProgressDialog()
                            isShowVerify(false, verifyCodeType)
                        }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.run {
                        hideProgressDialog()
                        isShowVerify(false, verifyCodeType)
                    }
                }
            })
    }


    //获取网络验证码发送
    fun getSMSVerifyCode(mobilePhone: String?, verifyCodeType: Int, anonymousId: String, aliAfsDto: AliAfsDtoInfo?) {

        // Null or empty input and any length other than 11 stop here with a prompt; a 10-digit
        // entry is rejected, and the characters are not checked.
        if (TextUtils.isEmpty(mobilePhone)) {
            view?.showMessage("请输入手机号")
            return
        }
        if (mobilePhone?.length != 11) {
            view?.showMessage("请输入正确的手机号")
            return
        }
        // The button is disabled before the request; every non-success branch below re-enables it
        // with setBtnClicked.
        view?.setBtnNoClicked(verifyCodeType)
        userModel
            .getNewSMSVerifyCode(mobilePhone, 5, verifyCodeType, anonymousId, aliAfsDto)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(baseResponse: HttpResult<Void>) {
                    if (baseResponse.code == 0) {
                        // The countdown starts only on code 0; type 0 and the other types get
                        // different confirmation texts.
                        setCountdown(verifyCodeType)
                        view?.run {
                            if (verifyCodeType == 0) {
                                showMessage("验证码已发送")
                            } else {
                                showMessage(" 验证码已发送，请稍后")
                            }
                        }

                    } else if (baseResponse.code === 2) {
                        view?.run {
                            showMessage(baseResponse.message)
                            setBtnClicked(verifyCodeType)
                        }
                    } else if (baseResponse.code === 3) {
                        //账户被冻结
                        view?.run {
                            setBtnClicked(verifyCodeType)
                            showFreezeDialog(mobilePhone)
                        }
                    } else {
                        view?.run {
                            setBtnClicked(verifyCodeType)
                            showMessage(baseResponse.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.run {
                        setBtnClicked(verifyCodeType)
                        showMessage(msg + "")
                    }
                }
            })
    }

    //设置重获验证码倒计时
    private fun setCountdown(verifyCodeType: Int) {
        // Cancelling first means a second successful send restarts the countdown from 0 instead of
        // running two timers.
        shutDownCount()
        disposable =
                Observable.intervalRange(0, waitTime + 1.toLong(), 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {

                    val time = it.toInt()
                    // Ticks are skipped while no view is attached, but the subscription keeps
                    // running until it is disposed.
                    if (view != null) {
                        view!!.setTime(time, waitTime, verifyCodeType)
                    }
                }
    }

    /**
     * Stops the countdown and hides the freeze dialog while the view is still reachable, then lets
     * the base class detach.
     */
    override fun detach() {
        shutDownCount()
        view?.hideFreezeDialog()
        super.detach()
    }

    //结束Observerble的订阅
    private fun shutDownCount() {
        // Disposes the countdown and nulls the field, so repeated calls do nothing.
        disposable.run {
            if (this != null) {
                disposable?.dispose()
                disposable = null
            }
        }
    }

    fun modifyMobilePhoneNumber(
        newMobilePhoneNumber: String?,
        verifyCode: String?,
        oldMobilePhoneNumber: String?,
        driverNum: String?,
        modifyType: String?,
        password: String?
    ) {
        // Codes 30001 and 30039 call verifyInfo with 0 and 1, and code 30017 calls toModifyPhone
        // with 0, each passing checkMd5. Code 0 only hides the dialog, and any other code shows
        // the message.
        view?.showProgressDialog("加载中...")
        userModel.modifyMobilePhoneNumber(
            newMobilePhoneNumber,
            verifyCode,
            oldMobilePhoneNumber,
            driverNum,
            modifyType,
            password
        )
            .compose(fragment.bindToLifecycle<HttpResult<ModifyMobilePhoneInfo>>())
            .subscribe(object : RxSubscribe<HttpResult<ModifyMobilePhoneInfo>>() {
                override fun _onNext(voidHttpResult: HttpResult<ModifyMobilePhoneInfo>) {
                    view?.hideProgressDialog()
                    // checkMd5 is updated whenever data is present, whatever the code, before the
                    // branches pass it on.
                    if (voidHttpResult.data != null) {
                        checkMd5 = voidHttpResult.data.checkMd5
                    }
                    if (voidHttpResult.code == 0) {
                    } else if (voidHttpResult.code == 30001) {
                        view?.verifyInfo(
                            0,
                            checkMd5
                        )
                    } else if (voidHttpResult.code == 30039) {
                        view?.verifyInfo(
                            1,
                            checkMd5
                        )
                    } else if (voidHttpResult.code == 30017) {
                        view?.toModifyPhone(
                            0,
                            checkMd5
                        )
                    } else {
                        view?.showMessage(
                            voidHttpResult.message
                        )
                    }
                }

                // On failure the dialog is hidden and the error text is shown as is.
                override fun _onError(errorCode: Int, msg: String) {
                    view?.hideProgressDialog()
                    view?.showMessage(
                        msg
                    )
                }
            })
    }

}
