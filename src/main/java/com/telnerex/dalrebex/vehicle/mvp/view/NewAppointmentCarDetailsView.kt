/*
 * Callbacks through which an appointment booking flow reports each outcome to its screen. Besides
 * success, most methods lead to a distinct follow-up step such as login, deposit, face checks,
 * identity or licence checks, passport, inspection, violations or payment dialogs. Several of them
 * carry message text to show.
 */
package com.telnerex.dalrebex.vehicle.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.AppointPackageInfo
import com.telnerex.module_base.entity.OrderPackageRequest
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.UserInfoResult

interface NewAppointmentCarDetailsView : BaseView {
    fun orderSuccess()
    fun checkFaceFail()
    fun driveElement(info: UserInfoResult?,msg: String)
    fun toLogin()
    fun toDeposit(msg: String)
    fun showUpdataFaceDialog()
    /**
     * Only the name and code passed here are available to the face example screen.
     */
    fun startFaceExampleView(userName: String,driverCode: String, msg: String)
    fun startIdentityFailView(info: UserInfoResult?,msg: String)
    fun startIdentityView(msg: String)
    fun cancelOrder(msg: String)
    fun upPerfectDriveView(info: UserInfoResult?,msg: String)
    fun startPassPort(driverCode: String, msg: String)

    fun showInspection(msg: String)

    fun showLivenessDialog()

    fun UnionPayDialog()

    fun pickedUpOrderDialog()

    fun showMyIllegal(msg: String)

    fun upDateIdentityView(info: UserInfoResult?,msg: String)

    /**
     * 显示打包订单界面
     */
    fun OrderPackagePrepaidInfo(prepaidInfo: PrepaidInfo)

    /**
     * The request is nullable, so implementations have to handle a missing package request.
     */
    fun setOrderPackageRequest(orderPackageRequest: OrderPackageRequest?)

    fun setPackageAdapter(appointPackageList: MutableList<AppointPackageInfo>)

    fun setEditPackage(isVisibility: Boolean)
    fun showCheckingDialog()
}
