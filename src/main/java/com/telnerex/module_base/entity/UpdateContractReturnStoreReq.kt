package com.telnerex.module_base.entity

/**
 * 合同修改预设还车网点请求体
 */
data class UpdateContractReturnStoreReq(
    var contractId: String?,/*合同ID*/
    var storeId: Long?, /*计划的取还车网点 自营门店传shopStoreId 加盟店传shopSeq*/
    var shopSeq: Long?,  /*计划取还车网点的网点ID 加盟店传shopSeq*/
    var returnOrgCode: String?,/*预设车辆还车网点*/
)
