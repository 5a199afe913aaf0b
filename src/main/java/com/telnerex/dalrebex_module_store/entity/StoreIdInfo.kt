package com.telnerex.dalrebex_module_store.entity

/**
 * @description 取车门店标识
 */
data class StoreIdInfo(var takeStoreId: Int, var takeStoreType: Int, var takeShopSeq: Int)
