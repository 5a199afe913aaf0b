package com.telnerex.module_base.entity

/**
 * 合同修改取还车网点请求体
 */
 data class UpdateContractPickUpReq(
     var contractId: String?, /*合同ID*/
     var planPickUpStoreId: Long?, /*计划的取还车网点 自营门店传shopStoreId 加盟店传shopSeq*/
     var planPickUpShopSeq: Long?,  /*计划取还车网点的网点ID 加盟店传shopSeq*/
     var planDeliveryServiceId: Long?,  /*计划取还车服务ID*/
     var planPickUpPointName: String?,  /*计划取还车点名称*/
     var planPickUpPointAddress: String?,  /*计划取还车点地址*/
     var planPickUpPointLongitude: String?,  /*计划取还车点经度*/
     var planPickUpPointLatitude: String?,  /*计划取还车点纬度*/
     var planPickUpPointDistance: String?,  /*计划取还车点距离*/
)
