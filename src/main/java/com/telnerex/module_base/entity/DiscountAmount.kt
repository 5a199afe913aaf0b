package com.telnerex.module_base.entity

/**
 * <pre>
 *     @desc :优惠金额
 * </pre>
 */
data class DiscountAmount(var serviceAmount:String,var discountAmountItem:List<DiscountAmountItem>)
