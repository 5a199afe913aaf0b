/*
 * Backs the e-coin recharge screens by loading recharge offers, recharge limits, the user account,
 * the recharge history and a combined certification status. Each single request subscribes on the
 * io scheduler and observes on the main thread. Its data goes to its own LiveData, and failures go
 * to msgTip. getUserCertification chains three requests in order and keeps the first two results
 * in private fields. The last callback then merges them into one AuditInfo.
 */
package com.telnerex.module_user.viewmodule

import androidx.lifecycle.MutableLiveData
import com.telnerex.module_base.entity.AuditStatus
import com.telnerex.module_base.entity.ChargeHistoryBean
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.ECoinLimitInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.RechargeActivityInfo
import com.telnerex.module_base.entity.UserAccount
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_user.entity.AuditInfo
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EbVM : BaseViewModel() {
    /**
     * The context comes from AppUtils rather than a constructor argument, so this view model needs
     * no arguments to build.
     */
    private var userModel: UserModel = UserModel(AppUtils.getContext())
    val msgTip = SingleLiveData<String>()
    //充值优惠活动信息
    val topUpActivityInfoResp = SingleLiveData<RechargeActivityInfo>()
    //E币限额信息
    val ebLimitInfoResp = SingleLiveData<ECoinLimitInfo>()
    //账户认证信息
    val auditInfoResp = MutableLiveData<AuditInfo>()
    //用户账户信息
    val userAccountResp = MutableLiveData<UserAccount>()
    //E币充值详情
    val ebDetailResp = MutableLiveData<List<ChargeHistoryBean>>()

    /**
     * Set by the earlier steps of getUserCertification and read when its last step finishes. A
     * field keeps its previous value when a step's storeCode is not 0, because nothing resets
     * these fields between runs.
     */
    private var idCardIdentityBean: IdCardIdentityBean? = null
    private var driverLicenseInfo: DriverLicenseInfo? = null

    /**
     * 查询充值金额数目，优惠信息
     */
    fun queryRechargeActivityInfo(city: String?) {
        userModel.queryRechargeActivityInfo(city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<RechargeActivityInfo>>() {
                    override fun _onNext(rechargeActivityInfoHttpResult: HttpResult<RechargeActivityInfo>) {
                        // A non-zero code leaves topUpActivityInfoResp unchanged and shows the
                        // server message instead.
                        if (rechargeActivityInfoHttpResult.code == 0) {
                            topUpActivityInfoResp.postValue(rechargeActivityInfoHttpResult.data)
                        } else {
                            msgTip.postValue(rechargeActivityInfoHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        msgTip.postValue(msg)
                    }

                })
    }

    /**
     * 查询充值限额信息
     */
    fun userECoinLimit(){
        userModel.userECoinLimit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<ECoinLimitInfo>>() {
                    override fun _onNext(eCoinLimitInfoHttpResult: HttpResult<ECoinLimitInfo>) {
                        if (eCoinLimitInfoHttpResult.code == 0) {
                            ebLimitInfoResp.postValue(eCoinLimitInfoHttpResult.data)
                        } else {
                            msgTip.postValue(eCoinLimitInfoHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        msgTip.postValue(msg)
                    }

                })
    }

    /**
     * 依次查询驾照信息、身份信息和审核状态
     */
    fun getUserCertification(){
        // When the user module service is absent, nothing is requested and auditInfoResp gets no
        // value.
        if (RouteUtils.getUserModuleService() != null) {
            // The order is fixed: licence, then identity, then audit status. Each flatMap starts
            // the next call only after the previous one emits. An error at any step skips the
            // remaining calls and goes to _onError.
            RouteUtils.getUserModuleService().getDriverLicenseInfo()
                    .doOnNext { result ->
                        if (result.storeCode == 0) {
                            driverLicenseInfo = result.data
                        }
                    }
                    .observeOn(Schedulers.io())
                    .flatMap { RouteUtils.getUserModuleService().getIdentityInfo() }
                    .doOnNext { result ->
                        if (result.storeCode == 0) {
                            idCardIdentityBean = result.data
                        }
                    }
                    .observeOn(Schedulers.io())
                    .flatMap { RouteUtils.getUserModuleService().getAuditStatus() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxSubscribe<HttpResult<AuditStatus>>() {
                        override fun _onNext(auditStatusHttpResult: HttpResult<AuditStatus>) {
                            // With storeCode 0 but null data, nothing is posted. A non-zero
                            // storeCode or an error posts AuditInfo(0, null, null), dropping any
                            // licence and identity already fetched.
                            if (auditStatusHttpResult.storeCode == 0) {
                                auditStatusHttpResult.data?.let {
                                        auditInfoResp.postValue(AuditInfo(it.state, idCardIdentityBean, driverLicenseInfo))
                                }
                            }else{
                                auditInfoResp.postValue(AuditInfo(0, null, null))
                            }
                        }
                        override fun _onError(errorCode: Int, msg: String) {
                            auditInfoResp.postValue(AuditInfo(0, null, null))
                        }

                    })
        }
    }

    /**
     * 获取用户账户信息
     */
    fun queryUserAccount(city: String) {
        userModel.queryUserAccount(city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<UserAccount>() {
                    // UserAccount arrives without an HttpResult wrapper, so there is no code to
                    // check here.
                    override fun _onNext(userAccountInfo: UserAccount) {
                        userAccountResp.postValue(userAccountInfo)
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        msgTip.postValue(msg)
                    }

                })
    }

    /**
     * E币充值记录
     */
    fun queryEbDetail() {
        userModel.queryChargeHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<List<ChargeHistoryBean>>>() {
                    override fun _onNext(httpResult: HttpResult<List<ChargeHistoryBean>>?) {
                        // Neither the code nor null is checked, so a null result posts null and a
                        // failed code still posts its data.
                        ebDetailResp.postValue(httpResult?.data)
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        msgTip.postValue(msg)
                    }

                })
    }
}
