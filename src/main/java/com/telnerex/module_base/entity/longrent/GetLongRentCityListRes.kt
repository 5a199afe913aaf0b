/*
 * Wraps a non-null list of ChangRentCityInfo city entries.
 */
package com.telnerex.module_base.entity.longrent

class GetLongRentCityListRes(
    val list:List<ChangRentCityInfo>
) {
}
