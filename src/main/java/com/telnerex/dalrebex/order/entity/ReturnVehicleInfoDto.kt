/*
 * Holds one vehicle return as mutable properties with no logic: the actual store, time, amount and
 * pictures, next to the planned store, time and position.
 */
package com.telnerex.dalrebex.order.entity

/**
 * Yes/no fields such as isReturnFree are Int, and the planned longitudes and latitudes are Int,
 * not Float.
 */
class ReturnVehicleInfoDto(
    var returnStoreSeq: Int,
    var returnStoreName: String,
    var returnDateTime: String,
    var returnVehAmount: Float,
    var returnErrorContent: String,
    var returnVehiclePictures: Array<String>,
    var selfHelpPictures: Array<String>,
    var returnWay: Int,
    var returnFreeDuration: Int,
    var returnFreeLimitCount: Int,
    var returnFreeRemainderCount: Int,
    var isReturnFree: Int,
    var planReturnStoreSeq: Int,
    var planReturnStoreName: String,
    var planReturnDateTime: String,
    var shopType: Int,
    var planReturnLon: Int,
    var planReturnLat: Int,
    var planReturnShopLon: Int,
    var planReturnShopLat: Int,
    var shopKind: Int
)
