/*
 * Displays each evaluation label string as one row, writing the string into the tv_edla_lab text
 * view of item_evaluation_display_label.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R

/**
 * @describe：评价标签展示适配器
 *
 */
class EvaluationDisplayLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_evaluation_display_label) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_edla_lab, item)
    }
}
