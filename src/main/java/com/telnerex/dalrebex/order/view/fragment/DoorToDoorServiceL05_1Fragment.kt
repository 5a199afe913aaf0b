/*
 * Builds a confirmation screen that shows whether a compensation coupon applies and lets the user
 * confirm a hand-over for the current order. initView reads the coupon amount from the fragment
 * arguments and takes one-time snapshots of the order and its conditions from an activity-scoped
 * OrderViewModule. It then sets coupon visibility and wires two throttled click streams.
 * Confirming calls updateReturnTaskHandOverStatus, and the screen leaves only when
 * returnTaskHandOverLiveData emits.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.entity.ReturnVehicleCondition
import com.telnerex.dalrebex.order.viewmodule.OrderViewModule
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

//确认还车页面
class DoorToDoorServiceL05_1Fragment : BaseFragment() {

    /**
     * Read once in initView from the view model's current value and never refreshed, so later
     * LiveData changes are not seen here.
     */
    private var currentOrderInfo: OrderInfo? = null
    private var returnVehicleCondition: ReturnVehicleCondition? = null
    private var orderViewModule: OrderViewModule? = null
    private var confirm: TextView? = null
    private var notin_back_img: ImageView? = null
    private var line_view: View? = null
    private var view_coupon: LinearLayout? = null
    private var tv_coupon_amount: TextView? = null
    private var tv_coupon_limit: TextView? = null
    /**
     * Stays empty until initView copies it from the arguments; the string "0" hides the coupon
     * row.
     */
    private var couponAmount = ""

    companion object {
        /**
         * Stores the amount under the "couponAmount" key, which initView reads back, so creating
         * the fragment here is what supplies that value.
         */
        fun newInstance(couponAmount: String): DoorToDoorServiceL05_1Fragment {
            val fragment = DoorToDoorServiceL05_1Fragment()
            val bundle = Bundle()
            bundle.putString("couponAmount", couponAmount)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_door_to_door_service_l05_1
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (arguments != null) {
            couponAmount = arguments!!.getString("couponAmount").toString()
        }

        ToolsAnalysysBury.pageView(_mActivity, "确认还车页", "取车员上门取车迟到_取车员收车后，您可享的权益")
        // Scoped to the activity, so this is the same OrderViewModule instance that other
        // fragments of that activity use; each value read below is null if nothing has been set
        // yet.
        orderViewModule = ViewModelProviders.of(activity!!).get(OrderViewModule::class.java)
        currentOrderInfo = orderViewModule?.appointOrderInfoLiveData?.value
        returnVehicleCondition = orderViewModule?.appointCheckConditionData?.value

        notin_back_img = view?.findViewById(R.id.notin_back_img)
        confirm = view?.findViewById(R.id.confirm)
        line_view = view?.findViewById(R.id.line_view)
        view_coupon = view?.findViewById(R.id.view_coupon)
        tv_coupon_amount = view?.findViewById(R.id.tv_coupon_amount)
        tv_coupon_limit = view?.findViewById(R.id.tv_coupon_limit)

        // The limit note shows if either flag is 0, e.g. canUseCard=1 and canUseCoupon=0 shows it;
        // with no condition data, the layout's own visibility stays.
        if (returnVehicleCondition != null) {
            if (returnVehicleCondition?.canUseCard == 0 ||
                returnVehicleCondition?.canUseCoupon == 0
            ) {
                tv_coupon_limit?.visibility = View.VISIBLE
            } else {
                tv_coupon_limit?.visibility = View.GONE
            }
        }

        // This is an exact string match, so "5" shows the row with the text 补偿5元优惠券, while only
        // "0" hides it.
        if (couponAmount == "0") {
            line_view?.visibility = View.GONE
            view_coupon?.visibility = View.GONE
        } else {
            line_view?.visibility = View.VISIBLE
            view_coupon?.visibility = View.VISIBLE
            tv_coupon_amount?.text = "补偿" + couponAmount + "元优惠券"
        }
        // Any emission, tied to this fragment's lifecycle, pops the back stack to the main
        // fragment's id; flag 0 keeps that entry itself on the stack.
        orderViewModule?.returnTaskHandOverLiveData?.observe(this, Observer {
            //回退到主页面
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        })
        notin_back_img?.let {
            // throttleFirst ignores repeat taps within one second, and AutoDispose ends the
            // subscription at ON_DESTROY.
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { _mActivity.onBackPressed() }
        }
        confirm?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    //点击确认还车埋点
                    ToolsAnalysysBury.btn_click(_mActivity, "确认还车页", "取车员上门取车迟到_取车员收车后，您可享的权益","确定还车")
                    // The call is made only when an order snapshot exists, sending its orderSeq
                    // with status 1; navigation waits for the observer above.
                    currentOrderInfo?.let {
                        orderViewModule?.updateReturnTaskHandOverStatus(currentOrderInfo?.orderSeq, 1)
                    }
                }
        }

    }
}
