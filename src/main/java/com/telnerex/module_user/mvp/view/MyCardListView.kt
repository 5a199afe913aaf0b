/*
 * Fills a VIP card list from nullable VipCardData, signals list errors, and opens merge or
 * exchange dialogs with their data.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_user.entity.ActivateSuiXiangCardCdkBean
import com.telnerex.module_user.entity.VipCardData

interface MyCardListView : BaseView {
    fun fillData(data: VipCardData?)
    fun errorList()
    fun showMergeDialog(bean: ActivateSuiXiangCardCdkBean)
    fun showExchangeDialog(storeCode: Int?, message: String?)
}
