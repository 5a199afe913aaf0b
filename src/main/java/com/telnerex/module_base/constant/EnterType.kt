/*
 * String tags naming the screen a page was entered from, each equal to that fragment's name.
 */
package com.telnerex.module_base.constant

object EnterType {
    /**
     * These values are plain strings, so renaming a fragment class does not change them.
     */
    const val StoreModeAllCityNewFragment = "StoreModeAllCityNewFragment"

    const val StoreWeekOrMonthRentFragment = "StoreWeekOrMonthRentFragment"

    const val StoreRentFragment = "StoreRentFragment"

    /**
     * 选择城市的类型
     * ChooseCityFragment
     */
    const val ChooseCityFragment = "ChooseCityFragment"
    /**
     * ModifyStoreOrderInfoFragment
     * 订单车型信息修改
     */
    const val ModifyStoreOrderInfoFragment = "ModifyStoreOrderInfoFragment"
    /**
     * ModifyStorePickupAndReturnInfoFragment
     * 订单取还信息修改
     */
    const val ModifyStorePickupAndReturnInfoFragment = "ModifyStorePickupAndReturnInfoFragment"

}
