/*
 * Displays one line telling the user that an order is in progress, with the caller-supplied text
 * inserted into a fixed sentence and no toolbar. The text travels through the fragment arguments
 * from newInstance to initView.
 */
package com.telnerex.module_main.mvp.fragment

import android.os.Bundle
import android.widget.TextView
import com.telnerex.module_main.R
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class OrderTipFragment : BaseFragment() {
    /**
     * The dependency container is built lazily as an extension of the parent's, so the parent's
     * bindings stay resolvable here.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }
    override val layoutId: Int = R.layout.order_tip_fragment
    private var tvOrderTip: TextView? = null
    private var messageTip: String = ""

    companion object {
        fun newInstance(messageTip: String): OrderTipFragment {
            val fragment = OrderTipFragment()
            val args = Bundle()
            args.putString("messageTip", messageTip)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        arguments?.run {
            // If the key is missing, getString yields null, and toString turns it into the literal
            // text "null", which then appears in the tip.
            messageTip = getString("messageTip").toString()
        }
        // Looked up from the fragment's root view; if that view is null, both the lookup and the
        // text assignment are skipped.
        tvOrderTip = view?.findViewById(R.id.tv_order_tip)
        tvOrderTip?.text = "您在"+messageTip+"有一笔用车订单进行中"
    }

    override fun hasToolbar(): Boolean {
      return  false
    }

}
