/*
 * Response carrying brand-related recommended store details in a reassignable, nullable list.
 */
package com.telnerex.module_base.entity.storerent

data class GetRecommendStoreForBrandRelatedRes(
        var list: List<RecommendStoreForBrandDetail>?
)
