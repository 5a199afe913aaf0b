/*
 * Serializable page of brand-model activities; the list may be null, but the counts may not.
 */
package com.telnerex.module_base.entity.storerent

import java.io.Serializable

data class QueryBrandModelActivityListRes(
    val BrandModelActivityInfos: List<BrandModelActivityInfo>?,
    val total: Long,
    val size: Long
):Serializable
