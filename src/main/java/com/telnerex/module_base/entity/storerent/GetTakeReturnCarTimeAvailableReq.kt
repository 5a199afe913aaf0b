/*
 * Immutable value holder of store, time and service identifiers, where only time may be null.
 */
package com.telnerex.module_base.entity.storerent

data class GetTakeReturnCarTimeAvailableReq  (
    val returnType:Int ,
    val storeId:Long ,
    val time:String?,
    val deliveryServiceId:Long,
    val judgeType:Long,
    val storeType:Int,
    val shopSeq:Long,
    val pickDropType:Int
        )
