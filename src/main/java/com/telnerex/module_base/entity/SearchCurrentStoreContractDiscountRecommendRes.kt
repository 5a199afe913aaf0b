/*
 * Carries a contract renewal discount recommendation, plus a separate detail text field.
 */
package com.telnerex.module_base.entity

data class SearchCurrentStoreContractDiscountRecommendRes(
    val renewalDiscountDesc: String?,
    val isDisplayBuySuiXiangCard: Int
) {
    /** The recommended discount's text (JSON discountDetail). */
    private var discountDetail: String? = null

    /**
     * Read-only access; body properties are left out of equals, copy and toString.
     */
    fun getDiscountDetail(): String? = discountDetail
}
