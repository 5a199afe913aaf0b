/*
 * Callbacks a presenter calls to drive a vehicle detail screen. They deliver vehicle details,
 * token and face check results, booking outcomes, certification data, shop hints, prepaid and
 * reduction amounts, and the calendar setup. Nearly all payloads and messages are nullable, so the
 * screen has to cope with missing data on every path.
 */
package com.telnerex.dalrebex.vehicle.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.OrderVehicleReduce
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.SystemTime
import com.telnerex.module_base.entity.TransferStation
import com.telnerex.module_base.entity.VehicleDetail

interface TimeVehicleDetailView : BaseView {
    fun showVehicleDetailView(vehicleDetails: List<VehicleDetail>?)

    fun toDeposit(msg: String?)

    fun checkFaceFail()

    fun UnionPayDialog()

    fun checkTokenSuccess()

    fun toLogin()

    fun pickedUpOrderDialog()

    fun toVipSuccess()

    fun showVersionDialog()

    fun showCertification(idCardIdentityBean: IdCardIdentityBean?,driverLicenseInfo: DriverLicenseInfo?)

    fun hintShop(transferStation: TransferStation?, status: Int)

    fun orderSuccess()

    fun showLivenessDialog()

    fun showUpdataFaceDialog()

    fun alreadyBooking(code: Int, msg: String?)

    fun cancelOrder(msg: String?)

    /**
     * Unlike the other message callbacks, this one passes an error code and a non-null message.
     */
    fun showErrorNetWork(errCode: Int, msg: String)

    fun showInspection(msg: String?)

    fun showMyIllegal(msg: String?)

    /**
     * 显示获取预付订单金额信息
     */
    fun showPrepaidInfo(prepaidInfo: PrepaidInfo?)

    /**
     * 获取订单车辆减费金额信息
     */
    fun showOrderVehicleReduce(prepaidInfo: OrderVehicleReduce?)

    /**
     * canRentCarTime is a non-null Int, while both prices are nullable, so a missing day or hourly
     * price arrives as null rather than as zero.
     */
    fun showCalendar(systemTime: SystemTime?,canRentCarTime:Int,dayRentPrice: Int?,hourlyPrice:Int?)

    fun showCalendarCheck(systemTime: SystemTime?)
    /**
     * 获取套餐信息
     */
    fun packagePrepaidInfo(prepaidInfo: PrepaidInfo?)

}
