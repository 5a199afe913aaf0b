/*
 * Shows a list of fee items for an order, built from an OrderVehicleDetail passed through the
 * fragment arguments. newInstance packs that detail and an optional order sequence into a bundle.
 * initView unpacks them, logs a page view when the sequence is present, sets up the RecyclerView
 * and fills it from Tools.getOverList. A close icon pops the fragment. Dependencies come from a
 * lazily built Kodein container that extends the parent container and imports four modules.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.ares.account.di.orderPrefsModule
import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.adapter.CostFeeItemAdapter
import com.telnerex.dalrebex.order.di.httpClientModule
import com.telnerex.dalrebex.order.di.orderKodeinModule
import com.telnerex.dalrebex.order.di.serviceManagerModule
import com.telnerex.dalrebex.order.utils.Tools
import com.telnerex.module_base.entity.OrderVehicleDetail
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import org.kodein.di.Kodein

import java.util.concurrent.TimeUnit

/**
 *
 * @Description     备车延迟费用记录
 */

class OverTimeDescFragment : BaseFragment() {
    /**
     * Stays null when the computed fee list is null or empty.
     */
    var costFeeItemAdapter: CostFeeItemAdapter? = null
    var orderVehicleDetail: OrderVehicleDetail? = null
    override val layoutId: Int = R.layout.fragment_over_time_desc

    override fun initView() {
        // The cast is to a non-null type, so this throws if the arguments or the entry are
        // missing; create the fragment through newInstance.
        orderVehicleDetail = arguments?.getSerializable("orderVehicleDetail") as OrderVehicleDetail
        val orderSeq = arguments?.getString("orderSeq")
        // TextUtils.isEmpty is true for both null and an empty string, so either case skips the
        // page-view event.
        if (!TextUtils.isEmpty(orderSeq)) {
            ToolsAnalysysBury.pageView(_mActivity, "备车延迟", orderSeq, "com.telnerex.dalrebex.order.view.fragment.OverTimeDescFragment")
        }
        // Every findViewById call here returns the same list view; the settings must be applied
        // before the adapter is attached below.
        requireView().findViewById<RecyclerView>(R.id.over_time_desc_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.over_time_desc_list).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.over_time_desc_list).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.over_time_desc_list).layoutManager = LinearLayoutManager(context)
        orderVehicleDetail?.let {
            val costFeeList = Tools.getOverList(it)
            // When the list is null or has no items, no adapter is attached and the list stays
            // blank.
            if (costFeeList != null && costFeeList.size > 0) {
                costFeeItemAdapter = CostFeeItemAdapter(context, costFeeList)
                requireView().findViewById<RecyclerView>(R.id.over_time_desc_list).adapter = costFeeItemAdapter
            }
        }

        // A tap pops this fragment off the stack, at most once per second, until ON_DESTROY
        // disposes the stream.
        requireView().findViewById<android.view.View>(R.id.img_closed).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { pop() }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * The container is built on first access. It inherits parentKodein's bindings and adds four
     * modules. The false argument leaves silent overriding off.
     */
    override val kodein = Kodein.lazy(false) {
        extend(parentKodein)
        import(httpClientModule)
        import(serviceManagerModule)
        import(orderKodeinModule)
        import(orderPrefsModule)
    }


    companion object OverTimeDescFragmentNewInstance {

        /**
         * orderSeq may be null and is stored as is; initView then skips the page-view event.
         */
        fun newInstance(orderVehicleDetail: OrderVehicleDetail, orderSeq: String?): OverTimeDescFragment {
            val bf = OverTimeDescFragment()
            val bundle = Bundle()
            bundle.putSerializable("orderVehicleDetail", orderVehicleDetail)
            bundle.putString("orderSeq", orderSeq)
            bf.arguments = bundle
            return bf
        }

    }


}
