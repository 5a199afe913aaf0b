package com.telnerex.module_base.entity

/**
 * 类的功能描述：门店灰度标识
 **/
data class CheckStoreGrayFlagRes constructor(var grayFlag:Int)
