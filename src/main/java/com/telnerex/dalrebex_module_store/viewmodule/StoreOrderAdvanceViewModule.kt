/*
 * Drives the payment flow for a store order: loading prepayment info, submitting the payment,
 * cancelling an unpaid modified contract, and fetching contract and distribution details. Each
 * method subscribes once to a StoreMainModel or StoreOrderModel stream and reports through the
 * SingleLiveData fields, and every method can post user-facing text to messageLiveData. The
 * loading and payment methods post true to showProgressDialogLiveData before the request and false
 * in their callbacks, so observers get paired posts. Most chains run the request on the IO
 * scheduler and deliver callbacks on the main thread; cancelUnPayModifyContract subscribes without
 * setting schedulers.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel
import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.module_base.alipay.PayResult
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.PayOrderRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.StagingFeeDetail
import com.telnerex.module_base.pay.PayCallback
import com.telnerex.module_base.pay.PayUtils
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import com.tencent.mm.opensdk.modelbase.BaseResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The context is kept as a property because payOrder passes it to PayUtils.payByALI.
 */
class StoreOrderAdvanceViewModule(val context: Context) : BaseViewModel() {

    private var storeMainModel: StoreMainModel = StoreMainModel(context)

    private var storeOrderModel: StoreOrderModel = StoreOrderModel(context)

    val huaBeiStagingFeeLiveData = SingleLiveData<List<HuaBeiList>>()

    //下单页预授权支付成功的监听回调
    val payAdvanceSuccessLiveData = SingleLiveData<Boolean>()

    //下单页预授权支付失败的监听回调
    val payAdvanceFailLiveData = SingleLiveData<String?>()

    //显示loading的监听回调
    val showProgressDialogLiveData = SingleLiveData<Boolean>()

    /**
     * Collects server messages, transport errors and payment status text from the request methods.
     * Values may be null when the server sends no message.
     */
    val messageLiveData = SingleLiveData<String>()

    /**
     * For one specific code checked in getStoreOrderPrepaymentInfo, this field receives null
     * instead of an error message, so observers must treat null as a distinct outcome.
     */
    val storeOrderPrepaymentInfoResLiveData = SingleLiveData<GetStoreOrderPrepaymentInfoRes?>()//订单支付的信息

    val stagingFeeDetailByDailyLiveData = SingleLiveData<StagingFeeDetail?>()

    val storeOrderAdvanceLiveDatadvance = SingleLiveData<SearchCurrentStoreContractRes?>()

    val isTestCity=SingleLiveData<Boolean?>()//判断是否是灰度城市

    val isCancelModifyOrderSuccess=SingleLiveData<Boolean?>()//取消支付踢出订单的结果

    val contractOrderInfo=SingleLiveData<ContractOrderInfo?>()

    val orderDistributionInfo=SingleLiveData<GetOrderDistributionInfoRes?>()

