/*
 * Shows the pick-up city on the pick-up period page, using the shared prompt-page layout.
 * newInstance stores type, origin and city under "type", "from" and "city", and initView reads the
 * city back into the prompt text.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 选择取车时段: opened from the pick-up time of the home order card (type 2 when the store takes orders, else 1).
 */
class ChooseReservePeriodFragment : BaseFragment() {
    override val layoutId: Int = R.layout.store_prompt_page
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    override fun initView() {
        setTitleText("选择取车时段")
        val args = arguments ?: Bundle()
        // newInstance accepts a null city. putString keeps that null, getString returns it, and
        // orEmpty turns it into "", so the text is just "取车城市：".
        requireView().findViewById<TextView>(R.id.tvPromptPageContent).text = "取车城市：${args.getString("city").orEmpty()}"
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int, from: String, city: String?): ChooseReservePeriodFragment {
            val fragment = ChooseReservePeriodFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putString("from", from)
                putString("city", city)
            }
            return fragment
        }
    }
}
