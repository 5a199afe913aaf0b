/*
 * Pairs a search keyword with the shop results found for it, both required.
 */
package com.telnerex.dalrebex.vehicle.entity

data class SearchShopInfoWithKeyword(
    var keyword: String,
    var searchShopInfos: List<SearchShopInfo>
)
