/*
 * Holds one deposit record's amount, message, time and type; account type and status may be null.
 */
package com.telnerex.module_user.entity

import java.io.Serializable
import java.math.BigDecimal

/**
 * Implements Serializable, so each field type, here BigDecimal, String and Int, must be
 * serializable as well.
 */
data class DepositDetailsInfo(
    var amount: BigDecimal,
    var message: String,
    var time: String,
    var type: Int,
    var accountType: Int?,
    var accountStatus: Int?,
) : Serializable
