/*
 * Wraps a non-null list of RestrictTravelRuleInfo entries in a read-only property.
 */
package com.telnerex.module_base.entity

data class GetRestrictTravelRuleByCityRes(
  val info: List<RestrictTravelRuleInfo>,
)
