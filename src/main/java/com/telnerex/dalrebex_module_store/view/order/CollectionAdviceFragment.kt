/*
 * Shows the collect-car advice page for the contract in CommonConfig.contractId, using the shared
 * prompt-page layout.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.CommonConfig
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 收车建议: opened from the collect card (contract status 4) of the home order card.
 */
class CollectionAdviceFragment : BaseFragment() {
    override val layoutId: Int = R.layout.store_prompt_page
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override fun initView() {
        setTitleText("收车建议")
        // The page takes no arguments. The id is read from CommonConfig when the view is built,
        // and a null id shows just "订单：".
        requireView().findViewById<TextView>(R.id.tvPromptPageContent).text = "订单：${CommonConfig.contractId.orEmpty()}"
    }
}
