package com.telnerex.module_base.entity.storerent

/**
 * Take and return sides each carry store, shop and delivery-service ids; innerReq holds the nested
 * time-availability requests.
 */
data class AppStoreCheckGroupReq(
    val takeStoreId: Long,      //取车网点id
    val takeStoreType: Int,     //取车网点类型
    val takeShopSeq: Long,      //取车门店id
    val takeType: Int,          //取车方式: 0到网点取车  1客户送车
    val sendDeliveryServiceId: Long,  //送车中途点服务id
    val returnStoreId: Long,         //还车网点id
    val returnStoreType: Int,        //还车网点类型
    val returnShopSeq: Long,        //门店id
    val returnType: Int,            //还车方式: 0还车到网点 1客户取车
    val pickUpDeliveryServiceId: Long, //取车中途点服务id
    val innerReq: List<GetTakeReturnCarTimeAvailableReq>
)
