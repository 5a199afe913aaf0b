/*
 * Shows the reserved return time for a renewal, using the shared prompt-page layout. newInstance
 * stores the type, the reserved return time and the contract in the arguments. initView prefers
 * the reserved time and falls back to the contract's planned return time.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 选择还车时段: opened from the return time of the renewal card.
 */
class ChooseReserveReturnPeriodFragment : BaseFragment() {
    override val layoutId: Int = R.layout.store_prompt_page
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override fun initView() {
        setTitleText("选择还车时段")
        val args = arguments ?: Bundle()
        // The contract is read only when reservedReturnTime is null. An empty reservedReturnTime
        // string still wins and shows nothing after the label. When both are missing, only
        // "预约还车时间：" remains.
        requireView().findViewById<TextView>(R.id.tvPromptPageContent).text = "预约还车时间：${args.getString("reservedReturnTime") ?: (args.getSerializable("contract") as? SearchCurrentStoreContractRes)?.planReturnDateTime.orEmpty()}"
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int, reservedReturnTime: String?, contract: SearchCurrentStoreContractRes?): ChooseReserveReturnPeriodFragment {
            val fragment = ChooseReserveReturnPeriodFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putString("reservedReturnTime", reservedReturnTime)
                putSerializable("contract", contract)
            }
            return fragment
        }
    }
}
