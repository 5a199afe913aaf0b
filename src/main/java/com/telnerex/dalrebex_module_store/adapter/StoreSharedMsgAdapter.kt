/*
 * Binds a list of SharedInfo items to rows inflated from item_shared_detail_adapter_view, one row
 * per item, through the quick-adapter base class.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.SharedInfo

class StoreSharedMsgAdapter : BaseQuickAdapter<SharedInfo, BaseViewHolder>
    (R.layout.item_shared_detail_adapter_view){
    override fun convert(helper: BaseViewHolder?, item: SharedInfo?) {

    }
}
