package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.event.IEvent

/**
 * This fragment collects the pick and return choices. It opens the calendar fragment by posting
 * StartMainBrotherFragmentEvent on the bus.
 */
class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {

    /**
     * Uses the pick store's hours and ids for the pick side only.
     */
    private var pickByStore: Boolean = false //按取车门店取车
    /**
     * Uses the return store's hours and ids for the return side only.
     */
    private var returnByStore: Boolean = false //按还车门店还车
    /**
     * One delivery point supplies both sides and replaces any same-store values.
     */
    private var sendAndTake: Boolean = false //送取同点
    /**
     * Uses the delivery point from sendPoiInfo for the pick side only.
     */
    private var sendVehicle: Boolean = false //送车
    /**
     * Uses takePoiInfo for the return side only.
     */
    private var takeVehicle: Boolean = false //取车
    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null
    private var sendPoiInfo: SendPickUpInfo? = null
    private var takePoiInfo: SendPickUpInfo? = null

    /**
     * Defaults to true, so when no other flag is set the pick store supplies the times for both
     * sides.
     */
    private var pickAndReturnStore: Boolean = true //取还同店
    private var pickVehicleTime: String = "" //取车时间
    private var returnVehicleTime: String = "" //还车时间
    /**
     * 0 selects the store-based flow in chooseDataTime(). Other values use a full-day window.
     */
    private var currentCityModel: Int = 1 //当前城市模式
    /**
     * Must be non-null in mode 0, or the user gets the no-capacity message instead of the
     * calendar.
     */
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null //预约时间数据