    fun getStoreOrderPrepaymentInfo(
        contractId: String?,
        isUseECoin: Int,
        isOpenEnterprisePay: Int,
        payType: Int
    ) {
        // Unlike the rent variant, this method separates one specific non-zero code from the other
        // failures by posting a null payload instead of a message.
        showProgressDialogLiveData.postValue(true)
        storeMainModel.getStoreOrderPrepaymentInfo(
            contractId,
            isUseECoin,
            isOpenEnterprisePay,
            payType
        )
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetStoreOrderPrepaymentInfoRes>>() {
                override fun _onNext(t: HttpResult<GetStoreOrderPrepaymentInfoRes>?) {
                    showProgressDialogLiveData.postValue(false)
                    if (t != null && t.storeCode == 0) {
                        storeOrderPrepaymentInfoResLiveData.postValue(t.data)
                    } else {
                        // Example: storeCode -25292001 posts null to
                        // storeOrderPrepaymentInfoResLiveData and no message. Any other non-zero
                        // code, or a null result, posts the message, which is null when t is null.
                        if (t != null && t.storeCode == -25292001) {
                            storeOrderPrepaymentInfoResLiveData.postValue(null)
                        } else {
                            messageLiveData.postValue(t?.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                    showProgressDialogLiveData.postValue(false)
                }

            })
    }

    /**
     * Sends the same request as getStoreOrderPrepaymentInfo and updates the same LiveData, but has
     * no special-code branch, so every non-zero code becomes a message.
     */
    fun getStoreOrderPrepaymentInfoForRent(
        contractId: String?,
        isUseECoin: Int,
        isOpenEnterprisePay: Int,
        payType: Int
    ) {
        showProgressDialogLiveData.postValue(true)
        storeMainModel.getStoreOrderPrepaymentInfo(
            contractId,
            isUseECoin,
            isOpenEnterprisePay,
            payType
        )
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetStoreOrderPrepaymentInfoRes>>() {
                override fun _onNext(t: HttpResult<GetStoreOrderPrepaymentInfoRes>?) {
                    showProgressDialogLiveData.postValue(false)
                    if (t != null && t.storeCode == 0) {
                        storeOrderPrepaymentInfoResLiveData.postValue(t.data)
                    } else {
                        messageLiveData.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                    showProgressDialogLiveData.postValue(false)
                }

            })
    }

    /**
     * Submits the order payment. On server success it branches on payOrderReq.payChannel: channel
     * "3" counts as paid at once, channel "20" launches the payment SDK with the returned payInfo,
     * and any other channel only hides the loading dialog.
     */
    fun payOrder(payOrderReq: PayOrderReq) {

        showProgressDialogLiveData.postValue(true)

        storeMainModel.payStoreOrder(payOrderReq)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<PayOrderRes>>() {
                override fun _onNext(t: HttpResult<PayOrderRes>?) {
                    showProgressDialogLiveData.postValue(false)
                    if (t != null && t.storeCode == 0) {
                        if (payOrderReq.payChannel == "3") {
                            messageLiveData.postValue("支付成功")
                            payAdvanceSuccessLiveData.postValue(true)
                        } else if (payOrderReq.payChannel == "20") {
                            // Server success here does not yet post payAdvanceSuccessLiveData.
                            // That happens later in the SDK callback, and only when the result
                            // status matches the success code.
                            PayUtils.payByALI(context, t.data.payInfo, 20, object : PayCallback {
                                // This callback and the other non-Alipay PayCallback methods in
                                // this object take no action.
                                override fun onWXMiNiResp(errCode: String?, errStr: String?) {
                                }

                                override fun onALIPayResult(payResult: Map<String, String>?) {
                                    // The raw result map is wrapped in PayResult to read its
                                    // resultStatus. Cancellation and other failures only post a
                                    // message and never post to payAdvanceFailLiveData.
                                    val payResult1 = PayResult(payResult).resultStatus
                                    if (TextUtils.equals(payResult1, "9000")) {
                                        //支付成功
                                        messageLiveData.postValue("支付成功")
                                        payAdvanceSuccessLiveData.postValue(true)
                                    } else {
                                        if (TextUtils.equals(payResult1, "6001")) {
                                            //支付取消
                                            messageLiveData.postValue("支付取消")
                                        } else {
                                            //支付失败
                                            messageLiveData.postValue("支付失败")
                                        }
                                    }
                                }

                                override fun onActivityResult(
                                    requestCode: Int,
                                    resultCode: Int,
                                    data: Intent?
                                ) {
                                }

                                override fun onResp(resp: BaseResp?) {
                                }

                            })
                        }
                    } else {
                        // A server failure posts its message to both payAdvanceFailLiveData and
                        // messageLiveData, so a screen observing both fields receives it twice.
                        payAdvanceFailLiveData.postValue(t?.message)
                        messageLiveData.postValue(t?.message)
                        showProgressDialogLiveData.postValue(false)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                    showProgressDialogLiveData.postValue(false)
                }

            })

    }

    /**
     * Cancels an unpaid modified contract and reports a boolean outcome. A null result hides the
     * dialog but posts nothing to isCancelModifyOrderSuccess.
     */
    fun cancelUnPayModifyContract(contractId:String){
        showProgressDialogLiveData.postValue(true)
        // There is no subscribeOn or observeOn call here, so the callbacks run on whatever
        // scheduler the model's stream uses.
        storeMainModel.cancelUnPayModifyContract(contractId).subscribe(object:RxSubscribe<HttpResult<Void?>>(){
            override fun _onNext(t: HttpResult<Void?>?) {
                showProgressDialogLiveData.postValue(false)
               if (t != null){
                   if (t.storeCode==0){
                       isCancelModifyOrderSuccess.postValue(true)
                   }else{
                       messageLiveData.postValue(t.message)
                       isCancelModifyOrderSuccess.postValue(false)
                   }
               }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                // Transport errors also report false, so observers get an outcome for every
                // failure except a null response.
                isCancelModifyOrderSuccess.postValue(false)
                showProgressDialogLiveData.postValue(false)
                messageLiveData.postValue(msg)
            }
        })
    }

    /**
     * Loads distribution info without a loading dialog. A non-zero code or a null result is
     * dropped without any post, and only transport errors produce a message.
     */
    fun getOrderDistributionInfo(contractId: String) {
        storeOrderModel.getOrderDistributionInfo(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetOrderDistributionInfoRes>>() {
                override fun _onNext(t: HttpResult<GetOrderDistributionInfoRes>?) {
                    if (t != null && t.storeCode == 0) {
                        orderDistributionInfo.postValue(t.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }

            })
    }

    /**
     * 获取订单详情
     */
    fun getContractInfo(contractId: String?) {
        storeMainModel.getContractInfo(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<ContractOrderInfo?>?>() {
                override fun _onNext(t: HttpResult<ContractOrderInfo?>?) {
                    if (t != null) {
                        if (t.storeCode == 0) {
                            contractOrderInfo.postValue(t.data)
                        } else {
                            // When the server message is null, this branch posts an empty string
                            // instead of null.
                            messageLiveData.postValue(t.message?:"")
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }

            })
    }
}
