package com.telnerex.module_base.entity

/**
 * 类的功能描述：车门控制结果
 **/
data class ControlDoorResultInfo  constructor(var isSuccess:Boolean,var message:String,var operationType:Int,var status:Int)
