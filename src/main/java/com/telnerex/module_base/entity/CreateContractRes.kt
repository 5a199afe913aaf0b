/*
 * Read-only data holder pairing a contract ID with three integer status fields.
 */
package com.telnerex.module_base.entity

data class CreateContractRes(
    val contractId: String,
    val zhimaStatus: Int,
    val withHoldSignStatus: Int,
    val isSeparate: Int
)
