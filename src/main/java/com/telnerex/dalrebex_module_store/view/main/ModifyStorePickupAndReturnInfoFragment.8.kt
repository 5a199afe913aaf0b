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
 * Holds the chosen pick and return mode and its store or door point. It builds the calendar's hour
 * windows and store ids from them.
 */
class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {

    private var currentCityModel: Int = 0

    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null

    /**
     * When true, pickShopInfo must be set before the calendar can open.
     */
    internal var pickByStore: Boolean = false

    internal var pickShopInfo: StoreBaseInfoForApp? = null

    /**
     * When true, returnShopInfo must be set before the calendar can open.
     */
    internal var returnByStore: Boolean = false

    internal var returnShopInfo: StoreBaseInfoForApp? = null

    private var sendAndTake: Boolean = false

    /**
     *  送车上门点信息
     */
    internal var sendPoiInfo: SendPickUpInfo? = null

    internal var sendVehicle: Boolean = false

    /**
     *  上门取车点信息
     */
    internal var takePoiInfo: SendPickUpInfo? = null

    internal var takeVehicle: Boolean = false

    /**
     *  是否在同一门店取还车，true：是， false：否
     */
    private var pickAndReturnStore: Boolean = true

    /**
     * 取车时间
     */
    internal var pickVehicleTime: String = ""

    /**
     * 还车时间
     */
    internal var returnVehicleTime: String = ""

