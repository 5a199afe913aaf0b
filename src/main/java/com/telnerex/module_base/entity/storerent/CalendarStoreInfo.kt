/*
 * Holds the pick-up and return scheduling data for a store rental calendar as one immutable value,
 * with times and opening hours kept as strings.
 */
package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.StoreBaseInfoForApp

/**
 * Only pickShopInfo may be null; the fields suffixed 1 and 2 form two parallel type, id and
 * sequence groups.
 */
data class CalendarStoreInfo(
        val pickShopInfo: StoreBaseInfoForApp?,//最近的取车门店信息
        val pickVehicleTime: String,//取车时间
        val returnVehicleTime: String,//还车时间
        val shopOpenTime:String ,
        val shopCloseTime:String ,
        val returnShopOpenTime:String,//还车门店的营业开始时间
        val returnShopCloseTime:String,//还车门店的营业结束时间
        val pickOperOrgCode:String,
        val returnOperOrgCode:String ,
        val storeType1: Int,
        val storeId1: Long,
        val shopSeq1: Long,
        val storeType2: Int,
        val storeId2: Long,
        val shopSeq2: Long
)
