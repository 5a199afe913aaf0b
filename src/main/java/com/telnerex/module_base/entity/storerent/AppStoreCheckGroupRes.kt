/*
 * Holds the result of the grouped store check; innerRes may be null, so callers must handle its
 * absence.
 */
package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.GetTakeReturnCarTimeAvailableRes

data class AppStoreCheckGroupRes(
    val canReturnVehicleStatus: Int, //当前时间是否支持客户主动提交还车
    val innerRes:List<GetTakeReturnCarTimeAvailableRes>? //app校验门店营业接口返回的结构体数组，每个结构体包含取还车时间校验结果信息
)
