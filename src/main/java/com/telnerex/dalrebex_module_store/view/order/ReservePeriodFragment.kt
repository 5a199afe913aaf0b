/*
 * Shows a contract's planned pick-up and return times as one line on the shared prompt page
 * layout, under the title 预约时段.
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
 * 预约时段: the reserved period of an appointment order.
 */
class ReservePeriodFragment : BaseFragment() {
    override val layoutId: Int = R.layout.store_prompt_page
    /**
     * The Kodein container extends the parent's, so the enclosing screen's bindings resolve here.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override fun initView() {
        setTitleText("预约时段")
        val args = arguments ?: Bundle()
        // A missing contract or missing times still give text. With both times absent the line
        // reads " - ".
        requireView().findViewById<TextView>(R.id.tvPromptPageContent).text = (args.getSerializable("contract") as? SearchCurrentStoreContractRes).let { "${it?.planPickUpDateTime.orEmpty()} - ${it?.planReturnDateTime.orEmpty()}" }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int, contract: SearchCurrentStoreContractRes?): ReservePeriodFragment {
            val fragment = ReservePeriodFragment()
            fragment.arguments = Bundle().apply {
                // initView reads only the contract.
                putInt("type", type)
                putSerializable("contract", contract)
            }
            return fragment
        }
    }
}
