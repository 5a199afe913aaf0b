/*
 * Callbacks for a rental fee screen. Through them a presenter delivers token check results,
 * booking outcomes, fee details, prepaid amounts, instalment fee rows, cross-region return fees
 * and certification data. It can also send the user to login, deposit, face or inspection steps.
 * The message parameters here are nullable.
 */
package com.telnerex.dalrebex.vehicle.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.NearbyReturnBean
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.RentDayFeeDetail
import com.telnerex.module_base.entity.TransferStation

interface VehicleFeeView : BaseView {
    /**
     * token 校验成功回调
     */
    fun checkTokenSuccess()

    fun toLogin()
    fun checkFaceFail()

    fun orderSuccess()

    fun toDeposit(msg: String?)

    fun showLivenessDialog()

    fun showUpdataFaceDialog()

    fun UnionPayDialog()

    fun showInspection(msg: String?)

    fun toVipSuccess()


    fun alreadyBooking(code: Int, msg: String?)

    fun showCrossRegionFee(bean: NearbyReturnBean?)

    fun cancelOrder(msg: String?)

    /**
     * 显示费用详情
     */
    fun showRentDayFeeDetail(rentDayFeeDetail: RentDayFeeDetail?)
    /**
     * 显示获取预付订单金额信息
     */
    fun showPrepaidInfo(prepaidInfo: PrepaidInfo?)

    /**
     * The list is nullable, so a null list and an empty one can both reach the screen.
     */
    fun setHuaBeiStagingFee(data: List<HuaBeiList>?)

    fun pickedUpOrderDialog()

    fun showMyIllegal(msg: String?)
    fun showVersionDialog()

    fun showCertification(idCardIdentityBean: IdCardIdentityBean?,driverLicenseInfo: DriverLicenseInfo?)

    /**
     * The station can be null while status is always given.
     */
    fun hintShop(transferStation: TransferStation?,status: Int)

}
