package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.RestTime

/**
 * Every field is nullable with no default, so each must be passed explicitly. Coordinates and
 * minRentDay are strings and need parsing before use.
 */
data class RecommendStoreForCityAndStoreVehicleModelDetail(
    var storeId: Long?,  //门店ID
    var storeName: String?,   //门店名称
    var storeCode: String?,  //门店编号
    var businessStartTime: String?,//门店开始营业时间
    var businessEndTime: String?,//门店结束营业时间
    var navigationAddress: String?,//门店地址
    var baiduLongitude:String?,//门店经度
    var baiduLatitude:String?,//门店纬度
    var storeLabel:List<String>?, //门店标签
    var restTime: List<RestTime>?,//休息时间段
    var minRentDay: String?, //最小租期
    var operOrgCode:String? //运营机构编号
)
