/*
 * Fetches an advance amount, Huabei instalment fee details and payment results from the server,
 * and starts an Alipay payment, for the screen that observes this view model. Each request runs on
 * the io scheduler and is observed on the main thread, and its outcome goes to one of the
 * SingleLiveData fields rather than back to the caller. A result code or status of 0 counts as
 * success; any other value, and any error from the stream, posts its text to messageLiveData. Only
 * the advance-amount, payAdvance and reRent requests show the progress flag, and they clear it on
 * both success and error. chargeAccount reports the Alipay outcome through
 * paySuccessEventLiveData.
 */
package com.telnerex.module_order.viewmodule

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.telnerex.module_base.alipay.PayResult
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.ChargeAccountInput
import com.renrirex.isv.app.domain.ChargeResult
import com.telnerex.module_base.entity.HuaBeiInfo
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.entity.StagingFeeDetail
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.pay.PayCallback
import com.telnerex.module_base.pay.PayUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_order.mvp.model.OrderModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.tencent.mm.opensdk.modelbase.BaseResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

/**
 * The context builds the OrderModel and is also handed to PayUtils.payByALI when chargeAccount
 * starts an Alipay payment.
 */
class OrderAdvanceDailyViewModule(val context: Context) : BaseViewModel() {
    /**
     * Used by getOrderAdvanceAmount, both staging methods and payAdvance; reRent and chargeAccount
     * go through RouteUtils.getOrderModuleService() instead.
     */
    private var orderModel = OrderModel(context)
    /**
     * Receives server messages for non-zero codes, error texts from _onError and the fixed Alipay
     * result texts, so one observer shows every user-facing message; the value can be null when
     * the server result itself is null.
     */
    val messageLiveData = SingleLiveData<String>()
    /**
     * Shared by getOrderAdvanceAmount and reRent, so the same observer handles both; it may
     * receive null when the code is 0 but data is null.
     */
    val advanceInfoLiveData = SingleLiveData<AdvanceInfo>()
    /**
     * Set to true when a request starts and to false in both callbacks; the staging and
     * chargeAccount requests never post to it.
     */
    val showProgressDialogLiveData = SingleLiveData<Boolean>()
    /**
     * Only ever posted as true, by payAdvance when the charge status is 0.
     */
    val payAdvanceSuccessLiveData = SingleLiveData<Boolean>()
    //花呗分期
    val stagingFeeDetailLiveData=SingleLiveData<StagingFeeDetail>()

    //日租花呗分期
    val stagingFeeDetailByDailyLiveData=SingleLiveData<StagingFeeDetail>()

    //通知Activity支付结果
    val paySuccessEventLiveData= SingleLiveData<PaySuccessEvent>()

