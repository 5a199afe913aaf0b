/*
 * Callbacks for a deposit screen: deposit info, a nullable detail list, an account loading
 * indicator shown with a message and hidden with a nullable state, a withholding
 * sign-authorization string, a refresh trigger, Zhima authorization text lines, and certification
 * state built from ID card and driver licence data.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_user.entity.DepositDetailsInfo

interface DetopitView: BaseView {
    fun showDetopitInfo(depositInfoNew: DepositInfoNew)
    fun queryDepositDetailList(data: List<DepositDetailsInfo>?)
    fun showAccountLoading(msg: String?)
    fun hideAccountLoading(loadingState: Int?)
    fun getWithHoldSignAuthInfo(signAuthInfo: String?)
    fun refreshDetop()
    fun showZhimaAuthDesc(zhimaAuthDescList: List<String>?)
    fun showUserCertification(chargingState: Int, mIdCardIdentity: IdCardIdentityBean?, mLicenseInfo: DriverLicenseInfo?)
}
