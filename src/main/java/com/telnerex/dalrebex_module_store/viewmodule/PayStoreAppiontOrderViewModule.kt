/*
 * Backs the store order payment screen. Each public method starts one request through
 * StoreOrderModel, runs it on Schedulers.io() and delivers its callbacks on the Android main
 * thread. Outcomes reach the view only as values posted to the SingleLiveData fields. The fee,
 * payment and current-contract calls set showProgressDialogLiveData to true before the request and
 * back to false in both callbacks; the car and vehicle-model lookups never touch it.
 * HttpResult.storeCode 0 posts data to the method's own LiveData, and other codes usually post the
 * server message. No state is kept between calls apart from the shared model, so the methods can
 * be called in any order.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.PayOrderRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PayStoreAppiontOrderViewModule : BaseViewModel(){


    /**
     * Built once with the context from AppUtils and shared by every request method below.
     */
    private var storeOrderModel: StoreOrderModel = StoreOrderModel(AppUtils.getContext())

    /**
     * messageLiveData, showProgressDialogLiveData and toLoginLiveData are fed by several methods,
     * so an observer of one of them cannot tell which request produced a value.
     */
    val storeOrderLiveData = SingleLiveData<SearchCurrentStoreContractRes>()
    val waitPayContractFeeLiveData = SingleLiveData<SearchWaitPayContractFeeRes>()
    val mainWaitPayContractFeeLiveData = SingleLiveData<SearchWaitPayContractFeeRes>()
    val showProgressDialogLiveData = SingleLiveData<Boolean>()
    val messageLiveData = SingleLiveData<String>()
    val toLoginLiveData = SingleLiveData<Boolean>()
    val billIdSuccessLiveData = SingleLiveData<String>()
    val paySuccessLiveData = SingleLiveData<Boolean>()
    val carInfoResLiveData = SingleLiveData<GetCarInfoRes>()// 获取车辆信息回调
    val vehicleDetailInfoLiveData = SingleLiveData<GetVehicleDetailInfoForApp>()// 获取车型详情


    /**
     * 查询待支付合同费用
     */
    fun searchWaitPayContractFee(contractId:String?,isUseECoin: Int,isEnterprisePay: Int){
        // The dialog is raised before subscribing, and _onNext hides it before its null check, so
        // even a null result clears it.
        showProgressDialogLiveData.postValue(true)
        // globalHandleError is composed before the scheduler operators; the callbacks below then
        // run on the main thread.
        storeOrderModel.searchWaitPayContractFee(contractId,isUseECoin,isEnterprisePay)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscribe<HttpResult<SearchWaitPayContractFeeRes>>() {
                override fun _onNext(t: HttpResult<SearchWaitPayContractFeeRes>?) {
                    showProgressDialogLiveData.postValue(false)
                    if (t!=null) {
                        if (t.storeCode == 0) { //获取费用明细成功
                            waitPayContractFeeLiveData.postValue(t.data)
                        } else {
                            // Only this storeCode sends the login signal; any other non-zero code
                            // shows t.message, and a null result posts nothing beyond hiding the
                            // dialog.
                            if (t.storeCode == -2523001) { //需要重新登录
                                toLoginLiveData.postValue(true)
                            } else {
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    messageLiveData.postValue(msg)
                }
            })
    }
    /**
     * 查询待支付合同费用
     */
    fun searchWaitPayContractFees(contractId:String?,isUseECoin: Int,isEnterprisePay: Int){
        showProgressDialogLiveData.postValue(true)
        // Same request, progress handling and code branching as searchWaitPayContractFee. The only
        // difference is that success goes to mainWaitPayContractFeeLiveData, so each caller's
        // observer gets only its own result.
        storeOrderModel.searchWaitPayContractFee(contractId,isUseECoin,isEnterprisePay)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscribe<HttpResult<SearchWaitPayContractFeeRes>>() {
                override fun _onNext(t: HttpResult<SearchWaitPayContractFeeRes>?) {
                    showProgressDialogLiveData.postValue(false)
                    if (t!=null) {
                        if (t.storeCode == 0) { //获取费用明细成功
                            mainWaitPayContractFeeLiveData.postValue(t.data)
                        } else {
                            if (t.storeCode == -2523001) { //需要重新登录
                                toLoginLiveData.postValue(true)
                            } else {
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    messageLiveData.postValue(msg)
                }
            })
    }


    /**
     * 门店订单支付
     */
    fun payOrder(request: ChargeAccountInput){
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.payStoreOrder(request)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscribe<HttpResult<PayOrderRes>>() {
                    override fun _onNext(t: HttpResult<PayOrderRes>?) {
                        showProgressDialogLiveData.postValue(false)
                        if (t!=null) {
                            // Success posts two values: a fixed success text to messageLiveData
                            // and true to paySuccessLiveData. Unlike the fee queries, no code is
                            // mapped to toLoginLiveData here, so every non-zero code just shows
                            // the server message.
                            if (t.storeCode == 0) { //支付成功
                                messageLiveData.postValue("支付成功")
                                paySuccessLiveData.postValue(true)
                            } else {
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        showProgressDialogLiveData.postValue(false)
                        messageLiveData.postValue(msg)
                    }
                })
    }

    /**
     * 获取车辆信息
     */
    fun getCarInfo(contractId:String?,vin:String? ) {
        // Runs with no progress dialog and reports only success. A non-zero storeCode, a null
        // result or an error posts nothing, so carInfoResLiveData is the only output.
        storeOrderModel.getCarInfo(contractId,vin)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscribe<HttpResult<GetCarInfoRes>>() {
                    override fun _onNext(t: HttpResult<GetCarInfoRes>?) {
                        if (t!= null) {
                            if (t.storeCode == 0) { //车辆信息
                                carInfoResLiveData.postValue(t.data)
                            }
                        }
                    }
                    override fun _onError(errorCode: Int, msg: String?) {}
                })
    }
    /**
     * 获取车型详情
     */
    fun getVehicleDetailInfoForApp(goodsModelId:Int,orgCode:String ) {
        // The third argument is always 0L from this method. Success fills
        // vehicleDetailInfoLiveData, while non-zero codes and errors go to messageLiveData, with
        // no progress toggling.
        storeOrderModel.getVehicleDetailInfoForApp(goodsModelId,orgCode,0L)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscribe<HttpResult<GetVehicleDetailInfoForApp>>() {
                    override fun _onNext(t: HttpResult<GetVehicleDetailInfoForApp>?) {
                        if (t!=null) {
                            if (t.storeCode == 0) { //车型详情
                                vehicleDetailInfoLiveData.postValue(t.data)
                            } else {
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }
                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                    }
                })
    }

    /**
     * 查询当前门店合同
     */
    fun searchCurrentStoreContract(){
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.searchCurrentStoreContract("")
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                    override fun _onNext(t: HttpResult<SearchCurrentStoreContractRes>?) {
                        // storeOrderLiveData gets a value on every _onNext path. It receives the
                        // data on storeCode 0, which may itself be null, and null for a null
                        // result or any other code, so observers must handle null.
                        if (t!=null&&t.storeCode == 0) { //获取当前合同成功
                            showProgressDialogLiveData.postValue(false)
                            if (t!!.data != null) {
                                storeOrderLiveData.postValue(t.data)
                            } else {
                                storeOrderLiveData.postValue(null)
                            }
                        } else {
                            storeOrderLiveData.postValue(null)
                            // When the result itself was null, t?.message is null and a null
                            // message is posted.
                            messageLiveData.postValue(t?.message)
                            showProgressDialogLiveData.postValue(false)
                        }
                    }
                    // On error, storeOrderLiveData is left untouched, unlike the failure branch of
                    // _onNext.
                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                        showProgressDialogLiveData.postValue(false)
                    }
                })
    }
}
