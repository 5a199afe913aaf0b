/*
 * Callbacks for a store-selection screen: nearest and rent-near stores, a full store list, a
 * status code and a return-store trigger.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.StoreBaseInfoForApp

interface SelectStoreView : BaseView {
    fun setReturnStore()
    fun sendAbility(status: Int)
    fun setNearestView(baseInfoForApp: StoreBaseInfoForApp?)
    fun showShopInfo(data: List<StoreBaseInfoForApp>?)
    fun getRentNearView(baseInfoForApp: StoreBaseInfoForApp?)
}
