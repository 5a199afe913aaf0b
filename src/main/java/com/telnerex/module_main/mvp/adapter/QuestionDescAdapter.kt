/*
 * Lists the node names of one provision group as text rows, each with a divider below it except
 * the final row.
 */
package com.telnerex.module_main.mvp.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_main.R
import com.telnerex.module_main.mvp.entity.ProvisionNodesOfGroupBean

class QuestionDescAdapter(data: List<ProvisionNodesOfGroupBean>) :
    BaseQuickAdapter<ProvisionNodesOfGroupBean, BaseViewHolder>(
        R.layout.item_customer_service_question_desc,
        data
    ) {

    override fun convert(helper: BaseViewHolder?, item: ProvisionNodesOfGroupBean?) {
        val view = helper?.itemView
        // BaseQuickAdapter hands over nullable arguments, and a null holder or item leaves the row
        // unbound.
        if (view != null && item != null) {
            bindInfo(helper!!, view, item)
        }
    }

    private fun bindInfo(
        helper: BaseViewHolder,
        itemView: View,
        bean: ProvisionNodesOfGroupBean
    ) {
        val position = helper.layoutPosition
        itemView.findViewById<TextView>(R.id.tvQuestionDesc).text = bean.nodeName

        // 最后一条不显示分割线
        itemView.findViewById<View>(R.id.viewLine).visible()
        // Example: with 3 items only position 2 equals mData.size - 1 and hides its line; with one
        // item, that single row has no divider.
        if (position == mData.size - 1) {
            itemView.findViewById<View>(R.id.viewLine).gone()
        }

    }
}
