/*
 * Wraps one nullable member basic-info record; nothing else is held.
 */
package com.telnerex.module_base.entity.deposit

data class MemberFullInfo(
    val member: SimpleMemberBasicInfo?
)
