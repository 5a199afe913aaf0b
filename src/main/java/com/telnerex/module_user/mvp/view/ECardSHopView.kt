/*
 * Fills a card shop from nullable CardInfoBean, signals list errors and reminder success, and
 * opens a share dialog.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.CardInfoBean
import com.telnerex.module_user.entity.InvitingBgPicData

interface ECardSHopView: BaseView {
    fun fillData(info: CardInfoBean?)
    fun listError()
    fun remindSuccess()
    fun showShareDialog(shareInfo: InvitingBgPicData)
}
