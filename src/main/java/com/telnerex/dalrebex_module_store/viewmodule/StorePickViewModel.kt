/*
 * Acts as the view model for the store pick-up screens and the ongoing-order screen. It turns
 * store and order requests into LiveData values that the views observe. Calls through mStoreModel
 * are subscribed as they come, while calls through storeOrderModel first add globalHandleError and
 * run on the IO scheduler, delivering on the main thread. In each handler, a storeCode of 0
 * publishes the data; otherwise the message goes to errorMsg, so failures reach the view through
 * one shared field. The ongoing-order part keeps currentContractId and insuranceOpened as state,
 * and uses them to build bottom-sheet page addresses and to start payments.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.FulfillmentOrderDriverBean
import com.telnerex.module_base.entity.GetCancelContractConditionRes
import com.telnerex.module_base.entity.GetCurCityAllStoreRes
import com.telnerex.module_base.entity.GetCancelPickUpServiceDamageTimeRes
import com.telnerex.module_base.entity.GetContractPrePayInfoRes
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.GetGoodsModelDetailRes
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.ModifyContractButtonRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.model.DepositModel
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The constructor context builds mStoreModel and DepositModel and is used to look up the clause
 * addresses in initBottomSheetFragment. storeOrderModel is built from AppUtils.getContext()
 * instead.
 */
class StorePickViewModel(val context: Context) : BaseViewModel() {

    /**
     * Shared failure channel for nearly every request here. It receives the server message when
     * storeCode is not 0, or the message from _onError, and either of these may be null.
     */
    val errorMsg = SingleLiveData<String>()

    /**
     * Written by getContractPrePayInfo, getSupplementPrePayInfo and invokePay alike, so an
     * observer cannot tell which call produced the value it gets.
     */
    val prePayInfoRes = SingleLiveData<GetContractPrePayInfoRes>()

    val orderDistributionInfo = SingleLiveData<GetOrderDistributionInfoRes>()

    val searchCurrentStoreContractRes = SingleLiveData<SearchCurrentStoreContractRes>()

    val getVehicleDetailInfoForApp = SingleLiveData<GetVehicleDetailInfoForApp>()

    val storeDetailInfo = SingleLiveData<GetStoreDetailInfoForAppRes>()

    val cancelContractConditionRes = SingleLiveData<GetCancelContractConditionRes>()

    val cancelSuccess = SingleLiveData<Boolean>()

    val getEvaluateReasonsRes = SingleLiveData<GetEvaluateReasonsRes>()

    val fullDriverBean = SingleLiveData<FulfillmentOrderDriverBean>()

    val cancelPickUpServiceDamageTimeRes = SingleLiveData<GetCancelPickUpServiceDamageTimeRes>()

    val modifyContractButton = SingleLiveData<ModifyContractButtonRes>()

    /**
     * Only some requests use this flag. Each of them posts true before the request and false in
     * both _onNext and _onError, so the dialog closes on success and on failure.
     * modifyContractButton and getGoodsModelDetail use bus loading events instead.
     */
    val showLoadingDialog = SingleLiveData<Boolean>()

    /**
     * Built on first use, with the constructor context.
     */
    private val mStoreModel by lazy { StoreModel(context) }
    /**
     * Built when the view model is created. Its observables are composed with globalHandleError
     * and scheduled by each caller below, unlike those from mStoreModel.
     */
    private var storeOrderModel = StoreOrderModel(AppUtils.getContext())

    /**
     * 身份信息
     */
    val idCardLiveData = SingleLiveData<IdCardIdentityBean>();

    /**
     * 驾驶证信息
     */
    val driverLiveData = SingleLiveData<DriverLicenseInfo>();

    /**
     * 请求合同抵押金状态
     */
    val depositLiveData = SingleLiveData<QueryContractDepositStateRes>()

