/*
 * Backs the store contract record and ongoing-order screens: it turns view requests into network
 * calls and publishes their answers as single-shot LiveData for the views to observe. Each public
 * method subscribes to an Rx request from StoreModel or DepositModel, both built lazily from the
 * constructor context. A response counts as successful only when it is non-null with storeCode 0;
 * anything else, and any Rx error, goes to the shared errorMsg. getOrderCarInfoDetail is the one
 * multi-step path: it chains five requests in a fixed order, stashes each intermediate answer in
 * its own LiveData, then reads those back to post one combined object. Every result is set with
 * postValue, which LiveData allows from background threads.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.GetContractOperationLogRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.SearchDrivingRecordAndGetStoreOrderPrepaymentInfo
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.entity.SearchPayedHistoryRes
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.storebean.GradientDiscount
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The context is used only to build the two models, and their lazy initializers keep hold of it
 * until first use.
 */
class StoreRecordViewModel(context: Context) : BaseViewModel() {

    /**
     * Shared error channel for every request in this class. It can receive a null message when the
     * response itself is null, and observers cannot tell from it which request failed.
     */
    val errorMsg = SingleLiveData<String>()
    val searchDrivingRecordRes = SingleLiveData<SearchDrivingRecordRes>()
    val searchPayedHistoryRes = SingleLiveData<SearchPayedHistoryRes>()
    //生成订单前的数据
    val mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo = SingleLiveData<SearchDrivingRecordAndGetStoreOrderPrepaymentInfo>()

    /**
     * Built on the first request from the constructor's context, which the lazy initializer
     * captures.
     */
    private val mStoreModel: StoreModel by lazy { StoreModel(context) }
    //下单需要上传的参数
    var mSearchDrivingRecordRes = SingleLiveData<SearchDrivingRecordRes>()
    /**
     * This and the next two stashes, like mSearchDrivingRecordRes, are filled by
     * getOrderCarInfoDetail and read back through .value when the combined result is built. A
     * failed step posts null, while a successful step with null data posts nothing and leaves the
     * earlier value in place.
     */
    var mGetCarInfoRes = SingleLiveData<GetCarInfoRes>()
    var mGetVehicleDetailInfoForApp = SingleLiveData<GetVehicleDetailInfoForApp?>()
    var mGetStoreDetailInfoForAppRes = SingleLiveData<GetStoreDetailInfoForAppRes?>()

    /**
     * Progress flag for the view. take sets it true before its request and false when it ends,
     * while getOrderCarInfoDetail only clears it.
     */
    val showProgressDialogLiveData = SingleLiveData<Boolean>()

    val mGetServerServiceDiscountInfo = SingleLiveData<List<GradientDiscount>>()
    val mGetContractOperationLogLiveData = SingleLiveData<GetContractOperationLogRes>()

