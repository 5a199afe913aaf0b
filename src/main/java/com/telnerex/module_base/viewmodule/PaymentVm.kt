/*
 * Loads payment options and Huabei staging fees, places store orders, and passes the returned pay
 * info to WeChat, Alipay or UnionPay through PayUtils. Each network call goes through a model and
 * an RxSubscribe, which posts either data to a SingleLiveData or text to msgTip. For a payment,
 * payByApi places the order and navigatePayStoreUI chooses the SDK by payType. Each SDK callback
 * then posts a PaySuccessEvent on the BusManager bus and a tip. The loading dialog is used only by
 * getPayMethod and is shown before its request and dismissed in both of its callbacks.
 */
package com.telnerex.module_base.viewmodule

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.telnerex.module_base.alipay.PayResult
import com.telnerex.module_base.dialog.LoadingDialog
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayActivityInfo
import com.telnerex.module_base.entity.PayOrderRes
import com.telnerex.module_base.entity.thirdpayment.GetPayMethodRes
import com.telnerex.module_base.entity.thirdpayment.HuaBeiStageRes
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.model.ThirdPaymentModel
import com.telnerex.module_base.pay.PayCallback
import com.telnerex.module_base.pay.PayMethodModel
import com.telnerex.module_base.pay.PayUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp

/**
 * The same context is handed to both models, to PayUtils and to LoadingDialog.
 */
class PaymentVm constructor(val context: Context) : BaseViewModel() {
    /**
     * Lazy, so neither model is built until the first request that needs it.
     */
    private val mPayMethodModel by lazy { PayMethodModel(context)}
    private val mThirdPaymentModel by lazy { ThirdPaymentModel(context) }
    val payMethodsResp = SingleLiveData<List<PayActivityInfo>>()
    val huaBeiStageResp = SingleLiveData<HuaBeiStageRes>()
    /**
     * Shared sink for every request's server message, network error text and payment outcome text,
     * so one observer shows all user feedback.
     */
    val msgTip = SingleLiveData<String>()
    val payModeResp = SingleLiveData<GetPayMethodRes>()
    /**
     * Non-null only between showDialog and the dismissDialog that finds it showing.
     */
    private var progressDialog: LoadingDialog? = null

