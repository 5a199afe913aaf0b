package com.telnerex.module_base.entity

/**
 * <pre>
 *     @desc :提车签订合同
 * </pre>
 */
data class DeliverVehicleContractReq(
    var contractId: String?,      //合同ID
    var vin: String?,             //车vin
    var oilGetCapacity: String?,  //油量
    var realPickUpStoreId: Int?,  //门店ID
    var realPickUpShopSeq: Int?,  //门店门店seq属性
    var operatorName: String?     //操作人
)
