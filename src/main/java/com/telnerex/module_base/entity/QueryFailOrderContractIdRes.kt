package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * 失败订单合同ID查询结果
 */
data class QueryFailOrderContractIdRes(
    val contractIds: List<String>
) : Serializable