    /**
     * The list is posted only when the code is 0 and the list is non-empty, so an empty success
     * leaves payMethodsResp unchanged and posts no tip.
     */
    fun getUnionPayActivityInfo(payOrderType:Int){
        mThirdPaymentModel.getUnionPayActivityInfo(payOrderType).subscribe(object : RxSubscribe<HttpResult<List<PayActivityInfo>>>() {
            override fun _onNext(result: HttpResult<List<PayActivityInfo>>) {
                if (result.code == 0) {
                    if (!result.data.isEmpty()) {
                        payMethodsResp.postValue(result.data)
                    }
                } else {
                    msgTip.postValue(result.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                msgTip.postValue(msg)
            }

        })
    }

    /**
     * On code 0 the staging data is posted as-is; any other code or a network error posts only a
     * message.
     */
    fun getHuaBeiStagingFee(payAmount:String){
        mThirdPaymentModel.getHuaBeiStagingFee(payAmount).subscribe(object : RxSubscribe<HttpResult<HuaBeiStageRes>>() {
            override fun _onNext(result: HttpResult<HuaBeiStageRes>) {
                if (result.code == 0) {
                    huaBeiStageResp.postValue(result.data)
                } else {
                    msgTip.postValue(result.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                msgTip.postValue(msg)
            }

        })
    }

    /**
     * Nothing happens, and no tip is posted, when the input is null, payType is 0 or below, or
     * chargeType is neither 12 nor 13.
     */
    fun payByApi(chargeAccountInput: ChargeAccountInput?) {
        chargeAccountInput ?: return
        if (chargeAccountInput.payType > 0) {
            when (chargeAccountInput.chargeType) {
                // Types 12 and 13 differ only in which model call places the order; the result
                // handling is identical.
                12 -> {
                    mPayMethodModel.payStoreOrder(chargeAccountInput).subscribe(object : RxSubscribe<HttpResult<PayOrderRes>>() {
                        override fun _onNext(payOrderResHttpResult: HttpResult<PayOrderRes>) {
                            // Success here is judged by storeCode, not by code as in the other
                            // requests; only then is the pay info sent to an SDK.
                            if (payOrderResHttpResult.storeCode == 0) {
                                navigatePayStoreUI(chargeAccountInput, payOrderResHttpResult.data)
                            } else {
                                msgTip.postValue(payOrderResHttpResult.message)
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String) {
                            msgTip.postValue(msg)
                        }
                    })
                }
                13 -> {
                    mPayMethodModel.payStoreOrderByOther(chargeAccountInput).subscribe(object : RxSubscribe<HttpResult<PayOrderRes>>() {
                        override fun _onNext(payOrderResHttpResult: HttpResult<PayOrderRes>) {
                            if (payOrderResHttpResult.storeCode == 0) {
                                navigatePayStoreUI(chargeAccountInput, payOrderResHttpResult.data)
                            } else {
                                msgTip.postValue(payOrderResHttpResult.message)
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String) {
                            msgTip.postValue(msg)
                        }
                    })
                }
            }
        }
    }

    /**
     * Chooses the SDK from payType and hands it payInfo. merId, chargeType and payType are
     * captured for the PaySuccessEvent each callback posts. Any other payType starts no payment.
     */
    private fun navigatePayStoreUI(chargeAccountInput: ChargeAccountInput, payOrderRes: PayOrderRes) {
        val merId = payOrderRes.merId
        val payInfo = payOrderRes.payInfo
        val payType = chargeAccountInput.payType
        val pbocEnable = chargeAccountInput.seType
        val chargeType = chargeAccountInput.chargeType
        when (payType) {
            5,
            38 -> {
                PayUtils.payByWX(context, payInfo, chargeType, payType, object : PayCallback {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
                    }

                    override fun onALIPayResult(payResult: Map<String, String>) {

                    }

                    override fun onResp(resp: BaseResp) {
                        // A response that is not a PayResp yields null extData, so orderNo falls
                        // back to -1. For example, extData "123" gives orderNo 123.
                        val response = if (resp is PayResp) resp else null
                        val str = response?.extData
                        val orderNo = if (!str.isNullOrEmpty()) str.toInt() else -1
                        // Only pay-command responses are handled. errCode 0 posts an event with
                        // status 0, and -1 posts one with status -1. errCode -2 posts only the
                        // cancel tip with no event, and any other code posts nothing.
                        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                            if (resp.errCode == 0) {
                                BusManager.getBus().post(PaySuccessEvent(orderNo, merId, 0, payType))
                                msgTip.postValue("支付成功")
                            } else if (resp.errCode == -1) {
                                BusManager.getBus().post(PaySuccessEvent(orderNo, merId, -1, payType))
                                msgTip.postValue("支付失败")
                            } else if (resp.errCode == -2) {
                                msgTip.postValue("支付取消")
                            }
                        }
                    }

                    // Mini-program results pass chargeType as the event's first argument, where
                    // onResp passes the order number. "0000" is handled as success and "2003" as
                    // failure, and any other code shows errStr without posting an event.
                    override fun onWXMiNiResp(errCode: String, errStr: String) {
                        if (TextUtils.equals(errCode, "0000")) {
                            BusManager.getBus().post(PaySuccessEvent(chargeType, merId, 0, payType))
                            msgTip.postValue("支付成功")
                        } else if (TextUtils.equals(errCode, "2003")) {
                            BusManager.getBus().post(PaySuccessEvent(chargeType, merId, -1, payType))
                            msgTip.postValue("支付失败")
                        } else {
                            msgTip.postValue(errStr)
                        }
                    }
                })
            }
            20,
            39 -> {
                PayUtils.payByALI(context, payInfo, payType, object : PayCallback {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
                    }

                    override fun onALIPayResult(result: Map<String, String>) {
                        val payResult = PayResult(result)
                        // The result is read but not used further here.
                        val resultInfo = payResult.result// 同步返回需要验证的信息
                        val resultStatus = payResult.resultStatus
                        // Unlike the WeChat path, every non-9000 status posts a status -1 event. A
                        // "6001" cancel therefore shows the cancel tip and still posts the failure
                        // event.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            BusManager.getBus().post(PaySuccessEvent(chargeType, merId, 0, payType))
                            msgTip.postValue("支付成功")
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // "6001"代表用户中途取消
                            if (TextUtils.equals(resultStatus, "6001")) {
                                msgTip.postValue("支付取消")
                            } else {
                                msgTip.postValue("支付失败")
                            }
                            BusManager.getBus().post(PaySuccessEvent(chargeType, merId, -1, payType))
                        }
                    }

                    override fun onResp(resp: BaseResp) {

                    }

                    override fun onWXMiNiResp(errCode: String?, errStr: String?) {
                    }
                })
            }
            2,
            40 -> {
                // UnionPay needs a non-empty merId; without one no payment starts and no tip is
                // posted.
                if (!merId.isNullOrEmpty()) {
                    PayUtils.payByUP(context, payInfo, merId, payType, object : PayCallback {
                        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
                            // With no extras nothing is posted, neither an event nor a tip.
                            val extras = data.extras
                            if (extras != null) {
                                var result = ""
                                val str = extras.getString("pay_result")
                                // The comparisons ignore case, so "SUCCESS" matches the first
                                // branch. A value matching none of the branches posts an empty
                                // string to msgTip.
                                when {
                                    "success".equals(str, true) -> {
                                        BusManager.getBus().post(PaySuccessEvent(chargeType, merId, 0, payType))
                                        result = "支付成功"
                                    }
                                    "fail".equals(str, true) -> {
                                        BusManager.getBus().post(PaySuccessEvent(chargeType, merId, -1, payType))
                                        result = "支付失败"
                                    }
                                    "cancel".equals(str, true) -> {
                                        result = "支付取消"
                                    }
                                }
                                msgTip.postValue(result)
                            }
                        }

                        override fun onResp(resp: BaseResp) {
                        }

                        override fun onALIPayResult(payResult: Map<String, String>) {
                        }

                        override fun onWXMiNiResp(errCode: String?, errStr: String?) {
                        }
                    })
                }
            }
            else -> {
            }
        }


    }

    /**
     * A payMethod other than 0 or 1 is treated as an error even when code is 0, and the server
     * message is shown instead of posting payModeResp.
     */
    fun getPayMethod(chargeAccountInput: ChargeAccountInput) {
        showDialog("加载中")
        mPayMethodModel.getPayMethod(chargeAccountInput).subscribe(object : RxSubscribe<HttpResult<GetPayMethodRes>>() {
            override fun _onNext(result: HttpResult<GetPayMethodRes>) {
                dismissDialog()
                if (result.code == 0) {
                    if (result.data.payMethod == 0 || result.data.payMethod == 1) {
                        payModeResp.postValue(result.data)
                    } else {
                        msgTip.postValue(result.message)
                    }
                } else {
                    msgTip.postValue(result.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String) {
                dismissDialog()
                msgTip.postValue(msg)
            }
        })
    }

    /**
     * 弹出加载框
     */
    private fun showDialog(msg: String) {
        // An existing dialog is reused as-is, so msg takes effect only when a new dialog is
        // created.
        if (progressDialog == null) {
            progressDialog = LoadingDialog(context, msg)
        }
        progressDialog?.show()
    }

    /**
     * 加载框消失
     */
    private fun dismissDialog() {
        // The field is cleared only if the dialog was showing. A dialog that exists but is hidden
        // is kept and shown again by the next showDialog.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }
}
