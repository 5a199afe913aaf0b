/*
 * Keeps store-rental pickup and return choices in one shared mutable object, reachable only
 * through instance because the constructor is private; values written by one caller stay visible
 * to every later reader until overwritten.
 */
package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp

/**
 * 门店相关的取车信息
 */
class StorePickupAndReturnInfo private constructor() {

    var pickShopInfo: StoreBaseInfoForApp? = null  //取车门店信息
    var returnShopInfo: StoreBaseInfoForApp? = null //还车门店信息
    var sendPoiInfo: SendPickUpInfo? = null //用户送车点信息
    var takePoiInfo: SendPickUpInfo? = null//用户接车点信息
    /**
     * Unlike the nullable shop and point fields, these two start as empty SendPickUpInfo objects,
     * so they are non-null from the start.
     */
    var pickUpVehicleInfo: SendPickUpInfo=SendPickUpInfo() //用户选择的取车信息
    var returnVehicleInfo: SendPickUpInfo=SendPickUpInfo() //用户选择的还车信息
    var pickAndReturnStore = true //是否门店取还车，默认为true
    var pickByStore = false // 是否门店取车
    var returnByStore = false //是否门店还车
    var sendAndTake:Boolean=false //取还车时间段送接车
    var sendVehicle:Boolean=false//是否送车
    var takeVehicle:Boolean=false//是否接车
    var pickVehicleTime: String = ""//取车时间
    var returnVehicleTime: String = ""//还车时间
    var planUseDay: Int = 1 //计划用车天数
    var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null //最近订单日历查询获取到的数据
    var selectPlanUseDay: Int = 0 //选择下单时时长多少天
    var crossStoreOpen = false //跨店开关是否打开

    companion object {
        /**
         * Created once, on first access, under a lock.
         */
        val instance: StorePickupAndReturnInfo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            StorePickupAndReturnInfo()
        }
    }

}
