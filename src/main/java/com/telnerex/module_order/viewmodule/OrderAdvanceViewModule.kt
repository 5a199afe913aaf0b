/*
 * Backs the order pre-authorization screen: each public method starts one Rx request on the io
 * scheduler, observes it on the main thread, and reports back only through the SingleLiveData
 * fields. getOrderAdvanceAmount and reRent both fill advanceInfoLiveData, so an observer cannot
 * tell which call produced a given AdvanceInfo. The two HuaBei methods send the same request and
 * apply the same selection rule, differing only in which LiveData receives the picked
 * StagingFeeDetail. payAdvance reports success as a flag, while chargeAccount passes the server
 * result on into an Alipay payment and reports its outcome through messageLiveData and
 * paySuccessEventLiveData. The calls that raise the progress dialog clear it in both their success
 * and error callbacks.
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 订单预授权ViewModule
 */
class OrderAdvanceViewModule(val context: Context) : BaseViewModel(){
    /**
     * Built from the same context the ViewModel holds; getOrderAdvanceAmount, both HuaBei methods
     * and payAdvance use it, while reRent and chargeAccount go through
     * RouteUtils.getOrderModuleService() instead.
     */
    private var orderModel: OrderModel = OrderModel(context)
    /**
     * Receives all user-facing text: server messages on failure, Rx error messages, and the fixed
     * Alipay outcome strings from chargeAccount; values may be null when a response or its message
     * is null.
     */
    val messageLiveData: SingleLiveData<String> = SingleLiveData()
    /**
     * Fed by both getOrderAdvanceAmount and reRent with the data of a code-0 response, and that
     * data may itself be null.
     */
    val advanceInfoLiveData: SingleLiveData<AdvanceInfo> = SingleLiveData()
    /**
     * Set to true when getOrderAdvanceAmount, payAdvance or reRent start, and back to false once
     * their response or error arrives.
     */
    val showProgressDialogLiveData: SingleLiveData<Boolean> = SingleLiveData()
    /**
     * Only ever set to true, by payAdvance on status 0; failures go to messageLiveData instead.
     */
    val payAdvanceSuccessLiveData: SingleLiveData<Boolean> = SingleLiveData()
    /**
     * Target of getHuaBeiStagingFee: the first fee detail of the chosen instalment entry, with its
     * num overwritten by that entry's stagingNum.
     */
    val stagingFeeDetailLiveData: SingleLiveData<StagingFeeDetail?> = SingleLiveData()
    /**
     * Same kind of content as stagingFeeDetailLiveData but filled by getHuaBeiStagingFeeByDaily,
     * which keeps the two requests' results apart.
     */
    val stagingFeeDetailByDailyLiveData: SingleLiveData<StagingFeeDetail?> = SingleLiveData()
    /**
     * Posted once per Alipay result in chargeAccount, with 0 as the third argument after a 9000
     * status and -1 for any other status.
     */
    val paySuccessEventLiveData: SingleLiveData<PaySuccessEvent> = SingleLiveData()

