package com.telnerex.module_base.entity

/**
 * 类的功能描述：合同信息
 **/
data class ContractBaseInfo constructor(
    val contractId: String?,
    val contractStatus:Int,
    val planPickUpStoreId:Long,
    val planPickUpShopSeq:Long,
    val planReturnStoreId:Long,
    val planReturnShopSeq:Long,
    val planPickUpDateTime:String?,
    val planReturnDateTime:Long,
    val goodsModelId:Long,
    val vin:String?,
    val appKey:String?)
