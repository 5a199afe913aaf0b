package com.telnerex.dalrebex_module_store.entity

/** Mileage price of the contract's car model: price per [unit] (e.g. "0.8" per "公里"). */
data class GoodsModelRentPriceRes(
    val price: String?,
    val unit: String?
)
