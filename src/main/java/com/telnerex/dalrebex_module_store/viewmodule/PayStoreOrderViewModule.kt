/*
 * Drives a store-order payment screen by sending one network request per public method and turning
 * each reply into posts on the SingleLiveData fields the UI observes. Most queries go through
 * StoreOrderModel; the third-party payment order goes through the order module service. Each
 * request runs on an IO thread and its callbacks are observed on the main thread. A storeCode of 0
 * publishes the data, -2523001 on the fee queries posts toLoginLiveData, and other codes or
 * request errors post text to messageLiveData. Third-party payment takes two steps:
 * chargeByPayMethod sets payType, stores the caller's Context and creates the order, then
 * navigatePayStoreUI hands payInfo to the matching PayUtils call and maps its callback into
 * messages and paySuccessLiveData.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context
import android.content.Intent
import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.module_base.alipay.PayResult
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.PayOrderRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.pay.PayCallback
import com.telnerex.module_base.pay.PayUtils
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.tencent.mm.opensdk.modelbase.BaseResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * State lives in the model instance, in the Context captured by chargeByPayMethod, and in the
 * LiveData fields; several fields share one response type so that different consumers can observe
 * the same query separately.
 */
class PayStoreOrderViewModule : BaseViewModel() {
    /**
     * Created once per view model from AppUtils.getContext(); every query except
     * payStoreOrderByOther goes through it.
     */
    private var storeOrderModel: StoreOrderModel = StoreOrderModel(AppUtils.getContext())
    /**
     * Set only by chargeByPayMethod and read only by the payByUP and payByALI branches of
     * navigatePayStoreUI; it is null until chargeByPayMethod has run, and afterwards holds
     * whatever Context the caller passed.
     */
    private var context: Context? = null
    /**
     * Receives the current store contract, or null when the query succeeds without data or fails.
     */
    val storeOrderLiveData = SingleLiveData<SearchCurrentStoreContractRes>()

    /**
     * Fed on storeCode 0 by searchWaitPayContractFee, searchWaitPayContractFeeNoPay and
     * refreshPayContractFee.
     */
    val waitPayContractFeeLiveData = SingleLiveData<SearchWaitPayContractFeeRes>()

    /**
     * Posted only by searchWaitPayContractFee, with the same data it posts to
     * waitPayContractFeeLiveData, so refreshes and the no-pay query never reach observers of this
     * field.
     */
    val showEbiViewLiveData = SingleLiveData<SearchWaitPayContractFeeRes>()
    /**
     * Fed only by searchWaitPayContractFees, which keeps its results apart from
     * waitPayContractFeeLiveData.
     */
    val mainWaitPayContractFeeLiveData = SingleLiveData<SearchWaitPayContractFeeRes>()

    /**
     * true when a request starts and false when its response or error arrives; not every method
     * posts both values.
     */
    val showProgressDialogLiveData = SingleLiveData<Boolean>()

    /**
     * Nullable: error callbacks and searchCurrentStoreContract may post a null msg or message,
     * while getContractInfo and getContractInfo2 substitute an empty string.
     */
    val messageLiveData = SingleLiveData<String?>()

    /**
     * Posted true when a fee query returns storeCode -2523001; payOrder and the other queries do
     * not check that code.
     */
    val toLoginLiveData = SingleLiveData<Boolean>()
    val billIdSuccessLiveData = SingleLiveData<String>()
    /**
     * Set true by payOrder on storeCode 0 and by each SDK callback branch in navigatePayStoreUI
     * that reports success.
     */
    val paySuccessLiveData = SingleLiveData<Boolean>()
    /**
     * Posted only on storeCode 0; getCarInfo reports nothing in any other case.
     */
    val carInfoResLiveData = SingleLiveData<GetCarInfoRes>()
    val vehicleDetailInfoLiveData = SingleLiveData<GetVehicleDetailInfoForApp>()
    /**
     * contractOrderInfo and contractOrderInfo2 carry the result of the same getContractInfo query;
     * which one is posted depends only on whether getContractInfo or getContractInfo2 was called.
     */
    val contractOrderInfo = SingleLiveData<ContractOrderInfo>()
    val contractOrderInfo2 = SingleLiveData<ContractOrderInfo>()

