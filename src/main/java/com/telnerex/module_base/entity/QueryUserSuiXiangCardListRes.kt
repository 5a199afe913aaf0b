/*
 * Wraps one nullable, reassignable card list; readers must handle a null list.
 */
package com.telnerex.module_base.entity

data class QueryUserSuiXiangCardListRes constructor(
    var cardList: List<SuiXiangCardBaseInfoForOrder>?,
)
