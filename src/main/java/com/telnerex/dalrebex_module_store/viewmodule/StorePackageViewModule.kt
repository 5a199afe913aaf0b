/*
 * Runs three network requests for renewing a rental package on an existing contract and publishes
 * each outcome through live data fields that the screen observes. Each public method asks
 * StoreOrderModel for an Rx request, subscribes on the io scheduler, observes on the main thread,
 * and sorts the returned HttpResult into data, message or failure channels. A result counts as
 * success only when storeCode is 0 and data is non-null. A null result, a nonzero code, a missing
 * payload or an error callback each post to freeRenewalFailLiveData. The amount-list and lease
 * calls raise the progress flag before subscribing and lower it in both callbacks; the
 * coupon-and-service calculation never touches it.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.storebean.GetContinuePackageRentAmountListRes
import com.telnerex.module_base.storebean.LeaseRenewalContractRes
import com.telnerex.module_base.storebean.RenewCalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StorePackageViewModule : BaseViewModel(){
    /**
     * Built once per view model with the context from AppUtils; all three requests go through this
     * one instance.
     */
    private val storeOrderModel = StoreOrderModel(AppUtils.getContext())

    val showProgressDialogLiveData = SingleLiveData<Boolean>()
    val messageLiveData = SingleLiveData<String>()
    /**
     * Each successful amount-list response is posted to this field and to the Calendar variant
     * below, so two observers receive the same object.
     */
    val packageRentAmountListResLiveData = SingleLiveData<GetContinuePackageRentAmountListRes>()
    val packageRentAmountListResCalendarLiveData = SingleLiveData<GetContinuePackageRentAmountListRes>()
    val packageCardCouponAndServiceResLiveData = SingleLiveData<RenewCalContractAmountUseCardCouponAndServiceRes>()
    val packageCardCouponAndServiceResCalendarLiveData = SingleLiveData<RenewCalContractAmountUseCardCouponAndServiceRes>()
    /**
     * This field and the next carry different values, not copies: this one gets payOrderNo and the
     * Calendar one gets isSkipUnPayPage from the same response.
     */
    val rentSuccessLiveData = SingleLiveData<String>()
    val rentSuccessCalendarLiveData = SingleLiveData<String>()
    /**
     * Shared failure channel for all three requests. It receives the server message, the error
     * callback's msg, or an empty string when the result itself is null.
     */
    val freeRenewalFailLiveData = SingleLiveData<String>()

    fun getContinuePackageRentAmountList(
        contractId: String?,
        planPickUpDateTime: String?,
        planReturnDateTime: String?,
    ) {
        // Every path through both callbacks below posts false, so the flag is cleared whether the
        // request succeeds or fails.
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.getContinuePackageRentAmountList(contractId, planPickUpDateTime, planReturnDateTime).compose(globalHandleError()).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object: RxSubscribe<HttpResult<GetContinuePackageRentAmountListRes>>(){
                override fun _onNext(t: HttpResult<GetContinuePackageRentAmountListRes>?) {
                    showProgressDialogLiveData.postValue(false)
                    t?.let {
                        // Worked cases: code 0 with data posts to both list fields; code 0 with
                        // null data posts only to the failure channel, with nothing sent to
                        // messageLiveData; code 3 posts the same message text to messageLiveData
                        // and freeRenewalFailLiveData.
                        if (it.storeCode == 0){
                            if (it.data != null){
                                packageRentAmountListResLiveData.postValue(t.data)
                                packageRentAmountListResCalendarLiveData.postValue(t.data)
                            }else{
                                freeRenewalFailLiveData.postValue(t.message)
                            }
                        }else{
                            messageLiveData.postValue(it.message)
                            freeRenewalFailLiveData.postValue(t.message)
                        }
                    } ?: run {
                        // A null HttpResult has no message to forward, so an empty string marks
                        // the failure.
                        freeRenewalFailLiveData.postValue("")
                    }
                }

                // errorCode is not used; only msg is forwarded, to both the message and failure
                // channels.
                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    messageLiveData.postValue(msg)
                    freeRenewalFailLiveData.postValue(msg)
                }
            } )
    }

    fun renewCalContractAmountUseCardCouponAndService(
        packageId: Int,
        contractId: String?,
        planPickUpDateTime: String?,
        planReturnDateTime: String?,
        choosePickVehService: Int,
        pickVehDistance: String,
        isEarlyBird: Int,
        bestMatchAmount: String,
        planPickUpDeliveryServiceId: Long
    ) {
        // Unlike the other two requests, no progress flag is posted here, so observers of
        // showProgressDialogLiveData see no change for this call.
        storeOrderModel.renewCalContractAmountUseCardCouponAndService(packageId,contractId,planPickUpDateTime,planReturnDateTime,choosePickVehService, pickVehDistance,isEarlyBird,bestMatchAmount,planPickUpDeliveryServiceId).compose(globalHandleError()).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object: RxSubscribe<HttpResult<RenewCalContractAmountUseCardCouponAndServiceRes>>(){
                override fun _onNext(t: HttpResult<RenewCalContractAmountUseCardCouponAndServiceRes>?) {
                    t?.let {
                        if (it.storeCode == 0){
                            if (it.data != null){
                                packageCardCouponAndServiceResLiveData.postValue(t.data)
                                packageCardCouponAndServiceResCalendarLiveData.postValue(t.data)
                            }else{
                                freeRenewalFailLiveData.postValue(t.message)
                            }
                        }else{
                            messageLiveData.postValue(it.message)
                            freeRenewalFailLiveData.postValue(t.message)
                        }
                    }?:run{
                        // Same null-result fallback as the amount-list request.
                        freeRenewalFailLiveData.postValue("")
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                    freeRenewalFailLiveData.postValue(msg)
                }
            } )
    }

    /**
     * selfOperatedDiscountId defaults to 0L, so callers can leave it out and the model still
     * receives a value.
     */
    fun leaseRenewalContract(
        contractId: String?,
        planPickUpDateTime: String?,
        planReturnDateTime: String?,
        packageId: Int,
        takePoiInfo: SendPickUpInfo?,
        returnShopInfo: StoreBaseInfoForApp?,
        userAccompanyingCardId: Long,
        isEarlyBird: Int,
        selfOperatedDiscountId: Long = 0L
    ) {
        // Cleared again in both callbacks, as in the amount-list request.
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.leaseRenewalContract(contractId, planPickUpDateTime, planReturnDateTime, packageId, takePoiInfo,
            returnShopInfo, userAccompanyingCardId, isEarlyBird, selfOperatedDiscountId).compose(globalHandleError()).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object: RxSubscribe<HttpResult<LeaseRenewalContractRes>>(){
                override fun _onNext(t: HttpResult<LeaseRenewalContractRes>?) {
                    showProgressDialogLiveData.postValue(false)
                    t?.let {
                        if (it.storeCode == 0){
                            if (it.data != null){
                                // Only here is the payload split into fields. payOrderNo and
                                // isSkipUnPayPage are read from the same data object and posted to
                                // separate fields.
                                rentSuccessLiveData.postValue(it.data.payOrderNo)
                                rentSuccessCalendarLiveData.postValue(it.data.isSkipUnPayPage)
                            }else{
                                freeRenewalFailLiveData.postValue(t.message)
                            }
                        }else{
                            messageLiveData.postValue(it.message)
                            freeRenewalFailLiveData.postValue(t.message)
                        }
                    }?:run{
                        freeRenewalFailLiveData.postValue("")
                    }
                }

                // Mirrors the amount-list error path: the progress flag is cleared and msg goes to
                // both channels.
                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    messageLiveData.postValue(msg)
                    freeRenewalFailLiveData.postValue(msg)
                }
            } )
    }
}
