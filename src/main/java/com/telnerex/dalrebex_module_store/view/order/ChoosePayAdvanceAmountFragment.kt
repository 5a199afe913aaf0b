/*
 * Shows the amount still to pay on a contract, using the shared prompt-page layout. newInstance
 * packs the contract and a type into the arguments bundle. initView reads the contract back and
 * writes its currentPayAmount into the prompt text.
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
 * 选择预付金额: the amount to pay ahead on the current contract.
 */
class ChoosePayAdvanceAmountFragment : BaseFragment() {
    override val layoutId: Int = R.layout.store_prompt_page
    /**
     * The fragment's Kodein container is built lazily on first use and extends the parent's
     * bindings.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override fun initView() {
        setTitleText("预付款")
        val args = arguments ?: Bundle()
        // A missing bundle, a missing contract or a null amount leaves only the label "待付金额：NT$",
        // with no figure after it.
        requireView().findViewById<TextView>(R.id.tvPromptPageContent).text = "待付金额：NT$${(args.getSerializable("contract") as? SearchCurrentStoreContractRes)?.currentPayAmount.orEmpty()}"
    }

    companion object {
        @JvmStatic
        fun newInstance(contract: SearchCurrentStoreContractRes?, type: Int): ChoosePayAdvanceAmountFragment {
            val fragment = ChoosePayAdvanceAmountFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("contract", contract)
                putInt("type", type)
            }
            return fragment
        }
    }
}
