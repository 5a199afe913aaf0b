/*
 * Wraps a mutable, non-null list of UseZhimaCity entries in one holder.
 */
package com.telnerex.module_user.entity

data class ZhiCityInfo(
    var cityInfo: MutableList<UseZhimaCity>
)
