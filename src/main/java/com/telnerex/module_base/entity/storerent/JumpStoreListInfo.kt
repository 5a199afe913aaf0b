/*
 * Keeps one process-wide mutable instance whose fields any caller sets and later reads; values
 * persist until overwritten.
 */
package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp

class JumpStoreListInfo private constructor() {

    /**
     * 0  正常租赁
     * 1 车型分类
     * 2周租或月租
     */
    var type: Int=0
    var storeBaseInfoForApp : StoreBaseInfoForApp? = null

    var goodsModelId: Int=0

    var pickUpTime:String="" //用车时间

    var returnTime : String="" //还车时间

    //取车时间
    var takeTime: String=""

    //送车点
    var sendPoiInfo : SendPickUpInfo?=null

    //取车点
    var takePoiInfo : SendPickUpInfo?=null

    //还车车门店
    var returnShopInfo : StoreBaseInfoForApp?=null

    //计划还车时间
    var planReturnTime:String=""
    /**
     * 上层页面
     */
    var pageName : String=""

    /**
     * Defaults to 7 until a caller assigns another day count.
     */
    var storeWeekOrMonthRentDays: Int = 7
    companion object {

        /**
         * Created on first access under a lock, so concurrent first calls share one object.
         */
        val instance: JumpStoreListInfo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            JumpStoreListInfo()
        }

    }
}
