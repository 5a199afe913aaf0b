/*
 * Shows the fixed text 服务费 under the title 支付服务费 on the shared prompt page layout; newInstance
 * passes an empty argument bundle.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 支付服务费: the service fee page of the home order card.
 */
class ServicePayFeeFragment : BaseFragment() {
    override val layoutId: Int = R.layout.store_prompt_page
    /**
     * The Kodein container extends the parent's, so the enclosing screen's bindings resolve here.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override fun initView() {
        setTitleText("支付服务费")
        val args = arguments ?: Bundle()
        // requireView throws when no view exists yet, so initView has to run after the layout is
        // inflated.
        requireView().findViewById<TextView>(R.id.tvPromptPageContent).text = "服务费"
    }

    companion object {
        @JvmStatic
        fun newInstance(): ServicePayFeeFragment {
            val fragment = ServicePayFeeFragment()
            fragment.arguments = Bundle().apply {

            }
            return fragment
        }
    }
}
