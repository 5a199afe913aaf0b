/*
 * Account editing callbacks: start and end date text, a job list and the chosen job, the data to
 * update, and update success.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.AccountProfess
import com.telnerex.module_base.entity.PersonalAccountInfo

interface SuperviseAccountView: BaseView {
    fun showStartDate(text :String)
    fun showEndDate(text :String)
    fun fillJodList(data :List<AccountProfess>?)
    fun showJobText(profess :AccountProfess)
    fun showUpdateData(data: PersonalAccountInfo?)
    fun updateSuccess()
}
