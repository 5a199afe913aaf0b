/*
 * A ViewModel for the store rental order screens. Each public method starts one request through
 * StoreOrderModel, or through StoreMainModel for the pickup-area check. The request is subscribed
 * on the IO scheduler and observed on the main thread, and its result goes to a SingleLiveData
 * that the view watches. Most replies count as successful when storeCode is 0, but the reward,
 * coupon, share and CO2 picture calls test code instead. Errors go to one of three message
 * channels, chosen by the feature. searchRenewInfo chains into either isSendOrPickUpArea or
 * getStoreDetailInfoForApp, so the renew result arrives on renewJumpCalendarSendLiveData or
 * renewJumpCalendarStoreLiveData.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.entity.SearchRenewInfoRes
import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel
import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.InvitingBgPicInfo
import com.telnerex.module_base.entity.RewardInfo
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.SendPickUpStoreBaseInfoForApp
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.storebean.QueryCollectFulfillmentOrderRes
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.RoundingMode

/**
 * Holds no state except the two models and the LiveData outputs. Callers trigger a request and
 * then read its result from the matching LiveData, never from a return value.
 */
class StoreOrderViewModule : BaseViewModel() {
    /**
     * Both models are created once for each ViewModel instance from AppUtils.getContext(). In the
     * code shown, storeMainModel is used only by isSendOrPickUpArea.
     */
    private var storeOrderModel= StoreOrderModel(AppUtils.getContext())
    private var storeMainModel =StoreMainModel(AppUtils.getContext())
    /**
     * Receives the order from searchCurrentStoreContract. storeOrderLiveDataByReturn gets the same
     * reply type from searchCurrentStoreContractByReturn, so the two flows can be observed
     * separately.
     */
    val storeOrderLiveData=SingleLiveData<SearchCurrentStoreContractRes>()
    val orderDistributionInfo=SingleLiveData<GetOrderDistributionInfoRes>()
    val storeOrderLiveDataByReturn=SingleLiveData<SearchCurrentStoreContractRes>()
    val storeOrderPrepaymentInfoResLiveData= SingleLiveData<GetStoreOrderPrepaymentInfoRes>()
    /**
     * Only searchCurrentStoreContractByReturn posts true here. False is posted by that method's
     * branches and by the error path of getStoreOrderPrepaymentInfo.
     */
    val showProgressDialogLiveData= SingleLiveData<Boolean>()
    /**
     * The shared error text channel for most requests. It can receive null when the reply itself
     * or its message is null.
     */
    val messageLiveData=SingleLiveData<String>()
    /**
     * This progress flag and cancelMessageLiveData are written only by getEvaluateReasons.
     */
    val cancelShowProgressDialogLiveData= SingleLiveData<Boolean>()
    val cancelMessageLiveData=SingleLiveData<String>()
    val cancelEvaluateReasonsResLiveData= SingleLiveData<GetEvaluateReasonsRes>()
    val searchDrivingRecordResLiveData=SingleLiveData<SearchDrivingRecordRes>()
    val carInfoResLiveData=SingleLiveData<GetCarInfoRes>()
    val vehicleDetailInfoLiveData= SingleLiveData<GetVehicleDetailInfoForApp>()
    val collectFulfillmentOrderLiveData=SingleLiveData<QueryCollectFulfillmentOrderRes>()
    val storeDetailInfoLiveData= SingleLiveData<GetStoreDetailInfoForAppRes>()
    val rewardInfoLiveData= SingleLiveData<RewardInfo>()
    val receiveSuccessLiveData= SingleLiveData<Boolean>()
    /**
     * The error channel for contract detail, reward, coupon, CO2 picture and share requests, kept
     * apart from messageLiveData.
     */
    val rewardInfoMessageLiveData= SingleLiveData<String>()
    val showco2SharedDialogLiveData=SingleLiveData<InvitingBgPicInfo>()
    val contractDetailInfoLiveData= SingleLiveData<SearchContractDetailInfoRes>()
    val orderCompleteShareLiveData= SingleLiveData<Boolean>()
    /**
     * Posted true when either searchCurrentStoreContract variant gets storeCode -2523001. The view
     * takes this as a signal to go to login instead of showing a message.
     */
    val toLoginFragment= SingleLiveData<Boolean>()
    val contractOrderInfo= SingleLiveData<ContractOrderInfo>()
    /**
     * Renew flow output for the store path. getStoreDetailInfoForApp fills it on every success,
     * not only when called from searchRenewInfo.
     */
    val renewJumpCalendarStoreLiveData= SingleLiveData<GetStoreDetailInfoForAppRes>()
    /**
     * Renew flow output for the pickup path, built by isSendOrPickUpArea.
     */
    val renewJumpCalendarSendLiveData=SingleLiveData<SendPickUpInfo>()

