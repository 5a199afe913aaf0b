/*
 * Shows which contract a reason is being chosen for, using the shared prompt-page layout.
 * newInstance stores the contract under "contract", and initView reads it back to show its
 * contractId.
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
 * 选择原因: why the car is not ready yet, for the current contract.
 */
class ChooseReasonFragment : BaseFragment() {
    override val layoutId: Int = R.layout.store_prompt_page
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override fun initView() {
        setTitleText("选择原因")
        // An empty bundle stands in when the arguments were never set, so getSerializable returns
        // null instead of failing.
        val args = arguments ?: Bundle()
        // With no contract or a null contractId, the text is just "订单：".
        requireView().findViewById<TextView>(R.id.tvPromptPageContent).text = "订单：${(args.getSerializable("contract") as? SearchCurrentStoreContractRes)?.contractId.orEmpty()}"
    }

    companion object {
        @JvmStatic
        fun newInstance(contract: SearchCurrentStoreContractRes?): ChooseReasonFragment {
            val fragment = ChooseReasonFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("contract", contract)
            }
            return fragment
        }
    }
}
