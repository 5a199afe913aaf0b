/*
 * Callbacks for the main store screen, covering the no-shop state, the last store, local location
 * info, the earliest available time and a login prompt.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.StoreBaseTimeInfo

interface StoreMainView : BaseView {
    fun showNoShop(noShop: Boolean)
    fun showLastStore(type: Int, info: StoreBaseInfoForApp?)
    fun showLocalPoiInfo(localPoiInfo: SendPickUpInfo?, type: Int)
    fun showTime(info: EarliestOrderCalendarRes?)
    fun toLogin()
    /**
     * Restores the whole screen in one call: mode type, store time, pick-up and return shops, send
     * and take locations, and the earliest calendar, plus a flag for whether that calendar must be
     * reloaded; every object argument may be null.
     */
    fun setCacheUi(needRefreshEarliest: Boolean, modelType: Int, storeTime: StoreBaseTimeInfo?, pickShopInfo: StoreBaseInfoForApp?, returnShopInfo: StoreBaseInfoForApp?, sendPoiInfo: SendPickUpInfo?, takePoiInfo: SendPickUpInfo?, storeEarliest: EarliestOrderCalendarRes?)
}
