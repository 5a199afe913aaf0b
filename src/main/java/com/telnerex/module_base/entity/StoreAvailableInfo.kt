/*
 * Pairs the pickup store and the return store, each with an id, an Int status code, its business
 * time and its rest time.
 */
package com.telnerex.module_base.entity

data class StoreAvailableInfo (
    //取车门店id
    var takeStoreId : Long,
    //取车
    var takeStoreTimeStatus : Int,
    var takeStoreBusinessTime : StoreBusinessTime,
    var takeStoreRestTime : RestTime,
    //还车门店id
    var returnStoreId : Long,
    //还车
    var returnStoreTimeStatus : Int,
    var returnStoreBusinessTime : StoreBusinessTime,
    var returnStoreRestTime : RestTime,
)
