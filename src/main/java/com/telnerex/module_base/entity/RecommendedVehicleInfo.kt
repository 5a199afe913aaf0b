package com.telnerex.module_base.entity

/**
 * 车型列表项
 */
data class RecommendedVehicleInfo(
    var storeVehicleModelId: Int,// 门店车型id
    var storeVehicleModelName: String?,// 门店车型名称
    var goodsModelId: Long,// 车型id
    var vehiclePutCount: Int,// 车辆数量
    var topPriority: Int// 优先级
) {

}