    internal fun chooseDataTime() {
        // In city model 1 no store or point is checked. The calendar gets full-day windows (00:00
        // to 23:59), empty org codes and zero ids and types.
        if (currentCityModel == 1) {
            BusManager.getBus()
                .post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getCalendarStoreFragment(
                            pickVehicleTime,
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
                            0
                        )
                    )
                )
        } else {
            // Without this value the calendar is never opened, whatever the pick and return mode.
            if (earliestOrderCalendarRes != null) {
                var gaPickBusinessTimeHourStart: String? = ""
                var gaPickBusinessTimeHourEnd: String? = ""
                var gaReturnBusinessTimeHourStart: String? = ""
                var gaReturnBusinessTimeHourEnd: String? = ""
                var gaPickOperOrgCode: String? = ""
                var gaReturnOperOrgCode: String? = ""
                var gaPickStoreType = 0
                var gaPickId: Long = 0
                var gaPickShopSeq: Long = 0
                var gaReturnStoreType = 0
                var gaReturnId: Long = 0
                var gaReturnShopSeq: Long = 0
                // The blocks below run in order, and each later block that applies overwrites the
                // values set before it, so the last one that applies decides each side. If a block
                // finds its selection missing, it shows a toast and returns before the calendar
                // opens, and earlier assignments are dropped.
                if (pickAndReturnStore) {
                    if (pickShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请选择取还门店")
                        return
                    }
                    gaPickBusinessTimeHourStart = pickShopInfo?.businessStartTime
                    gaPickBusinessTimeHourEnd = pickShopInfo?.businessEndTime
                    gaReturnBusinessTimeHourStart = pickShopInfo?.businessStartTime
                    gaReturnBusinessTimeHourEnd = pickShopInfo?.businessEndTime
                    // 营业时间跨天时，结束时间按 235900 处理
                    if (!TextUtils.isEmpty(gaPickBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaPickBusinessTimeHourEnd
                        )
                    ) {
                        // Integer.parseInt throws NumberFormatException if the time holds anything
                        // but digits. The empty check above only keeps out null and "".
                        val startTime =
                            if (gaPickBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaPickBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourEnd
                            )
                        // Times are compared as whole numbers in HHmmss form. A start greater than
                        // the end means the hours run past midnight. For example, 220000 > 60000,
                        // so the end becomes 235900 and the window shown is 22:00 to 23:59 of the
                        // same day. Both sides are clamped here because both came from the same
                        // store.
                        if (startTime > endTime) {
                            gaPickBusinessTimeHourEnd = "235900"
                            gaReturnBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaPickOperOrgCode = pickShopInfo?.operOrgCode
                    gaReturnOperOrgCode = pickShopInfo?.operOrgCode
                    gaPickStoreType = pickShopInfo?.storeType ?: 0
                    gaPickId = pickShopInfo?.id ?: 0
                    gaPickShopSeq = pickShopInfo?.shopSeq ?: 0
                    gaReturnStoreType = pickShopInfo?.storeType ?: 0
                    gaReturnId = pickShopInfo?.id ?: 0
                    gaReturnShopSeq = pickShopInfo?.shopSeq ?: 0
                }
                if (pickByStore) {//门店取车
                    if (pickShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请选择取车门店")
                        return
                    }
                    gaPickBusinessTimeHourStart = pickShopInfo?.businessStartTime
                    gaPickBusinessTimeHourEnd = pickShopInfo?.businessEndTime
                    if (!TextUtils.isEmpty(gaPickBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaPickBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaPickBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaPickBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourEnd
                            )
                        // Only the pick end is clamped; the return side keeps whatever an earlier
                        // block set.
                        if (startTime > endTime) {
                            gaPickBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaPickOperOrgCode = pickShopInfo?.operOrgCode
                    gaPickStoreType = pickShopInfo?.storeType ?: 0
                    gaPickId = pickShopInfo?.id ?: 0
                    gaPickShopSeq = pickShopInfo?.shopSeq ?: 0
                }
                if (returnByStore) {//门店还车
                    if (returnShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请选择还车门店")
                        return
                    }
                    gaReturnBusinessTimeHourStart = returnShopInfo?.businessStartTime
                    gaReturnBusinessTimeHourEnd = returnShopInfo?.businessEndTime
                    if (!TextUtils.isEmpty(gaReturnBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaReturnBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaReturnBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaReturnBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaReturnBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaReturnBusinessTimeHourEnd
                            )
                        // Only the return end is clamped, so pick hours set earlier stay as they
                        // were.
                        if (startTime > endTime) {
                            gaReturnBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaReturnOperOrgCode = returnShopInfo?.operOrgCode
                    gaReturnStoreType = returnShopInfo?.storeType ?: 0
                    gaReturnId = returnShopInfo?.id ?: 0
                    gaReturnShopSeq = returnShopInfo?.shopSeq ?: 0
                }
                // Send and take share sendPoiInfo, so pick and return get the same hours, org
                // code, type, id and shop seq.
                if (sendAndTake) {//上门取，上门送车
                    if (sendPoiInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请选择上门送取点")
                        return
                    }
                    // Delivery service hours are used only when both open and close are non-empty.
                    // Otherwise both sides fall back to the point's business hours.
                    if (!TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) && !TextUtils.isEmpty(
                            sendPoiInfo?.deliveryServiceCloseTime
                        )
                    ) {
                        gaPickBusinessTimeHourStart = sendPoiInfo?.deliveryServiceOpenTime
                        gaPickBusinessTimeHourEnd = sendPoiInfo?.deliveryServiceCloseTime
                        gaReturnBusinessTimeHourStart = sendPoiInfo?.deliveryServiceOpenTime
                        gaReturnBusinessTimeHourEnd = sendPoiInfo?.deliveryServiceCloseTime
                    } else {
                        gaPickBusinessTimeHourStart = sendPoiInfo?.businessTimeStart
                        gaPickBusinessTimeHourEnd = sendPoiInfo?.businessTimeEnd
                        gaReturnBusinessTimeHourStart = sendPoiInfo?.businessTimeStart
                        gaReturnBusinessTimeHourEnd = sendPoiInfo?.businessTimeEnd
                    }
                    if (!TextUtils.isEmpty(gaPickBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaPickBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaPickBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaPickBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourEnd
                            )
                        if (startTime > endTime) {
                            gaPickBusinessTimeHourEnd = "235900"
                            gaReturnBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaPickOperOrgCode = sendPoiInfo?.operOrgCode
                    gaReturnOperOrgCode = sendPoiInfo?.operOrgCode
                    gaPickStoreType = sendPoiInfo?.storeType ?: 0
                    gaPickId = sendPoiInfo?.id ?: 0
                    gaPickShopSeq = sendPoiInfo?.shopSeq ?: 0
                    gaReturnStoreType = sendPoiInfo?.storeType ?: 0
                    gaReturnId = sendPoiInfo?.id ?: 0
                    gaReturnShopSeq = sendPoiInfo?.shopSeq ?: 0
                }
                // Send-to-door reads sendPoiInfo, the same point used by send-and-take, and sets
                // only the pick side.
                if (sendVehicle) {//送车上门
                    if (sendPoiInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择送车上门点")
                        return
                    }
                    if (!TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) && !TextUtils.isEmpty(
                            sendPoiInfo?.deliveryServiceCloseTime
                        )
                    ) {
                        gaPickBusinessTimeHourStart = sendPoiInfo?.deliveryServiceOpenTime
                        gaPickBusinessTimeHourEnd = sendPoiInfo?.deliveryServiceCloseTime
                    } else {
                        gaPickBusinessTimeHourStart = sendPoiInfo?.businessTimeStart
                        gaPickBusinessTimeHourEnd = sendPoiInfo?.businessTimeEnd
                    }

                    if (!TextUtils.isEmpty(gaPickBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaPickBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaPickBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaPickBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourEnd
                            )
                        // A cross-midnight delivery window is cut at 235900 on the pick side only.
                        if (startTime > endTime) {
                            gaPickBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaPickOperOrgCode = sendPoiInfo?.operOrgCode
                    gaPickStoreType = sendPoiInfo?.storeType ?: 0
                    gaPickId = sendPoiInfo?.id ?: 0
                    gaPickShopSeq = sendPoiInfo?.shopSeq ?: 0
                }
                // Pick-up-from-door reads takePoiInfo and sets only the return side.
                if (takeVehicle) {//上门取车
                    if (takePoiInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择上门取车点")
                        return
                    }
                    if (!TextUtils.isEmpty(takePoiInfo?.deliveryServiceOpenTime) && !TextUtils.isEmpty(
                            takePoiInfo?.deliveryServiceCloseTime
                        )
                    ) {
                        gaReturnBusinessTimeHourStart = takePoiInfo?.deliveryServiceOpenTime
                        gaReturnBusinessTimeHourEnd = takePoiInfo?.deliveryServiceCloseTime
                    } else {
                        gaReturnBusinessTimeHourStart = takePoiInfo?.businessTimeStart
                        gaReturnBusinessTimeHourEnd = takePoiInfo?.businessTimeEnd
                    }
                    if (!TextUtils.isEmpty(gaReturnBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaReturnBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaReturnBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaReturnBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaReturnBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaReturnBusinessTimeHourEnd
                            )
                        // A cross-midnight pick-up window is cut at 235900 on the return side
                        // only.
                        if (startTime > endTime) {
                            gaReturnBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaReturnOperOrgCode = takePoiInfo?.operOrgCode
                    gaReturnStoreType = takePoiInfo?.storeType ?: 0
                    gaReturnId = takePoiInfo?.id ?: 0
                    gaReturnShopSeq = takePoiInfo?.shopSeq ?: 0
                }
                // This checks the shared CommonConfig value, not the field checked above. If it is
                // null, nothing opens and no toast is shown.
                if (CommonConfig.earliestOrderCalendarRes != null) {
                    // With no CalendarStoreFragment found, the calendar is opened through the bus
                    // event. Otherwise it is started through this fragment's own transaction. Both
                    // paths get the same arguments.
                    if (findFragment(CalendarStoreFragment::class.java) == null) {

                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getCalendarStoreFragment(
                                        pickVehicleTime,
                                        returnVehicleTime,
                                        gaPickBusinessTimeHourStart,
                                        gaPickBusinessTimeHourEnd,
                                        gaReturnBusinessTimeHourStart,
                                        gaReturnBusinessTimeHourEnd,
                                        gaPickOperOrgCode,
                                        gaReturnOperOrgCode,
                                        gaPickStoreType,
                                        gaPickId,
                                        gaPickShopSeq,
                                        gaReturnStoreType,
                                        gaReturnId,
                                        gaReturnShopSeq,
                                        0
                                    )
                                )
                            )
                    } else {
                        extraTransaction().startDontHideSelf(
                            RouteUtils.getCalendarStoreFragment(
                                pickVehicleTime,
                                returnVehicleTime,
                                gaPickBusinessTimeHourStart,
                                gaPickBusinessTimeHourEnd,
                                gaReturnBusinessTimeHourStart,
                                gaReturnBusinessTimeHourEnd,
                                gaPickOperOrgCode,
                                gaReturnOperOrgCode,
                                gaPickStoreType,
                                gaPickId,
                                gaPickShopSeq,
                                gaReturnStoreType,
                                gaReturnId,
                                gaReturnShopSeq,
                                0
                            )
                        )
                    }
                }
            } else {
                // Shown in place of the calendar when the order calendar data is null.
                ToastNoicon.getToastView(context, "该门店暂未配置运力，请更换用车点")
            }
        }
    }

    /**
     * 将上门取，上门送， 上门取车，送车上门 的点， 回填到相应的。
     * @param localPoiInfo 选中的点数据
     * @param type 选中的点的类型：0 送车上门点与上门取车点为同一点；1 送车上门点；其他 上门取车点
     */
    fun showLocalPoiInfo(localPoiInfo: SendPickUpInfo?, type: Int) {
        // A null localPoiInfo clears the matching selection, and chooseDataTime then shows the
        // "select a point" toast for that mode.
        when (type) {
            // Both fields point to the same object, so send and take always show the same point.
            0 -> {
                sendPoiInfo = localPoiInfo
                takePoiInfo = localPoiInfo
                showPickPoi()
                showReturnPoi()
            }
            1 -> {
                sendPoiInfo = localPoiInfo
                showPickPoi()
            }
            else -> {
                takePoiInfo = localPoiInfo
                showReturnPoi()
            }
        }
    }
}
