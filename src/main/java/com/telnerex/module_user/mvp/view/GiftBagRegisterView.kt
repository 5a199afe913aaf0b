/*
 * Receives a deposit level as an Int for a gift-bag registration screen.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView

interface GiftBagRegisterView: BaseView {
    fun setDepositLevel(level:Int)
}
