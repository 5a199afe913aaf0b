/*
 * Drives the store order screen. It polls the current rental contract and, when there is no active
 * contract, polls the older appointment order instead. It also runs one-off order requests, whose
 * results reach the UI through the LiveData fields. Each poll lives in its own
 * CompositeDisposable: searchCurrentStoreContract and searchOldOrder start or restart a poll, and
 * the response handlers null the field to mark that poll as stopped. The contract poll hands over
 * to the old-order poll when the server reports no contract, and keeps the shared
 * CommonConfig.contractId and the bus events for other screens up to date. Every request goes
 * through StoreOrderModel, and most of them subscribe on io and observe on the main thread.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayOrderRes
import com.telnerex.module_base.entity.FulfillmentOrderDriverBean
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.entity.SubmitEvaluateReq
import com.telnerex.module_base.event.RefreshHomeCancelOrderMessageEvent
import com.telnerex.module_base.event.RefreshOrderTabRedDotEvent
import com.telnerex.module_base.store_event.StoreMainOrderInfoEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class MainOrderViewModule : BaseViewModel() {
    /**
     * Built once with the application context; every request in this class is made through this
     * model.
     */
    private var storeOrderModel = StoreOrderModel(AppUtils.getContext())

    //刷新订单状态轮询请求
    var orderCompositeDisposable: CompositeDisposable? = null

    //刷新预约用车订单状态轮询请求
    var appointOrderCompositeDisposable: CompositeDisposable? = null

    /**
     * In the shown code only false is posted, each time a response or error ends a wait.
     */
    val showProgressDialogLiveData = SingleLiveData<Boolean>()
    val messageLiveData = SingleLiveData<String>()
    /**
     * Receives contract data only when the contract id is non-empty, or null when no token is
     * stored.
     */
    val storeOrderLiveData = SingleLiveData<SearchCurrentStoreContractRes>()
    /**
     * Receives the first order of the old-order poll, or null whenever that poll finds nothing or
     * fails.
     */
    val oldOrderLiveData = SingleLiveData<OrderInfo>()
    val storeOrderPrepaymentInfoResLiveData = SingleLiveData<GetStoreOrderPrepaymentInfoRes>()
    val carInfoResLiveData = SingleLiveData<GetCarInfoRes>()
    val searchDrivingRecordResLiveData = SingleLiveData<SearchDrivingRecordRes>()
    val storeDetailInfo = SingleLiveData<GetStoreDetailInfoForAppRes>()
    val fullDriverBean = SingleLiveData<FulfillmentOrderDriverBean>()
    val vehicleEvaluateLiveData = SingleLiveData<Boolean>()
    /**
     * Set to true when the contract poll gets code -2523001, after that poll has been stopped.
     */
    val toLoginFragment = SingleLiveData<Boolean>()
    val vehicleDetailInfoLiveData = SingleLiveData<GetVehicleDetailInfoForApp>()
    val orderDistributionInfo = SingleLiveData<GetOrderDistributionInfoRes>()

    /** Every answer of the current-contract poll (null included), without taking it from storeOrderLiveData's one observer. */
    val getSearchCurrentStoreContractRes: LiveData<SearchCurrentStoreContractRes> = Transformations.map(storeOrderLiveData) { it }

    /**
     * 查询当前租车合同
     */
    fun searchCurrentStoreContract() {
        // With no stored token, the method posts null and returns without starting a poll; a poll
        // that is already running is left untouched.
        if (TextUtils.isEmpty(ApiUtils.getToken(AppUtils.getContext()))) {
            storeOrderLiveData.postValue(null)
            return
        }
        // Either creates the composite or clears the previous interval, so repeated calls never
        // leave two contract polls running, and each call restarts the timer from the 400 ms first
        // tick.
        if (orderCompositeDisposable == null) {
            orderCompositeDisposable = CompositeDisposable()
        } else if (orderCompositeDisposable != null) {
            orderCompositeDisposable!!.clear()
        }
        // The first tick comes after 400 ms and later ticks come every 30 s, so each tick makes
        // one contract request. Only the interval is in the composite: clearing it stops future
        // ticks, while a request already sent still reaches _onNext.
        orderCompositeDisposable?.add(
            Observable.interval(400, 30 * 1000, TimeUnit.MILLISECONDS)
                .`as`(AutoDispose.autoDisposable<Long>(this))
                .subscribe { aLong ->
                    storeOrderModel
                        .searchCurrentStoreContract("")
                        .compose(globalHandleError())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                            override fun _onNext(httResult: HttpResult<SearchCurrentStoreContractRes>?) {
                                Log.e("订单查询", "----门店")
                                // Only storeCode 0 and -2523001 are handled. Any other code, like
                                // any error, leaves the poll running so that the next tick
                                // retries.
                                if (httResult?.storeCode == 0) {
                                    if (httResult.data != null) {
                                        // A non-empty contractId means an active contract; an
                                        // empty one is treated the same as having no contract.
                                        if (!TextUtils.isEmpty(httResult.data.contractId)) {
                                            Log.e(
                                                "订单查询",
                                                "----门店contractId" + httResult.data.contractId + "----门店contractStatus" + httResult.data.contractStatus
                                            )
                                            // The data is posted and CommonConfig.contractId is
                                            // set before any status check, so even a status-5
                                            // answer reaches observers once.
                                            showProgressDialogLiveData.postValue(false)
                                            storeOrderLiveData.postValue(httResult.data)
                                            CommonConfig.contractId = httResult.data.contractId
                                            // Status 5 ends the poll. For example, status 5 stops
                                            // ticking, sets contractId back to "", posts red dot
                                            // true (because 5 <= 5), and skips
                                            // StoreMainOrderInfoEvent (because it needs < 5).
                                            if (httResult.data.contractStatus == 5) {
                                                //停止刷新订单状态轮询请求
                                                if (orderCompositeDisposable != null) {
                                                    orderCompositeDisposable?.clear()
                                                    orderCompositeDisposable = null
                                                }
                                                CommonConfig.contractId = ""
                                            }
                                            // The unpaid-modification cancel is requested on every
                                            // tick until one call returns storeCode 0 and sets
                                            // isCancelModifyOrderSuccess.
                                            if (!isCancelModifyOrderSuccess) {
                                                val contractId = httResult.data.contractId
                                                cancelUnPayModifyContract(contractId)
                                            }
                                            // The red dot is shown for statuses up to 5 and hidden
                                            // above 5. For example, status 3 posts true and status
                                            // 6 posts false.
                                            if (httResult.data.contractStatus <= 5) {
                                                //全局刷新
                                                BusManager.getBus().post(RefreshOrderTabRedDotEvent(true))
                                            } else if (httResult.data.contractStatus > 5) {
                                                //全局刷新
                                                BusManager.getBus().post(RefreshOrderTabRedDotEvent(false))
                                            }
                                            // Only statuses below 5 send the contract data to
                                            // other screens through StoreMainOrderInfoEvent.
                                            if (httResult.data.contractStatus < 5) {
                                                //全局刷新
                                                BusManager.getBus().post(StoreMainOrderInfoEvent(null, httResult.data))
                                            }
                                        } else {
                                            // With an empty contractId, the contract poll stops
                                            // and the old-order poll takes over; the shared
                                            // contractId is cleared and the order list is told to
                                            // refresh.
                                            if (orderCompositeDisposable != null) {
                                                orderCompositeDisposable?.clear()
                                                orderCompositeDisposable = null
                                            }
                                            searchOldOrder()
                                            CommonConfig.contractId = ""
                                            //全局刷新
                                            BusManager.getBus().post(RefreshOrderTabRedDotEvent(false))
                                            BusManager.getBus().post(StoreRefreshOrderEvent())
                                        }
                                    } else {
                                        // With null data, the contract poll also hands over to the
                                        // old-order poll. Unlike the empty-id branch, it neither
                                        // resets CommonConfig.contractId nor posts
                                        // StoreRefreshOrderEvent.
                                        if (orderCompositeDisposable != null) {
                                            orderCompositeDisposable?.clear()
                                            orderCompositeDisposable = null
                                        }
                                        searchOldOrder()
                                        //全局刷新
                                        BusManager.getBus().post(RefreshOrderTabRedDotEvent(false))
                                    }
                                } else if (httResult?.storeCode == -2523001) {
                                    // Code -2523001 stops the poll, without starting the old-order
                                    // poll, and asks the UI to open login.
                                    if (orderCompositeDisposable != null) {
                                        orderCompositeDisposable?.clear()
                                        orderCompositeDisposable = null
                                    }
                                    toLoginFragment.postValue(true)
                                    BusManager.getBus().post(RefreshOrderTabRedDotEvent(false))
                                }
                            }

                            // Errors are dropped, so the interval keeps ticking and the next tick
                            // retries.
                            override fun _onError(errorCode: Int, msg: String?) {
                            }
                        })
                })
    }

    /**
     * Posts no data on success; its only success effect is the home cancel-message event.
     */
    fun searchContractDetailInfo(contractId: String?) {
        storeOrderModel
            .searchContractDetailInfo(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchContractDetailInfoRes>>() {
                override fun _onNext(httResult: HttpResult<SearchContractDetailInfoRes>?) {
                    if (httResult != null) {
                        if (httResult.storeCode == 0) {
                            // Only contractStatusNew values 7 and 9 trigger
                            // RefreshHomeCancelOrderMessageEvent; other values do nothing.
                            if (httResult.data.contractStatusNew == 7 || httResult.data.contractStatusNew == 9) {
                                BusManager.getBus().post(RefreshHomeCancelOrderMessageEvent())
                            }
                        } else {
                            messageLiveData.postValue(httResult.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }

            })
    }

    /**
     * Becomes true after the first cancel call that returns storeCode 0. Nothing in this class
     * sets it back to false, so the contract poll stops asking once it is true.
     */
    var isCancelModifyOrderSuccess = false

    /**
     * 取消未支付修改订单合同
     *
     * @param contractId 租车合同id
     */
    fun cancelUnPayModifyContract(contractId: String) {
        // This chain adds no compose or scheduler calls, so its threads are whatever the model's
        // Observable uses.
        storeOrderModel
            .cancelUnPayModifyContract(
                contractId
            )
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(t: HttpResult<Void>?) {
                    if (t != null) {
                        if (t.storeCode == 0) {
                            // Nothing else is reported: failures and errors leave the flag false,
                            // so the next contract tick tries again.
                            isCancelModifyOrderSuccess = true
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                }

            })
    }

    /**
     * isUseECoin is passed to the model unchanged. The posted result also provides the payOrderNo
     * that oldStorePrepayment reads later.
     */
    fun getStoreOrderPrepaymentInfo(contractId: String?, isUseECoin: Int) {
        storeOrderModel
            .getStoreOrderPrepaymentInfo(contractId, isUseECoin)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetStoreOrderPrepaymentInfoRes>>() {
                override fun _onNext(httResult: HttpResult<GetStoreOrderPrepaymentInfoRes>?) {
                    if (httResult?.storeCode == 0) {
                        storeOrderPrepaymentInfoResLiveData.postValue(httResult.data)
                    } else {
                        messageLiveData.postValue(httResult?.message)
                    }
                }

                // Only the error path hides the progress dialog here; a non-zero storeCode only
                // posts the message.
                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                    showProgressDialogLiveData.postValue(false)
                }

            })
    }

    fun searchOldOrder() {
        // Outside the store module, it posts null and starts no poll.
        if (!CommonConfig.isStoreModule) {
            oldOrderLiveData.postValue(null)
            return
        }
        // The UUID is read once per call and reused by every tick of this poll.
        val uuid = QuatefenBleUtils.getPhoneUUID()
        // Creates the composite or clears the previous interval, so a restart replaces the old
        // poll and its timer begins again at 400 ms.
        if (appointOrderCompositeDisposable == null) {
            appointOrderCompositeDisposable = CompositeDisposable()
        } else if (appointOrderCompositeDisposable != null) {
            appointOrderCompositeDisposable!!.clear()
        }
        // Uses the same 400 ms first tick and 30 s period as the contract poll, with one
        // queryCurrentOrderInfo request per tick.
        appointOrderCompositeDisposable?.add(Observable.interval(400, 30 * 1000, TimeUnit.MILLISECONDS)
            .`as`(AutoDispose.autoDisposable<Long>(this))
            .subscribe { aLong ->
                storeOrderModel
                    .queryCurrentOrderInfo(uuid)
                    .compose(globalHandleError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxSubscribe<HttpResult<List<OrderInfo>>>() {
                        override fun _onNext(httResult: HttpResult<List<OrderInfo>>?) {
                            // Every response, whether it succeeds or not, hides the progress
                            // dialog.
                            showProgressDialogLiveData.postValue(false)
                            Log.e("订单查询", "----大库")
                            if (httResult != null) {
                                // This response is checked on code, not on the storeCode that the
                                // store requests use.
                                if (httResult.code == 0) {
                                    if (httResult.data != null) {
                                        if (!httResult.data.isEmpty()) {
                                            // Only the first order in the list is posted; any
                                            // later entries are ignored.
                                            oldOrderLiveData.postValue(httResult.data[0])
                                            // orderStatus 5 stops the poll after that order has
                                            // been posted, so observers still see the final state
                                            // once.
                                            if (httResult.data[0].orderStatus == 5) {
                                                if (appointOrderCompositeDisposable != null) {
                                                    //停止刷新预约用车订单状态轮询请求
                                                    appointOrderCompositeDisposable?.clear()
                                                    appointOrderCompositeDisposable = null
                                                }
                                            }
                                        } else {
                                            // An empty list, null data, a non-zero code, a null
                                            // result and an error all do the same two things: post
                                            // null and stop this poll.
                                            oldOrderLiveData.postValue(null)
                                            if (appointOrderCompositeDisposable != null) {
                                                //停止刷新预约用车订单状态轮询请求
                                                appointOrderCompositeDisposable?.clear()
                                                appointOrderCompositeDisposable = null
                                            }
                                        }
                                    } else {
                                        oldOrderLiveData.postValue(null)
                                        if (appointOrderCompositeDisposable != null) {
                                            //停止刷新预约用车订单状态轮询请求
                                            appointOrderCompositeDisposable?.clear()
                                            appointOrderCompositeDisposable = null
                                        }
                                    }
                                } else {
                                    oldOrderLiveData.postValue(null)
                                    if (appointOrderCompositeDisposable != null) {
                                        //停止刷新预约用车订单状态轮询请求
                                        appointOrderCompositeDisposable?.clear()
                                        appointOrderCompositeDisposable = null
                                    }
                                }
                            } else {
                                oldOrderLiveData.postValue(null)
                                if (appointOrderCompositeDisposable != null) {
                                    //停止刷新预约用车订单状态轮询请求
                                    appointOrderCompositeDisposable?.clear()
                                    appointOrderCompositeDisposable = null
                                }
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String?) {
                            showProgressDialogLiveData.postValue(false)
                            oldOrderLiveData.postValue(null)
                            if (appointOrderCompositeDisposable != null) {
                                //停止刷新预约用车订单状态轮询请求
                                appointOrderCompositeDisposable?.clear()
                                appointOrderCompositeDisposable = null
                            }
                        }
                    })
            })
    }

    /** Old (appointment) order query; the timestamp is the caller's request time. */
    fun getOldStoreOrderPara(timeStamp: String?) {
        // Restarts the old-order poll through searchOldOrder, which clears any running interval
        // first.
        searchOldOrder()
    }

    /** Car info (E steward's phone and the like) of the old order on show. */
    fun getCarInfo() {
        // Reads the last value already delivered to oldOrderLiveData. A value posted but not yet
        // dispatched is not seen, and with no order both arguments are null.
        val order = oldOrderLiveData.value
        // The order's orderSeq goes into the contractId parameter of getCarInfo.
        getCarInfo(order?.orderSeq, order?.vehicleInfoDto?.vin)
    }

    /** 预扣款: pays the prepayment on show by proxy deduction (payByAgency 1), then reloads the contract. */
    fun oldStorePrepayment(timeStamp: String?, amount: String?) {
        val input = ChargeAccountInput()
        // Uses payOrderNo from the last prepayment info, so getStoreOrderPrepaymentInfo must have
        // delivered first; otherwise settlementOrderNo is null.
        input.settlementOrderNo = storeOrderPrepaymentInfoResLiveData.value?.payOrderNo
        input.agencyId = "1"
        input.amount = amount
        storeOrderModel
            .payStoreOrder(input)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<PayOrderRes>>() {
                override fun _onNext(httResult: HttpResult<PayOrderRes>?) {
                    if (httResult?.storeCode == 0) {
                        // After a successful payment, the contract poll restarts, so the new
                        // contract state arrives after 400 ms.
                        searchCurrentStoreContract()
                    } else {
                        messageLiveData.postValue(httResult?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    fun getCarInfo(contractId: String?, vin: String?) {
        storeOrderModel
            .getCarInfo(contractId, vin)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetCarInfoRes>>() {
                // Only storeCode 0 posts; other codes and errors are silent, and
                // carInfoResLiveData keeps its old value.
                override fun _onNext(httResult: HttpResult<GetCarInfoRes>?) {
                    if (httResult?.storeCode == 0) {
                        carInfoResLiveData.postValue(httResult.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {}
            })
    }

    //车辆详情
    fun getVehicleDetailInfoForApp(goodsModelId: Int, orgCode: String, storeVehicleModelId: Long) {
        storeOrderModel
            .getVehicleDetailInfoForApp(goodsModelId, orgCode, storeVehicleModelId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetVehicleDetailInfoForApp>>() {
                override fun _onNext(httResult: HttpResult<GetVehicleDetailInfoForApp>?) {
                    if (httResult != null) {
                        if (httResult.storeCode == 0) {
                            vehicleDetailInfoLiveData.postValue(httResult.data)
                        } else {
                            // On failure, null is posted along with the message, so observers can
                            // clear the vehicle details; errors do the same.
                            vehicleDetailInfoLiveData.postValue(null)
                            messageLiveData.postValue(httResult.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                    vehicleDetailInfoLiveData.postValue(null)
                }

            })
    }

    //查询驾驶记录
    fun searchDrivingRecord(contractId: String?) {
        storeOrderModel
            .searchDrivingRecord(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchDrivingRecordRes?>?>() {
                // The data type is nullable, so a success may post null to
                // searchDrivingRecordResLiveData.
                override fun _onNext(httpResult: HttpResult<SearchDrivingRecordRes?>?) {
                    if (httpResult != null) {
                        if (httpResult.storeCode == 0) {
                            searchDrivingRecordResLiveData.postValue(httpResult.data)
                        } else {
                            messageLiveData.postValue(httpResult.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    //门店信息详情
    fun getStoreDetailInfoForApp(storeType: Int, storeId: Long, shopSeq: Long, type: Int = 2) {
        // storeId is passed before storeType, the reverse of this method's parameter order.
        storeOrderModel
            .getStoreDetailInfoForApp(storeId, storeType, shopSeq)
            ?.subscribe(object : RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>() {
                override fun _onNext(httResult: HttpResult<GetStoreDetailInfoForAppRes>) {
                    if (httResult.storeCode == 0) {
                        storeDetailInfo.postValue(httResult.data)
                    } else {
                        messageLiveData.postValue(httResult.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    //查询门店履约司机信息
    fun queryFulfillmentDriverList(contractId: String?) {
        storeOrderModel
            .queryFulfillmentDriverList(contractId)
            ?.subscribe(object : RxSubscribe<HttpResult<FulfillmentOrderDriverBean>>() {
                override fun _onNext(httResult: HttpResult<FulfillmentOrderDriverBean>) {
                    if (httResult.storeCode == 0) {
                        fullDriverBean.postValue(httResult.data)
                    } else {
                        messageLiveData.postValue(httResult.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    //提交评论
    fun submitEvaluate(submitEvaluateReq: SubmitEvaluateReq) {
        // No LiveData reports the outcome, and errors are dropped.
        storeOrderModel
            .submitEvaluate(submitEvaluateReq)
            .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(t: HttpResult<Void>?) {
                    t?.storeCode
                }

                override fun _onError(errorCode: Int, msg: String?) {
                }
            })
    }

    /**
     * Stops both polls and nulls both fields, so the next searchCurrentStoreContract or
     * searchOldOrder call builds fresh composites. Requests already sent still deliver their
     * responses.
     */
    fun clearCompositeDisposable() {
        if (orderCompositeDisposable != null) {
            orderCompositeDisposable?.clear()
            orderCompositeDisposable = null
        }
        if (appointOrderCompositeDisposable != null) {
            appointOrderCompositeDisposable?.clear()
            appointOrderCompositeDisposable = null
        }
    }

    fun getOrderDistributionInfo(contractId: String?) {
        storeOrderModel
            .getOrderDistributionInfo(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetOrderDistributionInfoRes>>() {
                override fun _onNext(httpResult: HttpResult<GetOrderDistributionInfoRes>?) {
                    // Non-zero codes post nothing, so orderDistributionInfo keeps its old value;
                    // only errors post a message.
                    if (httpResult?.storeCode == 0) {
                        orderDistributionInfo.postValue(httpResult.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }

            })
    }
}
