/*
 * Response wrapper whose merchant member info, agencyMember, may be null.
 */
package com.telnerex.module_user.entity

data class GetAgencyInfoByMidRes (
    //商户信息
    var agencyMember: AgencyMemberBasicInfo?
)
