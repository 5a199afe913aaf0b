/*
 * Runs the vehicle search and the store and calendar lookups for store-based rental. The requests
 * come from VehicleModel or from the store module reached through RouteUtils, and their RxJava
 * results become one-shot SingleLiveData events for the screen. Results the user selected are also
 * written into the shared StorePickupAndReturnInfo.instance and CommonConfig, so other screens
 * read what the last successful call stored. Whether a token is present decides between the login
 * and no-login endpoints, or sends the user to login. Progress is shown in two ways: some calls
 * post showProgressDialogLiveData events, and the vehicle-list calls show and hide a LoadingDialog
 * that this class owns.
 */
package com.telnerex.dalrebex.vehicle.viewmodel

import android.content.Context
import android.text.TextUtils

import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.LoadingDialog
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreAvailableInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.goods.GetBatteryServiceFeeRes
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupReq
import com.telnerex.module_base.entity.storerent.CalendarStoreInfo
import com.telnerex.module_base.entity.storerent.GetTakeReturnCarTimeAvailableReq
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_user.util.UserUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the Context for as long as the view model lives. It is used to build VehicleModel, to read
 * the token through ApiUtils, to create the LoadingDialog and to call UserUtil.loginOut.
 */
class CarListVm(val context: Context) : BaseViewModel() {
    /**
     * Created lazily by showDialog and set back to null by dismissDialog once a showing dialog is
     * dismissed. Only availableGoodsModelListNew and getChannelVehicleListNew use it; the other
     * requests report progress through showProgressDialogLiveData instead.
     */
    private var progressDialog: LoadingDialog? = null

    /**
     * Supplies the vehicle-list and combined-check observables. Store detail and calendar requests
     * go through RouteUtils.getStoreModule() instead.
     */
    private var model: VehicleModel = VehicleModel(context)
    /**
     * Posted true when a search succeeds but returns no vehicle categories. On the logged-in paths
     * it is posted only when there are also no recommended cities.
     */
    val noCarListInfoLiveData = SingleLiveData<Boolean>()
    /**
     * Receives the whole response data whenever vehicles, or on the logged-in paths recommended
     * cities, were found. The same object is cached in CommonConfig.availableGoodsModelListNewRes
     * just before it is posted.
     */
    val carListInfoLiveData = SingleLiveData<AvailableGoodsModelListNewRes>()
    /**
     * Posted only by noTakeReturnTime, with a CalendarStoreInfo built from a single store's
     * business hours.
     */
    val noTakeReturnTimeLiveData = SingleLiveData<CalendarStoreInfo>()
    /**
     * Carries server messages, request error texts and the fixed time-mismatch text. Some outcomes
     * post here together with another event, for example the forced-login path and the zip error
     * path.
     */
    val msgTip = SingleLiveData<String>()
    /**
     * The combined check and the first calendar overload post true before requesting and false
     * once a response or error arrives. The store-detail request posts only false, and only on its
     * failure paths.
     */
    val showProgressDialogLiveData = SingleLiveData<Boolean>()
    /**
     * Posted by getStoreDetailInfoForApp with the store detail converted into a SendPickUpInfo
     * that carries no delivery service.
     */
    val pickUpVehicleInfoLiveData = SingleLiveData<SendPickUpInfo>()
    /**
     * Posted by the second getEarliestOrderCalendar overload, and only after it has written both
     * the CommonConfig and singleton caches.
     */
    val jumpCalendarStoreFragmentLiveData = SingleLiveData<Boolean>()

    //时间不可用的情况
    val unavailableTimeLiveData = SingleLiveData<Int>()
    /**
     * Receives the response's storeInfo when either side's time status is 3. This test runs before
     * the status-2 tests, so a 3 on one side wins over a 2 on the other.
     */
    val restTimeLiveData = SingleLiveData<StoreAvailableInfo>()
    /**
     * Posted only from the zip error path in appStoreCheckGroup, that is, when either of its two
     * requests fails.
     */
    val failureLiveData = SingleLiveData<Boolean>()
    /**
     * Posted true when appStoreCheckGroup finds no token, and when the logged-in vehicle list
     * returns the one storeCode that forces a logout.
     */
    val toLoginLiveData = SingleLiveData<Boolean>()
    val batteryServiceFeeResLiveData = SingleLiveData<GetBatteryServiceFeeRes>()


