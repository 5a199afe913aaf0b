/*
 * Card-list callbacks for the offer details screen. Unlike the store variant, the for-sale list
 * arrives as a MutableList, and there are no shared-card callbacks.
 */
package com.telnerex.dalrebex.vehicle.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.CanSaleActivityCardInfo
import com.telnerex.module_base.entity.MyCardLInfo

interface VehicleOfferDetailsView : BaseView {
    fun setMyCardList(myCardList: List<MyCardLInfo>)
    fun setCanSaleActivityCardList(canSaleActivityCardList: MutableList<CanSaleActivityCardInfo>)
}