    /*选择日期时间*/
    private fun chooseDataTime() {
        // Mode 0 builds the time windows from the selected store or delivery point. Any other mode
        // skips every selection check and opens the whole day.
        if (currentCityModel == 0) {
            // This runs before the field check below, so the check sees whatever state it leaves.
            setCacheData()
            if (earliestOrderCalendarRes != null) {
                var pickStartTime: String? = null
                var pickEndTime: String? = null
                var returnStartTime: String? = null
                var returnEndTime: String? = null
                var pickOperOrgCode: String? = null
                var returnOperOrgCode: String? = null
                var pickStoreType: Int = 0
                var pickId: Long = 0
                var pickShopSeq: Long = 0
                var returnStoreType: Int = 0
                var returnId: Long = 0
                var returnShopSeq: Long = 0
                // When a window's start is numerically greater than its end (it runs past
                // midnight), the end is clamped to this value so the window closes the same day.
                // For example, start "220000" and end "060000" become "220000" to "235900". The
                // comparison calls toInt(), so both times must be digit-only strings, or toInt()
                // throws.
                val closeTime = "235900"
                if (pickAndReturnStore) {
                    val shopData: StoreBaseInfoForApp? = pickShopInfo
                    if (shopData == null) {
                        // Each missing selection shows a prompt and returns before anything is
                        // posted.
                        showMessage("请选择取还门店")
                        return
                    } else {
                        pickStartTime = shopData.businessStartTime
                        pickEndTime = shopData.businessEndTime
                        returnStartTime = shopData.businessStartTime
                        returnEndTime = shopData.businessEndTime
                        if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {
                            if (pickStartTime!!.toInt() > pickEndTime!!.toInt()) {
                                pickEndTime = closeTime
                                returnEndTime = closeTime
                            }
                        }
                        pickOperOrgCode = shopData.operOrgCode
                        returnOperOrgCode = shopData.operOrgCode
                        pickStoreType = shopData.storeType
                        pickId = shopData.id
                        pickShopSeq = shopData.shopSeq
                        returnStoreType = shopData.storeType
                        returnId = shopData.id
                        returnShopSeq = shopData.shopSeq
                    }
                } else {
                    // When pick and return are not at the same store, both sides start empty or
                    // zero. If no later flag fills a side, that side is passed on as empty.
                    pickStartTime = ""
                    pickEndTime = ""
                    returnStartTime = ""
                    returnEndTime = ""
                    pickOperOrgCode = ""
                    returnOperOrgCode = ""
                    pickStoreType = 0
                    pickId = 0
                    pickShopSeq = 0
                    returnStoreType = 0
                    returnId = 0
                    returnShopSeq = 0
                }
                //取车门店
                if (pickByStore) {
                    val shopData: StoreBaseInfoForApp? = pickShopInfo
                    if (shopData == null) {
                        showMessage("请选择取车门店")
                        return
                    } else {
                        pickStartTime = shopData.businessStartTime
                        pickEndTime = shopData.businessEndTime
                        if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {
                            if (pickStartTime!!.toInt() > pickEndTime!!.toInt()) {
                                pickEndTime = closeTime
                            }
                        }
                        pickOperOrgCode = shopData.operOrgCode
                        pickStoreType = shopData.storeType
                        pickId = shopData.id
                        pickShopSeq = shopData.shopSeq
                    }
                }
                //还车门店
                if (returnByStore) {
                    val shopData: StoreBaseInfoForApp? = returnShopInfo
                    if (shopData == null) {
                        showMessage("请选择还车门店")
                        return
                    } else {
                        returnStartTime = shopData.businessStartTime
                        returnEndTime = shopData.businessEndTime
                        if (!TextUtils.isEmpty(returnStartTime) && !TextUtils.isEmpty(returnEndTime)) {
                            if (returnStartTime!!.toInt() > returnEndTime!!.toInt()) {
                                returnEndTime = closeTime
                            }
                        }
                        returnOperOrgCode = shopData.operOrgCode
                        returnStoreType = shopData.storeType
                        returnId = shopData.id
                        returnShopSeq = shopData.shopSeq
                    }
                }
                //送取同点
                if (sendAndTake) {
                    val sendPoiInfoData: SendPickUpInfo? = sendPoiInfo
                    if (sendPoiInfoData == null) {
                        showMessage("请选择上门送取点")
                        return
                    } else {
                        // Delivery-service hours are used only when both the open and close times
                        // are non-empty. Otherwise the point's business hours are used.
                        if (!TextUtils.isEmpty(sendPoiInfoData.deliveryServiceOpenTime) && !TextUtils.isEmpty(sendPoiInfoData.deliveryServiceCloseTime)) {
                            pickStartTime = sendPoiInfoData.deliveryServiceOpenTime
                            pickEndTime = sendPoiInfoData.deliveryServiceCloseTime
                            returnStartTime = sendPoiInfoData.deliveryServiceOpenTime
                            returnEndTime = sendPoiInfoData.deliveryServiceCloseTime
                        } else {
                            pickStartTime = sendPoiInfoData.businessTimeStart
                            pickEndTime = sendPoiInfoData.businessTimeEnd
                            returnStartTime = sendPoiInfoData.businessTimeStart
                            returnEndTime = sendPoiInfoData.businessTimeEnd
                        }
                        if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {
                            if (pickStartTime!!.toInt() > pickEndTime!!.toInt()) {
                                pickEndTime = closeTime
                                returnEndTime = closeTime
                            }
                        }
                        pickOperOrgCode = sendPoiInfoData.operOrgCode
                        returnOperOrgCode = sendPoiInfoData.operOrgCode
                        pickStoreType = sendPoiInfoData.storeType
                        pickId = sendPoiInfoData.id
                        pickShopSeq = sendPoiInfoData.shopSeq
                        returnStoreType = sendPoiInfoData.storeType
                        returnId = sendPoiInfoData.id
                        returnShopSeq = sendPoiInfoData.shopSeq
                    }
                }
                //送车
                if (sendVehicle) {
                    val sendPoiInfoData: SendPickUpInfo? = sendPoiInfo
                    if (sendPoiInfoData == null) {
                        showMessage("请先选择送车上门点")
                        return
                    } else {
                        if (!TextUtils.isEmpty(sendPoiInfoData.deliveryServiceOpenTime) && !TextUtils.isEmpty(sendPoiInfoData.deliveryServiceCloseTime)) {
                            pickStartTime = sendPoiInfoData.deliveryServiceOpenTime
                            pickEndTime = sendPoiInfoData.deliveryServiceCloseTime
                        } else {
                            pickStartTime = sendPoiInfoData.businessTimeStart
                            pickEndTime = sendPoiInfoData.businessTimeEnd
                        }
                        if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {
                            if (pickStartTime!!.toInt() > pickEndTime!!.toInt()) {
                                pickEndTime = closeTime
                            }
                        }
                        pickOperOrgCode = sendPoiInfoData.operOrgCode
                        pickStoreType = sendPoiInfoData.storeType
                        pickId = sendPoiInfoData.id
                        pickShopSeq = sendPoiInfoData.shopSeq
                    }
                }
                //取车
                if (takeVehicle) {
                    val takePoiData: SendPickUpInfo? = takePoiInfo
                    if (takePoiData == null) {
                        showMessage("请先选择上门取车点")
                        return
                    } else {
                        if (!TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) && !TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)) {
                            returnStartTime = takePoiData.deliveryServiceOpenTime
                            returnEndTime = takePoiData.deliveryServiceCloseTime
                        } else {
                            returnStartTime = takePoiData.businessTimeStart
                            returnEndTime = takePoiData.businessTimeEnd
                        }
                        if (!TextUtils.isEmpty(returnStartTime) && !TextUtils.isEmpty(returnEndTime)) {
                            if (returnStartTime!!.toInt() > returnEndTime!!.toInt()) {
                                returnEndTime = closeTime
                            }
                        }
                        returnOperOrgCode = takePoiData.operOrgCode
                        returnStoreType = takePoiData.storeType
                        returnId = takePoiData.id
                        returnShopSeq = takePoiData.shopSeq
                    }
                }
                // This checks the shared CommonConfig value, not the field checked above. If it is
                // null, nothing is posted and no message is shown.
                if (null != CommonConfig.earliestOrderCalendarRes) {
                    val ev: IEvent

                    /*非送取同点和门店取车门店取车走以前老的*/
                    if (!pickAndReturnStore && !sendAndTake) {
                        ev = StartMainBrotherFragmentEvent(
                            RouteUtils.getCalendarStoreFragment(pickVehicleTime,
                                returnVehicleTime,
                                pickStartTime,
                                pickEndTime,
                                returnStartTime,
                                returnEndTime,
                                pickOperOrgCode,
                                returnOperOrgCode,
                                pickStoreType,
                                pickId,
                                pickShopSeq,
                                returnStoreType,
                                returnId,
                                returnShopSeq,
                                0))
                    } else {
                        /*送取同点取车门店取还车门店取车走新的*/
                        if (sendAndTake) {
                            // This writes the delivery point's data into the fragment's own
                            // pickShopInfo object, and the change stays for later calls. The
                            // business times come from businessTimeStart and businessTimeEnd, not
                            // the delivery-service hours chosen above. Nothing changes when
                            // pickShopInfo is null. By this point sendPoiInfo was already required
                            // to be non-null by the send-and-take block.
                            if (pickShopInfo != null) {
                                pickShopInfo?.id = sendPoiInfo?.id ?: 0
                                pickShopInfo?.storeType = sendPoiInfo?.storeType ?: 0
                                pickShopInfo?.shopSeq = sendPoiInfo?.shopSeq ?: 0
                                pickShopInfo?.storeName = sendPoiInfo?.storeName ?: ""
                                pickShopInfo?.operOrgCode = sendPoiInfo?.operOrgCode ?: ""
                                pickShopInfo?.businessStartTime = sendPoiInfo?.businessTimeStart ?: ""
                                pickShopInfo?.businessEndTime = sendPoiInfo?.businessTimeEnd ?: ""
                                pickShopInfo?.cityCode = sendPoiInfo?.cityId ?: ""
                                pickShopInfo?.cityName = sendPoiInfo?.cityName ?: ""
                                pickShopInfo?.baiduLongitude = sendPoiInfo?.baiduLongitude ?: ""
                                pickShopInfo?.baiduLatitude = sendPoiInfo?.baiduLatitude ?: ""
                            }
                        }
                        ev = StartMainBrotherFragmentEvent(
                            RouteUtils.getCalendarStoreFragment(
                                pickVehicleTime,
                                returnVehicleTime,
                                pickStartTime,
                                pickEndTime,
                                returnStartTime,
                                returnEndTime,
                                pickOperOrgCode,
                                returnOperOrgCode,
                                pickStoreType,
                                pickId,
                                pickShopSeq,
                                returnStoreType,
                                returnId,
                                returnShopSeq,
                                0,
                                "StoreRentFragment",
                                pickShopInfo))
                    }
                    BusManager.getBus().post(ev)
                }
            } else {
                // This is shown only in mode 0, when the field earliestOrderCalendarRes is null.
                showMessage("该门店暂未配置运力，请更换用车点")
            }
        } else {
            // Here the day runs from "00:00" to "23:59", written with a colon. This differs from
            // the digit-only times taken from store data in mode 0.
            val ev = StartMainBrotherFragmentEvent(
                RouteUtils.getCalendarStoreFragment(pickVehicleTime,
                    returnVehicleTime,
                    "00:00",
                    "23:59",
                    "00:00",
                    "23:59",
                    "",
                    "",
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0))
            BusManager.getBus().post(ev)
        }
    }
}
