/*
 * The callbacks a presenter uses to hand booking results to its rental screen: login redirects,
 * vehicle lists, delivery-time and capacity checks, whether the car can be returned, shop and
 * service-area details, fees and discounts. It extends BaseView. The presenter calls these methods
 * and the screen renders what they carry; the interface itself holds no state.
 */
package com.telnerex.module_main.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.CanReturnCar
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.entity.NearbyReturnBean
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.entity.ServerServiceDiscountInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.ShopIsSameInfo
import com.telnerex.module_base.entity.VehicleListInfo

interface AppointRentView : BaseView {
    fun toLogin()
    fun startVehicleModel(data: VehicleListInfo)
    fun checkSendTime(data: CheckSendTImeData)
    fun isCanReturn(data: CanReturnCar)
    /**
     * The bean may be null, so implementers must handle the case where no nearby return shop came
     * back.
     */
    fun showShopDetail(nearbyReturnBean: NearbyReturnBean?)
    fun setCityError(sameInfo: ShopIsSameInfo)
    fun showLastShop(type: Int, info: ShopInfo)
    fun showNoShop(noShop: Boolean)
    fun showPickShop(shopInfo: ShopInfo)
    fun noCapacity(data: CheckSendTImeData)
    /**
     * The response may be null, so an implementation must handle a missing working-time result.
     */
    fun showWorkTime(response: AppointChooseResponse?)
    fun getSendArea(type: Int, sendVehicleResultInfo: SendVehicleResultInfo?)
    fun getSATServiceFee(sendVehicleResultInfo: SendVehicleResultInfo)
    fun showServerServiceDiscountInfo(mServerServiceDiscountInfo: ServerServiceDiscountInfo?, type: String)
}
