/*
 * Shows the car and the order number of the current order on a card. The text comes from
 * OrderViewModule's order LiveData, and a null order empties both fields.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.telnerex.ares.account.di.orderPrefsModule
import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.di.httpClientModule
import com.telnerex.dalrebex.order.di.orderKodeinModule
import com.telnerex.dalrebex.order.di.serviceManagerModule
import com.telnerex.dalrebex.order.viewmodule.OrderViewModule
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * The current instant-rent (time) order card that TimeRentFragment loads through
 * RouteUtils.getTimeOrderFragment: the car and the order number, kept up to date by
 * OrderViewModule's current-order poll. "isMustRefresh" starts the poll at once.
 */
class TimeOrderFragment : BaseFragment() {
    /**
     * Built lazily on first access, this extends the parent graph so that OrderViewModule and its
     * services can be resolved from the imported modules.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
            import(httpClientModule)
            import(serviceManagerModule)
            import(orderKodeinModule)
            import(orderPrefsModule)
        }

    /**
     * Resolved from kodein on first use, so the graph above is built by the time initView runs.
     */
    private val orderViewModule: OrderViewModule by instance()

    override val layoutId: Int
        get() = R.layout.fragment_time_order

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        // With the fragment as owner, updates stop when the fragment is destroyed.
        orderViewModule.orderInfoLiveData.observe(this, Observer { showOrder(it) })
        if (arguments?.getBoolean("isMustRefresh", false) == true) {
            orderViewModule.getImmediatelyOrderInfo()
        }
    }

    private fun showOrder(orderInfo: OrderInfo?) {
        val car = view?.findViewById<TextView>(R.id.time_order_car_tv)
        val seq = view?.findViewById<TextView>(R.id.time_order_seq_tv)
        if (orderInfo == null) {
            car?.text = ""
            seq?.text = ""
            return
        }
        // Null parts are dropped before the join: a model with no plate shows only the model, and
        // if both are null the text is empty.
        car?.text = listOfNotNull(orderInfo.carModelName, orderInfo.carNumber).joinToString(" ")
        seq?.text = orderInfo.orderSeq ?: ""
    }
}
