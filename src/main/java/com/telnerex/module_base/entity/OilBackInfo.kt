/*
 * Holds three nullable oil cashback amounts as strings and implements Java Serializable.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class OilBackInfo(
    val oilDiffAmount: String?,//返现总金额
    val deductionAmount: String?,//返现抵消金额
    val oilBackAmount: String?,//返现实际金额
): Serializable
