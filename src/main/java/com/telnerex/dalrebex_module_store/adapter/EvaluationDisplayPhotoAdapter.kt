/*
 * Inflates item_evaluation_display_photo for each string in the list; convert writes nothing into
 * the row.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R

class EvaluationDisplayPhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_evaluation_display_photo) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
    }
}
