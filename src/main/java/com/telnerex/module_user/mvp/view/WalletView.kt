/*
 * Receives wallet data from WalletPresenter: deposit info, plus one UserAccount shown both as the
 * user deposit and as the account.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.UserAccount

interface WalletView : BaseView {
    fun showDeposit(depositInfo : DepositInfoNew?)
    fun showUserDeposit(depositInfo :UserAccount?)
    fun showAccount(userAccountInfo :UserAccount?)
}
