package com.telnerex.dalrebex_module_store.entity

/**
 * Time split into whole days, hours and minutes, each a Long.
 */
data class RealDayInfo(
    var day: Long,// 天
    var hour: Long,// 时
    var min: Long// 分
)
