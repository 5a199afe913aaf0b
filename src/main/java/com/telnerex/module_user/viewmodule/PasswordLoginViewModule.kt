/*
 * Logs a user in by account with a password or code, and fetches the member rule version,
 * reporting results through SingleLiveData fields. login starts a loading state through a bus
 * event and calls UserModel off the main thread. On success it decrypts and parses the reply,
 * stores it and records the sign-in with analytics before posting loginSusccess. Every reply path
 * first posts the event that ends the loading state. Failures are split into a numeric loginStatus
 * for codes 2 to 7 and a text errorMsg for every other case.
 */
package com.telnerex.module_user.viewmodule

import android.content.Context

import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.entity.MemberRuleVersion
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.util.UserUtil
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PasswordLoginViewModule(val context: Context) : BaseViewModel() {
    /**
     * Assigned in init, so it is ready before any public method runs.
     */
    private lateinit var userModel :UserModel

    val errorMsg = SingleLiveData<String>()
    /**
     * Carries only reply codes 2 through 7, leaving the screen to decide what each one means.
     */
    val loginStatus = SingleLiveData<Int>()
    val loginSusccess = SingleLiveData<Boolean>()
    val queryMemberRuleVersion = SingleLiveData<MemberRuleVersion>()

    init{
        userModel = UserModel(context)
    }

    //验证码、密码登录
    fun login(account: String, password: String, code: String, anonymousId: String,isNeedRefreshData :Boolean, membershipPolicyVersion : String ,privacyPolicyVersion : String ) {
        // Loading starts on the bus before the request. Each callback path below posts
        // BaseLoadingEvent(0,0), so the loading state ends on success, failure and error alike.
        BusManager.getBus().post(BaseLoadingEvent("",3,1))
        userModel.loginByService(
            account, password, code, anonymousId,membershipPolicyVersion,privacyPolicyVersion
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<String>>(){
                override fun _onNext(responseHttpResult: HttpResult<String>?) {
                    BusManager.getBus().post(BaseLoadingEvent(0,0))

                    if (responseHttpResult != null && responseHttpResult.code == 0) {
                        // Reads the lazy mViewModel, so the CommonVm is first built here, on the
                        // first successful login.
                        mViewModel.uploadTrace(2)

                        // The reply data is an encrypted string; it is decrypted first and then
                        // parsed by Gson as LoginResponse.
                        val decryptString = AesUtil.Decrypt( responseHttpResult.data)

                        val loginResponse = Gson().fromJson(decryptString, LoginResponse::class.java)

                        // The typed account is set on the parsed response before saving,
                        // overwriting any account it carried.
                        loginResponse.account = account

                        UserUtil.saveLoginData(context, loginResponse)

                        MobclickAgent.onProfileSignIn(account)

                        loginSusccess.postValue(true)
                    } else {
                        if (responseHttpResult != null){
                            val code = responseHttpResult.code
                            val errorMsg = responseHttpResult.message
                            // Codes -1 and 1, and any code outside 2 to 7, all post the server
                            // message as errorMsg; the separate branches do the same thing.
                            when (code) {
                                -1 -> {
                                    this@PasswordLoginViewModule.errorMsg.postValue(errorMsg)
                                }
                                2, 3, 4, 5, 6, 7 -> {
                                    loginStatus.postValue(code)
                                }
                                1 -> {
                                    this@PasswordLoginViewModule.errorMsg.postValue(errorMsg)
                                }
                                else -> {
                                    this@PasswordLoginViewModule.errorMsg.postValue(errorMsg)
                                }
                            }
                        }else{
                            // A null reply posts a fixed message instead of a server one.
                            this@PasswordLoginViewModule.errorMsg.postValue("服务异常")
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    BusManager.getBus().post(BaseLoadingEvent(0,0))
                    errorMsg.postValue(msg)
                }

            })
    }

    //queryMemberRuleVersion
    fun queryMemberRuleVersion() {
        // There is no subscribeOn or observeOn here, so this runs on whatever scheduler the
        // model's stream uses; postValue keeps the update valid even off the main thread.
        userModel.queryMemberRuleVersion()
            .subscribe(object :RxSubscribe<HttpResult<MemberRuleVersion>>(){
                override fun _onNext(result: HttpResult<MemberRuleVersion>?) {
                    // Code 0 posts data as it is, even when it is null.
                    if (result != null && result.code == 0) {
                        queryMemberRuleVersion.postValue(result.data)
                    } else {
                        errorMsg.postValue(result?.message)
                    }
                }

                override fun _onError(e: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }

            })
    }

    /**
     * Created only on first access, which happens only on a successful login.
     */
    private val mViewModel: CommonVm by lazy {
        CommonVm(context)
    }
}
