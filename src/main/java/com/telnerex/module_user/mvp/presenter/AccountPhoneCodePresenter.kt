/*
 * Drives an SMS verification-code screen and the account submission that follows it. getSMSAli
 * sends a verification payload and, only on code 0, chains into getSMSVerifyCode, which requests
 * the code, gives the serial number to the view and starts a countdown. getShowVerify asks the
 * server whether that verification step applies. setBtnNoClicked is called before each SMS request
 * and setBtnClicked on each failure path. The only shared state is the countdown subscription,
 * which is replaced on every new countdown and disposed in detach.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AccountSmsCode
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_user.fragment.AccountPhoneCodeFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.AccountPhoneCodeView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AccountPhoneCodePresenter(val context: Context, val fragment: AccountPhoneCodeFragment) : BasePresenter<AccountPhoneCodeView>() {
    private val userModel = UserModel(context)
    /**
     * Holds the running countdown subscription, or null when no countdown is active.
     */
    private var disposable: Disposable? = null
    /**
     * The countdown emits waitTime + 1 ticks, so the values run 0 through 60 inclusive.
     */
    private val waitTime = 60

    /**
     * The progress dialog opened here stays up through the chained getSMSVerifyCode call, which
     * hides it in all of its outcomes.
     */
    fun getSMSAli(aliDto: AliAfsDtoInfo, mobilePhone: String, verifyCodeType: Int) {
        view?.run {
            setBtnNoClicked()
            showProgressDialog("")
        }
        userModel.getSMSAli(aliDto)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void>?>() {
                    override fun _onNext(t: HttpResult<Void>?) {
                        // A null result or any non-zero code counts as failure; when t is null,
                        // the message passed on is null too.
                        if (t != null && t.code == 0) {
                            getSMSVerifyCode(mobilePhone, verifyCodeType)
                        } else {
                            view?.hideProgressDialog()
                            view?.showMessage(t?.message)
                            view?.setBtnClicked()
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.run {
                            hideProgressDialog()
                            setBtnClicked()
                            showMessage(msg)
                        }
                    }
                })
    }

    /**
     * Every failure path, including null data on code 0, ends in isShowVerify(false). Unlike the
     * other requests, this one is not composed with bindToLifecycle.
     */
    fun getShowVerify(mobilePhone: String?) {
        userModel.getShowVerify(mobilePhone)
                .subscribe(object : RxSubscribe<HttpResult<Boolean>?>() {
                    override fun _onNext(t: HttpResult<Boolean>?) {
                        if (t != null && t.code == 0) {
                            view?.run {
                                hideProgressDialog()
                                isShowVerify(t.data ?: false)
                            }
                        } else {
                            view?.run {
                                hideProgressDialog()
                                isShowVerify(false)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.run {
                            hideProgressDialog()
                            isShowVerify(false)
                        }
                    }
                })
    }

    /**
     * This method can be called directly or reached from getSMSAli; it does not show a dialog
     * itself, but it hides one in every outcome.
     */
    fun getSMSVerifyCode(mobilePhone: String, verifyCodeType: Int) {
        view?.run {
            setBtnNoClicked()
        }
        userModel.getDepositSecurityGetSms(mobilePhone)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<AccountSmsCode>>() {
                    override fun _onNext(baseResponse: HttpResult<AccountSmsCode>) {
                        view?.hideProgressDialog()
                        if (baseResponse.code == 0) {
                            // The countdown starts before the view receives the serial number, and
                            // it replaces any countdown that is already running.
                            setCountdown()
                            view?.run {
                                // A null smsSerialNo is passed to the view as an empty string.
                                showSmsSerialNo(baseResponse.data.smsSerialNo ?: "")
                                // verifyCodeType only chooses which confirmation text is shown.
                                if (verifyCodeType == 0) {
                                    view?.showMessage("验证码已发送")
                                } else {
                                    view?.showMessage(" 验证码已发送，请稍后")
                                }
                            }
                        } else if (baseResponse.code == 2) {
                            view?.run {
                                setBtnClicked()
                                showMessage(baseResponse.message)
                            }
                        } else if (baseResponse.code == 3) {
                            view?.run {
                                setBtnClicked()
                                showMessage(baseResponse.message)
                            }
                        } else {
                            view?.run {
                                setBtnClicked()
                                showMessage(baseResponse.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.run {
                            setBtnClicked()
                            showMessage("$msg")
                            hideProgressDialog()
                        }
                    }
                })
    }

    fun depositSecurityAccount(info: PersonalAccountInfo) {
        view?.showProgressDialog("提交中")
        userModel.depositSecurityAccount(info)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void>?>() {
                    override fun _onNext(t: HttpResult<Void>?) {
                        view?.hideProgressDialog()
                        if (t != null && t.code == 0) {
                            view?.checkSuccess()
                        } else {
                            // A null result gives checkFail an empty string instead of a message.
                            view?.checkFail(t?.message ?: "")
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.run {
                            showMessage(msg)
                            hideProgressDialog()
                        }
                    }
                })
    }

    fun depositSecurityAccountUpdate(info: PersonalAccountInfo) {
        view?.showProgressDialog("提交中")
        userModel.depositSecurityAccountUpdate(info)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<Void>?>() {
                    override fun _onNext(t: HttpResult<Void>?) {
                        view?.hideProgressDialog()
                        if (t != null && t.code == 0) {
                            view?.checkSuccess()
                        } else {
                            // Unlike depositSecurityAccount, a failed update is reported with
                            // showMessage and not checkFail.
                            view?.showMessage(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.run {
                            showMessage(msg)
                            hideProgressDialog()
                        }
                    }
                })
    }


    /**
     * The countdown is disposed before the base detach, so setTime is not called again after this
     * point.
     */
    override fun detach() {
        shutDownCount()
        super.detach()
    }

    private fun shutDownCount() {
        if (disposable != null) {
            disposable!!.dispose()
            disposable = null
        }
    }

    private fun setCountdown() {
        // Disposing first ensures that a resend never leaves two timers calling setTime.
        shutDownCount()
        // intervalRange(0, 61, 0, 1s) emits 0 right away and then one value per second up to 60;
        // for example, tick 15 calls setTime(15, 60) on the main thread.
        disposable = Observable.intervalRange(0, waitTime + 1L, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { aLong: Long ->
            if (view != null) {
                view?.setTime(aLong.toInt(), waitTime)
            }
        }
    }
}
