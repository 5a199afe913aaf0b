/*
 * Wraps a non-null, reassignable list of city entries.
 */
package com.telnerex.module_base.entity

data class GetRecentlyVisitedCityRes(
  var city: List<CityInfoBean> //(城市集合)
)
