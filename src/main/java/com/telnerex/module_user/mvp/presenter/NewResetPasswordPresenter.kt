/*
 * Drives the reset-password verification screen. It asks UserModel whether an extra verification
 * step must be shown, requests a verification code for an 11-character phone number, runs a
 * countdown after a code is sent, and checks the entered code before letting the view move on. The
 * countdown is the only shared state: setCountdown stores its Disposable, shutDownCount disposes
 * it, and detach calls shutDownCount so that no tick reaches a view after it is detached. The send
 * button is disabled before each code request and re-enabled by every outcome except success,
 * where the countdown takes over.
 */
package com.telnerex.module_user.mvp.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.entity.BaseResponse
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.fragment.NewResetPasswordFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.NewResetPasswordView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class NewResetPasswordPresenter internal constructor(
    private val context: Context,
    private val fragment: NewResetPasswordFragment
) : BasePresenter<NewResetPasswordView>() {
    private val userModel: UserModel
    /**
     * Handle of the running countdown, or null when none is active; it is replaced on each
     * setCountdown.
     */
    private var disposable: Disposable? = null
    /**
     * Countdown length in seconds; setCountdown emits the values 0 through this number.
     */
    private val waitTime = 60

    init {
        userModel = UserModel(context)
    }

    fun getShowVerify(mobilePhone: String) {
        userModel.getShowVerify(mobilePhone)
                .subscribe(object : RxSubscribe<HttpResult<Boolean>?>() {
                    // A non-zero code, a null body or missing data all count as no verification
                    // needed, so every path hides the dialog and gives isShowVerify a definite
                    // Boolean.
                    override fun _onNext(t: HttpResult<Boolean>?) {
                        if (t != null && t.code == 0) {
                            if (view != null) {
                                view.hideProgressDialog()
                                view.isShowVerify(t.data ?: false)
                            }
                        } else {
                            if (view != null) {
                                view.hideProgressDialog()
                                view.isShowVerify(false)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view.hideProgressDialog()
                            view.isShowVerify(false)
                        }
                    }
                })
    }

    /**
     *
     * @param mobilePhone 手机号
     * @param verifyCodeType 验证码类型，0 为短信验证码
     */
    fun getSMSVerifyCode(
        mobilePhone: String,
        verifyCodeType: Int,
        type: Int,
        getResetCodeTVMsg: String,
        anonymousId: String,
        aliAfsDto: AliAfsDtoInfo?
    ) {
        // The analytics label depends on the button's current text, so a resend is tracked apart
        // from the first request.
        if (getResetCodeTVMsg.equals("重新获取")) {
            ToolsAnalysysBury.btn_click(context, "手机验证页", "", "重新获取")
        } else {
            ToolsAnalysysBury.btn_click(context, "手机验证页", "", "获取验证码")
        }
        if (TextUtils.isEmpty(mobilePhone)) {
            if (view != null) {
                view.showMessage("请输入手机号")
            }
            return
        }
        // The number must be exactly 11 characters; only the length is checked, not the digits.
        // Both early returns happen before the button is disabled, so it stays clickable.
        if (mobilePhone.length != 11) {
            if (view != null) {
                view.showMessage("请输入正确的手机号")
            }
            return
        }
        if (view != null) {
            // The button is disabled before the request so it cannot start a second one while this
            // request is in flight.
            view.setBtnNoClicked(verifyCodeType)
        }

        userModel.getNewSMSVerifyCode(mobilePhone, type, verifyCodeType, anonymousId, aliAfsDto)
            .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void?>>() {
                    override fun _onNext(baseResponse: HttpResult<Void?>) {
                        if (baseResponse.code == 0) {
                            setCountdown()
                            if (view != null) {
                                if (verifyCodeType == 0) {
                                    view.showMessage("验证码已发送")
                                } else {
                                    view.showMessage(" 验证码已发送，请稍后")

                                }
                            }
                        } else if (baseResponse.code == 2) {
                            if (view != null) {
                                view.setBtnClicked(verifyCodeType)
                                view.showRegisterDialog()
                            }
                        } else if (baseResponse.code == 3) {
                            if (view != null) {
                                view.setBtnClicked(verifyCodeType)
                            }
                        } else {
                            if (view != null) {
                                view.setBtnClicked(verifyCodeType)
                                view.showMessage(baseResponse.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.setBtnClicked(verifyCodeType)
                            view.showMessage("$msg")
                        }
                    }
                })
    }

    @SuppressLint("CheckResult")
    private fun setCountdown() {
        // Cancels any earlier countdown first, so two timers never tick into the same view.
        shutDownCount()
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0, 1, ... 60, the first at once and then one
        // per second. setTime therefore receives the elapsed seconds together with waitTime, 60,
        // from which the view can derive the time left.
        disposable = Observable.intervalRange(
            0,
            waitTime + 1.toLong(),
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong ->
                val time = aLong.toInt()
                if (view != null) {
                    view.setTime(time, waitTime)
                }
            }
    }

    override fun detach() {
        shutDownCount()
        super.detach()
    }

    private fun shutDownCount() {
        if (disposable != null) {
            if (disposable != null) {
                disposable!!.dispose()
            }
            disposable = null
        }
    }

    //修改密码校验
    fun checkVerifyCode(verifyCode: String, mobilePhone: String?) {
        ToolsAnalysysBury.btn_click(context, "手机验证页", "", "下一步，去设置新密码")

        if (view != null) {
            view.showProgressDialog("提交中...")
        }
        // Unlike the other requests, this reply is a BaseResponse read by its status field: 0
        // means the code was accepted, and anything else shows the server message.
        userModel.checkVerifyCode(1, verifyCode, mobilePhone)
            .compose<BaseResponse>(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<BaseResponse>() {
                    override fun _onNext(baseResponse: BaseResponse) {
                        if (view != null) {
                            view.hideProgressDialog()
                        }
                        if (baseResponse.status == 0) { //验证码正确
                            if (view != null) {
                                view.checkSuccess()
                            }
                        } else { //验证码有误
                            if (view != null) {
                                view.showMessage(baseResponse.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        if (view != null) {
                            view.hideProgressDialog()
                            view.showMessage(msg)
                        }
                    }
                })
    }
}
