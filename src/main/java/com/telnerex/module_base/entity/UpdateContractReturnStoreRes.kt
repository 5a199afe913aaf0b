package com.telnerex.module_base.entity

/**
 * 合同修改预设还车网点返回结果
 */
data class UpdateContractReturnStoreRes(
    var updateStatus: Int,/*修改结果（0:失败，1:成功）*/
)
