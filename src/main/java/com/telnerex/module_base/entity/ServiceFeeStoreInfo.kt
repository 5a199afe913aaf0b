/*
 * Describes one selectable store service fee; Serializable allows Java object serialization.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class ServiceFeeStoreInfo(
    var serviceId:Long,
    var serviceFee:String,
    var serviceFeeCheck:String,
    var serviceFeeDesc:String,
    var serviceChecked:Boolean,
    var serviceFeeInfo:String) : Serializable
