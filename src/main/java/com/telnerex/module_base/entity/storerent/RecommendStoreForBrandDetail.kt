/*
 * Store record in which every field is a nullable var, so partly filled data is allowed.
 */
package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.RestTime

/**
 * Coordinates and times are kept as unparsed strings.
 */
data class RecommendStoreForBrandDetail(var storeId:Long?,
    var storeName:String?,
    var storeCode:String?,
    var businessStartTime:String?,
    var businessEndTime:String?,
    var baiduLongitude:String?,
    var baiduLatitude:String?,
    var storeLabel:List<String>?,
    var sxCardId:Int?,
    var restTime:List<RestTime>?,
    var minRentDay:String?,
    var operOrgCode:String?)
