package com.telnerex.module_base.entity.deposit

import java.io.Serializable

/**
 * Serializable lets this go into a Bundle, so every field must stay serializable; all fields here
 * are nullable.
 */
data class DepositOrderRefundInfo(
    val payTime: String?,
    val amount: String?,
    val tradePlat:String?,
    /***
     *
     * 0.待退款 1.退款中 2.退款成功 3.退款失败
     * */
    val returnStatus: Int?,

    //退款押金类型 1、车辆押金 2、违法保证金 3、其他

    val refundDepositType: Int?,
    /***
     * 是否曾经违章(0不是 1是)
    */
    val isTortuous: Int?,


    /***
     * 违章扣除押金
    */
    val violationAmount: String?,
):Serializable
