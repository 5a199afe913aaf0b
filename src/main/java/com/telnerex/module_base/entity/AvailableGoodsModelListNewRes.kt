/*
 * Bundles the vehicles that can be dispatched with recommended cities, stores and models, plus the
 * current store's vehicles.
 */
package com.telnerex.module_base.entity

/**
 * Every field except storeInfo is nullable, so callers must handle absent lists.
 */
data class AvailableGoodsModelListNewRes(
    val goodsVehicleModelCategory: MutableList<GoodsVehicleModelCategory>?, //可调车辆
    val recommendedCityInfo: MutableList<RecommendedCityInfo>?, //推荐城市
    val recommendedStoreInfo: MutableList<RecommendedStoreInfo>?, //推荐城市门店
    val recommendedVehicleInfo: List<RecommendedVehicleInfo>?, //推荐城市车型
    val nonStockVehicleInfo: List<GoodsVehicleModelCategoryItem>?,
    val vehicleTagOptions: List<String>?, //车辆类别
    val storeInfo: StoreAvailableInfo  //当前门店可用车
)
