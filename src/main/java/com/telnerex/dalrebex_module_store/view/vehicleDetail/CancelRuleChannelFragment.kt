/*
 * Shows a vertical list of cancel rules taken from a serialized CancelRuleInfo passed in the
 * arguments. initView first attaches a LinearLayoutManager and a StoreCancelRuleChannelAdapter to
 * the RecyclerView, then reads the arguments and fills the adapter only when the rule list is
 * non-empty. When jumpType is 4, the tv_cancel_rule_channel text is hidden.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreCancelRuleChannelAdapter
import com.telnerex.module_base.entity.CancelRuleInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.reframe.base.view.fragment.BaseFragment

import org.kodein.di.Kodein

/**
 * 取消规则渠道页面
 */
class CancelRuleChannelFragment : BaseFragment() {

    private var cancelRuleInfo: CancelRuleInfo? = null
    private var jumpType: Int = 0

    override val layoutId: Int = R.layout.fragment_cancel_rule_channel

    companion object {
        /**
         * CancelRuleInfo is stored with putSerializable, so it must be Serializable.
         */
        fun newInstance(cancelRuleInfo: CancelRuleInfo, jumpType: Int) = CancelRuleChannelFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable("cancelRuleInfo", cancelRuleInfo)
                    putInt("jumpType", jumpType)
                }
            }
    }

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun initView(view: View?) {
        super.initView(view)

        val layoutManager = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_cancel_rule).layoutManager = layoutManager

        val adapter = StoreCancelRuleChannelAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_cancel_rule).adapter = adapter

        // If arguments is null the block is skipped and the fields stay null and 0. If a bundle
        // lacks cancelRuleInfo, the non-null cast throws.
        arguments.apply {
            this?.run {
                cancelRuleInfo = getSerializable("cancelRuleInfo") as CancelRuleInfo
                jumpType = getInt("jumpType")
            }
        }

        // A null or empty rule list leaves the adapter without data.
        val datas = cancelRuleInfo?.cancelRuleList
        if (!datas.isNullOrEmpty()) {
            adapter.setNewData(datas)
        }

        // Only the value 4 hides the text; any other value, including the default 0, leaves it
        // visible.
        if (jumpType == 4) {
            requireView().findViewById<TextView>(R.id.tv_cancel_rule_channel).gone()
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
