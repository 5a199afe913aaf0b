package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager

/**
 * Collects pickup and return locations with their service hours for changing a store order, then
 * opens the store calendar with them.
 */
class ModifyStoreOrderInfoFragment : BaseFragment()  {


    var pickByStore =false  //取车门店自取
    var returnByStore = false //还车门店自还
    var sendVehicle = false  //是否送车上门
    var takeVehicle = false //是否我要取车
    var sendPoiInfo : SendPickUpInfo ?= null
    var takePoiInfo :SendPickUpInfo ?= null
    var pickShopInfo: StoreBaseInfoForApp?= null
    var returnShopInfo :StoreBaseInfoForApp ?= null
    var pickVehicleTime = ""
    var returnVehicleTime = ""
    var orderInfo: SearchCurrentStoreContractRes?= null
    /**
     * Default mode: one shop serves both pickup and return.
     */
    private var pickAndReturnStore = true
    private var sendAndTake = false
    private var isSelectTime: Boolean = false
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null

    /**
     * 选择日历
     */
    fun chooseDataTime() {

        // Without the earliest-calendar data nothing is computed, and only the toast at the end is
        // shown.
        if(earliestOrderCalendarRes!= null) {
            // Pickup side uses opOrgCode, type, shopId, shopSeq and startTaskTime/endTaskTime; the
            // pre* values and the *Return times belong to the return side. Any value no branch
            // sets stays empty or 0 and is passed on as such.
            var opOrgCode: String? = ""
            var preOpOrgCode: String? = ""
            var type = 0
            var shopId = 0L
            var shopSeq = 0L
            var preType = 0
            var preShopId = 0L
            var preShopSeq = 0L

            var startTaskTime: String? = ""
            var endTaskTime: String? = ""
            var startTaskTimeReturn: String? = ""
            var endTaskTimeReturn: String? = ""

            var startTime1: String? = ""
            var endTime1: String? = ""
            var startTime2: String? = ""
            var endTime2: String? = ""
            // The branches are not exclusive: each enabled one overwrites what earlier ones set,
            // so later branches win. A required location still null shows a toast and returns
            // without opening the calendar.
            if (pickAndReturnStore) {//我要取还车--取还车都是同一个门店
                if(pickShopInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请选择取还门店")
                    return
                }

                startTime1 = pickShopInfo?.businessStartTime
                endTime1 = pickShopInfo?.businessEndTime
                // Times are six-digit HHmmss strings compared as integers. A start after the end
                // means hours run past midnight, e.g. 080000 to 020000, so the end is clamped to
                // 235900 to keep the window within one day. Empty strings skip the check.
                if (!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(endTime1)
                    && (startTime1?.toInt() ?: 0) > (endTime1?.toInt() ?: 0)) {//营业时间跨天时，结束时间取235900
                    endTime1 = "235900"
                }
                opOrgCode = pickShopInfo?.operOrgCode
                // The same shop fills both the pickup and the return values.
                preOpOrgCode = pickShopInfo?.operOrgCode
                type = pickShopInfo?.storeType ?: 0
                shopId = pickShopInfo?.id ?: 0L
                shopSeq = pickShopInfo?.shopSeq ?: 0L
                preType = pickShopInfo?.storeType ?: 0
                preShopId = pickShopInfo?.id ?: 0L
                preShopSeq = pickShopInfo?.shopSeq ?: 0L
                startTaskTime = startTime1
                endTaskTime = endTime1
                startTaskTimeReturn = startTime1
                endTaskTimeReturn = endTime1
            }


            if(pickByStore){
                if(pickShopInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请选择取车门店")
                    return
                }

                startTime1 = pickShopInfo?.businessStartTime
                endTime1 = pickShopInfo?.businessEndTime
                if (!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(endTime1)
                    && (startTime1?.toInt() ?: 0) > (endTime1?.toInt() ?: 0)) {
                    endTime1 = "235900"//营业时间跨天时，结束时间取235900
                }

                // Only the pickup side changes here; return values from earlier branches are kept.
                opOrgCode = pickShopInfo?.operOrgCode
                type = pickShopInfo?.storeType ?: 0
                shopId = pickShopInfo?.id ?: 0L
                shopSeq = pickShopInfo?.shopSeq ?: 0L

                startTaskTime = startTime1
                endTaskTime = endTime1
            }

            if(returnByStore){

                if(returnShopInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请选择还车门店")
                    return
                }

                startTime2 = returnShopInfo?.businessStartTime
                endTime2 = returnShopInfo?.businessEndTime
                if (!TextUtils.isEmpty(startTime2) && !TextUtils.isEmpty(endTime2)
                    && (startTime2?.toInt() ?: 0) > (endTime2?.toInt() ?: 0)) {//营业时间跨天时，结束时间取235900
                    endTime2 = "235900"
                }
                // Only the return side changes here.
                preOpOrgCode = returnShopInfo?.operOrgCode
                preType = returnShopInfo?.storeType ?: 0
                preShopId = returnShopInfo?.id ?: 0L
                preShopSeq = returnShopInfo?.shopSeq ?: 0L


                startTaskTimeReturn = startTime2
                endTaskTimeReturn = endTime2
            }

            // One point serves both delivery and collection. Delivery service hours are used only
            // when both open and close times are set; otherwise the business hours are used.
            if (sendAndTake) {
                if(sendPoiInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请选择上门送取点")
                    return
                }
                //先判断送车服务时间，如果是null则用门店营业时间
                if(TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) || TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)){
                    startTime1 = sendPoiInfo?.businessTimeStart
                    endTime1 = sendPoiInfo?.businessTimeEnd
                    startTime2 = sendPoiInfo?.businessTimeStart
                    endTime2 = sendPoiInfo?.businessTimeEnd
                }else{
                    //上车点运力开始结束时间
                    startTime1 = sendPoiInfo?.deliveryServiceOpenTime
                    endTime1 = sendPoiInfo?.deliveryServiceCloseTime
                    startTime2 = sendPoiInfo?.deliveryServiceOpenTime
                    endTime2 = sendPoiInfo?.deliveryServiceCloseTime
                }

                // startTime2/endTime2 hold the same values as startTime1/endTime1 here, so one
                // check clamps both.
                if (!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(endTime1)
                    && (startTime1?.toInt() ?: 0) > (endTime1?.toInt() ?: 0)) {//营业时间跨天时，结束时间取235900
                    endTime1 = "235900"
                    endTime2 = "235900"
                }
                opOrgCode = sendPoiInfo?.operOrgCode
                preOpOrgCode = sendPoiInfo?.operOrgCode
                type = sendPoiInfo?.storeType ?: 0
                shopId = sendPoiInfo?.id ?: 0L
                shopSeq = sendPoiInfo?.shopSeq ?: 0L
                preType = sendPoiInfo?.storeType ?: 0
                preShopId = sendPoiInfo?.id ?: 0L
                preShopSeq = sendPoiInfo?.shopSeq ?: 0L

                startTaskTime =startTime1
                endTaskTime = endTime1
                startTaskTimeReturn =startTime2
                endTaskTimeReturn =endTime2
            }

