package com.telnerex.module_base.entity

/**
 * Pairs an integer canModify value with a non-null text.
 */
data class ModifyContractButtonRes(
    val canModify: Int,
    val text: String
)
