/*
 * Runs network requests through CommonModel and turns each HttpResult into a LiveData post. A
 * storeCode of 0 posts the data to the matching SingleLiveData; any other code, or a transport
 * error, posts the message to msgTip (car user info has its own error channel). Two city requests
 * share cityListLiveData, and most requests share msgTip, so observers cannot tell which call
 * produced a value. getHubStoreByCity fills storeBaseInfoLiveData, which getReaOrgTypeSendCar
 * later reads synchronously, so the hub request must have been delivered first.
 * getBatteryServiceFee and getSupportStoreMode also write global fields on CommonConfig.
 */
package com.telnerex.module_base.viewmodule

import android.content.Context
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.CityBean
import com.telnerex.module_base.entity.GetAllCityStoreReturnListRes
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.StoreCityInfo
import com.telnerex.module_base.entity.SupportStoreModeRes
import com.telnerex.module_base.entity.goods.GetBatteryServiceFeeRes
import com.telnerex.module_base.entity.storerent.GetHubStoreByCityRes
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.model.CommonModel
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommonVm(context: Context) : BaseViewModel() {
    /**
     * Built lazily from the constructor's Context on the first request.
     */
    private val mCommonModel: CommonModel by lazy {
        CommonModel(context)
    }
    /**
     * The payload type is Void, so the posted data is always null; a post only signals that the
     * upload succeeded.
     */
    val traceSuccessResp = SingleLiveData<Void>()
    /**
     * Shared failure channel for every request except getCarUserOrBuyerInfo.
     */
    val msgTip =  SingleLiveData<String>()
    /**
     * Fed by both getStoreModeAllCity and getAllCityStoreReturnList; whichever responds last wins.
     */
    val cityListLiveData = SingleLiveData<List<CityBean>>()
    val storeBaseInfoLiveData = SingleLiveData<StoreBaseInfoForApp>()
    val batteryServiceFeeResLiveData = SingleLiveData<GetBatteryServiceFeeRes>()
    val getCarUserOrBuyerInfoResLiveData = SingleLiveData<GetCarUserOrBuyerInfoRes>()
    /**
     * Receives both server messages and transport errors for getCarUserOrBuyerInfo, kept apart
     * from msgTip.
     */
    val getCarUserOrBuyerInfoResLiveDataError = SingleLiveData<String>()
    val sendPickUpPoiLiveData = SingleLiveData<SendPickUpInfo>()


    fun uploadTrace(traceType: Int) {
       // Results are posted with postValue, so callbacks may run on any thread; no scheduler is
       // set here.
       mCommonModel.uploadTrace(traceType).subscribe(object :
           RxSubscribe<HttpResult<Void>>(){
           override fun _onNext(result: HttpResult<Void>) {
               if (result.storeCode == 0){
                   traceSuccessResp.postValue(result.data)
               }else{
                   msgTip.postValue(result.message)
               }
           }

           override fun _onError(errorCode: Int, msg: String?) {
               msgTip.postValue(msg)
           }
       })
    }

    fun getStoreModeAllCity(){
        // The model call may return null, in which case nothing is subscribed and nothing is
        // posted.
        mCommonModel.getStoreModeAllCity()?.subscribe(object :
            RxSubscribe<HttpResult<StoreCityInfo>>(){
            override fun _onNext(result: HttpResult<StoreCityInfo>) {
                if(result.storeCode == 0){
                    result.data?.let { res ->
                        if (res.cityInfo.isNullOrEmpty().not()){
                            cityListLiveData.postValue(res.cityInfo)
                        }else{
                            msgTip.postValue(result.message)
                        }
                    } ?: run {
                        msgTip.postValue(result.message)
                    }
                }else{
                    msgTip.postValue(result.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                msgTip.postValue(msg)
            }
        })
    }

    fun getAllCityStoreReturnList(cityId:Int,orgCode:String?){
        // A null orgCode is sent as an empty string.
        mCommonModel.getAllCityStoreReturnList(cityId,orgCode ?: "")?.subscribe(object:
            RxSubscribe<HttpResult<GetAllCityStoreReturnListRes>>(){
            override fun _onNext(result: HttpResult<GetAllCityStoreReturnListRes>) {
               if(result.storeCode == 0){
                   result.data?.let { res ->
                       if (res.cityBaseInfo.isNullOrEmpty().not()){
                           cityListLiveData.postValue(res.cityBaseInfo)
                       }else{
                           msgTip.postValue(result.message)
                       }
                   } ?: run {
                       msgTip.postValue(result.message)
                   }
               }else{
                   msgTip.postValue(result.message)
               }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                msgTip.postValue(msg)
            }
        })
    }

    fun getHubStoreByCity(cityId:Int,takeTime:String?){
        // A null takeTime is sent as an empty string.
        mCommonModel.getHubStoreByCity(cityId, takeTime ?: "")?.subscribe(object : RxSubscribe<HttpResult<GetHubStoreByCityRes>>(){
            override fun _onNext(result: HttpResult<GetHubStoreByCityRes>) {
                if (result.storeCode == 0){
                    val storeBaseInfoForApps = result.data?.info
                    // A null list posts the message; a non-empty list posts only its first store.
                    if (storeBaseInfoForApps == null){
                        msgTip.postValue(result.message)
                    }else if (storeBaseInfoForApps.isNotEmpty()){
                        storeBaseInfoLiveData.postValue(storeBaseInfoForApps[0])
                    }else{
                        // An empty list posts null, clearing the stored hub, so
                        // getReaOrgTypeSendCar then returns "".
                        storeBaseInfoLiveData.postValue(null)
                    }
                }else{
                    msgTip.postValue(result.message)
                }

            }

            override fun _onError(errorCode: Int, msg: String?) {
                msgTip.postValue(msg)
            }
        })
    }


    /**
     * The door point (送车/取车地址) proposed when a door service is chosen, posted to
     * sendPickUpPoiLiveData: the given point, else the user's current place (the map's building and
     * address at CommonConfig's position) served by the store's org, named poiName when the map knows
     * no building. Nothing is posted without a point or a store.
     */
    fun getSendPickUpPoi(poi: SendPickUpInfo?, store: StoreBaseInfoForApp?, poiName: String) {
        if (poi != null) {
            // A given point is passed through as is, without any store checks.
            sendPickUpPoiLiveData.postValue(poi)
            return
        }
        if (store == null) return
        val point = SendPickUpInfo()
        point.id = store.id
        point.storeType = store.storeType
        point.shopSeq = store.shopSeq
        point.storeName = store.storeName
        point.operOrgCode = store.operOrgCode
        point.cityId = store.cityCode
        point.realCityId = store.realCityCode
        point.cityName = store.cityName
        point.businessTimeStart = store.businessStartTime
        point.businessTimeEnd = store.businessEndTime
        point.baiduLatitude = store.baiduLatitude
        point.baiduLongitude = store.baiduLongitude
        point.crossStoreReturnStatus = store.crossStoreReturnStatus
        // The position comes from CommonConfig, while the name and address come from MapUtil, so
        // they are read from separate sources.
        point.baidu_lat = CommonConfig.currentLatitude
        point.baidu_lng = CommonConfig.currentLongitude
        point.poiName = if (MapUtil.getBuildingName().isNullOrEmpty()) poiName else MapUtil.getBuildingName()
        point.poiAddress = MapUtil.getAddress()
        sendPickUpPoiLiveData.postValue(point)
    }

    /**
     * The org that delivers a car (送车) in cityCode for a use period "HH:mm-HH:mm": the operating org
     * of the hub store last loaded here (storeBaseInfoLiveData) when that store is in the city, offers
     * delivery (deliveryServiceStatus not 2) and is open at the period's start; a given orgCode stands
     * for the store's. Door mode (2) also needs the delivery service id. "" when none serves.
     */
    fun getReaOrgTypeSendCar(orgType: Int, orgCode: String, cityCode: String, mode: Int, period: String, serviceId: Long?): String {
        // Reads value directly; a store posted with postValue is not visible until the main thread
        // has applied it.
        val store = storeBaseInfoLiveData.value ?: return ""
        // Either city code of the store matches.
        if (cityCode != store.realCityCode && cityCode != store.cityCode) return ""
        if (store.deliveryServiceStatus == 2) return ""
        // Door mode with a serviceId that is null, 0 or negative yields "".
        if (mode == 2 && (serviceId == null || serviceId <= 0)) return ""
        // Builds an HHmmss start from the period: "09:30-18:00" gives "093000", which is checked
        // against the store's business hours.
        val start = period.substringBefore("-").replace(":", "") + "00"
        if (!DateNewUtil.isInBusiness(start, store.businessStartTime, store.businessEndTime)) return ""
        return if (orgCode.isNotEmpty()) orgCode else store.operOrgCode ?: ""
    }

    /**
     * 获取门店服务费规则
     */
    fun getBatteryServiceFee(storeId: Long,mdModelId:Long = 0L){
        // Reset before the request, so a failed or non-zero response leaves the flag false.
        CommonConfig.shoreHasChargeFree = false
        // Unlike the other requests, this chain applies globalHandleError and subscribes on io,
        // observing on the main thread.
        mCommonModel.getBatteryServiceFee(storeId,mdModelId)
            ?.compose(globalHandleError())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object :
                RxSubscribe<HttpResult<GetBatteryServiceFeeRes>>() {
                override fun _onNext(t: HttpResult<GetBatteryServiceFeeRes>?) {
                    // A null result is ignored, and nothing is posted.
                    if (t != null) {
                        if (t.storeCode == 0){
                            batteryServiceFeeResLiveData.postValue(t.data)
                            // True only when the returned rules list is non-empty.
                            CommonConfig.shoreHasChargeFree = !t.data.rules.isNullOrEmpty()//是否配置了服务费规则
                        }else{
                            msgTip.postValue(t.message ?: "")
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    /**
     * 判断是否支持门店租用模式
     */
    fun getSupportStoreMode(cityId: Int){
        // On success nothing is posted; only CommonConfig.deliveryServiceStatus is updated for
        // other code to read.
        mCommonModel.getSupportStoreMode(cityId)?.subscribe(object :
            RxSubscribe<HttpResult<SupportStoreModeRes>>(){
            override fun _onNext(result: HttpResult<SupportStoreModeRes>) {
               if(result.storeCode == 0){
                   CommonConfig.deliveryServiceStatus = result.data.deliveryServiceStatus
               }else{
                   msgTip.postValue(result.message)
               }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                msgTip.postValue(msg)
            }
        })
    }

    fun getCarUserOrBuyerInfo(contractId: String){
        // Both non-zero codes and transport errors go to getCarUserOrBuyerInfoResLiveDataError,
        // not msgTip.
        mCommonModel.getCarUserOrBuyerInfo(contractId)?.subscribe(object :RxSubscribe<HttpResult<GetCarUserOrBuyerInfoRes>>(){
            override fun _onNext(result: HttpResult<GetCarUserOrBuyerInfoRes>) {
                if(result.storeCode == 0){
                    getCarUserOrBuyerInfoResLiveData.postValue(result.data)
                }else{
                    getCarUserOrBuyerInfoResLiveDataError.postValue(result.message)
                }

            }

            override fun _onError(errorCode: Int, msg: String?) {
                getCarUserOrBuyerInfoResLiveDataError.postValue(msg)
            }

        })
    }

}
