/*
 * Wraps a non-null list of contract base info entries.
 */
package com.telnerex.module_base.entity

data class ListContractBaseInfoRes(
    val list: List<ContractBaseInfo>
)
