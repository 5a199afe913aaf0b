/*
 * Runs each store request of the modify-order screen on the IO scheduler and handles its answer on
 * the main thread, through the StoreMainModel built from the context. An answer counts as success
 * only when it is present and its storeCode is 0; most failures and transport errors are shown as
 * a toast. The current order goes out through storeOrderLiveData, while store detail, the earliest
 * order calendar and door-to-door area checks are handed straight to the fragment's methods.
 * Before the fragment gets the calendar answer, that answer also rebuilds the shared
 * CommonConfig.holidayMap.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel
import com.telnerex.dalrebex_module_store.view.main.ModifyStoreOrderInfoFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.SendPickUpStoreBaseInfoForApp
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Drives the modify-order screen: loads the order being modified and runs the store queries,
 * handing every answer back to the fragment.
 */
class ModifyStoreOrderInfoVM(val context: Context, val fragment: ModifyStoreOrderInfoFragment) : BaseViewModel() {
    /**
     * Every request of this view model goes through this model.
     */
    private val model: StoreMainModel = StoreMainModel(context)

    /** The current store order (the one being modified). */
    val storeOrderLiveData = SingleLiveData<SearchCurrentStoreContractRes>()

    fun searchCurrentStoreContract() {
        // Posts the order into storeOrderLiveData only when storeCode is 0 and data is non-null;
        // otherwise it toasts the server message, which is null when the whole result is null.
        model.searchCurrentStoreContract("").compose(globalHandleError())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                override fun _onNext(result: HttpResult<SearchCurrentStoreContractRes>?) {
                    if (result != null && result.storeCode == 0 && result.data != null) {
                        storeOrderLiveData.postValue(result.data)
                    } else {
                        ToastNoicon.getToastView(context, result?.message)
                    }
                }

                // Transport and handled errors only toast, so observers of storeOrderLiveData get
                // nothing in that case.
                override fun _onError(errorCode: Int, msg: String?) {
                    ToastNoicon.getToastView(context, msg)
                }
            })
    }

    /**
     * pickOrReturnType is not sent to the server; it only goes back to the fragment so the
     * fragment knows which side (pick-up or return) the store detail belongs to.
     */
    fun getStoreDetailInfo(pickOrReturnType: Int, storeType: Int, storeId: Long, shopSeq: Long) {
        model.getStoreDetailInfoForApp(storeType, storeId, shopSeq).compose(globalHandleError())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>() {
                override fun _onNext(result: HttpResult<GetStoreDetailInfoForAppRes>?) {
                    if (result != null && result.storeCode == 0 && result.data != null) {
                        fragment.setStoreDetailInfo(pickOrReturnType, result.data)
                    } else {
                        ToastNoicon.getToastView(context, result?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    ToastNoicon.getToastView(context, msg)
                }
            })
    }

    fun getEarliestOrderCalendar(orgCode: String?, storeId: Long, storeType: Int, shopSeq: Long, deliveryService: Int, deliveryServiceId: Long, goodsModelId: Int) {
        // goodsModelId is sent with the query but is not copied onto the answer below.
        model.getEarliestOrderCalendar(orgCode, storeId, storeType, shopSeq, deliveryService, deliveryServiceId, goodsModelId, "")
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<EarliestOrderCalendarRes>>() {
                override fun _onNext(result: HttpResult<EarliestOrderCalendarRes>?) {
                    if (result != null && result.storeCode == 0 && result.data != null) {
                        // A fresh map replaces the old one on each successful answer, so holidays
                        // from an earlier query do not linger. Only days with dayType 1 are kept,
                        // keyed and valued by their yyyy-MM-dd date with the dashes removed and
                        // read as an eight-digit yyyyMMdd integer.
                        CommonConfig.holidayMap = LinkedHashMap()
                        result.data.calDayPrice?.forEach {
                            if (it.dayType == 1) {
                                val day = it.dayDate.replace("-", "").toInt()
                                CommonConfig.holidayMap.put(day, day)
                            }
                        }
                        // Copies the request's store and delivery parameters onto the response, so
                        // showTime receives them together with the calendar.
                        val res = result.data
                        res.orgCode = orgCode
                        res.storeId = storeId
                        res.storeType = storeType
                        res.shopSeq = shopSeq
                        res.deliveryService = deliveryService
                        res.deliveryServiceId = deliveryServiceId
                        fragment.showTime(res)
                    } else {
                        ToastNoicon.getToastView(context, result?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    ToastNoicon.getToastView(context, msg)
                }
            })
    }

    /** Checks a door-to-door point; the answer goes to the fragment for side [type]. */
    fun isSendOrPickUpArea(lon: Double, latitude: Double, type: Int) {
        // Both overloads share queryArea and differ only in which fragment method receives the
        // result.
        queryArea(lon, latitude) { fragment.showLocalPoiInfo(it, type) }
    }

    /** Same check for a point of the order being modified; the fragment only refreshes its buttons. */
    fun isSendOrPickUpArea(orderInfo: SearchCurrentStoreContractRes?, lon: Double, latitude: Double, type: Int) {
        queryArea(lon, latitude) { fragment.showLocalPoiInfo(orderInfo, it, type) }
    }

    /**
     * Asks whether the point lies in a door-to-door service area, then builds a SendPickUpInfo for
     * the store that serves it, or passes null to answer when there is no usable store.
     */
    private fun queryArea(lon: Double, latitude: Double, answer: (SendPickUpInfo?) -> Unit) {
        model.isSendOrPickUpArea(lon, latitude).compose(globalHandleError())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SendPickUpStoreBaseInfoForApp>>() {
                override fun _onNext(result: HttpResult<SendPickUpStoreBaseInfoForApp>?) {
                    // A null result calls neither answer nor a toast, so the fragment is not told
                    // anything.
                    if (result == null) return
                    if (result.storeCode != 0) {
                        // Any non-zero storeCode answers null; only the code -2524999 skips the
                        // toast.
                        if (result.storeCode != -2524999) ToastNoicon.getToastView(context, result.message)
                        answer(null)
                        return
                    }
                    val data = result.data
                    // A store without delivery entries counts as no service; otherwise only the
                    // first delivery entry supplies the service id and its opening hours.
                    if (data == null || data.deliveryInfo.isNullOrEmpty()) {
                        answer(null)
                        return
                    }
                    val info = SendPickUpInfo()
                    info.storeType = data.storeType
                    info.id = data.id
                    info.shopSeq = data.shopSeq
                    info.storeName = data.storeName
                    // City, building name and address come from MapUtil's current selection, not
                    // from the response.
                    info.cityId = MapUtil.getSelectCityId().toString()
                    info.operOrgCode = data.operOrgCode
                    info.deliveryServiceId = data.deliveryInfo[0].deliveryServiceId
                    info.deliveryServiceOpenTime = data.deliveryInfo[0].businessTimeStart
                    info.deliveryServiceCloseTime = data.deliveryInfo[0].businessTimeEnd
                    info.businessTimeStart = data.businessStartTime
                    info.businessTimeEnd = data.businessEndTime
                    info.baiduLatitude = data.baiduLatitude
                    info.baiduLongitude = data.baiduLongitude
                    info.poiName = MapUtil.getBuildingName()
                    info.poiAddress = MapUtil.getAddress()
                    // baidu_lat and baidu_lng keep the queried point, while baiduLatitude and
                    // baiduLongitude hold the store's own position.
                    info.baidu_lat = latitude
                    info.baidu_lng = lon
                    val meters = MapUtil.getDistanceFromAToB(
                        LatLng(info.baiduLatitude.toDouble(), info.baiduLongitude.toDouble()),
                        LatLng(latitude, lon)
                    )
                    // Meters become kilometres cut down, not rounded, to one decimal: 1299 m gives
                    // 1.299 and then "1.2"; 950 m gives "0.9".
                    info.distance = BigDecimal((meters / 1000f).toString()).setScale(1, RoundingMode.DOWN).toString()
                    info.crossStoreReturnStatus = data.crossStoreReturnStatus
                    answer(info)
                }

                // On a transport error answer is not called, so the fragment gets no null either.
                override fun _onError(errorCode: Int, msg: String?) {
                    ToastNoicon.getToastView(context, msg)
                }
            })
    }
}
