/*
 * Decides which promotional view to show: queryUnprocessedIllegalCount checks the user's pending
 * counts first and, based on the response code and counts, posts those counts, moves on to
 * queryUserInfo, or asks for a register coupon via getRegisterCoupon. queryUserInfo chains an
 * identity request into a driver-licence request, and separately requests the audit status.
 * Results go to SingleLiveData fields that the view observes. Several failure branches post
 * hideSelfLiveData to tell the view to hide itself. All requests go through one UserModel built
 * from the given Context.
 */
package com.telnerex.module_user

import android.content.Context

import com.telnerex.module_base.entity.AuditStatus
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.UnprocessedIllegalCount
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

class RecommendViewModule(val context: Context) : BaseViewModel() {

    private var userModel = UserModel(context)
    val messageLiveData: SingleLiveData<String> = SingleLiveData()
    val showUnprocessedIllegalLiveData: SingleLiveData<Boolean> = SingleLiveData()
    //未完成订单数
    val unprocessedIllegalCount: SingleLiveData<UnprocessedIllegalCount?> = SingleLiveData()
    val hideSelfLiveData: SingleLiveData<Boolean> = SingleLiveData()
    val showNewReguistLiveData: SingleLiveData<BigDecimal> = SingleLiveData()

    //展示实名信息
    val showIdCardIdentityLiveData: SingleLiveData<IdCardIdentityBean> = SingleLiveData()

    //展示驾驶证信息
    val showDriverLicenseInfoLiveData: SingleLiveData<DriverLicenseInfo> = SingleLiveData()

    //审核状态
    val auditStatusLiveData: SingleLiveData<AuditStatus?> = SingleLiveData()
    /**
     * Entry point of the chain. With code 0, the first test (all four counts zero) only matches
     * cases the inner test also matches, so the result depends only on illegalCount and
     * riskOrderCount. With code 1 the chain moves to getRegisterCoupon. Any other code, or a null
     * response, goes to queryUserInfo.
     */
    fun queryUnprocessedIllegalCount() {
        userModel.queryUnprocessedIllegalCount()
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<UnprocessedIllegalCount>>() {
                override fun _onNext(t: HttpResult<UnprocessedIllegalCount>?) {
                    if (t != null && t.code == 0) {
                        if (t.data?.illegalCount == 0 &&
                            t.data?.riskOrderCount == 0 &&
                            t.data?.serviceOrderCount == 0 &&
                            t.data?.overdueRentOrderCount == 0
                        ) {
                            queryUserInfo()
                        } else {
                            // Example: illegal 0, risk 0, service 3 gives queryUserInfo, while
                            // illegal 1 with the others 0 shows the counts.
                            if ((t.data?.illegalCount == 0 && t.data?.riskOrderCount == 0)) {
                                queryUserInfo()
                            } else {
                                // When data is null every comparison is null == 0, which is false,
                                // so this branch runs and posts true together with a null count.
                                showUnprocessedIllegalLiveData.postValue(true)
                                unprocessedIllegalCount.postValue(t.data)
                            }
                        }
                    } else if (t != null && t.code == 1) {
                        getRegisterCoupon()

                    } else {
                        queryUserInfo()
                    }
                }

                // A failed request only posts the message; none of the other queries runs.
                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }

            })
    }

    /**
     * Starts two independent requests, the identity-then-licence chain and the audit-status
     * request. These use storeCode rather than code to judge success.
     */
    fun queryUserInfo() {
        // The identity result is posted as a side effect. The licence request then runs for each
        // identity emission, whether or not the identity result was usable.
        userModel.identityInfo().doOnNext {
                if (it.storeCode == 0) {
                    if (it.data != null) {
                        showIdCardIdentityLiveData.postValue(it.data)
                    }
                }
            }
            .observeOn(Schedulers.io())
            .flatMap {
                userModel.driverLicenseInfo
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<DriverLicenseInfo>>() {
                override fun _onNext(t: HttpResult<DriverLicenseInfo>?) {
                    if (t != null && t.storeCode == 0) {
                        showDriverLicenseInfoLiveData.postValue(t.data)
                    }
                }

                // An error in either the identity or the licence request ends the chain with no
                // LiveData update.
                override fun _onError(errorCode: Int, msg: String?) {

                }
            })


        // Runs alongside the chain above. A non-zero storeCode, a null response or an error all
        // post hideSelfLiveData.
        userModel.auditStatus.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<AuditStatus?>>() {
                override fun _onNext(t: HttpResult<AuditStatus?>?) {
                    if (t != null && t.storeCode == 0) {
                        auditStatusLiveData.postValue(t.data)
                    } else {
                        hideSelfLiveData.postValue(true)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    hideSelfLiveData.postValue(true)
                }

            })

    }

    /**
     * Code 0 with an amount posts the amount, and code 0 with no amount hides the view. A non-zero
     * code posts nothing, and an error hides the view.
     */
    fun getRegisterCoupon() {
        userModel.registerCoupon().compose(globalHandleError()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<BigDecimal?>>() {
                override fun _onNext(t: HttpResult<BigDecimal?>?) {
                    if (t != null && t.code == 0) {
                        if (t.data != null) {
                            showNewReguistLiveData.postValue(t.data!!)
                        } else {
                            hideSelfLiveData.postValue(true)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    hideSelfLiveData.postValue(true)
                }

            })
    }

}
