/*
 * Holds a trip's vehicle number, status codes, appraisal score and order tag.
 */
package com.telnerex.module_base.entity

/**
 * 类的功能描述：合同的合同信息的子行程信息
 **/
data class ContractTravelInfo
constructor(var vehicleNo:String,var vehicleConditionStatus:Int,var taskOrderStatus:Int,var appraiseScore:Int,var orderTag:Int)
