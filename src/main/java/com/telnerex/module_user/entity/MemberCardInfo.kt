/*
 * Member card summary in which the pending-payment and cancelled counts may be null.
 */
package com.telnerex.module_user.entity

data class MemberCardInfo (
    var displayStatus: Int,
    var saveAmount: Float,  //节省金额
    var waitPayCardNum: Int?,
    var cancelCardNum: Int?,
)
