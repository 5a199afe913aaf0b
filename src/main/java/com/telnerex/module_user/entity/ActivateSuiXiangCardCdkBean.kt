/*
 * Request data pairing a card operation type with a card use ID.
 */
package com.telnerex.module_user.entity

data class ActivateSuiXiangCardCdkBean(
    var cardOperateType : Int ,
    var cardUseId : Long
)
