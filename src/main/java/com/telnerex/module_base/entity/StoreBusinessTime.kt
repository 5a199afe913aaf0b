/*
 * Pairs a business start time held as a String with an end time held as an Int.
 */
package com.telnerex.module_base.entity

data class StoreBusinessTime(// 	运营时间对象
        var businessStartTime:String,// 	营业开始时间
        var businessEndTime:Int// 	营业结束时间
)
