/*
 * ViewModel for paying an order. Each public method sends an OrderModel request through
 * globalHandleError, runs it on Schedulers.io, observes it on the main thread, and posts the
 * outcome to SingleLiveData fields the screen observes. Most calls show a progress dialog and send
 * errorCode 1 to toLoginLiveData instead of a message. refreshPayDetailNew is the quiet exception.
 */
package com.telnerex.module_order.viewmodule

import android.content.Context
import android.text.TextUtils

import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.ChargeModeForPayOrder
import com.renrirex.isv.app.domain.ChargeResult
import com.telnerex.module_base.entity.OrderPaymentDetailsInfo
import com.telnerex.module_order.mvp.model.OrderModel
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DailyOrderPayViewModule(val context:Context):BaseViewModel() {
    /**
     * Built once in init from the constructor's context and shared by every request.
     */
    private var orderModel: OrderModel

    /**
     * Posted true before a request that shows a dialog and false in both of its callbacks.
     * refreshPayDetailNew never posts to it.
     */
    val showProgressDialogLiveData = SingleLiveData<Boolean>()
    /**
     * Both fields receive the same details object from queryOrderPaymentDetailsInfo.
     * refreshPayDetailNew posts only to showPayDetailLiveData, so observers of showEbiViewLiveData
     * are not updated on a refresh.
     */
    val showPayDetailLiveData = SingleLiveData<OrderPaymentDetailsInfo>()
    val showEbiViewLiveData = SingleLiveData<OrderPaymentDetailsInfo>()
    /**
     * Posted true only by the methods that branch on errorCode 1. payOrder and refreshPayDetailNew
     * never post it.
     */
    val toLoginLiveData = SingleLiveData<Boolean>()
    val messageLiveData = SingleLiveData<String>()
    /**
     * Gets billId from chooseChargeModeForPayOrder. A null response posts null, because t?.billId
     * is null.
     */
    val billIdSuccessLiveData = SingleLiveData<Long>()
    //点击支付按钮-永劫,曙光
    val billIdSuccessMoreLiveData = SingleLiveData<Long>()
    //点击支付按钮-卡
    val paySuccessLiveData = SingleLiveData<Boolean>()


    init {
        orderModel= OrderModel(context)
    }
    /**
     * 选择支付方式和优惠方式后 重新获取支付金额详情
     *
     * @param couponSeq 优惠券ID
     * @param isUseECoin 是否用(使用里程)
     * @param chooseMode 支付方式
     */
    fun queryOrderPaymentDetailsInfo(
        orderSeq: String,
        couponSeq: String,
        isUseECoin: Int,
        isEnterprisePay: Int,
        chooseMode: Int,
        userCardNo: Long,
        activityId: Long /*永劫Id*/
    ) {
        showProgressDialogLiveData.postValue(true)
        orderModel.queryOrderPaymentDetailsInfo(orderSeq,couponSeq,isUseECoin,isEnterprisePay,chooseMode,userCardNo,activityId)
            ?.compose(globalHandleError())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :RxSubscribe<OrderPaymentDetailsInfo?>(){
                override fun _onNext(orderPaymentDetailsInfo: OrderPaymentDetailsInfo?) {
                    showProgressDialogLiveData.postValue(false)
                    showPayDetailLiveData.postValue(orderPaymentDetailsInfo)
                    showEbiViewLiveData.postValue(orderPaymentDetailsInfo)
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    // errorCode 1 is routed to the login flag and its msg is dropped. Any other
                    // code posts msg as it is.
                    if (errorCode == 1) {
                        toLoginLiveData.postValue(true)
                    } else {
                        messageLiveData.postValue(msg)
                    }
                }
            })
    }

    fun refreshPayDetailNew(orderSeq: String,
                            couponSeq: String,
                            isUseECoin: Int,
                            isEnterprisePay:Int,
                            chooseMode: Int,
                            userCardNo: Long,
                            activityId:Long){
        // This is the same request with the same arguments as queryOrderPaymentDetailsInfo, but
        // with no dialog, no login redirect and a single target LiveData.
        orderModel.queryOrderPaymentDetailsInfo(orderSeq,couponSeq,isUseECoin,isEnterprisePay,chooseMode,userCardNo,activityId)
            ?.compose(globalHandleError())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :RxSubscribe<OrderPaymentDetailsInfo?>(){
                override fun _onNext(t: OrderPaymentDetailsInfo?) {
                    showPayDetailLiveData.postValue(t)
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    // A null or empty msg is skipped, so a background refresh never posts a blank
                    // message.
                    if (!TextUtils.isEmpty(msg)) {
                        messageLiveData.postValue(msg)
                    }
                }
            })
    }

    /**
     * 选择用哪种支付方式
     *
     */
    fun chooseChargeModeForPayOrder(orderSeq: String,chooseMode: Int) {
        showProgressDialogLiveData.postValue(true)
        // This is the same request as chooseChargeModeForPayOrderByMore. The two differ only in
        // the LiveData that receives billId, so observers can tell which button started it.
        orderModel?.chooseChargeModeForPayOrder(orderSeq,chooseMode)?.compose(globalHandleError())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :RxSubscribe<ChargeModeForPayOrder?>(){
                override fun _onNext(t: ChargeModeForPayOrder?) {
                    showProgressDialogLiveData.postValue(false)
                    billIdSuccessLiveData.postValue(t?.billId)
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    if (errorCode == 1) {
                        toLoginLiveData.postValue(true)
                    } else {
                        messageLiveData.postValue(msg)
                    }
                }
            })
    }

    /**
     *点击支付按钮-永劫,曙光
     */
    fun chooseChargeModeForPayOrderByMore(orderSeq: String,chooseMode: Int) {
        showProgressDialogLiveData.postValue(true)
        // The bill id goes to billIdSuccessMoreLiveData, keeping it apart from the plain charge
        // mode choice.
        orderModel?.chooseChargeModeForPayOrder(orderSeq,chooseMode)?.compose(globalHandleError())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :RxSubscribe<ChargeModeForPayOrder?>(){
                override fun _onNext(t: ChargeModeForPayOrder?) {
                    showProgressDialogLiveData.postValue(false)
                    billIdSuccessMoreLiveData.postValue(t?.billId)
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    if (errorCode == 1) {
                        toLoginLiveData.postValue(true)
                    } else {
                        messageLiveData.postValue(msg)
                    }
                }
            })

    }

    /**
     *点击支付按钮-卡
     */
    fun payOrder(request: ChargeAccountInput) {
        showProgressDialogLiveData.postValue(true)
        orderModel?.payOrder(request)?.compose(globalHandleError())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :RxSubscribe<ChargeResult?>(){
                override fun _onNext(t: ChargeResult?) {
                    showProgressDialogLiveData.postValue(false)
                    // Success needs a non-null result with status 0. With status 1, t.message is
                    // posted instead. With a null result, null is posted.
                    if (t != null && t.status == 0) {
                        // The fixed success text is posted before the success flag.
                        messageLiveData.postValue("支付成功")
                        paySuccessLiveData.postValue(true)
                    } else {
                        messageLiveData.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    // Errors here post msg whatever the errorCode, so errorCode 1 does not trigger
                    // the login flag.
                    messageLiveData.postValue(msg)
                }
            })
    }
}
