/*
 * Holds one shop activity record, keeping its begin and end dates and times as nullable strings.
 */
package com.telnerex.app.map.clusterutil.entity

data class ShopActivityInfo(
    var shopSeq:Int,
    var activityId: Int,
    var activityBeginDate:  String?,
    var activityEndDate: String?,
    var activityBeginTime: String?,
    var activityEndTime: String?,
    var activityType: Int,
    var leftIconNumber: String?
)
