/*
 * Presenter for an account security screen that handles Alipay withholding status and release,
 * Alipay authorization, and the binding and unbinding of third-party logins. Each method sends one
 * UserModel request and routes the response to UserAccountSafeView. Every method except
 * getAlipayWithholdingInfo checks the response code, with 0 meaning success and other codes
 * usually showing the server message. The withholding calls and the authorization call are tied to
 * the fragment lifecycle through bindToLifecycle. The login-binding calls set their own threads
 * instead, running on the io scheduler and delivering results on the Android main thread. After a
 * successful release, releaseAlipayWithholding calls getAlipayWithholdingInfo again to refresh the
 * status.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import android.text.TextUtils

import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AlipayWithholdingInfo
import com.telnerex.module_base.entity.ReleaseReason
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_user.entity.AliPayAuthInfo
import com.telnerex.module_user.entity.ThreeLoginBindInfo
import com.telnerex.module_user.entity.ThreeLoginBindInfoList
import com.telnerex.module_user.fragment.UserAccountSafeFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.UserAccountSafeView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserAccountSafePresenter(private val context: Context, private val fragment: UserAccountSafeFragment) : BasePresenter<UserAccountSafeView>() {
    private val userModel = UserModel(context)

    /**
     * 支付宝签约查询
     */
    fun getAlipayWithholdingInfo(): Unit? {
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            return Unit
        }
        userModel.getAlipayWithholdingInfo()
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<AlipayWithholdingInfo>() {
                    // The response goes to the view with no code check, unlike the other requests
                    // here.
                    override fun _onNext(alipayInfo: AlipayWithholdingInfo) {
                        view?.alipayView(alipayInfo)
                    }

                    // On error the view gets alipayViewFail and then the message; with no view
                    // attached, neither runs.
                    override fun _onError(errorCode: Int, msg: String) {
                        view?.let {
                            it.alipayViewFail()
                            it.showMessage(msg)
                        }
                    }
                })
        return Unit
    }

    /**
     * 解除支付宝签约
     */
    fun releaseAlipayWithholding(agreementNo: String?) {
        userModel.releaseAlipayWithholding(agreementNo)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<ReleaseReason>>() {
                    override fun _onNext(releaseReason: HttpResult<ReleaseReason>) {
                        if (releaseReason.code == 0) {
                            getAlipayWithholdingInfo()
                        } else if (releaseReason.code == -2) {
                            view?.reasonView(releaseReason.data.releaseReasonList)
                        } else {
                            view?.let {
                                it.showMessage(releaseReason.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.let {
                            it.showMessage(msg)
                        }
                    }
                })
    }

    /**
     * Fetches which third-party logins are linked; on code 0 the list inside data goes to
     * threeLoginBindInfo.
     */
    fun getBindInfo() {
        view?.showProgressDialog("查询中……")
        userModel.getBindInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<ThreeLoginBindInfoList>>() {
                    override fun _onNext(response: HttpResult<ThreeLoginBindInfoList>?) {
                        view?.hideProgressDialog()
                        if (response?.code == 0) {
                            view?.threeLoginBindInfo(response.data.list)
                        } else {
                            view?.showMessage(response?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.let {
                            it.hideProgressDialog()
                            it.showMessage(msg)
                        }
                    }
                })
    }

    /**
     * 支付宝授权
     */
    fun getAliPayAuthInfo() {
        // subscribeOn and observeOn placed after compose still govern the subscriber: the request
        // runs on io and the callbacks arrive on the main thread.
        userModel.getAliPayAuthInfo()
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<String>>() {
                    override fun _onNext(result: HttpResult<String>) {
                        if (result.code == 0) {
                            view?.let {
                                // data is decrypted with a null value turned into an empty string
                                // first. The decrypted text is parsed as JSON into AliPayAuthInfo,
                                // and its infoStr is handed to the view. Decryption and parsing
                                // run only while a view is attached.
                                val decryptStr = AesUtil.Decrypt(result.data ?: "")
                                val authInfo = Gson().fromJson(decryptStr, AliPayAuthInfo::class.java)
                                it.aliPayAuthInfo(authInfo.infoStr)
                            }
                        } else {
                            view?.let {
                                it.showMessage(result.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.let {
                            it.showMessage(msg)
                        }
                    }
                })
    }

    /**
     * 解绑
     */
    fun unBindThreeLogin(info: ThreeLoginBindInfo) {
        // On success the view only has its progress dialog hidden; no view method reports the
        // unbind itself.
        view?.showProgressDialog("解绑中……")
        userModel.unBindThreeLogin(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<String>>() {
                    override fun _onNext(responseHttpResult: HttpResult<String>) {
                        view?.hideProgressDialog()
                        if (responseHttpResult.code != 0) {
                            view?.showMessage(responseHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.let {
                            it.hideProgressDialog()
                            it.showMessage(msg)
                        }
                    }
                })
    }

    /**
     * 绑定第三方账号
     */
    fun bindThirdAccount(authCode: String, type: Int) {
        // authCode and type go to UserModel unchanged; bindSuccess is called only on code 0.
        view?.showProgressDialog("绑定中……")
        userModel.bindThirdAccount(authCode, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<String>>() {
                    override fun _onNext(responseHttpResult: HttpResult<String>) {
                        view?.hideProgressDialog()
                        if (responseHttpResult.code == 0) {
                            view?.bindSuccess()
                        } else {
                            view?.showMessage(responseHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.let {
                            it.hideProgressDialog()
                            it.showMessage(msg)
                        }
                    }
                })
    }
}
