/*
 * Turns a chosen or recommended store into pick-up and return details for the vehicle screen, and
 * loads the earliest order calendar for a store. Results reach the UI only through the
 * SingleLiveData fields. The methods read and write the shared StorePickupAndReturnInfo.instance,
 * and the calendar call also writes CommonConfig. Each network call goes through
 * globalHandleError, runs on the io scheduler and delivers on the main thread.
 * getMostVehicleStoreByCityAndStoreVehicleModelId feeds into getStoreDetailInfo, which then posts
 * the same kind of PickupReturnVehicleInfo that appStoreCheckGroup posts.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context
import android.text.TextUtils
import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.CalendarStoreInfo
import com.telnerex.module_base.entity.storerent.GetMostVehicleStoreByCityAndStoreVehicleModelIdRes
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.entity.storerent.PickupReturnVehicleInfo
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The constructor context is used only to build the model; nothing here keeps it otherwise.
 */
class CommonStoreMainVM (
    context: Context
) : BaseViewModel() {
    /**
     * Supplies the Rx observables for all three network calls; the requests come only from here.
     */
    private var model = StoreMainModel(context)

    /**
     * Posted by appStoreCheckGroup and by getStoreDetailInfo, in both cases with the pick-up info
     * first and the return info second.
     */
    val gotoVehicleLiveData: SingleLiveData<PickupReturnVehicleInfo> = SingleLiveData<PickupReturnVehicleInfo>()
    /**
     * Posted only by noTakeReturnTime, so it fires only after a successful earliest-calendar
     * response.
     */
    val noTakeReturnTimeLiveData: SingleLiveData<CalendarStoreInfo> = SingleLiveData<CalendarStoreInfo>()
    /**
     * Carries the local empty-store message, server messages on a non-zero storeCode, and error
     * text from the detail and recommendation calls.
     */
    val msgTip: SingleLiveData<String> = SingleLiveData<String>()
    /**
     * Set to true just before the calendar request and back to false on both success and error, so
     * a shown dialog always gets hidden.
     */
    val showProgressDialogLiveData: SingleLiveData<Boolean> = SingleLiveData<Boolean>()


    /**
     * Builds each side from either the given store or a saved delivery point, depending on the
     * mode flags. A null store posts a tip and stops before anything else is read.
     */
    fun appStoreCheckGroup(storeInfo: StoreBaseInfoForApp?, takeTime: String, returnTime: String, type: String = "") {
        if (storeInfo == null) {
            msgTip.postValue("门店信息为空，请重新选择")
            return
        }
        // These six flags are read once at the start. Which ones are true decides, for each side
        // on its own, whether the store or a POI is used.
        val pickAndReturnStore = StorePickupAndReturnInfo.instance.pickAndReturnStore
        val pickByStore = StorePickupAndReturnInfo.instance.pickByStore
        val returnByStore = StorePickupAndReturnInfo.instance.returnByStore
        val sendAndTake = StorePickupAndReturnInfo.instance.sendAndTake
        val sendVehicle = StorePickupAndReturnInfo.instance.sendVehicle
        val takeVehicle = StorePickupAndReturnInfo.instance.takeVehicle
        var sendInfo = SendPickUpInfo()
        var takeInfo = SendPickUpInfo()

        // Pick-up side. In store mode the data is copied from storeInfo with deliveryServiceId -1.
        // In delivery mode sendPoiInfo is used, or the blank SendPickUpInfo if it is null.
        // Otherwise the blank object is used. Example: with pickByStore and takeVehicle true, the
        // pick-up side comes from the store and the return side from takePoiInfo.
        sendInfo = if (pickAndReturnStore || pickByStore) {
            SendPickUpInfo().apply {
                id = storeInfo.id
                storeType = storeInfo.storeType
                shopSeq = storeInfo.shopSeq
                storeName = storeInfo.storeName
                operOrgCode = storeInfo.operOrgCode
                deliveryServiceId = -1
                businessTimeStart = storeInfo.businessStartTime
                businessTimeEnd = storeInfo.businessEndTime
                baiduLatitude = storeInfo.baiduLatitude
                baiduLongitude = storeInfo.baiduLongitude
                cityName = storeInfo.cityName
                cityId = storeInfo.cityCode
            }
        } else {
            if (sendAndTake || sendVehicle) {
                StorePickupAndReturnInfo.instance.sendPoiInfo ?: sendInfo
            }else{
                sendInfo
            }
        }

        // Return side, following the same rules with returnByStore, takeVehicle and takePoiInfo.
        takeInfo = if (pickAndReturnStore || returnByStore) {
            SendPickUpInfo().apply {
                id = storeInfo.id
                storeType = storeInfo.storeType
                shopSeq = storeInfo.shopSeq
                storeName = storeInfo.storeName
                operOrgCode = storeInfo.operOrgCode
                deliveryServiceId = -1
                businessTimeStart = storeInfo.businessStartTime
                businessTimeEnd = storeInfo.businessEndTime
                baiduLatitude = storeInfo.baiduLatitude
                baiduLongitude = storeInfo.baiduLongitude
                cityName = storeInfo.cityName
                cityId = storeInfo.cityCode
            }
        } else {
            if (sendAndTake || takeVehicle) {
                StorePickupAndReturnInfo.instance.takePoiInfo ?: takeInfo
            }else{
                takeInfo
            }
        }

        // The PickupReturnVehicleInfo is built from the two sides, the caller's times and the
        // original store object.
        gotoVehicleLiveData.postValue(PickupReturnVehicleInfo(sendInfo,takeInfo,takeTime,returnTime,1,true,storeInfo))
    }

    /**
     * Fills both the pick-up and the return slots of CalendarStoreInfo with the same store. A null
     * store gives empty strings for the times and codes, and 0 for the type, id and seq.
     */
    private fun noTakeReturnTime(pickShopInfo: StoreBaseInfoForApp?, takeTime: String, returnTime: String) {
        val baseStartTime = pickShopInfo?.businessStartTime
        var baseEndTime = pickShopInfo?.businessEndTime

        val startTime = pickShopInfo?.businessStartTime
        var endTime = pickShopInfo?.businessEndTime
        // store closes after midnight: cap the end of business at 23:59
        if (!TextUtils.isEmpty(baseStartTime) && !TextUtils.isEmpty(baseEndTime) && (baseStartTime?.toInt() ?: 0) > (baseEndTime?.toInt() ?: 0)) {
            baseEndTime = "235900"
            endTime = "235900"
        }

        noTakeReturnTimeLiveData.postValue(CalendarStoreInfo(pickShopInfo, takeTime, returnTime ,
            baseStartTime ?: "", baseEndTime ?: "", startTime ?: "", endTime ?: "", pickShopInfo?.operOrgCode ?: "", pickShopInfo?.operOrgCode ?: "",
            pickShopInfo?.storeType ?: 0, pickShopInfo?.id ?: 0L, pickShopInfo?.shopSeq ?: 0L, pickShopInfo?.storeType ?: 0, pickShopInfo?.id ?: 0L, pickShopInfo?.shopSeq ?: 0L))
    }

    /**
     * Only orgCode through deliveryServiceId go into the request, along with 0 and "". info and
     * enterType are used only after a successful response.
     */
    fun getEarliestOrderCalendar(info: StoreBaseInfoForApp?, orgCode: String?, storeId: Long, storeType: Int, shopSeq: Long, deliveryService: Int, deliveryServiceId: Long, enterType: String) {
        showProgressDialogLiveData.postValue(true)
        model.getEarliestOrderCalendar(orgCode, storeId, storeType, shopSeq, deliveryService, deliveryServiceId,0, "")
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<EarliestOrderCalendarRes>>() {
                override fun _onNext(t: HttpResult<EarliestOrderCalendarRes>) {
                    // The dialog is hidden on every response. When storeCode is not 0, the server
                    // message is posted as a tip.
                    showProgressDialogLiveData.postValue(false)
                    if (t.storeCode == 0) {
                        // The map is replaced with a new one on every successful response, so
                        // holidays from a previous store do not carry over.
                        CommonConfig.holidayMap = mutableMapOf()

                        //节假日
                        if (t.data.calDayPrice != null && t.data.calDayPrice.size > 0) {
                            var i = 0
                            val len = t.data.calDayPrice.size
                            while (i < len) {
                                if (t.data.calDayPrice[i].dayType == 1) {
                                    val format = t.data.calDayPrice[i].dayDate.replace("-", "").toInt()
                                    CommonConfig.holidayMap[format] = format
                                }
                                i++
                            }
                        }

                        // The request parameters are copied onto the response before it is stored
                        // globally, so CommonConfig.earliestOrderCalendarRes records which store
                        // and delivery settings it was fetched for.
                        t.data.orgCode = orgCode
                        t.data.storeId = storeId
                        t.data.storeType = storeType
                        t.data.shopSeq = shopSeq
                        t.data.deliveryService = deliveryService
                        t.data.deliveryServiceId = deliveryServiceId
                        CommonConfig.earliestOrderCalendarRes = t.data


                        // A minDays of 0 from the server is treated as 1.
                        val minDays = if (t.data.minDays == 0) {
                            1
                        } else {
                            t.data.minDays
                        }
                        if (enterType.contains("StoreWeekOrMonthRentFragment")) {
                            //这里获取最少起租天数
                            if (minDays > JumpStoreListInfo.instance.storeWeekOrMonthRentDays) {
                                minDays
                            } else {
                                JumpStoreListInfo.instance.storeWeekOrMonthRentDays
                            }
                        }

                        // The shared store and calendar are updated before the calendar LiveData
                        // is posted, so observers that read StorePickupAndReturnInfo see the new
                        // store. Pick-up and return are set to the same info.
                        StorePickupAndReturnInfo.instance.pickShopInfo = info
                        StorePickupAndReturnInfo.instance.returnShopInfo = info
                        StorePickupAndReturnInfo.instance.earliestOrderCalendarRes = t.data
                        noTakeReturnTime(info, StorePickupAndReturnInfo.instance.pickVehicleTime, StorePickupAndReturnInfo.instance.returnVehicleTime)
                    } else {
                        // On a non-zero storeCode the global calendar and holiday map are left as
                        // they were.
                        msgTip.postValue(t.message)
                    }
                }

                // On an error only the dialog is hidden; nothing is posted to msgTip here.
                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                }
            })
    }


    /**
     * Asks for the store with the most vehicles of the given models in the city. When one is
     * recommended, its details are loaded through getStoreDetailInfo. Otherwise the server message
     * is posted.
     */
    fun getMostVehicleStoreByCityAndStoreVehicleModelId(cityId: Int, storeVehicleModelIdList: MutableList<Long>) {
        model
            .getMostVehicleStoreByCityAndStoreVehicleModelId(cityId, storeVehicleModelIdList)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetMostVehicleStoreByCityAndStoreVehicleModelIdRes>>() {
                override fun _onNext(t: HttpResult<GetMostVehicleStoreByCityAndStoreVehicleModelIdRes>) {
                    if (t.storeCode == 0) {
                        if (t.data.recommendStore != null) {
                            // If recommendStore has no storeId, 0 is passed as the id.
                            getStoreDetailInfo(t.data.recommendStore?.storeId ?: 0)
                        } else {
                            msgTip.postValue(t.message)
                        }
                    } else {
                        msgTip.postValue(t.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }

    /**
     * Loads one store by id, with 1 and 0 as the other request arguments. It then replaces the
     * shared pick-up and return state with that store and switches to store pick-up and return.
     */
    fun getStoreDetailInfo(storeId: Long) {
        model.getStoreDetailInfoForApp(1, storeId, 0)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes?>?>() {
                override fun _onNext(t: HttpResult<GetStoreDetailInfoForAppRes?>?) {
                    // t is nullable here. A null t fails this test and goes to the else branch,
                    // which posts a null message. A zero code with null data posts nothing at all.
                    if (t?.storeCode == 0) {
                        if (t.data != null) {
                            // Only the fields listed here are copied from the response. Any other
                            // StoreBaseInfoForApp fields keep their defaults.
                            val storeBaseInfo = StoreBaseInfoForApp().apply {
                                storeType = t.data!!.storeType
                                id = t.data!!.id
                                shopSeq = t.data!!.shopSeq
                                storeName = t.data!!.storeName
                                operOrgCode = t.data!!.operOrgCode
                                businessStartTime = t.data!!.businessStartTime
                                businessEndTime = t.data!!.businessEndTime

                                cityCode = t.data!!.cityCode
                                cityName = t.data!!.cityName
                                areaCode = t.data!!.areaCode
                                areaName = t.data!!.areaName
                                detailAddress = t.data!!.detailAddress
                                navigationAddress = t.data!!.navigationAddress
                                locationDes = t.data!!.locationDes
                                baiduLongitude = t.data!!.baiduLongitude
                                baiduLatitude = t.data!!.baiduLatitude

                                deliveryServiceStatus = t.data!!.deliveryServiceStatus

                                crossStoreReturnStatus = t.data!!.crossStoreReturnStatus
                                storePhone = t.data!!.storePhone
                                storeTel = t.data!!.storeTel

                                crossRegionReturnCar = t.data!!.crossRegionReturnCar
                                crossStoreReturnCar = t.data!!.crossStoreReturnCar
                            }

                            // Two separate objects with the same contents, so a later change to
                            // one side does not change the other.
                            val pickInfo = SendPickUpInfo()
                            val returnInfo = SendPickUpInfo()

                            pickInfo.id = storeBaseInfo.id
                            pickInfo.storeType = storeBaseInfo.storeType
                            pickInfo.shopSeq = storeBaseInfo.shopSeq
                            pickInfo.storeName = storeBaseInfo.storeName
                            pickInfo.operOrgCode = storeBaseInfo.operOrgCode
                            pickInfo.deliveryServiceId = -1

                            pickInfo.businessTimeStart = storeBaseInfo.businessStartTime
                            pickInfo.businessTimeEnd = storeBaseInfo.businessEndTime

                            pickInfo.baiduLatitude = storeBaseInfo.baiduLatitude
                            pickInfo.baiduLongitude = storeBaseInfo.baiduLongitude

                            pickInfo.cityName = storeBaseInfo.cityName
                            pickInfo.cityId = storeBaseInfo.cityCode

                            returnInfo.id = storeBaseInfo.id
                            returnInfo.storeType = storeBaseInfo.storeType
                            returnInfo.shopSeq = storeBaseInfo.shopSeq
                            returnInfo.storeName = storeBaseInfo.storeName
                            returnInfo.operOrgCode = storeBaseInfo.operOrgCode
                            returnInfo.deliveryServiceId = -1

                            returnInfo.businessTimeStart = storeBaseInfo.businessStartTime
                            returnInfo.businessTimeEnd = storeBaseInfo.businessEndTime

                            returnInfo.baiduLatitude = storeBaseInfo.baiduLatitude
                            returnInfo.baiduLongitude = storeBaseInfo.baiduLongitude

                            returnInfo.cityName = storeBaseInfo.cityName
                            returnInfo.cityId = storeBaseInfo.cityCode

                            StorePickupAndReturnInfo.instance.pickShopInfo = storeBaseInfo
                            StorePickupAndReturnInfo.instance.returnShopInfo = storeBaseInfo
                            StorePickupAndReturnInfo.instance.pickUpVehicleInfo = pickInfo
                            StorePickupAndReturnInfo.instance.returnVehicleInfo = returnInfo

                            // Exactly one mode flag is left true. A later appStoreCheckGroup would
                            // therefore build both sides from the store.
                            StorePickupAndReturnInfo.instance.pickAndReturnStore = true//门店取还
                            StorePickupAndReturnInfo.instance.pickByStore = false
                            StorePickupAndReturnInfo.instance.returnByStore = false
                            StorePickupAndReturnInfo.instance.sendAndTake = false//送还车
                            StorePickupAndReturnInfo.instance.sendVehicle = false
                            StorePickupAndReturnInfo.instance.takeVehicle = false


                            // The times come from the shared StorePickupAndReturnInfo, not from
                            // parameters, so they must already be set there.
                            gotoVehicleLiveData.postValue(
                                PickupReturnVehicleInfo(
                                    pickInfo,
                                    returnInfo,
                                    StorePickupAndReturnInfo.instance.pickVehicleTime,
                                    StorePickupAndReturnInfo.instance.returnVehicleTime,
                                    1,
                                    true,
                                    storeBaseInfo
                                )
                            )
                        }
                    } else {
                        // Reached on a non-zero storeCode or a null result.
                        msgTip.postValue(t?.message)
                    }
                }

                // The error text is shown as a tip. No dialog state is changed, because this call
                // never shows one.
                override fun _onError(errorCode: Int, msg: String?) {
                    msgTip.postValue(msg)
                }
            })
    }
}
