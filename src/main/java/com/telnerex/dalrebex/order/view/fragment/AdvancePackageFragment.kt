/*
 * Shows a panel for returning a vehicle early: the amount passed in by the caller, plus a list of
 * fees loaded through OrderViewModule. initView reads the order arguments, requests the package
 * info and observes advancePackageInfoLiveData, filling the RecyclerView adapter from each
 * emission. The close button pops the fragment. A LoadServiceFeeEvent opens a service-fee detail
 * page for the stored shopSeq. The fields set in initView are read later by the observer and the
 * event handler, so initView must run before they are used.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.graphics.Typeface
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.ares.account.di.orderPrefsModule
import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.adapter.AdvancePackageAdapter
import com.telnerex.dalrebex.order.di.httpClientModule
import com.telnerex.dalrebex.order.di.orderKodeinModule
import com.telnerex.dalrebex.order.di.serviceManagerModule
import com.telnerex.dalrebex.order.viewmodule.OrderViewModule
import com.telnerex.module_base.event.LoadServiceFeeEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_advance_package.*

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class AdvancePackageFragment  : BaseFragment() {

    private val orderViewModule: OrderViewModule by instance();
    // 记录订单编号
    private var orderSeq: String? = "";
    // 记录提前还车流水号
    private var billId: Int? = 0;

    // 提前还车信息
    private var advancePackageAdapter: AdvancePackageAdapter? = null;

    // 设置字体
    private var mediumTypeFace: Typeface? = null;
    /**
     * Amount shown in advance_package_amount, read from the "advanceAmount" argument.
     */
    private var advanceAmount: Float? = 0.0f;
    /**
     * Shop number read from the "shopSeq" argument and passed to the fee detail page in
     * loadService.
     */
    private var shopSeq: Int? = 0;
    /**
     * Copied onto the adapter each time new package data arrives.
     */
    private var rentMethod: Int? = 0;

    override val layoutId: Int
        get() = R.layout.fragment_advance_package

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Built lazily on first access, so orderViewModule is resolved only when initView first uses
     * it. It inherits the parent bindings and adds the order modules.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(httpClientModule)
        import(serviceManagerModule)
        import(orderKodeinModule)
        import(orderPrefsModule)
    }

    override fun initView(view: View?) {
        mediumTypeFace = Typeface.createFromAsset(this@AdvancePackageFragment.context?.getAssets(), "fonts/DINPro-Medium.otf");
        advance_package_amount?.typeface = mediumTypeFace;

        // Bundle.getInt and getFloat return 0 when a key is missing, so absent numeric arguments
        // become 0 rather than null.
        orderSeq = arguments?.getString("orderSeq");
        billId = arguments?.getInt("billId");
        advanceAmount = arguments?.getFloat("advanceAmount");
        shopSeq = arguments?.getInt("shopSeq");
        rentMethod = arguments?.getInt("rentMethod");


        advance_package_amount.text = Tools.getDecimalF(advanceAmount!!) + ""
        // The request is sent before the observer is attached. A LiveData value set in between
        // still reaches the observer, because LiveData delivers its latest value when an observer
        // starts.
        orderViewModule.queryAdvancePackageInfo(orderSeq, billId);

        // The observer is tied to this fragment's lifecycle, so updates arrive only while it is
        // started. Null emissions are skipped.
        orderViewModule.advancePackageInfoLiveData.observe(this, { data ->
            data?.let {
                // On the first emission, the layout manager and adapter are created and given the
                // fee list. Attaching the adapter triggers the first layout, so no notify call is
                // needed. Later emissions reuse the adapter, swap the list and call
                // notifyDataSetChanged to redraw.
                if (null == advancePackageAdapter) {
                    rc_advance_package?.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    advancePackageAdapter = AdvancePackageAdapter();
                    rc_advance_package?.adapter = advancePackageAdapter;
                    advancePackageAdapter?.realFeeList = data.realFeeList;
                    advancePackageAdapter?.rentMethod = rentMethod;
                } else {
                    advancePackageAdapter?.realFeeList = data.realFeeList;
                    advancePackageAdapter?.rentMethod = rentMethod;
                    advancePackageAdapter?.notifyDataSetChanged();
                }
            }
        })
    }

    override fun initEvent() {
        // throttleFirst lets one click through per second, so a quick double tap pops only once.
        // AutoDispose ends the subscription at ON_DESTROY.
        advance_package_close_btn.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    pop()
                }
    }

    override fun userEventBus(): Boolean {
        return true;
    }

    /**
     * EventBus calls this for every posted LoadServiceFeeEvent. Each event starts a new detail
     * fragment, built from the "serviceCharge" address and shopSeq.
     */
    @Subscribe
    fun loadService(event: LoadServiceFeeEvent) {
        val url = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
        val fragmentDetail = RouteUtils.startReturnShopFee(url, shopSeq!!, "一周服务费详情", 0, "");

        start(fragmentDetail as ISupportFragment?);
    }

}
