/*
 * Groups a card's base info, its current sale info, a list of sale entries, and day and
 * model-group strings; every field starts as null.
 */
package com.telnerex.module_user.entity

class FreeCardInfoBean {
    var cardBaseInfo: FreeCardBaseInfoBean? = null
    var cardSaleInfo: FreeCardSalesInfoBean? = null
    var cardInfoList: List<FreeCardSalesInfoBean>? = null
    var daysList: List<String>? = null
    var modelGroupList: List<String>? = null
}
