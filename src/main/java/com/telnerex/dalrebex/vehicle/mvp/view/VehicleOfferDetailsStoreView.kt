/*
 * Callbacks fed by VehicleOfferDetailsStorePresenter: either one of two card lists, or, for the
 * shared-card check, exactly one of haveNotUsedSharedCard or setNoCard per response.
 */
package com.telnerex.dalrebex.vehicle.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.CanSaleActivityCardInfo
import com.telnerex.module_base.entity.MyCardLInfo

interface VehicleOfferDetailsStoreView : BaseView {
    fun setMyCardList(myCardList: List<MyCardLInfo>)
    fun setCanSaleActivityCardList(canSaleActivityCardList: List<CanSaleActivityCardInfo>)
    /**
     * 存在未使用的共享优惠卡
     */
    fun haveNotUsedSharedCard()

    fun setNoCard()
}