            // Only the pickup side is set from the delivery point.
            if (sendVehicle) {//送到上门点
                if(sendPoiInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请先选择送车上门点")
                    return
                }

                //送车到上门点
                //先判断送车服务时间，如果是null则用门店营业时间
                if(TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) || TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)){
                    startTime1 = sendPoiInfo?.businessTimeStart
                    endTime1 = sendPoiInfo?.businessTimeEnd
                }else{
                    //上车点运力开始结束时间
                    startTime1 = sendPoiInfo?.deliveryServiceOpenTime
                    endTime1 = sendPoiInfo?.deliveryServiceCloseTime
                }

                if(!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(endTime1)
                    && (startTime1?.toInt() ?: 0) > (endTime1?.toInt() ?: 0)){//营业时间跨天时，结束时间取235900
                    endTime1 = "235900"
                }

                opOrgCode = sendPoiInfo?.operOrgCode
                type = sendPoiInfo?.storeType ?: 0
                shopId = sendPoiInfo?.id ?: 0L
                shopSeq = sendPoiInfo?.shopSeq ?: 0L
                startTaskTime = startTime1
                endTaskTime = endTime1
            }

            // Only the return side is set from the collection point.
            if(takeVehicle){//取车到上门点
                if(takePoiInfo == null){
                    ToastNoicon.getToastView(_mActivity, "请先选择上门取车点")
                    return
                }
                //先判断送车服务时间，如果是null则用门店营业时间
                if(TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) || TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)){
                    startTime2 = takePoiInfo?.businessTimeStart
                    endTime2 = takePoiInfo?.businessTimeEnd
                }else{
                    //上车点运力开始结束时间
                    startTime2 = takePoiInfo?.deliveryServiceOpenTime
                    endTime2 = takePoiInfo?.deliveryServiceCloseTime
                }

                if(!TextUtils.isEmpty(startTime2) && !TextUtils.isEmpty(endTime2)
                    && (startTime2?.toInt() ?: 0) > (endTime2?.toInt() ?: 0)){//营业时间跨天时，结束时间取235900
                    endTime2 = "235900"
                }

                preOpOrgCode = takePoiInfo?.operOrgCode
                preType = takePoiInfo?.storeType ?: 0
                preShopId = takePoiInfo?.id ?: 0L
                preShopSeq = takePoiInfo?.shopSeq ?: 0L
                startTaskTimeReturn = startTime2
                endTaskTimeReturn = endTime2
            }


            // This checks the shared CommonConfig copy, not the field tested above. When it is
            // null, nothing is posted.
            if (CommonConfig.earliestOrderCalendarRes != null) {
                // Once a time has been chosen, the current pickup time is passed through
                // unchanged.
                if (isSelectTime) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(pickVehicleTime,returnVehicleTime,startTaskTime,endTaskTime,
                        startTaskTimeReturn,endTaskTimeReturn,opOrgCode,preOpOrgCode,type,shopId,shopSeq,preType,preShopId,preShopSeq,
                        orderInfo?.goodsModelId?:0
                    )))
                } else {
                    // When the pickup falls on the first calendar day, the pickup time is rebuilt
                    // rather than passed as is.
                    if (Tools.isSameDate(DateNewUtil.getDateStr(pickVehicleTime, "yyyyMMddHHmmss"),
                            DateNewUtil.getDateStr(earliestOrderCalendarRes?.getCalendarStartTime(), "yyyyMMddHHmmss")
                        ) ) {
                        if (orderInfo != null && earliestOrderCalendarRes != null) {
                            val startTime: String = earliestOrderCalendarRes?.getStartTime()?:""
                            val calendarStartTime: String = earliestOrderCalendarRes?.getCalendarStartTime()?:""
                            if(startTime.length >= 14 && calendarStartTime.length >=14){
                                // Takes yyyyMMdd from the calendar start and HHmmss from the start
                                // time, giving a 14-character yyyyMMddHHmmss value. Either string
                                // shorter than 14 posts nothing.
                                val stringBuilder = calendarStartTime.substring(0, 8) +
                                        startTime.subSequence(8, 14)
                                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(stringBuilder,returnVehicleTime,startTaskTime,endTaskTime,
                                    startTaskTimeReturn,endTaskTimeReturn,opOrgCode,preOpOrgCode,type,shopId,shopSeq,preType,preShopId,preShopSeq,
                                    orderInfo?.goodsModelId?:0
                                )))
                            }
                        }
                    } else {
                        // On any other day the pickup time is passed unchanged.
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(pickVehicleTime,returnVehicleTime,startTaskTime,endTaskTime,
                            startTaskTimeReturn,endTaskTimeReturn,opOrgCode,preOpOrgCode,type,shopId,shopSeq,preType,preShopId,preShopSeq,
                            orderInfo?.goodsModelId?:0
                        )))
                    }
                }

            }


        }else{
            // Shown when the earliest-calendar data is missing.
            ToastNoicon.getToastView(context, "该门店暂未配置运力，请更换用车点")
        }
    }

}