    /**
     * Loads the current store contract without any progress dialog.
     */
    fun searchCurrentStoreContract(contractId:String) {
        storeOrderModel.searchCurrentStoreContract(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>(){
                override fun _onNext(t: HttpResult<SearchCurrentStoreContractRes>?) {
                    // A success with null data posts nothing, so the observer sees no update at
                    // all.
                    if(t!=null&&t.storeCode==0){
                        if(t.data!=null){
                            storeOrderLiveData.postValue(t.data)
                        }
                    }else if(t!=null&&t.storeCode==-2523001){
                        toLoginFragment.postValue(true)
                    }else{
                        // Reached for any other code, and also when t is null, in which case null
                        // is posted.
                        messageLiveData.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    /**
     * A non-zero storeCode is dropped silently. Only transport errors reach messageLiveData.
     */
    fun getOrderDistributionInfo( contractId:String){
        storeOrderModel.getOrderDistributionInfo(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<GetOrderDistributionInfoRes>>(){
                override fun _onNext(t: HttpResult<GetOrderDistributionInfoRes>?) {
                    if(t!=null&&t.storeCode==0){
                        orderDistributionInfo.postValue(t.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    /**
     * The same request as searchCurrentStoreContract, but it shows a progress dialog first. Every
     * branch, including success with null data and errors, posts false so the dialog is always
     * dismissed.
     */
    fun searchCurrentStoreContractByReturn(contractId:String) {
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.searchCurrentStoreContract(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>(){
                override fun _onNext(t: HttpResult<SearchCurrentStoreContractRes>?) {
                    if(t!=null&&t.storeCode==0){
                        showProgressDialogLiveData.postValue(false)
                        if(t.data!=null){
                            storeOrderLiveDataByReturn.postValue(t.data)
                        }
                    }else if(t!=null&&t.storeCode==-2523001){
                        showProgressDialogLiveData.postValue(false)
                        toLoginFragment.postValue(true)
                    }else{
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
     * isUseECoin is passed unchanged to the model. The success and non-zero branches leave the
     * progress dialog flag alone, and only the error path posts false to it.
     */
    fun getStoreOrderPrepaymentInfo(contractId: String?,isUseECoin:Int){

        storeOrderModel.getStoreOrderPrepaymentInfo(contractId,isUseECoin)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<GetStoreOrderPrepaymentInfoRes>>(){
                override fun _onNext(t: HttpResult<GetStoreOrderPrepaymentInfoRes>?) {
                    if(t!=null&&t.storeCode==0){
                        storeOrderPrepaymentInfoResLiveData.postValue(t.data)
                    }else{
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
     * feedBack defaults to 1. Results go to the cancel-specific channels, so this flow does not
     * share messageLiveData with the order screens.
     */
    fun getEvaluateReasons(feedBack:Int=1){
        storeOrderModel.getEvaluateReasons(feedBack)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<GetEvaluateReasonsRes>>(){
                override fun _onNext(t: HttpResult<GetEvaluateReasonsRes>?) {
                    // Posted before the null check, so the dialog is hidden even when t is null.
                    cancelShowProgressDialogLiveData.postValue(false)
                    if(t!=null){
                        if(t.storeCode==0){
                            cancelEvaluateReasonsResLiveData.postValue(t.data)
                        }else{
                            cancelMessageLiveData.postValue(t.message)
                        }
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    cancelMessageLiveData.postValue(msg)
                    cancelShowProgressDialogLiveData.postValue(false)
                }
            })
    }

    /**
     * A null reply is ignored entirely. Any other non-zero storeCode shows its message.
     */
    fun searchDrivingRecord(contractId:String?){
        storeOrderModel.searchDrivingRecord(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<SearchDrivingRecordRes>>(){
                override fun _onNext(t: HttpResult<SearchDrivingRecordRes>?) {
                    if(t!=null){
                        if(t.storeCode==0){
                            searchDrivingRecordResLiveData.postValue(t.data)
                        }else{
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
     * contractId and vin are passed as given, and both may be null. The reply handling matches
     * searchDrivingRecord.
     */
    fun getCarInfo(contractId:String?,vin:String?){
        storeOrderModel.getCarInfo(contractId,vin)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<GetCarInfoRes>>(){
                override fun _onNext(t: HttpResult<GetCarInfoRes>?) {
                    if(t!=null){
                        if(t.storeCode==0){
                            carInfoResLiveData.postValue(t.data)
                        }else{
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
     * On a non-zero code or an error, null is posted, so observers must accept a null value that
     * means the lookup failed.
     */
    fun getVehicleDetailInfoForApp(goodsModelId:Int,orgCode:String,vehicleModelId:Long){
        storeOrderModel.getVehicleDetailInfoForApp(goodsModelId, orgCode, vehicleModelId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<GetVehicleDetailInfoForApp>>(){
                override fun _onNext(t: HttpResult<GetVehicleDetailInfoForApp>?) {
                    if(t!=null){
                        if(t.storeCode==0){
                            vehicleDetailInfoLiveData.postValue(t.data)
                        }else{
                            vehicleDetailInfoLiveData.postValue(null)
                            messageLiveData.postValue(t.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                    vehicleDetailInfoLiveData.postValue(null)
                }
            })
    }

    /**
     * Failures of every kind, whether non-zero storeCode, null reply or transport error, produce
     * no output.
     */
    fun getCollectFulfillmentOrder(contractId:String?){
        storeOrderModel.getCollectFulfillmentOrder(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<QueryCollectFulfillmentOrderRes>>(){
                override fun _onNext(t: HttpResult<QueryCollectFulfillmentOrderRes>?) {
                    if(t!=null&&t.storeCode==0){
                        collectFulfillmentOrderLiveData.postValue(t.data)
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                }
            })
    }

    /**
     * storeType and shopSeq come from the caller, or from searchRenewInfo's derivation.
     */
    fun getStoreDetailInfoForApp(storeId:Long,storeType:Int,shopSeq:Long){
        storeOrderModel.getStoreDetailInfoForApp(storeId, storeType,shopSeq)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>(){
                override fun _onNext(t: HttpResult<GetStoreDetailInfoForAppRes>?) {
                    if(t!=null){
                        if(t.storeCode==0){
                            // The same data is posted to both channels, so a plain store-detail
                            // lookup also fires any renew observer.
                            storeDetailInfoLiveData.postValue(t.data)
                            renewJumpCalendarStoreLiveData.postValue(t.data)
                        }else{
                            // On failure only storeDetailInfoLiveData gets null, and the renew
                            // channel stays untouched.
                            storeDetailInfoLiveData.postValue(null)
                        }
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    storeDetailInfoLiveData.postValue(null)
                }
            })
    }

    /**
     * Errors from this lookup go to rewardInfoMessageLiveData, not messageLiveData.
     */
    fun searchContractDetailInfo(contractId:String?){
        storeOrderModel.searchContractDetailInfo(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<SearchContractDetailInfoRes>>(){
                override fun _onNext(t: HttpResult<SearchContractDetailInfoRes>?) {
                    if(t!=null){
                        if(t.storeCode==0){
                            contractDetailInfoLiveData.postValue(t.data)
                        }else{
                            rewardInfoMessageLiveData.postValue(t.message)
                        }
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    rewardInfoMessageLiveData.postValue(msg)
                }
            })
    }

    /**
     * Success here is judged by code, not storeCode, unlike the order and contract calls above.
     */
    fun getRewardInfoByOrderSeq(contractId:String?){

        storeOrderModel.getRewardInfoByOrderSeq(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<RewardInfo>>(){
                override fun _onNext(t: HttpResult<RewardInfo>?) {
                    if(t!=null){
                        if(t.code==0){
                            rewardInfoLiveData.postValue(t.data)
                        }else{
                            rewardInfoMessageLiveData.postValue(t.message)
                        }
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    rewardInfoMessageLiveData.postValue(msg)
                }
            })
    }

    /**
     * The reply carries no body, so success is reported only as true on receiveSuccessLiveData.
     */
    fun receiveCouponsByOrderSeq(contractId:String?){
        storeOrderModel.receiveCouponsByOrderSeq(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<Void?>>(){
                override fun _onNext(t: HttpResult<Void?>?) {
                    if(t!=null){
                        if(t.code==0){
                            receiveSuccessLiveData.postValue(true)
                        }else{
                            rewardInfoMessageLiveData.postValue(t.message)
                        }
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    rewardInfoMessageLiveData.postValue(msg)
                }
            })
    }

    /**
     * A successful reply with null data posts nothing, so the share dialog is not triggered.
     */
    fun queryCo2BgPic(){
        storeOrderModel.queryCo2BgPic()
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<InvitingBgPicInfo?>>(){
                override fun _onNext(t: HttpResult<InvitingBgPicInfo?>?) {
                    if(t!=null){
                        if(t.code==0){
                            if(t.data!=null){
                                showco2SharedDialogLiveData.postValue(t.data)
                            }
                        }else{
                            rewardInfoMessageLiveData.postValue(t.message)
                        }
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    rewardInfoMessageLiveData.postValue(msg)
                }
            })
    }

    /**
     * Same pattern as receiveCouponsByOrderSeq: a body-less reply and code==0 as success.
     */
    fun orderCompleteShare(contractId:String?){
        storeOrderModel.orderCompleteShare(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<Void?>>(){
                override fun _onNext(t: HttpResult<Void?>?) {
                    if(t!=null){
                        if(t.code==0){
                            orderCompleteShareLiveData.postValue(true)
                        }else{
                            rewardInfoMessageLiveData.postValue(t.message)
                        }
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    rewardInfoMessageLiveData.postValue(msg)
                }
            })
    }

    /**
     * Posts the contract info on storeCode 0.
     */
    fun getContractInfo(contractId:String?){
        storeOrderModel.getContractInfo(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<ContractOrderInfo?>>(){
                override fun _onNext(t: HttpResult<ContractOrderInfo?>?) {
                    if(t!=null){
                        if(t.storeCode==0){
                            contractOrderInfo.postValue(t.data)
                        }else{
                            // A missing message is posted as an empty string instead of null.
                            messageLiveData.postValue(t.message?:"")
                        }
                    }
                }
                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }
            })
    }

    /**
     * currentStoreContractRes is carried only to the pickup branch, which reads its
     * planReturnCityId. payOrderInfo is the only request argument.
     */
    fun searchRenewInfo(currentStoreContractRes: SearchCurrentStoreContractRes,payOrderInfo:String){
        storeOrderModel.searchRenewInfo(payOrderInfo)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<SearchRenewInfoRes?>>(){
                override fun _onNext(t: HttpResult<SearchRenewInfoRes?>?) {
                    // A success with null data does nothing. A null reply falls to the else branch
                    // and posts a null message.
                    if(t!=null&&t.storeCode==0){
                        if(t.data!=null){
                            // choosePickUpService 1 takes the pickup-point path. Any other value
                            // looks up the planned return store.
                            if(t.data!!.choosePickUpService==1){
                                isSendOrPickUpArea(t.data!!, currentStoreContractRes)
                            }else{
                                // Missing IDs become 0. For example, planReturnShopSeq 5 gives
                                // storeType 2 and shopSeq 5, while a null or 0 shopSeq keeps
                                // storeType 1 with shopSeq 0.
                                var id=t.data?.planReturnStoreId?:0L
                                var shopSeq=t.data?.planReturnShopSeq?:0L
                                var  storeType = 1
                                if (shopSeq > 0) {
                                    storeType = 2
                                }
                                getStoreDetailInfoForApp(id,storeType,shopSeq)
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
     * Checks whether the planned pickup point is served, then builds a SendPickUpInfo for the
     * renew calendar. cityId falls back to 0 when orderInfo is null.
     */
    fun isSendOrPickUpArea(searchRenewInfoRes: SearchRenewInfoRes,orderInfo:SearchCurrentStoreContractRes?) {
        val cityId = orderInfo?.planReturnCityId ?: 0
        val baiduLatitude = (searchRenewInfoRes.planPickUpPointLatitude?:"0").toDouble()
        val baiduLongitude = (searchRenewInfoRes.planPickUpPointLongitude?:"0").toDouble()
        // The model takes longitude before latitude, followed by the city ID.
        storeMainModel.isSendOrPickUpArea(baiduLongitude, baiduLatitude, cityId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<SendPickUpStoreBaseInfoForApp?>>(){
                override fun _onNext(t: HttpResult<SendPickUpStoreBaseInfoForApp?>?) {
                    if(t!=null){
                        if(t.storeCode==0){
                            // Requires data and at least one delivery entry. Otherwise the reply's
                            // message is posted, even though storeCode was 0.
                            if(t.data!=null&&t.data!!.deliveryInfo.isNotEmpty()){
                                val sendPickUpInfo=SendPickUpInfo()
                                sendPickUpInfo.storeType=t.data!!.storeType
                                sendPickUpInfo.id=t.data!!.id
                                sendPickUpInfo.shopSeq=t.data!!.shopSeq
                                sendPickUpInfo.storeName=t.data!!.storeName
                                sendPickUpInfo.operOrgCode=t.data!!.operOrgCode
                                if(t.data!!.deliveryInfo!!.size>0){
                                    // Only the first delivery entry supplies the service ID and
                                    // its opening hours. Any further entries are ignored.
                                    sendPickUpInfo.deliveryServiceId=t.data!!.deliveryInfo[0].deliveryServiceId
                                    sendPickUpInfo.deliveryServiceOpenTime=t.data!!.deliveryInfo[0].businessTimeStart
                                    sendPickUpInfo.deliveryServiceCloseTime=t.data!!.deliveryInfo[0].businessTimeEnd
                                }
                                sendPickUpInfo.businessTimeStart=t.data!!.businessStartTime
                                sendPickUpInfo.businessTimeEnd=t.data!!.businessEndTime
                                // Two coordinate pairs are kept. baiduLatitude and baiduLongitude
                                // are the store's values from the reply, while baidu_lat and
                                // baidu_lng are the requested pickup point.
                                sendPickUpInfo.baiduLatitude=t.data!!.baiduLatitude
                                sendPickUpInfo.baiduLongitude=t.data!!.baiduLongitude
                                sendPickUpInfo.baidu_lat = baiduLatitude
                                sendPickUpInfo.baidu_lng = baiduLongitude
                                // The pickup point's name and address come from the renew info,
                                // not from the area reply.
                                sendPickUpInfo.poiName = searchRenewInfoRes.planPickUpPointName
                                sendPickUpInfo.poiAddress = searchRenewInfoRes.planPickUpPointAddress
                                // cityId is the value sent in the request, which is 0 when
                                // orderInfo was null.
                                sendPickUpInfo.cityId = cityId.toString()
                                sendPickUpInfo.cityName = t.data!!.cityName
                                sendPickUpInfo.distance = (MapUtil.getDistanceFromAToB(LatLng(sendPickUpInfo.baiduLatitude.toDouble(), sendPickUpInfo.baiduLongitude.toDouble()),
                                    LatLng(baiduLatitude, baiduLongitude)) / 1000f).toString()
                                    .toBigDecimal().setScale(1, RoundingMode.DOWN).toString()
                                // The finished object goes only to renewJumpCalendarSendLiveData.
                                // The store-path channel is not touched in this branch.
                                sendPickUpInfo.crossStoreReturnStatus=t.data!!.crossStoreReturnStatus
                                renewJumpCalendarSendLiveData.postValue(sendPickUpInfo)
                            }else{
                                messageLiveData.postValue(t.message)
                            }
                        }else{
                            // A non-zero storeCode reports the server's message. A null reply
                            // posts nothing.
                            messageLiveData.postValue(t.message)
                        }
                    }
                }
                // Transport errors reach messageLiveData, as they do for the other order calls.
                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)

                }
            })
    }

}
