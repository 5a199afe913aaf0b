/*
 * Presenter for the password reset and login screen. resetPassword records a button click, sends
 * the phone, code and new password, and reports succeed or failed. login sends the credentials,
 * decrypts the returned payload with AesUtil, parses it with Gson into a LoginResponse and saves
 * it. When both agreement flags are 0 it finishes login with a trace upload and an analytics
 * sign-in. Otherwise it queries the clause address and opens the agreement screen. The progress
 * dialog shown at login start stays visible until one of these paths hides it.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_user.fragment.NewPassWordFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.NewPassWordView
import com.telnerex.module_user.util.UserUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewInPutPassWordPresenter(private val context: Context, private val fragment: NewPassWordFragment) : BasePresenter<NewPassWordView>() {

    /**
     * Created eagerly with the presenter, unlike the lazy CommonVm.
     */
    private val userModel: UserModel = UserModel(context)

    fun resetPassword(mobilePhone: String?, verifyCode: String?, newPassword: String) {
        ToolsAnalysysBury.btn_click(context,"密码重置页","","完成")
        view?.showProgressDialog("提交修改中...")
        // The reset request is bound to the fragment's lifecycle, so it is dropped once the
        // fragment ends.
        userModel.newFindPassword(mobilePhone, verifyCode, newPassword).compose(fragment.bindToLifecycle()).subscribe(object : RxSubscribe<HttpResult<Void>>() {
            override fun _onNext(baseResponse: HttpResult<Void>) {
                view?.hideProgressDialog()
                if (baseResponse.code == 0) {
                    if (view != null) {
                        view!!.succeed()
                    }
                } else {
                    if (view != null) {
                        view!!.showMessage(baseResponse.message)
                        view!!.failed()
                    }
                }
            }

            // A network error shows the message but does not call failed, unlike a non-zero code.
            override fun _onError(errorCode: Int, msg: String) {
                if (view != null) {
                    view!!.hideProgressDialog()
                    view!!.showMessage(msg)
                }
            }
        })
    }

    fun login(account: String?, password: String, code: String, anonymousId: String) {
        view?.showProgressDialog("登录中……")
        // The login request is not lifecycle-bound. It runs on io and delivers results on the main
        // thread.
        userModel.loginByService(account, password, code, anonymousId, "", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxSubscribe<HttpResult<String>>() {

            override fun _onNext(responseHttpResult: HttpResult<String>?) {
                if (responseHttpResult != null && responseHttpResult.code == 0) {
                    // The data field is an encrypted string. It is decrypted to JSON before being
                    // parsed into LoginResponse.
                    val result = AesUtil.Decrypt(responseHttpResult.data)
                    val response = Gson().fromJson(result, LoginResponse::class.java)
                    //登陆用户名码
                    response.account = account
                    UserUtil.saveLoginData(context, response)

                    // Both flags must be 0 to finish login here. Any other combination, such as
                    // serviceExp 0 with privacyPolicyExp 1, goes to queryMemberClauseAddress with
                    // the dialog still showing.
                    if (response.serviceExp == 0 && response.privacyPolicyExp == 0) {
                        //追踪事件：登录
                        mViewModel.uploadTrace(2)
                        MobclickAgent.onProfileSignIn(account)
                        if (view != null) {
                            view!!.loginSuccess()
                            // loginSuccess is called before the dialog is hidden.
                            view!!.hideProgressDialog()
                        }
                    } else {
                        //跳转强制获取授权页面
                        queryMemberClauseAddress(response.serviceExp,response.privacyPolicyExp,response.isFirstRead)
                    }
                } else {
                    // A null result or a non-zero code reports loginFailed without showing any
                    // message.
                    if (view != null) {
                        view!!.hideProgressDialog()
                        view!!.loginFailed()
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                if (view != null) {
                    view!!.hideProgressDialog()
                    view!!.loginFailed()
                }
            }
        })
    }

    /**
     * Created on first access, which only happens on the successful login path.
     */
    internal val mViewModel: CommonVm by lazy {
        CommonVm(context)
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

    //查询用户协议地址
    internal fun queryMemberClauseAddress(serviceExp: Int, privacyPolicyExp: Int, isFirstRead: Int) {
        // The returned result is not read. Only the flags passed in from the login response decide
        // what happens.
        userModel.queryMemberClauseAddress().subscribe(object : RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
            override fun _onNext(result: HttpResult<QueryMemberClauseAddressrResult>) {
                //强制启动协议同意页面给no过来时适用，是否授权
                if (serviceExp == 1 || privacyPolicyExp == 1) {
                    if (view != null) {
                        view!!.hideProgressDialog()
                    }
                    if (view != null) {
                        // The preference is written before startRegisterRule runs, so it is
                        // already stored when the agreement screen opens.
                        ApiUtils.setSharedPreferencesValue(context, "comeFlag", "login")

                        view!!.startRegisterRule(serviceExp, privacyPolicyExp, isFirstRead)
                    }
                }
            }

            // On error the dialog is hidden, the message is shown and login is reported as
            // failed.
            override fun _onError(errorCode: Int, msg: String) {
                if (view != null) {
                    view!!.hideProgressDialog()
                    view!!.showMessage(msg)
                    view!!.loginFailed()
                }
            }
        })
    }

}
