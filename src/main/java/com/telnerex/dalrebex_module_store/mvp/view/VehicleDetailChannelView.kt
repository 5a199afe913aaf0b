/*
 * Callbacks that VehicleDetailChannelPresenter drives for the channel vehicle-detail screen.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.GetPriceDetailForDistributionRes
import com.telnerex.module_base.entity.ReCalculatePriceRes
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo

interface VehicleDetailChannelView : BaseView {

    fun getCarUser(carUserInfoList: List<CarUserInfo>?)

    fun getPriceDetailForDistribution(getPriceDetailForDistributionRes: GetPriceDetailForDistributionRes)

    fun reCalculatePrice(reCalculatePriceRes: ReCalculatePriceRes)

    fun orderSuccess(createContractRes: CreateContractRes)

    fun toLogin()

    /**
     * Called for codes -2529003 and -2529004, and the server message is shown right after it.
     */
    fun unionPayDialog()

    /**
     * Receives isSeparate from the contract response when the presenter gets code -2529222.
     */
    fun showOrderTimeOverlapDialog(isSeparate: Int)

    /**
     * Gets an empty string for code -2529008 and the server message for code -2529010.
     */
    fun showMyIllegal(msg : String)

}
