/*
 * Receives a non-null list of MyOrderInfo orders for a deposit screen.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.MyOrderInfo

interface DepositRelatedOrdersView : BaseView{
    fun setDepositRelatedOrders(data :List<MyOrderInfo>)
}
