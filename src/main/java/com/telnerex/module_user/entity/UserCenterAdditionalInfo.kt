/*
 * Groups the member card with a list of activity display entries that can be changed.
 */
package com.telnerex.module_user.entity

data class UserCenterAdditionalInfo(
    //会员卡信息
    var memberCardInfo: MemberCardInfo,
    //活动展示信息
    var activityDisplayList: MutableList<ActivityDisplayInfo>
)