    /**
     * Queries the fees still due for contractId with the e-coin and enterprise-pay flags as given,
     * showing the progress dialog; on storeCode 0 it posts the same data to both
     * waitPayContractFeeLiveData and showEbiViewLiveData.
     */
    fun searchWaitPayContractFee(contractId: String?, isUseECoin: Int, isEnterprisePay: Int) {
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.searchWaitPayContractFee(contractId, isUseECoin, isEnterprisePay)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchWaitPayContractFeeRes?>?>() {

                // A null HttpResult only hides the dialog and posts nothing else.
                override fun _onNext(searchWaitPayContractFeeResHttpResult: HttpResult<SearchWaitPayContractFeeRes?>?) {
                    showProgressDialogLiveData.postValue(false)
                    if (searchWaitPayContractFeeResHttpResult != null) {
                        // storeCode is widened to Long to match the Long literals; for example, a
                        // storeCode of -2523001 selects the login branch, while 5 would post the
                        // server message.
                        when (searchWaitPayContractFeeResHttpResult.storeCode.toLong()) {
                            0L -> {
                                waitPayContractFeeLiveData.postValue(searchWaitPayContractFeeResHttpResult.data)
                                showEbiViewLiveData.postValue(searchWaitPayContractFeeResHttpResult.data)
                            }

                            -2523001L -> toLoginLiveData.postValue(true)
                            else -> messageLiveData.postValue(searchWaitPayContractFeeResHttpResult.message)
                        }
                    }
                }

                // errorCode is ignored; only msg reaches the UI, after the dialog is hidden.
                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    messageLiveData.postValue(msg)
                }

            })
    }

    /**
     * Same flow as searchWaitPayContractFee, but it calls the model's no-pay query with only
     * contractId and posts storeCode 0 data to waitPayContractFeeLiveData alone, leaving
     * showEbiViewLiveData untouched.
     */
    fun searchWaitPayContractFeeNoPay(contractId: String?) {
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.searchWaitPayContractFeeNoPay(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchWaitPayContractFeeRes?>?>() {

                override fun _onNext(searchWaitPayContractFeeResHttpResult: HttpResult<SearchWaitPayContractFeeRes?>?) {
                    showProgressDialogLiveData.postValue(false)
                    if (searchWaitPayContractFeeResHttpResult != null) {
                        when (searchWaitPayContractFeeResHttpResult.storeCode.toLong()) {
                            0L -> waitPayContractFeeLiveData.postValue(searchWaitPayContractFeeResHttpResult.data)
                            -2523001L -> toLoginLiveData.postValue(true)
                            else -> messageLiveData.postValue(searchWaitPayContractFeeResHttpResult.message)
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
     * Re-runs the same fee query as searchWaitPayContractFee without posting true to the progress
     * flag, and on success updates only waitPayContractFeeLiveData; the false posts in both
     * callbacks still reach observers.
     */
    fun refreshPayContractFee(contractId: String?, isUseECoin: Int, isEnterprisePay: Int) {
        storeOrderModel.searchWaitPayContractFee(contractId, isUseECoin, isEnterprisePay)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchWaitPayContractFeeRes?>?>() {

                override fun _onNext(searchWaitPayContractFeeResHttpResult: HttpResult<SearchWaitPayContractFeeRes?>?) {
                    showProgressDialogLiveData.postValue(false)
                    searchWaitPayContractFeeResHttpResult?.let {
                        // These Int comparisons pick the same three outcomes as the Long when
                        // blocks in the other fee queries.
                        if (it.storeCode == 0) {
                            waitPayContractFeeLiveData.postValue(it.data)
                        } else if (it.storeCode == -2523001) {
                            toLoginLiveData.postValue(true)
                        } else {
                            messageLiveData.postValue(it.message)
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
     * Runs the same fee query for another consumer, and success goes to
     * mainWaitPayContractFeeLiveData; the success path posts no progress change, while the error
     * path still posts false.
     */
    fun searchWaitPayContractFees(contractId: String?, isUseECoin: Int, isEnterprisePay: Int) {
        storeOrderModel.searchWaitPayContractFee(contractId, isUseECoin, isEnterprisePay)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchWaitPayContractFeeRes?>?>() {

                override fun _onNext(searchWaitPayContractFeeResHttpResult: HttpResult<SearchWaitPayContractFeeRes?>?) {
                    searchWaitPayContractFeeResHttpResult?.let {
                        if (it.storeCode == 0) {
                            mainWaitPayContractFeeLiveData.postValue(it.data)
                        } else if (it.storeCode == -2523001) {
                            toLoginLiveData.postValue(true)
                        } else {
                            messageLiveData.postValue(it.message)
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
     * Pays directly through storeOrderModel.payStoreOrder with the request exactly as the caller
     * built it; storeCode 0 posts a success message and paySuccessLiveData, and any other code,
     * including -2523001, posts the server message.
     */
    fun payOrder(request: ChargeAccountInput) {
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.payStoreOrder(request)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<PayOrderRes?>?>() {

                override fun _onNext(payOrderResHttpResult: HttpResult<PayOrderRes?>?) {
                    showProgressDialogLiveData.postValue(false)
                    if (payOrderResHttpResult != null) {
                        when (payOrderResHttpResult.storeCode.toLong()) {
                            0L -> {
                                messageLiveData.postValue("支付成功")
                                paySuccessLiveData.postValue(true)
                            }

                            else -> messageLiveData.postValue(payOrderResHttpResult.message)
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
     * Step one of third-party payment: records contexts for navigatePayStoreUI and rewrites
     * payType and seType on the caller's own ChargeAccountInput according to otherPayWay. It then
     * asks the order module service to create the payment, and a storeCode 0 reply continues into
     * navigatePayStoreUI with the same input and the returned PayOrderRes.
     */
    fun chargeByPayMethod(
        contexts: Context,
        chargeAccountInput: ChargeAccountInput,
        otherPayWay: Int
    ) {
        // Must be stored before navigatePayStoreUI runs, since its payByUP and payByALI branches
        // read this field.
        context = contexts
        // Mapping: otherPayWay 4 gives payType 22, 3 gives 2, 2 gives 20, and 1 gives 5, each with
        // seType set to "". Any other value leaves payType as the caller set it, and
        // navigatePayStoreUI then acts only if that value is 2, 5, 20 or 22.
        when (otherPayWay) {//其他支付方式
            4//宜支付，
            -> {
                chargeAccountInput.setPayType(22)
                chargeAccountInput.setSeType("")
            }

            3//银联，
            -> {
                chargeAccountInput.setPayType(2)
                chargeAccountInput.setSeType("")
            }

            2//支付宝，
            -> {
                chargeAccountInput.setPayType(20)
                chargeAccountInput.setSeType("")
            }

            1//微信，
            -> {
                chargeAccountInput.setPayType(5)
                chargeAccountInput.setSeType("")
                // Only this branch checks the device before paying, and it uses
                // AppUtils.getContext() rather than contexts.
                if (!PayUtils.checkWX(AppUtils.getContext())) {
                    messageLiveData.postValue("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本")
                }
            }
        }
        // The charge request goes through RouteUtils.getOrderModuleService() rather than
        // storeOrderModel, and no progress flag is posted for it.
        RouteUtils.getOrderModuleService().payStoreOrderByOther(chargeAccountInput)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<PayOrderRes?>?>() {
                override fun _onNext(payOrderResHttpResult: HttpResult<PayOrderRes?>?) {
                    if (payOrderResHttpResult != null) {
                        when (payOrderResHttpResult.storeCode.toLong()) {
                            // The payType set above decides which SDK branch navigatePayStoreUI
                            // takes; for example, otherPayWay 2 gives payType 20 and the payByALI
                            // branch.
                            0L -> navigatePayStoreUI(
                                chargeAccountInput,
                                payOrderResHttpResult.data!!
                            )

                            else -> messageLiveData.postValue(payOrderResHttpResult.message)
                        }
                    }
                }

                // Errors only post msg, and no SDK is launched.
                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    /**
     * @param chargeAccountInput
     * 调起支付
     */
    fun navigatePayStoreUI(
        chargeAccountInput: ChargeAccountInput,
        payOrderRes: PayOrderRes
    ) {
        // merId is needed only by the payByUP branch; payInfo is passed unchanged to whichever SDK
        // call runs.
        val merId = payOrderRes.merId
        val payInfo = payOrderRes.payInfo
        val payType = chargeAccountInput.payType
        // Only payTypes 2, 5, 20 and 22 launch a payment; any other value returns without posting
        // anything.
        when (payType) {
            // With a null or empty merId this branch does nothing and no message is posted.
            2 -> if (merId != null && merId.isNotEmpty()) {
                // Uses the stored context field, so chargeByPayMethod must have run first.
                PayUtils.payByUP(context, payInfo, merId, payType, object : PayCallback {
                    override fun onActivityResult(
                        requestCode: Int,
                        resultCode: Int,
                        data: Intent
                    ) {
                        // The result arrives as the extra "pay_result" and is matched
                        // case-insensitively: "SUCCESS" or "success" posts success and
                        // paySuccessLiveData, and "fail" and "cancel" post their messages. Any
                        // other value, or missing extras, posts nothing.
                        val extras = data.extras
                        if (extras != null) {
                            val payResult = extras.getString("pay_result")
                            if ("success".equals(
                                    payResult,
                                    ignoreCase = true
                                )
                            ) {
                                messageLiveData.postValue("支付成功")
                                paySuccessLiveData.postValue(true)
                            } else if ("fail".equals(payResult, ignoreCase = true)) {
                                messageLiveData.postValue("支付失败")
                            } else if ("cancel".equals(
                                    payResult,
                                    ignoreCase = true
                                )
                            ) {
                                messageLiveData.postValue("支付取消")
                            }
                        }
                    }

                    // The remaining PayCallback methods are empty because this branch is answered
                    // only through onActivityResult.
                    override fun onResp(resp: BaseResp) {}
                    override fun onALIPayResult(payResult: Map<String, String>) {}
                    override fun onWXMiNiResp(errCode: String?, errStr: String?) {}
                })
            }

            // Passes chargeAccountInput.chargeType along with payType; the result comes back
            // through onResp.
            5 -> PayUtils.payByWX(
                AppUtils.getContext(), payInfo,
                chargeAccountInput.chargeType, payType,
                object : PayCallback {
                    override fun onResp(resp: BaseResp) {
                        // Responses whose type is not 5 are ignored. Within type 5, errCode 0 is
                        // success, -1 is failure and -2 is cancel, and any other errCode posts
                        // nothing.
                        if (resp.type == 5) {
                            when (resp.errCode) {
                                0 -> {
                                    messageLiveData.postValue("支付成功")
                                    paySuccessLiveData.postValue(true)
                                }

                                -1 -> messageLiveData.postValue("支付失败")
                                -2 -> messageLiveData.postValue("支付取消")
                            }
                        }
                    }

                    override fun onALIPayResult(payResult: Map<String, String>?) {}
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
                    override fun onWXMiNiResp(errCode: String?, errStr: String?) {}
                })

            // Uses the stored context; the raw result map is wrapped in PayResult so that its
            // resultStatus can be read.
            20 -> PayUtils.payByALI(
                context, payInfo, payType,
                object : PayCallback {
                    override fun onALIPayResult(payResult: Map<String, String>) {
                        val payResult1 = PayResult(payResult)
                        val resultStatus = payResult1.getResultStatus()
                        // Only "9000" counts as success and "6001" as cancel; every other status,
                        // such as "1" or null, posts the failure message without touching
                        // paySuccessLiveData.
                        if ("9000" == resultStatus) {
                            messageLiveData.postValue("支付成功")
                            paySuccessLiveData.postValue(true)
                        } else if ("6001" == resultStatus) {
                            messageLiveData.postValue("支付取消")
                        } else {
                            messageLiveData.postValue("支付失败")
                        }
                    }

                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
                    override fun onResp(resp: BaseResp) {}
                    override fun onWXMiNiResp(errCode: String?, errStr: String?) {}
                })

            // This branch reads neither merId nor chargeType, and it gets its answer through
            // onActivityResult.
            22 ->                // 宜支付
                PayUtils.payByYI(AppUtils.getContext(), payInfo, object : PayCallback {
                    override fun onActivityResult(
                        requestCode: Int,
                        resultCode: Int,
                        data: Intent?
                    ) {
                        // Only requestCode 1000 is handled. resultCode -1 (Activity.RESULT_OK)
                        // posts success, 0 (RESULT_CANCELED) posts cancel, 512 posts an
                        // in-progress message without paySuccessLiveData, and anything else posts
                        // failure.
                        if (requestCode == 1000) {
                            when (resultCode) {
                                -1 -> {
                                    messageLiveData.postValue("支付成功")
                                    paySuccessLiveData.postValue(true)
                                }

                                0 -> messageLiveData.postValue("支付取消")
                                512 -> messageLiveData.postValue("支付处理中...")
                                else -> messageLiveData.postValue("支付失败")
                            }
                        }
                    }

                    override fun onALIPayResult(payResult: Map<String, String>?) {}
                    override fun onResp(resp: BaseResp?) {}
                    override fun onWXMiNiResp(errCode: String?, errStr: String?) {}
                })
        }
    }

    /**
     * Fetches car info for the contract and VIN; only a storeCode 0 reply is published, and
     * errors, non-zero codes and null results are dropped without a message.
     */
    fun getCarInfo(contractId: String?, vin: String?) {
        storeOrderModel.getCarInfo(contractId, vin).compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetCarInfoRes?>?>() {
                override fun _onNext(tHttpResult: HttpResult<GetCarInfoRes?>?) {
                    if (tHttpResult != null && tHttpResult.storeCode == 0) {
                        carInfoResLiveData.postValue(tHttpResult.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                }

            })
    }

    /**
     * Loads vehicle details for the given goods model, org code and vehicle model id without any
     * progress flag; non-zero codes and errors post their text, and a null result posts nothing.
     */
    fun getVehicleDetailInfoForApp(
        goodsModelId: Int,
        orgCode: String,
        vehicleModelId: Long
    ) {
        storeOrderModel.getVehicleDetailInfoForApp(goodsModelId, orgCode, vehicleModelId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetVehicleDetailInfoForApp?>?>() {
                override fun _onNext(tHttpResult: HttpResult<GetVehicleDetailInfoForApp?>?) {
                    if (tHttpResult != null) {
                        if (tHttpResult.storeCode == 0) {
                            vehicleDetailInfoLiveData.postValue(tHttpResult.data)
                        } else {
                            messageLiveData.postValue(tHttpResult.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }


    /**
     * Loads the contract for orderId and posts to storeOrderLiveData on every reply, null when
     * data is missing or storeCode is not 0, so observers can clear their view; request errors
     * post only the message.
     */
    fun searchCurrentStoreContract(orderId: String) {
        storeOrderModel.searchCurrentStoreContract(orderId).compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchCurrentStoreContractRes?>?>() {
                override fun _onNext(tHttpResult: HttpResult<SearchCurrentStoreContractRes?>?) {
                    if (tHttpResult != null && tHttpResult.storeCode == 0) {
                        if (tHttpResult.data != null) {
                            storeOrderLiveData.postValue(tHttpResult.data)
                        } else {
                            storeOrderLiveData.postValue(null)
                        }
                    } else {
                        // A null HttpResult also lands here, posting null data and a null message.
                        storeOrderLiveData.postValue(null)
                        messageLiveData.postValue(tHttpResult?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    /**
     * Fetches contract details into contractOrderInfo; a non-zero storeCode posts its message,
     * with null replaced by an empty string.
     */
    fun getContractInfo(contractId: String?) {
        storeOrderModel.getContractInfo(contractId).compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<ContractOrderInfo?>?>() {
                override fun _onNext(tHttpResult: HttpResult<ContractOrderInfo?>?) {
                    if (tHttpResult != null) {
                        if (tHttpResult.storeCode == 0) {
                            contractOrderInfo.postValue(tHttpResult.data)
                        } else {
                            messageLiveData.postValue(tHttpResult.message ?: "")
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    /**
     * Sends the same request as getContractInfo; the only difference is that success goes to
     * contractOrderInfo2, so a second observer receives this query on its own.
     */
    fun getContractInfo2(contractId: String?) {
        storeOrderModel.getContractInfo(contractId).compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<ContractOrderInfo?>?>() {
                override fun _onNext(tHttpResult: HttpResult<ContractOrderInfo?>?) {
                    if (tHttpResult != null) {
                        if (tHttpResult.storeCode == 0) {
                            contractOrderInfo2.postValue(tHttpResult.data)
                        } else {
                            messageLiveData.postValue(tHttpResult.message ?: "")
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }
}
