/*
 * Shows nullable ECardDetailData, takes the user's DriverLicenseInfo and gets a plain callback
 * when a reminder succeeds.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.ECardDetailData

interface ECardDetailView: BaseView {
    fun showDetailData(data :ECardDetailData?)
    fun getUserInfo(userInfo: DriverLicenseInfo?)
    fun remindSuccess()
}