    /**
     * 获取预授权金额
     */
    fun getOrderAdvanceAmount(
        orderSeq: String?,
        billId: Long,
        planReturnCarTime: String?,
        type: Int,
        isUseECoin: Int,
        chooseId: Long,
        sendVehicleResultInfo: SendVehicleResultInfo?
    ) {
        // Posted before subscribing so the dialog is visible while the request is in flight.
        showProgressDialogLiveData.postValue(true)

        // All arguments are forwarded unchanged, including the nullable orderSeq,
        // planReturnCarTime and sendVehicleResultInfo.
        orderModel.getOrderAdvanceAmount(
            orderSeq,
            billId,
            planReturnCarTime,
            type,
            isUseECoin,
            chooseId,
            sendVehicleResultInfo
        )
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<AdvanceInfo?>?>() {
                override fun _onNext(t: HttpResult<AdvanceInfo?>?) {
                    showProgressDialogLiveData.postValue(false);

                    // A null result has a null code, which is not 0, so it falls into the else
                    // branch and posts a null message.
                    if (t?.code == 0) {
                        advanceInfoLiveData.postValue(t?.data);
                    } else {
                        messageLiveData.postValue(t?.message)
                    }
                }

                // The dialog must be cleared here as well, or it would stay up after a failed
                // request.
                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false);
                    messageLiveData.postValue(msg)
                }
            })


    }

    //获取花呗分期
    /**
     * @param payAmount 支付金额
     * @param stagingNum 分期数
     * */
    fun getHuaBeiStagingFee(payAmount: BigDecimal, stagingNum: Int){
        // Only payAmount goes to the server; stagingNum is used afterwards to pick one of the
        // returned instalment options.
        orderModel.getHuaBeiStagingFee(payAmount)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:RxSubscribe<HttpResult<List<HuaBeiInfo>>?>(){
                override fun _onNext(t: HttpResult<List<HuaBeiInfo>>?) {
                    if(t!=null&&t.code==0){
                        if(t!=null&&t.data!=null&&!t.data.isNullOrEmpty()){
                            // stagingNum 0 takes the first returned option. For example, with
                            // entries whose stagingNum values are 3, 6 and 12, a stagingNum of 6
                            // posts the first fee detail of the second entry.
                            if (stagingNum==0){
                                if(t.data[0].stagingFeeDetailList!=null&&t.data[0].stagingFeeDetailList!!.isNotEmpty()){
                                    var detail=t.data[0].stagingFeeDetailList!![0]
                                    // Writes the option's instalment count onto the detail object
                                    // taken from the response, so observers know which count the
                                    // fee belongs to.
                                    detail.num=t.data[0].stagingNum
                                    stagingFeeDetailLiveData.postValue(detail)
                                    return
                                }
                            }else{
                                // Entries whose stagingNum matches but whose fee list is empty are
                                // passed over, so among duplicate counts the first with a
                                // non-empty list wins. If nothing matches, nothing is posted and
                                // no message is sent.
                                for (i in t.data.indices){
                                    if(t.data[i].stagingNum==stagingNum){
                                        if(t.data[i].stagingFeeDetailList!=null&&t.data[i].stagingFeeDetailList!!.isNotEmpty()){
                                            var detail=t.data[i].stagingFeeDetailList!!.get(0)
                                            detail.num=t.data[i].stagingNum
                                            stagingFeeDetailLiveData.postValue(detail)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        // Reached for a null result or a non-zero code; for a null result the
                        // posted message is null.
                        messageLiveData.postValue(t?.message)
                    }

                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    //获取日租花呗分期
    /**
     * @param payAmount 支付金额
     * @param stagingNum 分期数
     * */
    fun getHuaBeiStagingFeeByDaily(payAmount: BigDecimal, stagingNum: Int){
        // The request and option selection match getHuaBeiStagingFee, so a change to one usually
        // needs the same change here.
        orderModel.getHuaBeiStagingFee(payAmount)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:RxSubscribe<HttpResult<List<HuaBeiInfo>>?>(){
                override fun _onNext(t: HttpResult<List<HuaBeiInfo>>?) {
                    if(t!=null&&t.code==0){
                        // Unlike getHuaBeiStagingFee, this reads the entries from t.data rather
                        // than t.data, and posts to stagingFeeDetailByDailyLiveData. The
                        // selection rules are otherwise the same.
                        if(t!=null&&t.data!=null&&!t.data.isNullOrEmpty()){
                            // stagingNum 0 again means the first returned option, and its first
                            // fee detail is posted with num copied from it.
                            if (stagingNum==0){
                                if(t.data[0].stagingFeeDetailList!=null&&t.data[0].stagingFeeDetailList!!.isNotEmpty()){
                                    var detail=t.data[0].stagingFeeDetailList!![0]
                                    detail.num=t.data[0].stagingNum
                                    stagingFeeDetailByDailyLiveData.postValue(detail)
                                    return
                                }
                            }else{
                                // As in getHuaBeiStagingFee, no match or only empty fee lists
                                // means no update and no message.
                                for (i in t.data.indices){
                                    if(t.data[i].stagingNum==stagingNum){
                                        if(t.data[i].stagingFeeDetailList!=null&&t.data[i].stagingFeeDetailList!!.isNotEmpty()){
                                            var detail=t.data[i].stagingFeeDetailList!!.get(0)
                                            detail.num=t.data[i].stagingNum
                                            stagingFeeDetailByDailyLiveData.postValue(detail)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        messageLiveData.postValue(t?.message)
                    }

                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    /**
     * Submits the charge through OrderModel.payOrder; success is signalled only as a boolean, with
     * no charge details passed on.
     */
    fun payAdvance(request: ChargeAccountInput) {
        showProgressDialogLiveData.postValue(true)
        orderModel.payOrder(request)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<ChargeResult?>() {
                override fun _onNext(t: ChargeResult?) {
                    showProgressDialogLiveData.postValue(false)

                    // Status 0 is success; a null result has a null status and posts a null
                    // message.
                    if (t?.status == 0) {
                        payAdvanceSuccessLiveData.postValue(true)
                    } else {
                        messageLiveData.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    messageLiveData.postValue(msg)
                }

            })


    }

    /**
     * 重新预授权
     */
    fun reRent(orderSeq: String?, returnCarTime: String, billId: Long, isUseECoin: Int) {
        showProgressDialogLiveData.postValue(true)
        // Goes through the routed order module service and passes the fixed value 2 between billId
        // and isUseECoin.
        RouteUtils.getOrderModuleService()
            .rerent(orderSeq, returnCarTime, billId, 2, isUseECoin)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<AdvanceInfo?>?>() {
                override fun _onNext(t: HttpResult<AdvanceInfo?>?) {
                    showProgressDialogLiveData.postValue(false)
                    // The result is handled the same way as in getOrderAdvanceAmount.
                    if (t?.code == 0) {
                        advanceInfoLiveData.postValue(t?.data)
                    } else {
                        messageLiveData.postValue(t?.message)
                    }

                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    messageLiveData.postValue(msg)
                }
            })
    }

    /**
     * 唤起支付
     * @param request
     */
    fun chargeAccount(request: ChargeAccountInput) {
        // Unlike payAdvance, this request does not toggle the progress flag.
        RouteUtils.getOrderModuleService()
            .chargeAccount(request)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<ChargeResult?>() {
                override fun _onNext(t: ChargeResult?) {
                    // A non-zero status stops here with the server message. A null result passes
                    // this check, but the let below then skips it, so nothing is posted.
                    if (t != null && t.status != 0) {
                        messageLiveData.postValue(t.message)
                        return
                    }
                    t?.let {
                        // A non-null result with status 0 starts the Alipay flow with its
                        // additionalInfo; a null result ends silently.
                        PayUtils.payByALI(
                            context,
                            it.additionalInfo,
                            20,
                            object : PayCallback {
                                // The raw result map is wrapped in PayResult, and only its
                                // resultStatus decides which branch runs.
                                override fun onALIPayResult(payResult: MutableMap<String, String>?) {
                                    val payResult = PayResult(payResult)
                                    var resultStatus = payResult.resultStatus
                                    // 判断resultStatus 为9000则代表支付成功
                                    if (TextUtils.equals(resultStatus, "9000")) {
                                        //标记支付成功
                                        var paySuccessEvent= PaySuccessEvent(request.chargeType,it.tradeSeq,0,request.payType)
                                        // On success the event carries the request's chargeType
                                        // and payType, the tradeSeq from the charge result and a
                                        // status of 0.
                                        messageLiveData.postValue("支付成功")
                                        //通知Activity支付成功
                                        paySuccessEventLiveData.postValue(paySuccessEvent)
                                    } else {
                                        // 判断resultStatus 为"6001"则代表支付取消
                                        if (TextUtils.equals(resultStatus, "6001")) {
                                            messageLiveData.postValue("支付取消")
                                        } else {
                                            // 其他值判断为支付失败
                                            messageLiveData.postValue("支付失败")
                                        }
                                        // Cancel and failure both send an event with -1, so the
                                        // event alone cannot tell them apart; only the message
                                        // text differs.
                                        var paySuccessEvent= PaySuccessEvent(request.chargeType,it.tradeSeq,-1,request.payType)
                                        //通知Activity支付失败
                                        paySuccessEventLiveData.postValue(paySuccessEvent)
                                    }
                                }

                                // Left empty because this flow only starts an Alipay payment; the
                                // other PayCallback callbacks are not used here.
                                override fun onResp(resp: BaseResp?) {
                                }

                                override fun onWXMiNiResp(errCode: String?, errStr: String?) {
                                }

                                override fun onActivityResult(
                                    requestCode: Int,
                                    resultCode: Int,
                                    data: Intent?
                                ) {
                                }
                            })
                    }
                }

                // Only a message is posted, because this request never turned the progress flag
                // on.
                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

}
