/*
 * Presenter behind the end-trip detail fragment. Each public method sends one request through a
 * store model, then passes the data, or the server message, to the attached view. Two model
 * instances are shared by all the calls, and the requests do not depend on each other. A
 * successful code check is what moves the view on to the advance-return step. Some calls judge the
 * response by `code` and others by `storeCode`; in most of them a non-zero value shows the server
 * message instead of the data.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.dalrebex_module_store.mvp.view.EndTripDetailView
import com.telnerex.dalrebex_module_store.view.order.EndTripDetailFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetVehicleEvaluateRes
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EndTripDetailPresenter(val context: Context, val fragment: EndTripDetailFragment) :
        BasePresenter<EndTripDetailView>() {

    /**
     * Built on first access from the constructor context. It serves the SMS, contract detail and
     * evaluation calls.
     */
    private val mStoreModel: StoreModel by lazy {
        StoreModel(context)
    }

    /**
     * Created when the presenter is built, using the context from AppUtils rather than the
     * constructor one. It serves the fee, contract version and distribution calls.
     */
    private var storeOrderModel = StoreOrderModel(AppUtils.getContext())

    // 方法说明：获取短信验证码
    fun getSMSVerifyCode(mobilePhone: String, type: Int, verifyCodeType: Int, aliAfsDto: AliAfsDtoInfo) {
        // The chain below uses `?.`, so if the model returns null there is no request and no
        // callback.
        val smsVerifyCode = mStoreModel
                .getSMSVerifyCode(mobilePhone, type, verifyCodeType, aliAfsDto)

        // Binding to the fragment lifecycle ends the subscription along with the fragment, and
        // `view?.` skips the callbacks when no view is attached.
        smsVerifyCode?.compose(fragment.bindToLifecycle())?.
                subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>) {
                        // Both branches show the server message, so the user sees the send result
                        // whether the code is 0 or not.
                        if (voidHttpResult.code == 0) {
                            view?.showMessage(voidHttpResult.message)
                        } else {
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    // A failed request also ends in a plain message; errorCode is not used.
                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * Requests the SMS code of this type for the phone once the slider check has passed (the
     * slider hands over no captcha data here, so its fields go out empty).
     */
    fun searchVerifyCode(mobilePhone: String, type: Int) {
        // verifyCodeType is fixed at 0 here. The sending and message handling happen in
        // getSMSVerifyCode.
        getSMSVerifyCode(mobilePhone, type, 0, AliAfsDtoInfo("", "", "", "", ""))
    }

    /**
     * @Description: 验证短信验证码
     */
    fun checkVerifyCode(mobilePhone: String, type: Int, verifyCode: String) {
        val smsVerifyCode = mStoreModel.checkVerifyCode(mobilePhone, type, verifyCode)

        smsVerifyCode?.compose(fragment.bindToLifecycle())?.
                subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(voidHttpResult: HttpResult<Void>) {
                        // Only code 0 calls toAdvanceReturn; any other code just shows the server
                        // message.
                        if (voidHttpResult.code == 0) {
                            view?.toAdvanceReturn()
                        } else {
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    // A failed request never reaches toAdvanceReturn.
                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * @Description: 查询租车订单合同详情信息
     */
    fun searchContractDetailInfo(contractId: String) {
        val observable = mStoreModel.searchContractDetailInfo(contractId)

        observable?.compose(fragment.bindToLifecycle())?.
                subscribe(object : RxSubscribe<HttpResult<SearchContractDetailInfoRes>>() {
                    override fun _onNext(voidHttpResult: HttpResult<SearchContractDetailInfoRes>) {
                        // This endpoint is judged by storeCode, not code. For example, a response
                        // with code 0 and storeCode 1 shows the message instead of the detail.
                        if (voidHttpResult.storeCode == 0) {
                            view?.searchContractDetailInfoSuccess(voidHttpResult.data)
                        } else {
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * @Description: 获取车辆评价标签（反馈标签）
     */
    fun getEvaluateReasons(feedbackType: Int) {
        val observable = mStoreModel.getEvaluateReasons(feedbackType)

        observable?.compose(fragment.bindToLifecycle())?.
                subscribe(object : RxSubscribe<HttpResult<GetEvaluateReasonsRes>>() {
                    override fun _onNext(voidHttpResult: HttpResult<GetEvaluateReasonsRes>) {
                        // The reason tags are judged by storeCode, like the contract detail.
                        if (voidHttpResult.storeCode == 0) {
                            view?.getEvaluateReasonsSuccess(voidHttpResult.data)
                        } else {
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }


    /**
     * @Description: 获取车辆评价信息
     */
    fun getVehicleEvaluate(contractId: String) {
        val observable = mStoreModel.getVehicleEvaluate(contractId)

        observable?.compose(fragment.bindToLifecycle())?.
                subscribe(object : RxSubscribe<HttpResult<GetVehicleEvaluateRes>>() {
                    override fun _onNext(voidHttpResult: HttpResult<GetVehicleEvaluateRes>) {
                        // The evaluation info is judged by code, unlike the reason tags above,
                        // which use storeCode.
                        if (voidHttpResult.code == 0) {
                            view?.getVehicleEvaluateSuccess(voidHttpResult.data)
                        } else {
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * @Description: 查询待支付合同费用
     */
    fun searchWaitPayContractFee(contractId: String?, isUseECoin: Int, isEnterprisePay: Int) {
        // This call goes through storeOrderModel, not mStoreModel. The nullable contractId and
        // both Int flags are forwarded unchanged.
        val observable = storeOrderModel.searchWaitPayContractFee(contractId, isUseECoin, isEnterprisePay)

        observable?.compose(fragment.bindToLifecycle())?.
                subscribe(object : RxSubscribe<HttpResult<SearchWaitPayContractFeeRes>>() {
                    override fun _onNext(voidHttpResult: HttpResult<SearchWaitPayContractFeeRes>) {
                        // A storeCode of 0 hands the fee data to the view; any other value shows
                        // the server message.
                        if (voidHttpResult.storeCode == 0) {
                            view?.getSearchWaitPayContractFeeResSuccess(voidHttpResult.data)
                        } else {
                            view?.showMessage(voidHttpResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }

                })
    }

    /**
     * 是否为最新合同
     */
    fun getContractInfo(orderFinish: Boolean, contractId: String?) {
        // A null contractId is sent as an empty string. This chain applies globalHandleError and
        // sets its own threads: the request runs on io and the callbacks run on the main thread.
        storeOrderModel.getContractInfo(contractId ?: "")
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<ContractOrderInfo>>() {
                    override fun _onNext(t: HttpResult<ContractOrderInfo>?) {
                        // The response is nullable here, and a null one is dropped with no
                        // callback at all.
                        t?.apply {
                            if (t.storeCode == 0) {
                                // orderFinish is handed back to the view untouched, together with
                                // the contract data.
                                view?.getContatctVersion(orderFinish, t.data)
                            } else {
                                // A null server message is shown as an empty string.
                                view?.showMessage(t.message ?: "")
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        // msg may be null here and is passed to the view as it is.
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * 派单销售信息
     */
    fun getOrderDistributionInfo(contractId: String) {
        // Uses the same error wrapping and threads as getContractInfo.
        storeOrderModel.getOrderDistributionInfo(contractId)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<GetOrderDistributionInfoRes>>() {
                    override fun _onNext(t: HttpResult<GetOrderDistributionInfoRes>?) {
                        t?.apply {
                            // Inside apply, storeCode and data refer to the response itself.
                            if (storeCode == 0) {
                                view?.orderDistributionInfo(data)
                            } else {
                                // A non-zero storeCode calls a separate error callback that
                                // carries no message. A failed request shows its message instead.
                                view?.orderDistributionInfoError()
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }
                })
    }
}
