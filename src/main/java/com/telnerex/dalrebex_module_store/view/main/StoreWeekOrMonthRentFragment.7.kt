package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager

/**
 * Collects the pick-up and return choices for weekly or monthly rental and turns them into the
 * time window and location ids passed to the calendar.
 */
class StoreWeekOrMonthRentFragment : BaseFragment() {


    var pickVehicleTime = ""
    var returnVehicleTime = ""
    private var pickAndReturnStore = true //是否取还一个门店
    var pickByStore = false //门店取车
    var returnByStore = false
    var pickShopInfo: StoreBaseInfoForApp? = null //选中的门店 任意门店
    var returnShopInfo: StoreBaseInfoForApp? = null //还车门店
    var sendVehicle = false
    var takeVehicle = false
    private var sendAndTake = false //是否一边送车一边取车
    var sendPoiInfo: SendPickUpInfo? = null //已选中的上门送车点信息
    var takePoiInfo: SendPickUpInfo? = null //已选中的上门取车点信息
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null

    /**
     * Blocks run in a fixed order, and each enabled mode overwrites values set by the ones before
     * it: same store, pick-up store, return store, shared delivery point, delivery on the pick
     * side, then collection on the return side. Reordering them changes which location wins when
     * several flags are set.
     */
    fun chooseDataTime() {
        // Without an earliest-order result, no window is built and only the no-capacity toast is
        // shown.
        if (earliestOrderCalendarRes != null) {
            // A side that no block fills keeps empty time and org strings and zero type, id and
            // seq, and the calendar receives those values.
            var pickStartTime: String? = ""
            var pickEndTime: String? = ""
            var returnStartTime: String? = ""
            var returnEndTime: String? = ""
            var pickOperOrgCode: String? = ""
            var returnOperOrgCode: String? = ""
            var pickStoreType = 0
            var returnStoreType = 0
            var pickId:Long = 0 //选车门店或者送车上门点信息 ID
            var pickShopSeq:Long = 0 //选车门店或者送车上门点信息 shopSeq
            var returnId:Long = 0//还车门店或者取车上门点信息 ID
            var returnShopSeq:Long = 0 //还车门店或者取车上门点信息 shopSeq
            if (pickAndReturnStore) {//上下同门店
                if (pickShopInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请选择取还门店")
                    // Every missing required selection shows a toast and returns before anything
                    // is posted, so no partial window reaches the calendar.
                    return
                }
                pickStartTime  = pickShopInfo?.businessStartTime
                pickEndTime  = pickShopInfo?.businessEndTime
                returnStartTime  = pickShopInfo?.businessStartTime
                returnEndTime  = pickShopInfo?.businessEndTime

                if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {//开门时间大于关门时间兼容24小时门店
                    // Times are compared as whole numbers. For example, "080000" against "020000"
                    // gives 80000 > 20000, so a window that crosses midnight has its close clamped
                    // to "235900". A string that is not numeric makes toInt throw
                    // NumberFormatException.
                    if ((pickStartTime?.toInt() ?: 0) > (pickEndTime?.toInt() ?: 0)) {
                        // Only the pick times are compared. Both sides share one store, so the
                        // return close is clamped with them.
                        pickEndTime = "235900"
                        returnEndTime = "235900"
                    }
                }
                pickOperOrgCode = pickShopInfo?.operOrgCode
                returnOperOrgCode = pickShopInfo?.operOrgCode
                pickStoreType = pickShopInfo?.storeType ?: 0
                returnStoreType = pickShopInfo?.storeType ?: 0
                pickId = pickShopInfo?.id ?: 0L
                pickShopSeq = pickShopInfo?.shopSeq ?: 0L
                returnId = pickShopInfo?.id ?: 0L
                returnShopSeq = pickShopInfo?.shopSeq ?: 0L
            }
            if (pickByStore) {//门店取车
                if (pickShopInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请选择取车门店")
                    return
                }
                pickStartTime  = pickShopInfo?.businessStartTime
                pickEndTime  = pickShopInfo?.businessEndTime
                if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {//开门时间大于关门时间兼容24小时门店
                    if ((pickStartTime?.toInt() ?: 0) > (pickEndTime?.toInt() ?: 0)) {
                        pickEndTime = "235900"
                    }
                }
                pickOperOrgCode = pickShopInfo?.operOrgCode
                pickStoreType = pickShopInfo?.storeType ?: 0
                pickId = pickShopInfo?.id ?: 0L
                pickShopSeq = pickShopInfo?.shopSeq ?: 0L
            }
            if (returnByStore) { //门店还车
                if (returnShopInfo == null) {
                    ToastNoicon.getToastView(this.requireContext(), "请选择还车门店")
                    return
                }
                returnStartTime = returnShopInfo?.businessStartTime
                returnEndTime = returnShopInfo?.businessEndTime

                if (!TextUtils.isEmpty(returnStartTime) && !TextUtils.isEmpty(returnEndTime)) {//开门时间大于关门时间兼容24小时门店
                    if ((returnStartTime?.toInt() ?: 0) > (returnEndTime?.toInt() ?: 0)) {
                        returnEndTime = "235900"
                    }
                }
                returnOperOrgCode = returnShopInfo?.operOrgCode
                returnStoreType = returnShopInfo?.storeType ?: 0
                returnId = returnShopInfo?.id ?: 0L
                returnShopSeq = returnShopInfo?.shopSeq ?: 0L
            }
            // In shared mode, the send point supplies both the pick and return sides, and
            // takePoiInfo is not read. A sendVehicle or takeVehicle block that runs after this one
            // can still replace either side.
            if (sendAndTake) {//是否一边送车一边取车
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(this.requireContext(), "请选择上门送取点")
                    return
                }
                if (!TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime)
                        && !TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)) {
                    pickStartTime = sendPoiInfo?.deliveryServiceOpenTime
                    pickEndTime = sendPoiInfo?.deliveryServiceCloseTime
                    returnStartTime = sendPoiInfo?.deliveryServiceOpenTime
                    returnEndTime = sendPoiInfo?.deliveryServiceCloseTime
                } else {
                    pickStartTime = sendPoiInfo?.businessTimeStart
                    pickEndTime = sendPoiInfo?.businessTimeEnd
                    returnStartTime = sendPoiInfo?.businessTimeStart
                    returnEndTime = sendPoiInfo?.businessTimeEnd
                }
                if (!TextUtils.isEmpty(pickStartTime)
                        && !TextUtils.isEmpty(pickEndTime)) {//开门时间大于关门时间兼容24小时点位
                    // Like the same-store case, the pick comparison decides the clamp for both
                    // ends.
                    if ((pickStartTime?.toInt() ?: 0) > (pickEndTime?.toInt() ?: 0)) {
                        pickEndTime = "235900"
                        returnEndTime = "235900"
                    }
                }
                pickOperOrgCode = sendPoiInfo?.operOrgCode
                returnOperOrgCode = sendPoiInfo?.operOrgCode
                pickStoreType = sendPoiInfo?.storeType ?: 0
                pickId = sendPoiInfo?.id ?: 0L
                pickShopSeq = sendPoiInfo?.shopSeq ?: 0L
                returnStoreType = sendPoiInfo?.storeType ?: 0
                returnId = sendPoiInfo?.id ?: 0L
                returnShopSeq = sendPoiInfo?.shopSeq ?: 0L
            }
            if (sendVehicle) {
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(this.requireContext(), "请先选择送车上门点")
                    return
                }
                if (!TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime)
                        && !TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)) {
                    pickStartTime = sendPoiInfo?.deliveryServiceOpenTime
                    pickEndTime = sendPoiInfo?.deliveryServiceCloseTime
                } else {
                    pickStartTime = sendPoiInfo?.businessTimeStart
                    pickEndTime = sendPoiInfo?.businessTimeEnd
                }
                if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {//开门时间大于关门时间兼容24小时点位
                    if ((pickStartTime?.toInt() ?: 0) > (pickEndTime?.toInt() ?: 0)) {
                        pickEndTime = "235900"
                    }
                }
                pickOperOrgCode = sendPoiInfo?.operOrgCode
                pickStoreType = sendPoiInfo?.storeType ?: 0
                pickId = sendPoiInfo?.id ?: 0L
                pickShopSeq = sendPoiInfo?.shopSeq ?: 0L
            }
            if (takeVehicle) {
                if (takePoiInfo == null) {
                    ToastNoicon.getToastView(this.requireContext(), "请先选择上门取车点")
                    return
                } else {
                    if (!TextUtils.isEmpty(takePoiInfo?.deliveryServiceOpenTime)
                            && !TextUtils.isEmpty(takePoiInfo?.deliveryServiceCloseTime)) {
                        returnStartTime = takePoiInfo?.deliveryServiceOpenTime
                        returnEndTime = takePoiInfo?.deliveryServiceCloseTime
                    } else {
                        returnStartTime = takePoiInfo?.businessTimeStart
                        returnEndTime = takePoiInfo?.businessTimeEnd
                    }
                    if (!TextUtils.isEmpty(returnStartTime) && !TextUtils.isEmpty(returnEndTime)) {
                        if ((returnStartTime?.toInt() ?: 0) > (returnEndTime?.toInt() ?: 0)) {
                            returnEndTime = "235900"
                        }
                    }
                    returnOperOrgCode = takePoiInfo?.operOrgCode
                    returnStoreType = takePoiInfo?.storeType ?: 0
                    returnId = takePoiInfo?.id ?: 0L
                    returnShopSeq = takePoiInfo?.shopSeq ?: 0L
                }
            }

            // Navigation depends on the global CommonConfig value, not on the field checked at the
            // top. When the global value is null, the method ends with no toast and no calendar.
            if (null != CommonConfig.earliestOrderCalendarRes) {
                // If no CalendarStoreFragment is found, the start request goes out on the bus as a
                // sibling fragment. Otherwise it is started from here without hiding this
                // fragment.
                if (findFragment(CalendarStoreFragment::class.java) == null) {
                    BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                    RouteUtils.getCalendarStoreFragment(pickVehicleTime, returnVehicleTime, pickStartTime, pickEndTime, returnStartTime, returnEndTime, pickOperOrgCode,returnOperOrgCode,
                                            pickStoreType, pickId, pickShopSeq, returnStoreType, returnId, returnShopSeq, 0)))
                } else {
                    extraTransaction().startDontHideSelf(
                            RouteUtils.getCalendarStoreFragment(pickVehicleTime, returnVehicleTime,
                                    pickStartTime, pickEndTime, returnStartTime, returnEndTime, pickOperOrgCode,returnOperOrgCode, pickStoreType, pickId, pickShopSeq, returnStoreType, returnId, returnShopSeq, 0))
                }
            }
        } else {
            ToastNoicon.getToastView(context, "该门店暂未配置运力，请更换用车点")
        }
    }

}
