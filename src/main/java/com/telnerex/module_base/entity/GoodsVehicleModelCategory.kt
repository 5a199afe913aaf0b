/*
 * Category with nullable title, amount string and nullable list of vehicle model items.
 */
package com.telnerex.module_base.entity

data class GoodsVehicleModelCategory(
    val title:String?,// 分类标题
    val amount:String?,// 価格
    val goodsVehicleModelCategoryItem:List<GoodsVehicleModelCategoryItem>?,// 商品车型列表
)
