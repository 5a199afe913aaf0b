/*
 * Mutable deposit summary with a level, Float amounts, a status code and its text, and a flag.
 */
package com.telnerex.module_user.entity

data class UserDepositBaseInfo(
    var depositLevel: Int,
    var deposit: Float,
    var freeDrivingDeposit: Float,
    var depositStatus: Int,
    var statusDesc: String,
    var freeZhiMaFlag: Int
)
