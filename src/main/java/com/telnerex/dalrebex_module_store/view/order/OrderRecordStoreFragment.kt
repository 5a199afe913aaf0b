/*
 * Shows a contract's operation log as a vertical list and closes itself when tapped. newInstance
 * puts the contract id into the arguments. initView reads it back, asks a StoreRecordViewModel for
 * the log, and fills detail_history_rv once the LiveData delivers a non-empty log. initEvent makes
 * the close view pop the fragment and ignores repeat taps within one second.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.content.Context
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.OrderRecordStoreAdapter
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import java.util.concurrent.TimeUnit

class OrderRecordStoreFragment : BaseFragment() {

    var recordViewModel: StoreRecordViewModel? = null
    var mOrderRecordStoreAdapter: OrderRecordStoreAdapter? = null

    companion object {
        /**
         * A null contractId is stored as null. Bundle.getString with a default turns it into "" in
         * initView, so the log request still runs, just with an empty id.
         */
        fun newInstance(contractId: String?): OrderRecordStoreFragment {
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            val fragment = OrderRecordStoreFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The container reuses every binding of parentKodein and adds none of its own.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    override val layoutId: Int = R.layout.fragment_order_record_store

    override fun initView() {
        recordViewModel = StoreRecordViewModel(_mActivity as Context)
        val contractId = arguments?.getString("contractId", "")
        // The request is sent before the observer is attached. Its result comes back through
        // mGetContractOperationLogLiveData, which is observed with this fragment as lifecycle
        // owner.
        contractId?.let { recordViewModel?.getContractOperationLog(contractId) }
        recordViewModel?.mGetContractOperationLogLiveData?.observe(this, Observer {
            it?.apply {
                // A null or empty log leaves the list with no adapter, so nothing is shown. Each
                // non-empty delivery replaces both the adapter and the layout manager.
                if (log?.isNotEmpty() == true){
                    mOrderRecordStoreAdapter = OrderRecordStoreAdapter(_mActivity as Context,log)
                    var manager = LinearLayoutManager(_mActivity as Context)
                    manager.orientation = LinearLayoutManager.VERTICAL
                    view!!.findViewById<RecyclerView>(R.id.detail_history_rv).layoutManager = manager
                    view!!.findViewById<RecyclerView>(R.id.detail_history_rv).adapter = mOrderRecordStoreAdapter
                }
            }
        })
    }

    override fun initEvent() {
        // throttleFirst keeps only the first click in each one-second window, and AutoDispose ends
        // the subscription at ON_DESTROY. view!! means this must run after the view exists.
        view!!.findViewById<RelativeLayout?>(R.id.detail_history_close)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(
            RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe {
            pop()
        }
    }

    override fun hasToolbar(): Boolean = false

}
