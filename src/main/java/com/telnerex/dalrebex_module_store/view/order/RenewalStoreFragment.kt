/*
 * Offers renewal choices for a contract: a penalty-free cancellation deadline, a pick-up option
 * and a return-to-store option. newInstance packs contractId and isSupportPick into the arguments.
 * initView reads them back, hides the pick-up option when isSupportPick is 2, and asks
 * StorePickViewModel for the deadline, which is shown when its LiveData delivers. initEvent closes
 * the page from the top image or from either option. Each option also posts a ReRentEvent on the
 * BusManager bus, 1 for pick-up and 2 for store, and logs a button click.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.event.ReRentEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import java.util.concurrent.TimeUnit

class RenewalStoreFragment : BaseFragment(){

    var viewModel: StorePickViewModel? = null
    /**
     * Defaults to 1, and only the value 2 hides the pick-up option.
     */
    private var isSupportPick = 1

    companion object {
        fun newInstance(contractId: String,isSupportPick:Int): RenewalStoreFragment {
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            bundle.putInt("isSupportPick", isSupportPick)
            val fragment = RenewalStoreFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    override val layoutId: Int = R.layout.fragment_renewal_store

    override fun initView() {
        viewModel = StorePickViewModel(_mActivity as Context)
        val contractId = arguments?.getString("contractId", "")
        // A missing argument gives 1, which keeps the pick-up option visible.
        isSupportPick = arguments?.getInt("isSupportPick", 1) ?: 1
        if(isSupportPick == 2){
            view!!.findViewById<TextView?>(R.id.tv_rsf_dame_select_store)?.visibility = View.GONE
        }else{
            view!!.findViewById<TextView?>(R.id.tv_rsf_dame_select_store)?.visibility = View.VISIBLE
        }
        // The result arrives later through cancelPickUpServiceDamageTimeRes, observed below.
        contractId?.let { viewModel?.getCancelPickUpServiceDamageTime(contractId) }
        viewModel?.cancelPickUpServiceDamageTimeRes?.observe(this, Observer{
            it?.apply {
                damageTime?.let {
                    // return@let leaves only the inner let, so an empty damageTime simply skips
                    // rendering.
                    if(TextUtils.isEmpty(it)){
                        return@let
                    }
                    // Month, day, hour and minute taken from fixed positions of the timestamp
                    if (it.length >= 12){
                        var month = it.substring(4, 6)
                        var day = it.substring(6, 8)
                        var hour = it.substring(8, 10)
                        var mine = it.substring(10, 12)
                        var time = month+"月"+day+"日"+hour+":"+mine
                        // Appends a note saying that cancelling before this time waives the
                        // cancellation penalty.
                        view!!.findViewById<TextView>(R.id.tv_rsf_text2).text = time+"前取消，将免收取消违约金"
                    }
                }
            }
        })
    }

    override fun initEvent() {
        // Each of the three handlers keeps only the first tap per second and is disposed at
        // ON_DESTROY.
        view!!.findViewById<ImageView?>(R.id.iv_rsf_top_bg)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe {
            pop()
        }
        view!!.findViewById<TextView?>(R.id.tv_rsf_dame_select_store)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe {
            // The event value tells listeners which option was chosen: 1 here for pick-up, 2 for
            // the store button below.
            pop()
            BusManager.getBus().post(ReRentEvent(1))
            ToolsAnalysysBury.btn_click(_mActivity as Context, "上门取车续租页面","", "续租，并加购上门取车服务")
        }
        view!!.findViewById<TextView?>(R.id.tv_rsf_select_store)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe {
            pop()
            // Same flow as the pick-up option, but posts 2 and logs the return-to-store label.
            BusManager.getBus().post(ReRentEvent(2))
            ToolsAnalysysBury.btn_click(_mActivity as Context, "上门取车续租页面","", "续租，还车至门店")
        }
    }

    override fun hasToolbar(): Boolean = false

}
