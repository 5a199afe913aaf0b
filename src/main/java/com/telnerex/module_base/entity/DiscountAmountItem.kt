package com.telnerex.module_base.entity

/**
 * <pre>
 *     @desc :优惠金额子类
 * </pre>
 */
data class DiscountAmountItem(var feeName:String, var unitPrice:String, var amountType:Int)
