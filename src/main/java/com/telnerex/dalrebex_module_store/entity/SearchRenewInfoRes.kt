package com.telnerex.dalrebex_module_store.entity

/**
 * Plain class, not data, so equality is by reference. Coordinates stay strings;
 * choosePickUpService is 0 or 1.
 */
class SearchRenewInfoRes(
        var choosePickUpService: Int,//是否选择取车服务： 0 未选中； 1 选中；
        var planPickUpPointName: String,//取车地点名称
        var planPickUpPointAddress: String,//取车地点地址
        var planPickUpPointLongitude: String,//取车地点经度
        var planPickUpPointLatitude: String,//取车地点纬度
        var planReturnStoreId: Long,//		预计还车门店ID
        var planReturnShopSeq: Long,//		地图选中的网点ID
        var planPickUpDeliveryServiceId: Long//取车服务Id；
)
