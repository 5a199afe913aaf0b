/*
 * Response wrapper carrying one non-null travel restriction rule info.
 */
package com.telnerex.module_base.entity

data class GetRestrictTravelRuleByIdRes(
    val info: RestrictTravelRuleInfo  //限行规则信息
)
