/*
 * Groups city entries under one letter; the list stays null until assigned.
 */
package com.telnerex.module_base.entity.other

import com.telnerex.module_base.entity.GroupMemberBean

class CustomCityBean {
    var letter = ""
    var cityNames: List<GroupMemberBean>? = null
}
