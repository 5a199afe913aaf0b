/*
 * Shows the vehicle-choice tips given to getInstance as the body of the shared prompt page, under
 * the title 特派订单.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 特派订单: the order page of a boutique (rpSubNo) store order, with its vehicle-choice tips.
 */
class StoreBoutiqueOrderNormalFragment : BaseFragment() {
    override val layoutId: Int = R.layout.store_prompt_page
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override fun initView() {
        setTitleText("特派订单")
        val args = arguments ?: Bundle()
        // Absent tips give an empty body: a null string put in the bundle comes back null, and
        // orEmpty turns it into "".
        requireView().findViewById<TextView>(R.id.tvPromptPageContent).text = args.getString("tips").orEmpty()
    }

    companion object {
        @JvmStatic
        fun getInstance(useVehicleChoiceTips: String?): StoreBoutiqueOrderNormalFragment {
            val fragment = StoreBoutiqueOrderNormalFragment()
            fragment.arguments = Bundle().apply {
                // The key must match the one initView reads.
                putString("tips", useVehicleChoiceTips)
            }
            return fragment
        }
    }
}
