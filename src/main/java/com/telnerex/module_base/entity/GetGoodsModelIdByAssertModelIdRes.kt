/*
 * Wraps one non-null Long goods model id as a read-only property.
 */
package com.telnerex.module_base.entity

data class GetGoodsModelIdByAssertModelIdRes(
    val goodsModelId: Long,
)
