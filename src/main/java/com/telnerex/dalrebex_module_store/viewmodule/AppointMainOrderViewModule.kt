/*
 * Polls the store's current contract and makes one-shot requests for prepayment info, car info and
 * the driving record, posting each result to a SingleLiveData for the view.
 * searchCurrentStoreContract starts an interval held in orderCompositeDisposable, and each tick
 * sends a request whose handler decides whether polling continues. Polling stops, with the
 * disposable cleared and set to null, on an error, a non-zero store code, missing data, an empty
 * contractId or contractStatus 5. clearCompositeDisposable stops it from outside. The other three
 * requests are not tracked in that disposable, and every result is delivered with postValue.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.text.TextUtils
import android.util.Log

import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.utils.AppUtils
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

class AppointMainOrderViewModule : BaseViewModel() {

    /**
     * Holds only the polling interval; null means no polling is running, and every stop path both
     * clears it and sets it to null.
     */
    internal var orderCompositeDisposable: CompositeDisposable? = null
    /**
     * Built once per ViewModel with the application-wide context from AppUtils.
     */
    private var storeOrderModel = StoreOrderModel(AppUtils.getContext())
    val showProgressDialogLiveData = SingleLiveData<Boolean>() //显示进度加载框数据
    val messageLiveData = SingleLiveData<String>()
    val storeOrderLiveData = SingleLiveData<SearchCurrentStoreContractRes>() //门店订单数据
    val oldOrderLiveData = SingleLiveData<OrderInfo>() //老订单数据
    val storeOrderPrepaymentInfoResLiveData = SingleLiveData<GetStoreOrderPrepaymentInfoRes>() //需要付款的订单数据
    val carInfoResLiveData = SingleLiveData<GetCarInfoRes>() //车辆信息数据
    val searchDrivingRecordResLiveData = SingleLiveData<SearchDrivingRecordRes>()//请求联驾令数据

    /**
     * Callers must call this again to resume polling after any stop, because the stop paths leave
     * nothing running.
     */
    fun searchCurrentStoreContract() {
        // Clearing an existing composite disposes the previous interval before a new one is added,
        // so repeated calls do not stack pollers.
        if (orderCompositeDisposable == null) {
            orderCompositeDisposable = CompositeDisposable()
        } else {
            orderCompositeDisposable!!.clear()
        }
        if (orderCompositeDisposable != null) {
            // The first tick comes after 400 ms and later ticks every 30000 ms; AutoDispose also
            // ends the interval when this ViewModel's scope ends.
            orderCompositeDisposable!!.add(Observable.interval(400, 30000, TimeUnit.MILLISECONDS)
                    .`as`(AutoDispose.autoDisposable(this))
                    .subscribe({
                        // Each tick sends a fresh request with an empty argument on the IO
                        // scheduler and handles it on the main thread. This inner subscription is
                        // not added to the composite, so clearing it stops later ticks but not a
                        // request already in flight.
                        storeOrderModel.searchCurrentStoreContract("").compose(globalHandleError()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                                    override fun _onNext(loginInfoHttpResult: HttpResult<SearchCurrentStoreContractRes>?) {
                                        Log.e("订单查询","----门店")
                        // Only store code 0 with non-null data and a non-empty contractId counts
                        // as a live contract; each other outcome below stops polling and posts
                        // null so the observer sees no current order.
                        if (loginInfoHttpResult != null && loginInfoHttpResult!!.getStoreCode() == 0) {
                            if (loginInfoHttpResult!!.getData() != null) {
                                if (!TextUtils.isEmpty(loginInfoHttpResult!!.getData()!!.contractId)) {
                                    // The progress dialog is hidden here only when a contract is
                                    // found.
                                    showProgressDialogLiveData.postValue(false)
                                    storeOrderLiveData.postValue(loginInfoHttpResult!!.getData())
                                    // Status 5 stops polling after the contract has already been
                                    // posted, so the observer still gets that final state.
                                    if (loginInfoHttpResult!!.getData()!!.contractStatus == 5) {//合同状态为5时清空轮询
                                        if (orderCompositeDisposable != null) {
                                            orderCompositeDisposable!!.clear()
                                            orderCompositeDisposable = null
                                        }
                                    }
                                } else {
                                    if (orderCompositeDisposable != null) {
                                        orderCompositeDisposable!!.clear()
                                        orderCompositeDisposable = null
                                    }
                                    storeOrderLiveData.postValue(null)
                                }
                            } else {
                                if (orderCompositeDisposable != null) {
                                    orderCompositeDisposable!!.clear()
                                    orderCompositeDisposable = null
                                }
                                storeOrderLiveData.postValue(null)
                            }
                        } else {
                            if (orderCompositeDisposable != null) {
                                orderCompositeDisposable!!.clear()
                                orderCompositeDisposable = null
                            }
                            storeOrderLiveData.postValue(null)
                        }
                    }

                    // Request errors also stop polling, so a single failed tick ends it until
                    // searchCurrentStoreContract is called again.
                    override fun _onError(errorCode: Int, msg: String) {
                        if (orderCompositeDisposable != null) {
                            orderCompositeDisposable!!.clear()
                            orderCompositeDisposable = null
                        }
                        storeOrderLiveData.postValue(null)
                    }

                })

                    }))
        }
    }

    /**
     * On store code 0 the data is posted; otherwise the server message is posted, and that message
     * is null when the whole result is null. Only the error path hides the progress dialog.
     */
    fun getStoreOrderPrepaymentInfo(contractId: String?, isUseECoin: Int) {
        storeOrderModel.getStoreOrderPrepaymentInfo(contractId, isUseECoin).compose(globalHandleError()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<GetStoreOrderPrepaymentInfoRes>>() {
                    override fun _onNext(getStoreOrderPrepaymentInfoResHttpResult: HttpResult<GetStoreOrderPrepaymentInfoRes>?) {
                        if (getStoreOrderPrepaymentInfoResHttpResult != null && getStoreOrderPrepaymentInfoResHttpResult!!.getStoreCode() == 0) {
                            storeOrderPrepaymentInfoResLiveData.postValue(getStoreOrderPrepaymentInfoResHttpResult!!.getData())
                        } else {
                            messageLiveData.postValue(getStoreOrderPrepaymentInfoResHttpResult?.getMessage())
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        messageLiveData.postValue(msg)
                        showProgressDialogLiveData.postValue(false)
                    }

                })
    }

    /**
     * Only a successful response posts anything; non-zero codes and errors are dropped, so
     * observers get no signal in those cases.
     */
    fun getCarInfo(contractId: String?, vin: String?) {
        storeOrderModel.getCarInfo(contractId, vin).compose(globalHandleError()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: RxSubscribe<HttpResult<GetCarInfoRes>>(){
                    override fun _onNext(getCarInfoResHttpResult: HttpResult<GetCarInfoRes>?) {
                        if (getCarInfoResHttpResult != null && getCarInfoResHttpResult!!.getStoreCode() == 0) {
                            carInfoResLiveData.postValue(getCarInfoResHttpResult!!.getData())
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {

                    }

                })
    }

    /**
     * A null result posts nothing, a non-zero code posts the server message, and errors post their
     * message.
     */
    fun searchDrivingRecord(contractId: String?){
        storeOrderModel.searchDrivingRecord(contractId).compose(globalHandleError()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<SearchDrivingRecordRes>>() {
                    override fun _onNext(searchDrivingRecordResHttpResult: HttpResult<SearchDrivingRecordRes>?) {
                        if (searchDrivingRecordResHttpResult != null) {
                            if (searchDrivingRecordResHttpResult!!.getStoreCode() == 0) {
                                searchDrivingRecordResLiveData.postValue(searchDrivingRecordResHttpResult!!.getData())
                            }else{
                                messageLiveData.postValue(searchDrivingRecordResHttpResult!!.getMessage())
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        messageLiveData.postValue(msg)
                    }
                })
    }

    /**
     * Does the same stop as the polling handler and does nothing when polling has already stopped.
     */
    fun clearCompositeDisposable(){
        if (orderCompositeDisposable != null) {
            orderCompositeDisposable!!.clear()
            orderCompositeDisposable = null
        }
    }

}
