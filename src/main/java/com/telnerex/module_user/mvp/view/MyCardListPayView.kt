/*
 * Receives the cards on sale, a RecyclerView adapter supplied by the caller to attach, and the
 * count of the user's own cards.
 */
package com.telnerex.module_user.mvp.view

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.CanSaleActivityCardInfo

interface MyCardListPayView: BaseView {
    fun setData(canSaleActivityCardList:List<CanSaleActivityCardInfo>)
    fun setAdapter(baseAdapter: RecyclerView.Adapter<*>)
    fun setMyCardList(size: Int)
}
