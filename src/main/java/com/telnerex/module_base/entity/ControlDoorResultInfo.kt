package com.telnerex.module_base.entity

/**
 * 类的功能描述：车门控制结果
 **/
data class ControlDoorResultInfo  constructor(var isSuccess:Boolean,var message:String,var operationType:Int,var status:Int) {
    /** Door command result from the server: 1 done, 0 failed; the order code and the failure reason. */
    private var resultStatus: Int = 0
    private var orderCode: String? = null
    private var errReason: String? = null

    fun getResultStatus(): Int = resultStatus
    fun getOrderCode(): String? = orderCode
    fun getErrReason(): String? = errReason
}
