/*
 * Pairs the top-up packs already bought with the packs still on sale.
 */
package com.telnerex.module_base.entity

data class AvailableCardByOrderInfo(
    var myCardList: MutableList<MyCardLInfo> ,  //已购买的加油包列表
    var canSaleActivityCardList: MutableList<CanSaleActivityCardInfo> , //可购买的加油包列表
)