    /**
     * 使用组合接口，查询车辆
     */
    fun appStoreCheckGroup(pickUpVehicleInfo: SendPickUpInfo, returnVehicleInfo: SendPickUpInfo,
                           takeTime: String, returnTime: String) {
        // With no token, neither request is built or sent and no progress event is posted; only
        // the login event goes out.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            toLoginLiveData.postValue(true)
            return
        }
        val getTakeReturnCarTimeAvailableReqList = ArrayList<GetTakeReturnCarTimeAvailableReq>()
        // The first argument is 2 when this side uses a delivery service (id > 0) and 1 otherwise.
        // The trailing 1 marks the pickup entry and 2 the return entry. A deliveryServiceId of -1,
        // as set by getStoreDetailInfoForApp, fails the > 0 test and gives 1.
        val checkPickUp = GetTakeReturnCarTimeAvailableReq(if (pickUpVehicleInfo.deliveryServiceId > 0) 2 else 1,
                pickUpVehicleInfo.id,
                takeTime,
                pickUpVehicleInfo.deliveryServiceId, 1,
                pickUpVehicleInfo.storeType, pickUpVehicleInfo.shopSeq, 1)
        val checkReturn = GetTakeReturnCarTimeAvailableReq(if (returnVehicleInfo.deliveryServiceId > 0) 2 else 1,
                returnVehicleInfo.id,
                returnTime,
                returnVehicleInfo.deliveryServiceId, 1,
                returnVehicleInfo.storeType, returnVehicleInfo.shopSeq, 2)
        // The pickup entry is added before the return entry, which fixes the order of the two
        // entries in the list.
        getTakeReturnCarTimeAvailableReqList.add(checkPickUp)
        getTakeReturnCarTimeAvailableReqList.add(checkReturn)
        // Repeats each side's store fields and its 2/1 delivery choice as flat fields and also
        // carries the two-entry list, so one combined request checks both times.
        val rentVehicleInfo = AppStoreCheckGroupReq(
                pickUpVehicleInfo.id, pickUpVehicleInfo.storeType,
                pickUpVehicleInfo.shopSeq,
                if (pickUpVehicleInfo.deliveryServiceId > 0) 2 else 1, (pickUpVehicleInfo.deliveryServiceId),
                returnVehicleInfo.id,
                returnVehicleInfo.storeType,
                returnVehicleInfo.shopSeq,
                if (returnVehicleInfo.deliveryServiceId > 0) 2 else 1, returnVehicleInfo.deliveryServiceId,
                getTakeReturnCarTimeAvailableReqList
        )
        // Progress is shown only after the token check has passed, and the zip function or the
        // error callback below always posts the matching false.
        showProgressDialogLiveData.postValue(true)
        // Both observables are only built here; neither runs until the zip below subscribes.
        val canTakeObservable = model.appStoreCheckGroup(rentVehicleInfo)
        val vehicleObservable = model.availableGoodsModelListNew(pickUpVehicleInfo, returnVehicleInfo, takeTime, returnTime)
        // zip pairs the first emission of each observable, so the function runs only after both
        // responses have arrived. If either request errors, the function is skipped and _onError
        // runs instead. The function returns a placeholder 0 because zip needs a value, and
        // _onNext ignores it. This chain adds no subscribeOn or observeOn of its own.
        Observable.zip(canTakeObservable, vehicleObservable, BiFunction { canTake, data ->
            showProgressDialogLiveData.postValue(false)
            // Gates are checked in order: combined-check storeCode 0, then canReturnVehicleStatus
            // 1, then list storeCode 0. The first gate that fails supplies the message, so a
            // non-zero combined code and a return status other than 1 both show canTake.message.
            if (canTake.storeCode == 0) {
                //可还车
                if (canTake.data.canReturnVehicleStatus == 1) {
                    if (data.storeCode == 0) {
                        val storeInfo = data.data.storeInfo
                        // Status 1 on both sides is the only combination that leads to a list
                        // result and to saving the search in the singleton.
                        if (storeInfo.takeStoreTimeStatus == 1 && storeInfo.returnStoreTimeStatus == 1) {
                            if (data.data?.goodsVehicleModelCategory.isNullOrEmpty()) {
                                // With no categories, a non-empty recommendedCityInfo still counts
                                // as a list result, so the screen receives data whose category
                                // list is empty.
                                if (data.data?.recommendedCityInfo != null && (data.data?.recommendedCityInfo?.size
                                                ?: 0) > 0) {
                                    // The response is cached globally before it is posted, so an
                                    // observer of carListInfoLiveData can already read it from
                                    // CommonConfig.
                                    CommonConfig.availableGoodsModelListNewRes = data.data
                                    carListInfoLiveData.postValue(data.data)
                                } else {
                                    noCarListInfoLiveData.postValue(true)
                                }
                            } else {
                                //s说明有车辆，跳转车列表
                                CommonConfig.availableGoodsModelListNewRes = data.data
                                carListInfoLiveData.postValue(data.data)
                            }
                            // These writes happen after either list outcome, including the
                            // noCarListInfo case. The singleton therefore holds the last search in
                            // which both time statuses were 1.
                            StorePickupAndReturnInfo.instance.pickUpVehicleInfo = pickUpVehicleInfo
                            StorePickupAndReturnInfo.instance.returnVehicleInfo = returnVehicleInfo
                            StorePickupAndReturnInfo.instance.pickVehicleTime = takeTime
                            StorePickupAndReturnInfo.instance.returnVehicleTime = returnTime

                        } else {
                            // For example, take 2 with return 3 goes here to restTimeLiveData,
                            // while take 2 with return 1 falls through to the pickup-only branch
                            // below.
                            if (storeInfo?.takeStoreTimeStatus == 3 || storeInfo?.returnStoreTimeStatus == 3) {
                                restTimeLiveData.postValue(data.data?.storeInfo)
                            } else if (storeInfo?.takeStoreTimeStatus == 2 && storeInfo.returnStoreTimeStatus != 2) {
                                if (pickUpVehicleInfo.deliveryServiceId > 0) {
                                    unavailableTimeLiveData.postValue(1)
                                } else {
                                    unavailableTimeLiveData.postValue(2)
                                }
                            } else if (storeInfo?.takeStoreTimeStatus != 2 && storeInfo?.returnStoreTimeStatus == 2) {
                                if (returnVehicleInfo.deliveryServiceId > 0) {
                                    unavailableTimeLiveData.postValue(3)
                                } else {
                                    unavailableTimeLiveData.postValue(4)
                                }
                            } else if (storeInfo?.takeStoreTimeStatus == 2 && storeInfo.returnStoreTimeStatus == 2) {
                                if (pickUpVehicleInfo.deliveryServiceId > 0 && returnVehicleInfo.deliveryServiceId > 0) {
                                    unavailableTimeLiveData.postValue(5)
                                } else if (pickUpVehicleInfo.deliveryServiceId > 0 && returnVehicleInfo.deliveryServiceId <= 0) {
                                    unavailableTimeLiveData.postValue(6)
                                } else if (pickUpVehicleInfo.deliveryServiceId <= 0 && returnVehicleInfo.deliveryServiceId > 0) {
                                    unavailableTimeLiveData.postValue(7)
                                } else if (pickUpVehicleInfo.deliveryServiceId <= 0 && returnVehicleInfo.deliveryServiceId <= 0) {
                                    unavailableTimeLiveData.postValue(8)
                                }
                            } else {
                                // Reached when neither side is 2 or 3 and they are not both 1, for
                                // example take 1 with return 0.
                                msgTip.postValue("时间不满足，请修改时间")
                            }
                        }
                    } else {
                        // The list request failed at the server even though the combined check
                        // passed, so the list's own message is shown.
                        msgTip.postValue(data.message)
                    }
                } else {
                    // The combined check succeeded, but canReturnVehicleStatus was not 1.
                    msgTip.postValue(canTake.message)
                }
            } else {
                msgTip.postValue(canTake.message)
            }
            0
        }).subscribe(object : RxSubscribe<Int>() {
            override fun _onNext(t: Int?) {

            }

            // Handles a failure of either request. The failure flag, the hide event and the error
            // text are posted together.
            override fun _onError(errorCode: Int, msg: String?) {
                failureLiveData.postValue(true)
                showProgressDialogLiveData.postValue(false)
                msgTip.postValue(msg)
            }
        })
    }


    /**
     * Builds a CalendarStoreInfo in which pickup and return both use the single pickShopInfo's
     * business hours, org code, type, id and sequence, then posts it. A null pickShopInfo gives
     * empty strings and zeros throughout.
     */
    private fun noTakeReturnTime(pickShopInfo: StoreBaseInfoForApp?, takeTime: String, returnTime: String) {
        //处理没有取车还车时间的数据,作为默认的
        val takeStartTime = pickShopInfo?.businessStartTime
        var takeEndTime = pickShopInfo?.businessEndTime
        val returnStartTime = pickShopInfo?.businessStartTime
        var returnEndTime = pickShopInfo?.businessEndTime
        // Both times must be non-empty before they are compared, and toInt throws
        // NumberFormatException on text that is not digits. Example: start "200000" and end
        // "080000" compare as 200000 > 80000, so both end times become "235900"; start "080000"
        // and end "200000" are kept as they are.
        if (!TextUtils.isEmpty(takeStartTime) && !TextUtils.isEmpty(takeEndTime)) {
            if (takeStartTime?.toInt() ?: 0 > takeEndTime?.toInt() ?: 0) {
                takeEndTime = "235900"
                returnEndTime = "235900"
            }
        }
        // The return-side values are copied from the same pick shop, so the result describes one
        // store at both ends.
        val takeOperOrgCode = pickShopInfo?.operOrgCode
        val returnOperOrgCode = pickShopInfo?.operOrgCode
        val takeStoreType = pickShopInfo?.storeType ?: 0
        val takeStoreId = pickShopInfo?.id ?: 0L
        val takeShopSeq = pickShopInfo?.shopSeq ?: 0L

        val returnStoreType = pickShopInfo?.storeType ?: 0
        val returnStoreId = pickShopInfo?.id ?: 0L
        val returnShopSeq = pickShopInfo?.shopSeq ?: 0L
        val calendarStoreInfo = CalendarStoreInfo(pickShopInfo, takeTime, returnTime,
                takeStartTime ?: "", takeEndTime ?: "", returnStartTime ?: "", returnEndTime ?: "",
                takeOperOrgCode ?: "", returnOperOrgCode ?: "", takeStoreType, takeStoreId, takeShopSeq,
                returnStoreType, returnStoreId, returnShopSeq)
        noTakeReturnTimeLiveData.postValue(calendarStoreInfo)
    }


    /**
     * Fetches the earliest-order calendar for one store with a goods-model id of 0, subscribing on
     * the IO scheduler and delivering on the main thread. On success it rebuilds
     * CommonConfig.holidayMap, stamps and caches the response, and sets selectPlanUseDay. Apart
     * from the progress pair it posts no event, and an error only hides progress.
     */
    fun getEarliestOrderCalendar(info: StoreBaseInfoForApp?, orgCode: String?, storeId: Long,
                                 storeType: Int, shopSeq: Long,
                                 deliveryService: Int, deliveryServiceId: Long, enterType: String) {
        showProgressDialogLiveData.postValue(true)
        if (RouteUtils.getStoreModule() != null) {
            RouteUtils.getStoreModule().getEarliestOrderCalendar(orgCode, storeId,
                    storeType, shopSeq,
                    deliveryService, deliveryServiceId,
                    0, "")
                    .compose(globalHandleError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxSubscribe<HttpResult<EarliestOrderCalendarRes>>() {
                        override fun _onNext(t: HttpResult<EarliestOrderCalendarRes>) {
                            showProgressDialogLiveData.postValue(false)
                            // A non-zero storeCode leaves every cache untouched and posts nothing
                            // besides the hide event above.
                            if (t.storeCode == 0) {
                                // The map is replaced on every successful response rather than
                                // cleared, so holidays from an earlier store do not carry over. A
                                // failed response keeps the old map.
                                CommonConfig.holidayMap = LinkedHashMap()

                                // A null or empty calDayPrice leaves the new map empty.
                                if (t.data.calDayPrice != null && t.data.calDayPrice.size > 0) {
                                    for (j in 0 until t.data.calDayPrice.size) {
                                        if (t.data.calDayPrice[j].dayType == 1) { //仅仅存储节假日
                                            // Dashes are removed and the digits parsed, so a
                                            // yyyy-MM-dd date becomes an eight-digit yyyyMMdd Int
                                            // used as both key and value. Any other non-digit
                                            // character makes toInt throw.
                                            val replace = t.data.calDayPrice[j].dayDate.replace("-", "").toInt()
                                            CommonConfig.holidayMap.put(replace, replace)
                                        }
                                    }
                                }
                                // The response object itself is stamped with the request's store
                                // and delivery parameters. That same object is then shared by
                                // reference in CommonConfig and in the singleton.
                                val earliestOrderCalendarRes = t.data
                                earliestOrderCalendarRes.orgCode = orgCode
                                earliestOrderCalendarRes.storeId = storeId
                                earliestOrderCalendarRes.storeType = storeType
                                earliestOrderCalendarRes.shopSeq = shopSeq
                                earliestOrderCalendarRes.deliveryService = deliveryService
                                earliestOrderCalendarRes.deliveryServiceId = deliveryServiceId
                                CommonConfig.earliestOrderCalendarRes = earliestOrderCalendarRes
                                // A server minDays of 0 is treated as 1. When enterType contains
                                // StoreWeekOrMonthRentFragment, the value is raised to
                                // storeWeekOrMonthRentDays if it is not above it: minDays 1 with 7
                                // rent days gives 7, while minDays 10 stays 10.
                                var minDays = if (earliestOrderCalendarRes.minDays == 0) 1 else earliestOrderCalendarRes.minDays
                                if (enterType.contains("StoreWeekOrMonthRentFragment")) {
                                    if (minDays <= JumpStoreListInfo.instance.storeWeekOrMonthRentDays) {
                                        minDays = JumpStoreListInfo.instance.storeWeekOrMonthRentDays
                                    }
                                }
                                // Written after the override, so selectPlanUseDay holds the
                                // adjusted value, while the cached response keeps the server's
                                // original minDays.
                                StorePickupAndReturnInfo.instance.selectPlanUseDay = minDays
                                StorePickupAndReturnInfo.instance.earliestOrderCalendarRes = earliestOrderCalendarRes
                                DateNewUtil.afterDayByStr(earliestOrderCalendarRes?.startTime, minDays, "yyyyMMddHHmmss")
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String?) {
                            showProgressDialogLiveData.postValue(false)
                        }
                    })
        }
    }

    /**
     * 获取网点详情
     */
    fun getStoreDetailInfoForApp(storeType: Int, storeId: Int, shopSeq: Long, handleType: Int) {
        // Loads one store's detail and turns it into a selection where the car is picked up and
        // returned at the same store. This chain applies no schedulers. On success it posts only
        // pickUpVehicleInfoLiveData; the hide event and msgTip are posted only on a non-zero
        // storeCode or an error.
        if (RouteUtils.getStoreModule() != null) {
            RouteUtils.getStoreModule().getStoreDetailInfoForApp(storeType, storeId, shopSeq)
                    .subscribe(object : RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>() {
                        override fun _onNext(resHttpResult: HttpResult<GetStoreDetailInfoForAppRes>) {
                            if (resHttpResult.storeCode == 0) {
                                // A null data ends handling without any event.
                                val data = resHttpResult.data ?: return
                                val sendPickUpInfo = SendPickUpInfo()
                                sendPickUpInfo.storeType = data.storeType
                                sendPickUpInfo.id = data.id
                                sendPickUpInfo.shopSeq = data.shopSeq
                                sendPickUpInfo.storeName = data.storeName
                                sendPickUpInfo.operOrgCode = data.operOrgCode
                                sendPickUpInfo.cityId = data.cityCode
                                sendPickUpInfo.cityName = data.cityName
                                sendPickUpInfo.businessTimeStart = data.businessStartTime
                                sendPickUpInfo.businessTimeEnd = data.businessEndTime
                                sendPickUpInfo.baiduLatitude = data.baiduLatitude
                                sendPickUpInfo.baiduLongitude = data.baiduLongitude
                                sendPickUpInfo.setCrossStoreReturnStatus(data.crossStoreReturnStatus)
                                // -1 marks that no delivery service is used, because callers test
                                // deliveryServiceId > 0; appStoreCheckGroup then chooses type 1
                                // for this side.
                                sendPickUpInfo.deliveryServiceId = -1
                                val shopInfo = StoreBaseInfoForApp()
                                shopInfo.storeType = data.storeType
                                shopInfo.id = data.id
                                shopInfo.shopSeq = data.shopSeq
                                shopInfo.storeName = data.storeName
                                shopInfo.operOrgCode = data.operOrgCode
                                shopInfo.businessStartTime = data.businessStartTime
                                shopInfo.businessEndTime = data.businessEndTime
                                shopInfo.cityCode = data.cityCode
                                shopInfo.cityName = data.cityName
                                shopInfo.areaCode = data.areaCode
                                shopInfo.areaName = data.areaName
                                shopInfo.detailAddress = data.detailAddress
                                shopInfo.navigationAddress = data.navigationAddress
                                shopInfo.locationDes = data.locationDes
                                shopInfo.baiduLongitude = data.baiduLongitude
                                shopInfo.baiduLatitude = data.baiduLatitude
                                shopInfo.deliveryServiceStatus = data.deliveryServiceStatus
                                shopInfo.setCrossStoreReturnStatus(data.crossStoreReturnStatus)
                                shopInfo.storePhone = data.storePhone
                                shopInfo.storeTel = data.storeTel
                                shopInfo.crossRegionReturnCar = data.crossRegionReturnCar
                                shopInfo.crossStoreReturnCar = data.crossStoreReturnCar
                                // Of the mode flags, only pickAndReturnStore is set true. The same
                                // shopInfo and sendPickUpInfo objects serve as both pickup and
                                // return, so a change made through one singleton field is seen
                                // through the other.
                                StorePickupAndReturnInfo.instance.pickAndReturnStore = true
                                StorePickupAndReturnInfo.instance.pickByStore = false
                                StorePickupAndReturnInfo.instance.returnByStore = false
                                StorePickupAndReturnInfo.instance.sendAndTake = false
                                StorePickupAndReturnInfo.instance.sendVehicle = false
                                StorePickupAndReturnInfo.instance.takeVehicle = false
                                StorePickupAndReturnInfo.instance.pickShopInfo = shopInfo
                                StorePickupAndReturnInfo.instance.returnShopInfo = shopInfo
                                StorePickupAndReturnInfo.instance.pickUpVehicleInfo = sendPickUpInfo
                                StorePickupAndReturnInfo.instance.returnVehicleInfo = sendPickUpInfo

                                // Posted after the singleton is filled, so an observer can read
                                // the new pickup and return info from
                                // StorePickupAndReturnInfo.instance.
                                pickUpVehicleInfoLiveData.postValue(sendPickUpInfo)
                            } else {
                                showProgressDialogLiveData.postValue(false)
                                msgTip.postValue(resHttpResult.message)
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String) {
                            showProgressDialogLiveData.postValue(false)
                            msgTip.postValue(msg)
                        }
                    })
        }
    }

    /**
     * Sends the same calendar request as the other overload, but with a goodsModelId chosen by the
     * caller. It has no scheduler operators, no globalHandleError, no progress events and no
     * week/month override of minDays. On success it caches like the other overload and then posts
     * jumpCalendarStoreFragmentLiveData; failures go to msgTip.
     */
    fun getEarliestOrderCalendar(orgCode: String?, storeId: Long, storeType: Int, shopSeq: Long,
                                 deliveryService: Int, deliveryServiceId: Long, goodsModelId: Int) {
        if (RouteUtils.getStoreModule() != null) {
            RouteUtils.getStoreModule().getEarliestOrderCalendar(orgCode, storeId,
                    storeType, shopSeq,
                    deliveryService, deliveryServiceId,
                    goodsModelId, "")
                    .subscribe(object : RxSubscribe<HttpResult<EarliestOrderCalendarRes>>() {
                        override fun _onNext(result: HttpResult<EarliestOrderCalendarRes>) {
                            if (result.storeCode == 0) {
                                // A plain HashMap replaces the holiday map here, so insertion
                                // order is not kept, unlike the LinkedHashMap built by the other
                                // overload.
                                CommonConfig.holidayMap = HashMap()
                                if (result.data.calDayPrice != null && result.data.calDayPrice.size > 0) {
                                    for (j in 0 until result.data.calDayPrice.size) {
                                        //仅仅存储节假日
                                        if (result.data.calDayPrice[j].dayType == 1) {
                                            val holiday = result.data.calDayPrice[j].dayDate.replace("-", "").toInt()
                                            CommonConfig.holidayMap.put(holiday, holiday)
                                        }
                                    }
                                }
                                val earliestOrderCalendarRes = result.data
                                earliestOrderCalendarRes.orgCode = orgCode
                                earliestOrderCalendarRes.storeId = storeId
                                earliestOrderCalendarRes.storeType = storeType
                                earliestOrderCalendarRes.shopSeq = shopSeq
                                earliestOrderCalendarRes.deliveryService = deliveryService
                                earliestOrderCalendarRes.deliveryServiceId = deliveryServiceId
                                CommonConfig.earliestOrderCalendarRes = earliestOrderCalendarRes
                                //最少用车天数 如果最少用车天数为0，则默认为1
                                val minDays = if (earliestOrderCalendarRes.minDays == 0) 1 else earliestOrderCalendarRes.minDays
                                StorePickupAndReturnInfo.instance.selectPlanUseDay = minDays
                                StorePickupAndReturnInfo.instance.earliestOrderCalendarRes = earliestOrderCalendarRes
                                jumpCalendarStoreFragmentLiveData.postValue(true)
                            } else {
                                // A non-zero storeCode shows the server message and leaves the
                                // caches as they were.
                                msgTip.postValue(result.message)
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String) {
                            msgTip.postValue(msg)
                        }
                    })
        }
    }


    /**
     * 车辆列表新接口
     */
    fun availableGoodsModelListNew(pickUpVehicleInfo: SendPickUpInfo, returnVehicleInfo: SendPickUpInfo,
                                   takeTime: String, returnTime: String) {
        // Shows the owned LoadingDialog before choosing an endpoint, and every callback in both
        // branches dismisses it before posting anything. With no token the no-login endpoint is
        // used instead of sending the user to login.
        showDialog("信息获取中")
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            // This no-login branch differs from the logged-in one in two ways: an empty category
            // list always posts noCarListInfo without consulting recommended cities, and no
            // storeCode forces a logout.
            model.availableGoodsModelListNewNoLogin(pickUpVehicleInfo, returnVehicleInfo, takeTime, returnTime)
                    .compose(globalHandleError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxSubscribe<HttpResult<AvailableGoodsModelListNewRes>>() {
                        override fun _onNext(t: HttpResult<AvailableGoodsModelListNewRes>) {
                            dismissDialog()
                            if (t.storeCode == 0) {
                                val storeInfo = t.data?.storeInfo
                                // storeInfo may be null here. Then the status-1 test fails and no
                                // status-3 or status-2 branch matches (null != 2 is true but null
                                // == 2 is false), so the fixed time message is posted.
                                if (storeInfo?.takeStoreTimeStatus == 1 && storeInfo.returnStoreTimeStatus == 1) {
                                    if (t.data?.goodsVehicleModelCategory.isNullOrEmpty()) {
                                        noCarListInfoLiveData.postValue(true)
                                    } else {
                                        //s说明有车辆，跳转车列表
                                        CommonConfig.availableGoodsModelListNewRes = t.data
                                        carListInfoLiveData.postValue(t.data)
                                    }
                                    // The search is saved in the singleton only on the path where
                                    // both statuses are 1, whether or not vehicles were found.
                                    StorePickupAndReturnInfo.instance.pickUpVehicleInfo = pickUpVehicleInfo
                                    StorePickupAndReturnInfo.instance.returnVehicleInfo = returnVehicleInfo
                                    StorePickupAndReturnInfo.instance.pickVehicleTime = takeTime
                                    StorePickupAndReturnInfo.instance.returnVehicleTime = returnTime
                                } else {
                                    // Same decision order as in appStoreCheckGroup: status 3
                                    // first, then pickup-only 2 (codes 1/2), return-only 2 (codes
                                    // 3/4), and both 2 (codes 5 to 8).
                                    if (storeInfo?.takeStoreTimeStatus == 3 || storeInfo?.returnStoreTimeStatus == 3) {
                                        restTimeLiveData.postValue(t.data?.storeInfo)
                                    } else if (storeInfo?.takeStoreTimeStatus == 2 && storeInfo.returnStoreTimeStatus != 2) {
                                        if (pickUpVehicleInfo.deliveryServiceId > 0) {
                                            unavailableTimeLiveData.postValue(1)
                                        } else {
                                            unavailableTimeLiveData.postValue(2)
                                        }
                                    } else if (storeInfo?.takeStoreTimeStatus != 2 && storeInfo?.returnStoreTimeStatus == 2) {
                                        if (returnVehicleInfo.deliveryServiceId > 0) {
                                            unavailableTimeLiveData.postValue(3)
                                        } else {
                                            unavailableTimeLiveData.postValue(4)
                                        }
                                    } else if (storeInfo?.takeStoreTimeStatus == 2 && storeInfo.returnStoreTimeStatus == 2) {
                                        if (pickUpVehicleInfo.deliveryServiceId > 0 && returnVehicleInfo.deliveryServiceId > 0) {
                                            unavailableTimeLiveData.postValue(5)
                                        } else if (pickUpVehicleInfo.deliveryServiceId > 0 && returnVehicleInfo.deliveryServiceId <= 0) {
                                            unavailableTimeLiveData.postValue(6)
                                        } else if (pickUpVehicleInfo.deliveryServiceId <= 0 && returnVehicleInfo.deliveryServiceId > 0) {
                                            unavailableTimeLiveData.postValue(7)
                                        } else if (pickUpVehicleInfo.deliveryServiceId <= 0 && returnVehicleInfo.deliveryServiceId <= 0) {
                                            unavailableTimeLiveData.postValue(8)
                                        }
                                    } else {
                                        msgTip.postValue("时间不满足，请修改时间")
                                    }
                                }
                            } else {
                                msgTip.postValue(t.message)
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String) {
                            dismissDialog()
                            msgTip.postValue(msg)
                        }
                    })
        } else {
            // The logged-in branch adds two things: recommended cities count as a list result, and
            // one storeCode forces a logout.
            model.availableGoodsModelListNew(pickUpVehicleInfo, returnVehicleInfo, takeTime, returnTime)
                    .compose(globalHandleError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxSubscribe<HttpResult<AvailableGoodsModelListNewRes>>() {
                        override fun _onNext(t: HttpResult<AvailableGoodsModelListNewRes>) {
                            dismissDialog()
                            if (t.storeCode == 0) {
                                val storeInfo = t.data?.storeInfo
                                if (storeInfo?.takeStoreTimeStatus == 1 && storeInfo.returnStoreTimeStatus == 1) {
                                    if (t.data?.goodsVehicleModelCategory.isNullOrEmpty()) {
                                        // Without categories, a non-empty recommendedCityInfo
                                        // still sends the data to carListInfoLiveData and caches
                                        // it.
                                        if (t.data?.recommendedCityInfo != null && (t.data?.recommendedCityInfo?.size ?: 0) > 0) {
                                            CommonConfig.availableGoodsModelListNewRes = t.data
                                            carListInfoLiveData.postValue(t.data)
                                        } else {
                                            noCarListInfoLiveData.postValue(true)
                                        }
                                    } else {
                                        //s说明有车辆，跳转车列表
                                        CommonConfig.availableGoodsModelListNewRes = t.data
                                        carListInfoLiveData.postValue(t.data)
                                    }
                                    StorePickupAndReturnInfo.instance.pickUpVehicleInfo = pickUpVehicleInfo
                                    StorePickupAndReturnInfo.instance.returnVehicleInfo = returnVehicleInfo
                                    StorePickupAndReturnInfo.instance.pickVehicleTime = takeTime
                                    StorePickupAndReturnInfo.instance.returnVehicleTime = returnTime
                                } else {
                                    // Status handling is the same as in the no-login branch above;
                                    // only the endpoint differs.
                                    if (storeInfo?.takeStoreTimeStatus == 3 || storeInfo?.returnStoreTimeStatus == 3) {
                                        restTimeLiveData.postValue(t.data?.storeInfo)
                                    } else if (storeInfo?.takeStoreTimeStatus == 2 && storeInfo.returnStoreTimeStatus != 2) {
                                        if (pickUpVehicleInfo.deliveryServiceId > 0) {
                                            unavailableTimeLiveData.postValue(1)
                                        } else {
                                            unavailableTimeLiveData.postValue(2)
                                        }
                                    } else if (storeInfo?.takeStoreTimeStatus != 2 && storeInfo?.returnStoreTimeStatus == 2) {
                                        if (returnVehicleInfo.deliveryServiceId > 0) {
                                            unavailableTimeLiveData.postValue(3)
                                        } else {
                                            unavailableTimeLiveData.postValue(4)
                                        }
                                    } else if (storeInfo?.takeStoreTimeStatus == 2 && storeInfo.returnStoreTimeStatus == 2) {
                                        if (pickUpVehicleInfo.deliveryServiceId > 0 && returnVehicleInfo.deliveryServiceId > 0) {
                                            unavailableTimeLiveData.postValue(5)
                                        } else if (pickUpVehicleInfo.deliveryServiceId > 0 && returnVehicleInfo.deliveryServiceId <= 0) {
                                            unavailableTimeLiveData.postValue(6)
                                        } else if (pickUpVehicleInfo.deliveryServiceId <= 0 && returnVehicleInfo.deliveryServiceId > 0) {
                                            unavailableTimeLiveData.postValue(7)
                                        } else if (pickUpVehicleInfo.deliveryServiceId <= 0 && returnVehicleInfo.deliveryServiceId <= 0) {
                                            unavailableTimeLiveData.postValue(8)
                                        }
                                    } else {
                                        msgTip.postValue("时间不满足，请修改时间")
                                    }
                                }
                            } else if (t.storeCode == -2523001) {
                                //退出登录，跳转登录
                                UserUtil.loginOut(context)
                                // The local logout runs first, then the server message and the
                                // login request are posted. Only this storeCode leads here.
                                msgTip.postValue(t.message)
                                toLoginLiveData.postValue(true)
                            } else {
                                msgTip.postValue(t.message)
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String) {
                            dismissDialog()
                            msgTip.postValue(msg)
                        }
                    })
        }
    }


    /**
     * 车辆列表新接口 获取车辆列表  基于渠道的接口
     */
    fun getChannelVehicleListNew(rentVehicleInfo: RentVehicleInfo) {
        // Uses the same token-based endpoint choice, but judges the response only by storeCode and
        // the category list: there are no time statuses, no recommended cities and no singleton
        // writes. In _onNext the dialog is dismissed after the event is posted, whereas
        // availableGoodsModelListNew dismisses first.
        showDialog("信息获取中")
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            model.getChannelVehicleListNoLogin(rentVehicleInfo)
                    .compose(globalHandleError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxSubscribe<HttpResult<AvailableGoodsModelListNewRes>>() {
                        override fun _onNext(t: HttpResult<AvailableGoodsModelListNewRes>) {
                            // Any non-zero storeCode, including the one that forces a logout
                            // elsewhere, is handled only by showing its message.
                            if (t.storeCode == 0) {
                                if (t.data?.goodsVehicleModelCategory.isNullOrEmpty()) {
                                    noCarListInfoLiveData.postValue(true)
                                } else {
                                    //s说明有车辆，跳转车列表
                                    CommonConfig.availableGoodsModelListNewRes = t.data
                                    carListInfoLiveData.postValue(t.data)
                                }
                            } else {
                                msgTip.postValue(t.message)
                            }
                            dismissDialog()
                        }

                        // Errors dismiss the dialog and then show the error text.
                        override fun _onError(errorCode: Int, msg: String) {
                            dismissDialog()
                            msgTip.postValue(msg)
                        }
                    })
        } else {
            // The logged-in branch handles results exactly as the no-login branch does; only the
            // model method differs.
            model.getChannelVehicleListNew(rentVehicleInfo)
                    .compose(globalHandleError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxSubscribe<HttpResult<AvailableGoodsModelListNewRes>>() {
                        override fun _onNext(t: HttpResult<AvailableGoodsModelListNewRes>) {
                            if (t.storeCode == 0) {
                                if (t.data?.goodsVehicleModelCategory.isNullOrEmpty()) {
                                    noCarListInfoLiveData.postValue(true)
                                } else {
                                    //s说明有车辆，跳转车列表
                                    CommonConfig.availableGoodsModelListNewRes = t.data
                                    carListInfoLiveData.postValue(t.data)
                                }
                            } else {
                                msgTip.postValue(t.message)
                            }
                            dismissDialog()
                        }

                        // The order is reversed from the no-login error path, but both post the
                        // message and dismiss the dialog.
                        override fun _onError(errorCode: Int, msg: String) {
                            msgTip.postValue(msg)
                            dismissDialog()
                        }
                    })
        }
    }


    /**
     * 提示语加载框
     */
    private fun showDialog(msg: String) {
        // The message is applied only when a new dialog is built. Calling again while a dialog
        // exists shows the same instance again with its old text.
        if (progressDialog == null) {
            progressDialog = LoadingDialog(context, msg)
        }
        progressDialog?.show()
    }

    /**
     * 移除提示语加载框
     */
    private fun dismissDialog() {
        // A dialog that exists but is not showing is kept, so the next showDialog reuses it with
        // its original message. A showing dialog is dismissed and dropped, so the next call builds
        // a new one.
        if (progressDialog != null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }


}
