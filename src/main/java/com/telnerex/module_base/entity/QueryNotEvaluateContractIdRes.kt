/*
 * Holds an integer total and a non-null list of contract ID strings; Serializable.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class QueryNotEvaluateContractIdRes(
    val totalCredit: Int,
    val contractIds: List<String>, //合同编号集合
) : Serializable