    /**
     * 根据车型id查询车型内置套餐勾选
     */
    val goodsModelDetailLiveData = com.telnerex.reframe.base.livedata.SingleLiveData<GetGoodsModelDetailRes?>()

    /**
     * 查询提车取车相关信息
     */
    val contractOrderInfo = com.telnerex.reframe.base.livedata.SingleLiveData<ContractOrderInfo?>()

    /**
     * 支付充电无忧套餐
     */
    val toPayChargeCarefreeLiveData = com.telnerex.reframe.base.livedata.SingleLiveData<Boolean?>()


    /**
     * 车辆用户或者买车用户信息
     */
    val getCarUserOrBuyerInfoResLiveData =
        SingleLiveData<GetCarUserOrBuyerInfoRes?>()

    /**
     * Any storeCode other than 0, or a null result, counts as failure. In that case t?.message is
     * posted, which can be null. No schedulers are set here, so the thread of the callback depends
     * on what StoreModel returns, which is why postValue is used.
     */
    fun getContractPrePayInfo(contractId: String, payType: Int) {
        mStoreModel.getContractPrePayInfo(contractId, payType)
            ?.subscribe(object : RxSubscribe<HttpResult<GetContractPrePayInfoRes>?>() {
                override fun _onNext(t: HttpResult<GetContractPrePayInfoRes>?) {
                    if (t?.storeCode == 0) {
                        prePayInfoRes.postValue(t.data)
                    } else {
                        errorMsg.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }
            })
    }

    /**
     * Only a storeCode of 0 publishes anything. A non-zero code and an error both leave
     * orderDistributionInfo unchanged and post nothing to errorMsg.
     */
    fun getOrderDistributionInfo(contractId: String) {
        storeOrderModel.getOrderDistributionInfo(contractId)
            .compose<HttpResult<GetOrderDistributionInfoRes>>(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetOrderDistributionInfoRes>?>() {
                override fun _onNext(t: HttpResult<GetOrderDistributionInfoRes>?) {
                    if (t?.storeCode == 0) {
                        orderDistributionInfo.postValue(t.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {

                }
            })
    }

    /**
     * Same handling as getContractPrePayInfo and the same target field, prePayInfoRes; only the
     * model call differs.
     */
    fun getSupplementPrePayInfo(contractId: String, payType: Int) {
        mStoreModel.getSupplementPrePayInfo(contractId, payType)
            ?.subscribe(object : RxSubscribe<HttpResult<GetContractPrePayInfoRes>?>() {
                override fun _onNext(t: HttpResult<GetContractPrePayInfoRes>?) {
                    if (t?.storeCode == 0) {
                        prePayInfoRes.postValue(t.data)
                    } else {
                        errorMsg.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }
            })
    }

    /**
     * 获取车型详情
     */
    fun getVehicleDetailInfoForApp(
        goodsModelId: Int,
        orgCode: String,
        billingType: Int,
        storeVehicleModelId: Long
    ) {
        // A billingType of 1 uses the variant that also takes storeVehicleModelId. Any other
        // value, such as 0 or 2, calls the older request, and storeVehicleModelId is ignored. Both
        // branches publish into getVehicleDetailInfoForApp and errorMsg in the same way.
        if (billingType == 1) {
            mStoreModel.getVehicleDetailInfoForAppNew(goodsModelId, orgCode, storeVehicleModelId)
                ?.subscribe(object : RxSubscribe<HttpResult<GetVehicleDetailInfoForApp>?>() {
                    override fun _onNext(t: HttpResult<GetVehicleDetailInfoForApp>?) {
                        if (t?.storeCode == 0) {
                            getVehicleDetailInfoForApp.postValue(t.data)
                        } else {
                            errorMsg.postValue(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        errorMsg.postValue(msg)
                    }
                })
        } else {
            mStoreModel.getVehicleDetailInfoForApp(goodsModelId, orgCode)
                ?.subscribe(object : RxSubscribe<HttpResult<GetVehicleDetailInfoForApp>?>() {
                    override fun _onNext(t: HttpResult<GetVehicleDetailInfoForApp>?) {
                        if (t?.storeCode == 0) {
                            getVehicleDetailInfoForApp.postValue(t.data)
                        } else {
                            errorMsg.postValue(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        errorMsg.postValue(msg)
                    }
                })
        }
    }

    /**
     * The result type is not nullable here, so httResult.storeCode is read without a null check.
     * storeType, storeId and shopSeq are passed to the model unchanged.
     */
    fun getStoreDetailInfoForApp(storeType: Int, storeId: Long,shopSeq:Long) {
        mStoreModel.getStoreDetailInfoForApp(storeType, storeId,shopSeq)
                ?.subscribe(object : RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>() {
                    override fun _onNext(httResult: HttpResult<GetStoreDetailInfoForAppRes>) {
                        if (httResult.storeCode == 0)
                            storeDetailInfo.postValue(httResult.data)
                        else errorMsg.postValue(httResult.message)
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        errorMsg.postValue(msg)
                    }

                })
    }


    /**
     * 校验取消合同条件
     */
    fun getCancelContractCondition(contractId: String) {
        // The loading flag goes up before the request is made. Both callbacks lower it before
        // publishing the outcome.
        showLoadingDialog.postValue(true)
        mStoreModel.getCancelContractCondition(contractId)
                ?.subscribe(object : RxSubscribe<HttpResult<GetCancelContractConditionRes>>() {
                    override fun _onNext(httResult: HttpResult<GetCancelContractConditionRes>) {
                        showLoadingDialog.postValue(false)
                        if (httResult.storeCode == 0)
                            cancelContractConditionRes.postValue(httResult.data)
                        else errorMsg.postValue(httResult.message)
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        showLoadingDialog.postValue(false)
                        errorMsg.postValue(msg)
                    }

                })
    }

    /**
     * Asks for reasons with the fixed argument 1. getCancelEvaluateReasons writes the same
     * getEvaluateReasonsRes, so whichever response arrives last is the one observers keep. A null
     * result is ignored.
     */
    fun getEvaluateReasons() {
        storeOrderModel.getEvaluateReasons(1)
            .compose<HttpResult<GetEvaluateReasonsRes>>(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetEvaluateReasonsRes>?>() {
                override fun _onNext(t: HttpResult<GetEvaluateReasonsRes>?) {
                    t?.run {
                        if (t.storeCode == 0) {
                            getEvaluateReasonsRes.postValue(t.data)
                        } else errorMsg.postValue(t.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }
            })
    }

    /** Stores that can hand over the car for a booking (getBookingCarStoreRequest). */
    val bookingCarStoreRes = SingleLiveData<GetCurCityAllStoreRes>()

    /** Stores where the contract's car can be returned (getReturnCarStoreRequest). */
    val returnCarStoreRes = SingleLiveData<GetCurCityAllStoreRes>()

    /**
     * Stores of the user's city (MapUtil.selectCityId) open at takeTime, for the given car model
     * when goodsModelId is positive. cityName, storeId and prePay only describe the booking.
     */
    fun getBookingCarStoreRequest(cityName: String?, storeId: Long, goodsModelId: Int, takeTime: String, returnTime: String, prePay: String) {
        // A positive goodsModelId, such as 12, queries the stores for that model over takeTime to
        // returnTime. A goodsModelId of 0 or below queries all city stores with takeTime only, so
        // returnTime is not used. Both use MapUtil.selectCityId and an empty second argument.
        val request = if (goodsModelId > 0) {
            mStoreModel.getCurCityAllStoreByGoodsModel(MapUtil.selectCityId, "", goodsModelId, takeTime, returnTime)
        } else {
            mStoreModel.getCurCityAllStore(MapUtil.selectCityId, "", takeTime)
        }
        showLoadingDialog.postValue(true)
        request?.subscribe(object : RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
            override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                showLoadingDialog.postValue(false)
                if (httResult.storeCode == 0) {
                    bookingCarStoreRes.postValue(httResult.data)
                } else {
                    errorMsg.postValue(httResult.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                showLoadingDialog.postValue(false)
                errorMsg.postValue(msg)
            }
        })
    }

    /** Return stores of the contract's return city around its planned return store and time. */
    fun getReturnCarStoreRequest(contractId: String) {
        // Runs two requests in sequence. It first loads the current contract, then asks for return
        // stores using that contract's planned return city, store, shop sequence and time.
        mStoreModel.searchCurrentStoreContract(contractId)
            ?.subscribe(object : RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                override fun _onNext(t: HttpResult<SearchCurrentStoreContractRes>) {
                    val contract = t.data
                    // A null contract is treated like a failed code, so the second request is
                    // never made without contract data.
                    if (t.storeCode != 0 || contract == null) {
                        errorMsg.postValue(t.message)
                        return
                    }
                    // The second argument is 1 when planReturnShopSeq is 0, and 2 otherwise. For
                    // example, a shop sequence of 0 gives 1 and a sequence of 7 gives 2. A null
                    // planReturnDateTime is sent as an empty string.
                    mStoreModel.getCurCityStoreReturnList2(contract.planReturnCityId,
                        if (contract.planReturnShopSeq == 0L) 1 else 2, contract.planReturnStoreId,
                        contract.planReturnShopSeq, "", contract.planReturnDateTime ?: "")
                        ?.subscribe(object : RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                            override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                                if (httResult.storeCode == 0) {
                                    returnCarStoreRes.postValue(httResult.data)
                                } else {
                                    errorMsg.postValue(httResult.message)
                                }
                            }

                            override fun _onError(errorCode: Int, msg: String?) {
                                errorMsg.postValue(msg)
                            }
                        })
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }
            })
    }

    /**
     * 取消预约服务: cancelSuccess true once the server took it.
     */
    fun cancelAppointment(contractId: String) {
        // The response carries no data (Void). Only storeCode decides between cancelSuccess and
        // errorMsg.
        showLoadingDialog.postValue(true)
        mStoreModel.cancelAppointment(contractId)
            ?.subscribe(object : RxSubscribe<HttpResult<Void>>() {
                override fun _onNext(httResult: HttpResult<Void>) {
                    showLoadingDialog.postValue(false)
                    if (httResult.storeCode == 0) {
                        cancelSuccess.postValue(true)
                    } else {
                        errorMsg.postValue(httResult.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showLoadingDialog.postValue(false)
                    errorMsg.postValue(msg)
                }
            })
    }

    /**
     * All four arguments go straight to the model. The reasons land in getEvaluateReasonsRes, the
     * same field getEvaluateReasons fills.
     */
    fun getCancelEvaluateReasons(orgCode: String, sendService: Boolean, feedbackType: Int, contractId: String) {
        storeOrderModel.getCancelEvaluateReasons(orgCode, sendService, feedbackType, contractId)
            .compose<HttpResult<GetEvaluateReasonsRes>>(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetEvaluateReasonsRes>?>() {
                override fun _onNext(t: HttpResult<GetEvaluateReasonsRes>?) {
                    t?.run {
                        if (t.storeCode == 0) {
                            getEvaluateReasonsRes.postValue(t.data)
                        } else errorMsg.postValue(t.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }
            })
    }

    /**
     * 查找当前最新的合同
     */
    fun searchCurrentStoreContract(contractId: String) {
        mStoreModel.searchCurrentStoreContract(contractId)!!
            .compose<HttpResult<SearchCurrentStoreContractRes>>(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchCurrentStoreContractRes>?>() {
                // Only a storeCode of 0 publishes. Failures post nothing to errorMsg. reloadData
                // relies on this method to refresh the contract.
                override fun _onNext(t: HttpResult<SearchCurrentStoreContractRes>?) {
                    if (t?.storeCode == 0) {
                        searchCurrentStoreContractRes.postValue(t.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {

                }
            })
    }

    /**
     * 根据合同id查询履约单的司机信息
     */
    fun queryFulfillmentDriverList(contractId: String) {
        // Same loading pattern as getCancelContractCondition. The driver data lands in
        // fullDriverBean.
        showLoadingDialog.postValue(true)
        mStoreModel.queryFulfillmentDriverList(contractId)
                ?.subscribe(object : RxSubscribe<HttpResult<FulfillmentOrderDriverBean>>() {
                    override fun _onNext(httResult: HttpResult<FulfillmentOrderDriverBean>) {
                        showLoadingDialog.postValue(false)
                        if (httResult.storeCode == 0)
                            fullDriverBean.postValue(httResult.data)
                        else errorMsg.postValue(httResult.message)
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        showLoadingDialog.postValue(false)
                        errorMsg.postValue(msg)
                    }

                })
    }


    /**
     * No loading indicator is shown for this request. The result goes to
     * cancelPickUpServiceDamageTimeRes or errorMsg.
     */
    fun getCancelPickUpServiceDamageTime(contractId: String) {
        mStoreModel.getCancelPickUpServiceDamageTime(contractId)
                ?.subscribe(object : RxSubscribe<HttpResult<GetCancelPickUpServiceDamageTimeRes>>() {
                    override fun _onNext(httResult: HttpResult<GetCancelPickUpServiceDamageTimeRes>) {
                        if (httResult.storeCode == 0)
                            cancelPickUpServiceDamageTimeRes.postValue(httResult.data)
                        else errorMsg.postValue(httResult.message)
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        errorMsg.postValue(msg)
                    }

                })
    }


    /**
     * 提车页面允许调整的关键信息
     */
    fun modifyContractButton(contractId: String) {

        // The loading state goes over the event bus rather than showLoadingDialog. The matching
        // closing event is posted in both _onNext and _onError, so it is sent once whether or not
        // the request succeeds.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))

        mStoreModel.modifyContractButton(contractId)
                ?.subscribe(object : RxSubscribe<HttpResult<ModifyContractButtonRes>>() {
                    override fun _onNext(httResult: HttpResult<ModifyContractButtonRes>) {

                        BusManager.getBus().post(BaseLoadingEvent(0, 1))

                        if (httResult.storeCode == 0)
                            modifyContractButton.postValue(httResult.data)
                        else errorMsg.postValue(httResult.message)
                    }

                    override fun _onError(errorCode: Int, msg: String?) {

                        BusManager.getBus().post(BaseLoadingEvent(0, 1))

                        errorMsg.postValue(msg)
                    }

                })
    }

    /**
     * 获取用户认证信息
     */
    fun getUserAuthInfo(contractId: String) {
        // Chains three requests: identity, then driver licence, then the contract deposit state.
        // The two side results are published from doOnNext, and only the deposit result reaches
        // the subscriber. Identity and licence are posted only when storeCode is 0 and the data is
        // non-null, but the chain moves on to the next request either way.
        RouteUtils.getUserModuleService()?.getIdentityInfo()?.doOnNext {
            if (it.storeCode == 0 && it.data != null) {
                idCardLiveData.postValue(it.data);
            }
        }?.observeOn(Schedulers.io())?.flatMap {
            RouteUtils.getUserModuleService().getDriverLicenseInfo();
        }?.doOnNext {
            if (it.storeCode == 0 && it.data != null) {
                driverLiveData.postValue(it.data as DriverLicenseInfo)
            }
        }?.flatMap {
            // The deposit query uses a new DepositModel built from the constructor context for
            // each call.
            DepositModel(context).queryContractDepositState(contractId)
        }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscribe<HttpResult<QueryContractDepositStateRes>>() {
                override fun _onNext(httpResult: HttpResult<QueryContractDepositStateRes>) {
                    if (httpResult.storeCode == 0) {
                        this@StorePickViewModel.depositLiveData.postValue(httpResult.data);
                    }
                }

                // An error at any of the three steps ends the chain here. depositLiveData then
                // gets null, so observers must handle a null value as the failure case.
                override fun _onError(errorCode: Int, msg: String?) {
                    this@StorePickViewModel.depositLiveData.postValue(null);
                }
            })

    }

    /**
     *获取车型内置套餐勾选
     */
    fun getGoodsModelDetail(id: Long) {

        // Opens and closes the loading state with the same bus events as modifyContractButton.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))

        mStoreModel.getGoodsModelDetail(id)
            ?.subscribe(object : RxSubscribe<HttpResult<GetGoodsModelDetailRes>?>() {
                override fun _onNext(t: HttpResult<GetGoodsModelDetailRes>?) {
                    BusManager.getBus().post(BaseLoadingEvent(0, 1))
                    // A non-zero storeCode publishes nothing at all; only a thrown error reaches
                    // errorMsg.
                    if (t?.storeCode == 0) {
                        goodsModelDetailLiveData.postValue(t.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    BusManager.getBus().post(BaseLoadingEvent(0, 1))
                    errorMsg.postValue(msg)
                }

            })
    }

    //提车取车页面关键信息查询
    fun getContractInfo(contractId: String?) {
        // The contractId may be null and is passed through as is. The result goes to
        // contractOrderInfo.
        storeOrderModel.getContractInfo(contractId)
            .compose<HttpResult<ContractOrderInfo>>(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<ContractOrderInfo>?>() {
                override fun _onNext(t: HttpResult<ContractOrderInfo>?) {
                    t?.run {
                        if (t.storeCode == 0) {
                            contractOrderInfo.postValue(t.data)
                        } else errorMsg.postValue(t.message ?: "")
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }
            })
    }

    /**
     * 添加充电无忧套餐
     * @param contractId 合同号
     * @param chargeWayAmount 价格
     */
    fun addChargeWayService(contractId: String, chargeWayAmount: Double) {
        // chargeWayAmount is sent as given. On success the view is only told true through
        // toPayChargeCarefreeLiveData, since the response carries no data.
        storeOrderModel.addChargeWayService(contractId, chargeWayAmount)
            .compose<HttpResult<Void>>(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<Void>?>() {
                override fun _onNext(t: HttpResult<Void>?) {
                    t?.run {
                        if (t.storeCode == 0) {
                            toPayChargeCarefreeLiveData.postValue(true)
                        } else {
                            errorMsg.postValue(t.message ?: "")
                        }
                    }

                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }
            })
    }



    // ---- ongoing-order screen (OrderOngoingFragment) ----

    /** Contract the bottom sheets and pay actions of the ongoing order refer to. */
    var currentContractId: String? = null
        /**
         * Writable only through contractId() and invokePay. It is read by initBottomSheetFragment,
         * showGuarantee and reloadData.
         */
        private set

    /** Set when the user opened the store from the ongoing-order card. */
    var clickStore: Boolean = false

    val travelCardCouponsChoose = com.telnerex.dalrebex_module_store.entity.ValueField<Any>()
    val storePickupParam = com.telnerex.dalrebex_module_store.entity.StorePickupParam()
    val searchStoreParams = com.telnerex.dalrebex_module_store.entity.SearchStoreParams()
    /**
     * Starts as false. It is exposed only through insuranceOpened(), which returns this same field
     * so callers can change it. It decides which insurance page key is used.
     */
    private val insuranceOpened = com.telnerex.dalrebex_module_store.entity.ValueField<Boolean>(false)

    /**
     * Sets the contract that later sheets, the guarantee page and reloadData refer to. Null is
     * allowed, and the sheets then open without a contract parameter.
     */
    fun contractId(contractId: String?) {
        currentContractId = contractId
    }

    fun insuranceOpened(): com.telnerex.dalrebex_module_store.entity.ValueField<Boolean> = insuranceOpened

    /**
     * Shows the H5 page of [type] (Constant.ORDER_*) in a bottom sheet; the current contract id goes
     * into the page address under [contractKey]. A type whose address the server has not sent
     * shows nothing but a toast.
     */
    fun initBottomSheetFragment(type: Int, fragmentManager: androidx.fragment.app.FragmentManager, contractKey: String = CONTRACT_ID) {
        // Maps the order type to a clause-address key. A type not listed returns at once, with no
        // sheet and no message.
        val key = when (type) {
            com.telnerex.dalrebex.vehicle.utils.Constant.ORDER_ONGOING -> "buyCardUrl"
            com.telnerex.dalrebex.vehicle.utils.Constant.ORDER_FEE -> "orderFeeDetailUrl"
            com.telnerex.dalrebex.vehicle.utils.Constant.ORDER_WEATHER_PLAN -> "weatherPlanUrl"
            com.telnerex.dalrebex.vehicle.utils.Constant.ORDER_SMALL_MEMBER_PRIVILEGE -> "memberPrivilegeUrl"
            com.telnerex.dalrebex.vehicle.utils.Constant.ORDER_CAR_REGISTRATION -> "carRegistrationUrl"
            com.telnerex.dalrebex.vehicle.utils.Constant.ORDER_EMERGENCY_RESCUE -> "emergencyRescueUrl"
            com.telnerex.dalrebex.vehicle.utils.Constant.ORDER_SUPPLEMENT_ENERGY -> "supplementEnergyUrl"
            // The insurance type picks the detail page only when insuranceOpened holds true. Both
            // false and null pick the other page.
            com.telnerex.dalrebex.vehicle.utils.Constant.ORDER_INSURANCE_GUARANTEE ->
                if (insuranceOpened.get() == true) "insuranceGuaranteeDetailUrl" else "insuranceGuaranteeUrl"
            else -> return
        }
        // An empty address for the key ends the call with a message on errorMsg, and no sheet is
        // shown.
        val base = com.telnerex.module_base.utils.ApiUtils.getClauseAddressByKey(context, key)
        if (base.isEmpty()) {
            errorMsg.postValue("页面暂不可用，请稍后再试")
            return
        }
        val id = currentContractId
        // The separator depends on whether the address already has a query. For example, base "p"
        // with id "C1" gives "p?contractId=C1", and base "p?a=1" gives "p?a=1&contractId=C1". A
        // null or empty id leaves base unchanged. contractKey defaults to CONTRACT_ID.
        val url = if (id.isNullOrEmpty()) base else base + (if (base.contains("?")) "&" else "?") + contractKey + "=" + id
        showSheet(url, fragmentManager)
    }

    /** Shows the guide animation's page ([url]) in a bottom sheet. */
    fun initInfoShow(url: String, fragmentManager: androidx.fragment.app.FragmentManager) {
        showSheet(url, fragmentManager)
    }

    private fun showSheet(url: String, fragmentManager: androidx.fragment.app.FragmentManager) {
        // Showing a dialog fragment commits a transaction, and FragmentManager throws if that
        // happens after its state is saved. This guard drops the sheet instead in that case.
        if (fragmentManager.isStateSaved) return
        com.telnerex.dalrebex_module_store.view.order.OrderInfoSheetFragment.newInstance(url, null)
            .show(fragmentManager, "orderInfoSheet")
    }

    /** Opens the guarantee rules of the current contract. */
    fun showGuarantee() {
        // An empty constant is reported through errorMsg, just as an empty address is in
        // initBottomSheetFragment. The web page gets currentContractId, or an empty string when
        // none is set.
        val url = com.telnerex.dalrebex_module_store.view.order.WebUrlConstant.STORE_GUARANTEE_SERVICE
        if (url.isEmpty()) {
            errorMsg.postValue("页面暂不可用，请稍后再试")
            return
        }
        BusManager.getBus().post(com.telnerex.module_base.event.StartMainBrotherFragmentEvent(
            com.telnerex.module_base.base.BaseWebViewFragment.newInstance("保障服务", url, "", 0.0, 0.0, 0,
                currentContractId ?: "", 0, "", "", "")))
    }

    /** Pays the running order of [contractId]: fetches what is due, then opens the pay screen. */
    fun invokePay(contractId: String) {
        // The id is stored before the request is made, so it becomes the current contract even if
        // the request then fails.
        currentContractId = contractId
        mStoreModel.getContractPrePayInfo(contractId, PAY_TYPE_ORDER)
            ?.subscribe(object : RxSubscribe<HttpResult<GetContractPrePayInfoRes>?>() {
                override fun _onNext(t: HttpResult<GetContractPrePayInfoRes>?) {
                    val info = t?.data
                    // A null result, a non-zero code or missing data all count as failure. In each
                    // case the possibly null message goes to errorMsg.
                    if (t?.storeCode != 0 || info == null) {
                        errorMsg.postValue(t?.message)
                        return
                    }
                    prePayInfoRes.postValue(info)
                    val input = com.telnerex.module_base.entity.ChargeAccountInput()
                    input.chargeType = 4 // 订单支付
                    input.amount = info.totalAmount
                    // totalAmount is a string that is parsed for realPayment. For example, "12.50"
                    // becomes 12.5f, while null or an unparsable text becomes 0f. The amount field
                    // keeps the original string.
                    input.realPayment = info.totalAmount?.toFloatOrNull() ?: 0f
                    input.orderSeq = contractId
                    // prePayInfoRes is posted first, so observers of the pre-pay info are also
                    // updated before the pay screen is opened over the bus.
                    BusManager.getBus().post(com.telnerex.module_base.event.StartMainBrotherFragmentEvent(
                        com.telnerex.module_base.pay.PayMethodsFragment.newInstance(input, 4)))
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    errorMsg.postValue(msg)
                }
            })
    }

    /** Loads the current contract again (the store screen starts from fresh values). */
    fun reloadData() {
        // Resets clickStore on every reload. The contract is fetched again only when an id is set,
        // and the result arrives through searchCurrentStoreContractRes.
        clickStore = false
        currentContractId?.let { searchCurrentStoreContract(it) }
    }

    /** Opens the detail of the store in [storePickupParam]. */
    fun startStorePickupFragment() {
        // storeId is held as text. Null or a non-numeric value, such as "abc", ends the call
        // without opening anything.
        val storeId = storePickupParam.storeId?.toLongOrNull() ?: return
        BusManager.getBus().post(com.telnerex.module_base.event.StartMainBrotherFragmentEvent(
            com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment.newInstance(1, storeId, 0L, 1, 1, true)))
    }

    /** Starts a location fix for the store screen, tagged with the order [status]. */
    fun locationBus(status: Int) {
        // The status is stored before the event is posted, so a handler that reads
        // orderStatusForLocation while handling the event sees the new value.
        orderStatusForLocation = status
        BusManager.getBus().post(com.telnerex.module_base.event.StartLocationEvent())
    }

    /** Order status the last location request was made for (ORDER_STATUS_*). */
    var orderStatusForLocation: Int = 0
        /**
         * Starts as 0 and changes only through locationBus.
         */
        private set

    companion object {
        /** Query key of the contract id in the ongoing-order sheets. */
        const val CONTRACT_ID = "contractId"
        /**
         * ORDER_STATUS_ONGOING and PAY_TYPE_ORDER are plain values. PAY_TYPE_ORDER is passed as
         * the payType of getContractPrePayInfo in invokePay.
         */
        const val ORDER_STATUS_ONGOING = 2
        /** payType of the running order's fee. */
        const val PAY_TYPE_ORDER = 1
    }
}