    /**
     * Success posts t.data, which may itself be null. A null response or non-zero storeCode posts
     * the response message instead. The ?. means nothing is subscribed if the model hands back
     * null. The other single-request methods below follow the same rule.
     */
    fun searchDrivingRecord(contractId: String) {
        mStoreModel.searchDrivingRecord(contractId)?.subscribe(object :
            RxSubscribe<HttpResult<SearchDrivingRecordRes>>() {
            override fun _onNext(t: HttpResult<SearchDrivingRecordRes>?) {
                if (t == null || t.storeCode != 0) {
                    errorMsg.postValue(t?.message)
                    return
                }
                searchDrivingRecordRes.postValue(t.data)

            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    fun getServerServiceDiscountInfo(
        planPickUpDateTime1: String?,
        planReturnOrgCode: String?,
        planReturnStoreId: Long?,
        planReturnDateTime1: String?
    ) {
    }

    //获取下单需要上传的参数的网络请求
    fun getOrderCarInfoDetail(
        contractId: String,
        isUseECoin: Int,
        vin: String,
        goodsModelId: Int,
        storeType: Int,
        storeId: Long,
        shopSeq: Long,
        planPickUpOrgCode: String
    ) {
        // Each step is joined with flatMap and ignores the previous answer, so a failed step does
        // not stop the chain: it posts null to its stash and the next request still runs. Only an
        // Rx error skips the remaining requests and jumps straight to _onError.
        mStoreModel.searchDrivingRecord(contractId)
            ?.doOnNext {
                // If it is null, it?.storeCode is null and so differs from 0, which means it.data
                // is only reached for a non-null response. Example: storeCode 0 with data null
                // takes this branch and posts null.
                if (it?.storeCode != 0 || it.data == null) {
                    mSearchDrivingRecordRes.postValue(null)
                    return@doOnNext
                }
                mSearchDrivingRecordRes.postValue(it.data!!)
            }
            ?.observeOn(Schedulers.io())
            ?.flatMap { mStoreModel.getCarInfo(vin, contractId) }
            ?.doOnNext {
                // Runs on the io scheduler set after the first step, which is one reason these
                // stashes use postValue rather than setting the value directly.
                if (it?.storeCode != 0) {
                    mGetCarInfoRes.postValue(null)
                    return@doOnNext
                }
                // With storeCode 0 and null data nothing is posted, so a value left from an
                // earlier call of this method stays and ends up in the combined result.
                if (it.data != null) {
                    mGetCarInfoRes.postValue(it.data)
                }
            }
            ?.flatMap {
                // Only goodsModelId and planPickUpOrgCode are used here; the car-info answer from
                // the step before is discarded.
                mStoreModel.getVehicleDetailInfoForApp(
                    goodsModelId,
                    planPickUpOrgCode
                )
            }
            ?.doOnNext {
                if (it?.storeCode != 0) {
                    mGetVehicleDetailInfoForApp.postValue(null)
                    return@doOnNext
                }
                if (it.data != null) {
                    mGetVehicleDetailInfoForApp.postValue(it.data)
                }
            }
            ?.flatMap { mStoreModel.getStoreDetailInfoForApp(storeType, storeId, shopSeq) }
            ?.doOnNext {
                // Same three outcomes as the two steps above: failure posts null, success with
                // data posts it, and success without data keeps the old value.
                if (it?.storeCode != 0) {
                    mGetStoreDetailInfoForAppRes.postValue(null)
                    return@doOnNext
                }
                if (it.data != null) {
                    mGetStoreDetailInfoForAppRes.postValue(it.data)
                }
            }
            ?.flatMap {
                // The last request. vin, storeType, storeId and shopSeq were consumed by earlier
                // steps, while contractId and isUseECoin decide the prepayment.
                mStoreModel.getStoreOrderPrepaymentInfo(
                    contractId,
                    isUseECoin
                )
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscribe<HttpResult<GetStoreOrderPrepaymentInfoRes>>() {
                // Runs on the main thread because of the observeOn just above. In every outcome,
                // including _onError, the view receives one combined object whose prepayment slot
                // is null unless this request succeeded, so its observer must handle partial data.
                override fun _onNext(t: HttpResult<GetStoreOrderPrepaymentInfoRes>?) {
                    // Failure here means a null response, a non-zero storeCode, or a null data
                    // field; any of them also posts the message to errorMsg.
                    if (t?.storeCode != 0 || t.data == null) {
                        showProgressDialogLiveData.postValue(false)
                        errorMsg.postValue(t?.message)
                        // The first four slots come from the stashes, so they hold whatever the
                        // earlier steps posted: possibly null, or values left from a previous
                        // call.
                        mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo.postValue(
                            SearchDrivingRecordAndGetStoreOrderPrepaymentInfo(
                                mSearchDrivingRecordRes.value,
                                mGetCarInfoRes.value,
                                mGetVehicleDetailInfoForApp.value,
                                mGetStoreDetailInfoForAppRes.value,
                                null
                            )
                        )
                        return
                    }
                    showProgressDialogLiveData.postValue(false)
                    mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo.postValue(
                        SearchDrivingRecordAndGetStoreOrderPrepaymentInfo(
                            mSearchDrivingRecordRes.value,
                            mGetCarInfoRes.value,
                            mGetVehicleDetailInfoForApp.value,
                            mGetStoreDetailInfoForAppRes.value,
                            t.data
                        )
                    )
                }

                // Reached when any of the five requests errors, and the stashes of steps that
                // never ran keep their prior values.
                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    errorMsg.postValue(msg)
                    mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo.postValue(
                        SearchDrivingRecordAndGetStoreOrderPrepaymentInfo(
                            mSearchDrivingRecordRes.value,
                            mGetCarInfoRes.value,
                            mGetVehicleDetailInfoForApp.value,
                            mGetStoreDetailInfoForAppRes.value,
                            null
                        )
                    )
                }
            })
    }

    //查询缴费记录
    fun searchPayedHistory(contractId: String) {
        // The payment history lands in searchPayedHistoryRes on success.
        mStoreModel.searchPayedHistory(contractId)?.subscribe(object :
            RxSubscribe<HttpResult<SearchPayedHistoryRes>>() {
            override fun _onNext(t: HttpResult<SearchPayedHistoryRes>?) {
                if (t == null || t.storeCode != 0) {
                    errorMsg.postValue(t?.message)
                    return
                }
                searchPayedHistoryRes.postValue(t.data)

            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    //获取合同操作日志
    fun getContractOperationLog(contractId: String) {
        mStoreModel.getContractOperationLog(contractId)
            ?.subscribe(object : RxSubscribe<HttpResult<GetContractOperationLogRes>>() {
                override fun _onNext(t: HttpResult<GetContractOperationLogRes>?) {
                    if (t == null || t.storeCode != 0) {
                        errorMsg.postValue(t?.message)
                        return
                    }
                    // Posts the operation log data, which may be null.
                    mGetContractOperationLogLiveData.postValue(t.data)
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }

            })
    }


    // ---- ongoing store order screen (OrderOngoingFragment) ----

    val mGetGoodsModelRentPrice = SingleLiveData<HttpResult<com.telnerex.dalrebex_module_store.entity.GoodsModelRentPriceRes>>()
    /** The same price answer under the name the card observes. */
    val mGoodsModelRentPrice get() = mGetGoodsModelRentPrice
    /**
     * Like mTakeRes and mGetGoodsModelRentPrice, this carries the whole HttpResult rather than
     * only its data, so observers can also read the status fields.
     */
    val mIsCompletedTuolaiRes = SingleLiveData<HttpResult<Boolean>>()
    val mTakeRes = SingleLiveData<HttpResult<com.telnerex.dalrebex_module_store.entity.TakeRes>?>()
    /** Kind of the last store-return event shown (cleared with the view). */
    val mEventType = SingleLiveData<Int?>()
    /**
     * The property and the queryDepositState method share a name, which Kotlin allows because one
     * is a property and the other a function; the method fills the property.
     */
    val queryDepositState = SingleLiveData<com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes?>()
    val replenishDepositRes = SingleLiveData<com.telnerex.module_base.entity.deposit.ReplenishDepositRes?>()
    val searchCurrentStoreContractDiscountRecommend =
        SingleLiveData<com.telnerex.module_base.entity.SearchCurrentStoreContractDiscountRecommendRes?>()

    /**
     * Built lazily like mStoreModel and used only by queryDepositState and replenishDeposit.
     */
    private val mDepositModel by lazy { com.telnerex.module_base.model.DepositModel(context) }

    /**
     * Unlike the methods above, the model call has no ?. here. On success the full HttpResult is
     * posted.
     */
    fun getGoodsModelRentPrice(contractId: String) {
        mStoreModel.getGoodsModelRentPrice(contractId).subscribe(object :
            RxSubscribe<HttpResult<com.telnerex.dalrebex_module_store.entity.GoodsModelRentPriceRes>>() {
            override fun _onNext(t: HttpResult<com.telnerex.dalrebex_module_store.entity.GoodsModelRentPriceRes>?) {
                if (t == null || t.storeCode != 0) {
                    errorMsg.postValue(t?.message)
                    return
                }
                mGetGoodsModelRentPrice.postValue(t)
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    /** Asks whether the pre-return check is done; a done check leads to [take]. */
    fun isCompletedTuolai(contractId: String) {
        mStoreModel.isCompletedTuolai(contractId).subscribe(object : RxSubscribe<HttpResult<Boolean>>() {
            override fun _onNext(t: HttpResult<Boolean>?) {
                if (t == null || t.storeCode != 0) {
                    errorMsg.postValue(t?.message)
                    return
                }
                mIsCompletedTuolaiRes.postValue(t)
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    /** Hands the car back at the store (mTakeRes says whether the face is checked first). */
    fun take(contractId: String?) {
        // A null or empty id returns before the progress flag is raised, so no dialog is opened.
        // After this check contractId is smart-cast to non-null.
        if (contractId.isNullOrEmpty()) return
        showProgressDialogLiveData.postValue(true)
        mStoreModel.take(contractId).subscribe(object :
            RxSubscribe<HttpResult<com.telnerex.dalrebex_module_store.entity.TakeRes>>() {
            override fun _onNext(t: HttpResult<com.telnerex.dalrebex_module_store.entity.TakeRes>?) {
                // Cleared before the result check, so both success and failure close the dialog;
                // _onError clears it too.
                showProgressDialogLiveData.postValue(false)
                if (t == null || t.storeCode != 0) {
                    errorMsg.postValue(t?.message)
                    return
                }
                mTakeRes.postValue(t)
            }

            override fun _onError(errorCode: Int, msg: String?) {
                showProgressDialogLiveData.postValue(false)
                errorMsg.postValue(msg)
            }
        })
    }

    fun queryDepositState(contractId: String) {
        mDepositModel.queryContractDepositState(contractId).subscribe(object :
            RxSubscribe<HttpResult<com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes>>() {
            override fun _onNext(t: HttpResult<com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes>?) {
                if (t == null || t.storeCode != 0) {
                    errorMsg.postValue(t?.message)
                    return
                }
                // Only the deposit state data is posted, and it may be null.
                queryDepositState.postValue(t.data)
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    /** Starts paying the missing deposit [amount]; the pay order arrives in replenishDepositRes. */
    fun replenishDeposit(contractId: String, amount: String) {
        // amount is forwarded as given, with no checks here; success posts the returned data to
        // replenishDepositRes.
        mDepositModel.replenishDeposit(contractId, amount).subscribe(object :
            RxSubscribe<HttpResult<com.telnerex.module_base.entity.deposit.ReplenishDepositRes>>() {
            override fun _onNext(t: HttpResult<com.telnerex.module_base.entity.deposit.ReplenishDepositRes>?) {
                if (t == null || t.storeCode != 0) {
                    errorMsg.postValue(t?.message)
                    return
                }
                replenishDepositRes.postValue(t.data)
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }

    /**
     * On success posts the recommendation data, possibly null, to the property of the same name.
     */
    fun searchCurrentStoreContractDiscountRecommend(contractId: String) {
        mStoreModel.searchCurrentStoreContractDiscountRecommend(contractId).subscribe(object :
            RxSubscribe<HttpResult<com.telnerex.module_base.entity.SearchCurrentStoreContractDiscountRecommendRes>>() {
            override fun _onNext(t: HttpResult<com.telnerex.module_base.entity.SearchCurrentStoreContractDiscountRecommendRes>?) {
                if (t == null || t.storeCode != 0) {
                    errorMsg.postValue(t?.message)
                    return
                }
                searchCurrentStoreContractDiscountRecommend.postValue(t.data)
            }

            override fun _onError(errorCode: Int, msg: String?) {
                errorMsg.postValue(msg)
            }
        })
    }
}