    /**
     * 获取订单预授权金额
     * @param orderSeq 订单编号
     * @param billId 账单ID
     * @param planReturnCarTime 计划还车时间
     * @param type 计费类型
     */
    fun getOrderAdvanceAmount(
            orderSeq: String?,
            billId: Long,
            planReturnCarTime: String?,
            type:Int,
            isUseECoin:Int,
    ) {
        // Raised before the request; both callbacks below post false, so the dialog closes on
        // success, failure and error alike.
        showProgressDialogLiveData.postValue(true)
        // The trailing 0L and null are passed as fixed values, so callers of this method cannot
        // set them.
        orderModel.getOrderAdvanceAmount(
                orderSeq,
                billId,
                planReturnCarTime,
                type,
                isUseECoin,
                0L,
                null
        )
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<AdvanceInfo>>() {
                    override fun _onNext(t: HttpResult<AdvanceInfo>?) {
                        showProgressDialogLiveData.postValue(false)
                        // A null response or null code falls to the else branch and posts
                        // t?.message, which is then null.
                        if (t?.code != null && t.code == 0) {
                            advanceInfoLiveData.postValue(t.data)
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
     * 根据租金获取所有花呗分期租金明细
     * @param payAmount: 租金
     * @param stagingNum: 分期数 （0：取第一项的分期明细，其他：取指定期数的分期明细）
     */
    fun getHuaBeiStagingFee(payAmount: BigDecimal,stagingNum: Int){
        // Each call sends a new request even for the same payAmount; stagingNum only decides which
        // entry of the response is picked.
        orderModel.getHuaBeiStagingFee(payAmount)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<List<HuaBeiInfo>>>(){
                    override fun _onNext(t: HttpResult<List<HuaBeiInfo>>?) {
                        if (t?.code != null && t.code == 0) {
                            if (t.data != null && t.data.isNotEmpty()) {
                                // Example: with stagingNum 0 and entries for 3, 6 and 12
                                // instalments, the first entry in server order is used, whatever
                                // its own stagingNum is.
                                if (stagingNum == 0) {
                                    // If that first entry has no details, neither a detail nor a
                                    // message is posted, so the observer receives nothing.
                                    if (t.data[0].stagingFeeDetailList != null && t.data[0].stagingFeeDetailList!!.isNotEmpty()) {
                                        // The detail object from the response is changed in place:
                                        // its num is set to the entry's stagingNum before posting.
                                        var stagingFeeDetail = t.data[0].stagingFeeDetailList!![0]
                                        stagingFeeDetail.num = t.data[0].stagingNum
                                        stagingFeeDetailLiveData.postValue(stagingFeeDetail)
                                    }
                                } else {

                                    // Entries are scanned in order; the first one whose stagingNum
                                    // matches and whose detail list is non-empty wins, and return
                                    // stops the scan. Example: stagingNum 6 with entries 3, 6, 12
                                    // posts the first detail of the 6 entry; with no match,
                                    // nothing is posted.
                                    for (index in t.data.indices) {
                                        if (t.data[index].stagingNum == stagingNum) {
                                            if (t.data[index].stagingFeeDetailList != null && t.data[index].stagingFeeDetailList!!.isNotEmpty()) {
                                                var stagingFeeDetail = t.data[index].stagingFeeDetailList!![0]
                                                stagingFeeDetail.num = t.data[index].stagingNum
                                                stagingFeeDetailLiveData.postValue(stagingFeeDetail)
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached only for a null response or a non-zero code; code 0 with a
                            // null or empty data list posts nothing.
                            messageLiveData.postValue(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                    }
                })
    }

    /**
     * 根据租金获取当日租金花呗分期详情
     * @param payAmount: 租金
     * @param stagingNum: 分期数 （0：取第一项的分期明细，其他：取指定期数的分期明细）
     */
    fun getHuaBeiStagingFeeByDaily(payAmount: BigDecimal,stagingNum: Int){
        // Same request and same selection as getHuaBeiStagingFee, only the destination LiveData
        // differs, so editing the selection in one method leaves the other unchanged.
        orderModel.getHuaBeiStagingFee(payAmount)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<List<HuaBeiInfo>>>(){
                    override fun _onNext(t: HttpResult<List<HuaBeiInfo>>?) {
                        if (t?.code != null && t.code == 0) {
                            if (t.data != null && t.data.isNotEmpty()) {
                                if (stagingNum == 0) {
                                    if (t.data[0].stagingFeeDetailList != null && t.data[0].stagingFeeDetailList!!.isNotEmpty()) {
                                        var stagingFeeDetail = t.data[0].stagingFeeDetailList!![0]
                                        stagingFeeDetail.num = t.data[0].stagingNum
                                        stagingFeeDetailByDailyLiveData.postValue(stagingFeeDetail)
                                    }
                                } else {

                                    for (index in t.data.indices) {
                                        if (t.data[index].stagingNum == stagingNum) {
                                            if (t.data[index].stagingFeeDetailList != null && t.data[index].stagingFeeDetailList!!.isNotEmpty()) {
                                                var stagingFeeDetail = t.data[index].stagingFeeDetailList!![0]
                                                stagingFeeDetail.num = t.data[index].stagingNum
                                                stagingFeeDetailByDailyLiveData.postValue(stagingFeeDetail)
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            messageLiveData.postValue(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                    }
                })
    }

    /**
     * 支付下单
     * @param request: 请求参数
     */
    fun payAdvance(request:ChargeAccountInput) {
        // Raised before the order request and cleared in both callbacks.
        showProgressDialogLiveData.postValue(true)
        orderModel.payOrder(request)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<ChargeResult>(){
                    override fun _onNext(t: ChargeResult?) {
                        showProgressDialogLiveData.postValue(false)
                        // Success is status 0; a null result or null status posts t?.message like
                        // any other failure.
                        if (t?.status != null && t.status == 0) {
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
     *  立即还车
     *  @param orderSeq 订单编号
     *  @param returnCarTime 用户选中还车时间
     *  @param billId 账单ID
     */
    fun reRent(orderSeq: String?, returnCarTime: String, billId: Long, isUseECoin: Int) {
        showProgressDialogLiveData.postValue(true)
        // Goes through the order module service rather than orderModel, with the fourth argument
        // fixed at 2.
        RouteUtils.getOrderModuleService().rerent(
                        orderSeq,
                        returnCarTime,
                        billId,
                        2,
                        isUseECoin
                )
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<AdvanceInfo>>() {
                    override fun _onNext(t: HttpResult<AdvanceInfo>?) {
                        showProgressDialogLiveData.postValue(false)
                        if (t?.code != null && t.code == 0) {
                            // Delivered to the same LiveData as getOrderAdvanceAmount, so the
                            // screen shows the re-rent result through the same observer.
                            advanceInfoLiveData.postValue(t.data)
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
     * 继续充值（下单）
     */
    fun chargeAccount(request:ChargeAccountInput) {
        // Unlike payAdvance, no progress dialog is shown, and the server result is not the end
        // state but the input to an Alipay payment.
        RouteUtils.getOrderModuleService()
                .chargeAccount(request)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<ChargeResult>() {
                    override fun _onNext(t: ChargeResult?) {
                        // A null result stops here without any message. A failure status shows
                        // the server's message instead of starting Alipay.
                        if (t != null && t.status != 0) {
                            messageLiveData.postValue(t.message)
                            return
                        }
                        if (t != null) {
                            // Reached only for a non-null result with status 0; t.additionalInfo
                            // goes to PayUtils.payByALI with the fixed value 20 and the context
                            // this ViewModel was built with.
                            PayUtils.payByALI(context, t.additionalInfo, 20, object:PayCallback{
                                override fun onALIPayResult(payResult: MutableMap<String?, String?>) {
                                    // Wraps the raw Alipay result map; the local name shadows the
                                    // callback parameter.
                                    var payResult: PayResult = PayResult(payResult);
                                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                                    var resultStatus: String = payResult.getResultStatus();
                                    // 判断resultStatus 为9000则代表支付成功
                                    if (TextUtils.equals(resultStatus, "9000")) {
                                        // Carries chargeType and payType from the original request
                                        // and tradeSeq from the server's ChargeResult, so
                                        // observers can match the Alipay outcome to this charge.
                                        var paySuccessEvent: PaySuccessEvent = PaySuccessEvent(
                                                request.chargeType, t.tradeSeq, 0, request.payType
                                        )
                                        messageLiveData.postValue("支付成功")
                                        paySuccessEventLiveData.postValue(paySuccessEvent)
                                    } else {
                                        // A 6001 status gets its own cancel text; every other
                                        // non-9000 status gets the generic failure text.
                                        if (TextUtils.equals(resultStatus, "6001")) {
                                            messageLiveData.postValue("支付取消")
                                        } else {
                                            messageLiveData.postValue("支付失败")
                                        }
                                        // Cancel and failure both yield an event with -1, so
                                        // observers cannot tell them apart from the event alone.
                                        var paySuccessEvent: PaySuccessEvent = PaySuccessEvent(
                                                request.chargeType, t.tradeSeq, -1, request.payType
                                        )
                                        paySuccessEventLiveData.postValue(paySuccessEvent)
                                    }
                                }

                                // The WeChat, generic response and activity-result callbacks are
                                // empty, so only onALIPayResult produces output for this payment.
                                override fun onWXMiNiResp(errCode: String?, errStr: String?) {
                                }

                                override fun onResp(resp: BaseResp?) {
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

                    // Request errors are shown as text only; Alipay is not started and no
                    // PaySuccessEvent is posted.
                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                    }
                })
    }
}
