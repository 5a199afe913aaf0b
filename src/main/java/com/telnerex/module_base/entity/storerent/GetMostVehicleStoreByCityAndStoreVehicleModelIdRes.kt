package com.telnerex.module_base.entity.storerent

/**
 * @Description 获取城市及车型下推荐门店详情，返回只有一个滴
 */
data class GetMostVehicleStoreByCityAndStoreVehicleModelIdRes(
        var recommendStore: RecommendStoreForCityAndStoreVehicleModelDetail?
        )
