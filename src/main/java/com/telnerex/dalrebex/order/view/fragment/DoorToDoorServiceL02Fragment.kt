/*
 * Shows the return-confirmation screen after an overtime door-to-door pickup. It is set up from
 * fragment arguments and from values already held in the activity-scoped OrderViewModule.
 * newInstance packs the penalty amount and the overtime flag into a Bundle, and initView reads
 * them back, toggles the coupon-limit, free-amount and payment rows, and wires both buttons.
 * Confirm sends a hand-over status update through the view model. When returnTaskHandOverLiveData
 * then emits, the back stack is popped to the main fragment.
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

/**
 * 确认还车
 */
class DoorToDoorServiceL02Fragment : BaseFragment() {

    /**
     * These three are read once from the shared view model in initView, so later changes to those
     * LiveData values are not reflected here.
     */
    private var orderViewModule: OrderViewModule? = null
    private var currentOrderInfo: OrderInfo? = null
    private var returnVehicleCondition: ReturnVehicleCondition ?= null

    private var notin_back_img: ImageView ?= null
    private var confirm: TextView ?= null
    private var tv_pay: TextView ?= null
    private var view_pay: LinearLayout ?= null
    private var tv_coupon_limit: TextView ?= null
    private var free_amount_view: LinearLayout ?= null
    // 上门取车超时违约金
    private var timeoutDamagesAmount: String = ""
    // 是否超时
    private var isOvertimeRent: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_door_to_door_service_l02
    }


    companion object {
        /**
         * The Bundle keys must match the ones read back in initView.
         */
        fun newInstance(timeoutDamagesAmount: String,isOvertimeRent: Boolean): DoorToDoorServiceL02Fragment {
            val fragment = DoorToDoorServiceL02Fragment()
            val bundle = Bundle()
            bundle.putString("timeoutDamagesAmount", timeoutDamagesAmount)
            bundle.putBoolean("isOvertimeRent", isOvertimeRent)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        arguments?.let {
            timeoutDamagesAmount = it.getString("timeoutDamagesAmount").toString()
            isOvertimeRent = it.getBoolean("isOvertimeRent")
        }
        // 埋点
        ToolsAnalysysBury.pageView(_mActivity, "确认还车页", "用车超时_成功还车至网点，可享受以下权益")
        // Scoping to the activity shares this instance with other fragments of the same activity,
        // which is how the order info and check condition reach this screen.
        orderViewModule = ViewModelProviders.of(requireActivity()).get(OrderViewModule::class.java)
        currentOrderInfo = orderViewModule?.appointOrderInfoLiveData?.value
        returnVehicleCondition = orderViewModule?.appointCheckConditionData?.value
        notin_back_img = view?.findViewById(R.id.notin_back_img)
        confirm = view?.findViewById(R.id.confirm)
        tv_pay = view?.findViewById(R.id.tv_pay)
        view_pay = view?.findViewById(R.id.view_pay)
        free_amount_view = view?.findViewById(R.id.free_amount_view)
        tv_coupon_limit = view?.findViewById(R.id.tv_coupon_limit)
        if (returnVehicleCondition != null) {
            // The hint shows when either cards or coupons are disallowed (value 0). If the
            // condition is null, the view keeps its layout default visibility.
            if (returnVehicleCondition?.canUseCard == 0 || returnVehicleCondition?.canUseCoupon == 0) {
                tv_coupon_limit?.visibility = View.VISIBLE
            } else {
                tv_coupon_limit?.visibility = View.GONE
            }
        }

        if (isOvertimeRent) {
            free_amount_view?.visibility = View.GONE
        } else {
            free_amount_view?.visibility = View.VISIBLE
        }
        // Only the exact string "0" hides the payment row, so an amount such as "0.00" still shows
        // it with that text.
        if (timeoutDamagesAmount == "0") {
            view_pay?.visibility = View.GONE
        } else {
            view_pay?.visibility = View.VISIBLE
            tv_pay?.text = "您需付${timeoutDamagesAmount}元上门取车超时违约金"
        }
        // With flags 0 the pop is not inclusive: entries above the main fragment's back-stack id
        // are removed and that entry stays.
        orderViewModule?.returnTaskHandOverLiveData?.observe(this, Observer {
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        })
        notin_back_img?.apply {
            // throttleFirst ignores taps within one second of the last accepted tap, and
            // AutoDispose ends the subscription at ON_DESTROY.
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this@DoorToDoorServiceL02Fragment, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    _mActivity.onBackPressed()
                }
        }

        confirm?.apply {
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this@DoorToDoorServiceL02Fragment, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "确认还车页", "用车超时_成功还车至网点", "确定还车")
                    // Without order info, a tap only logs the click and sends nothing.
                    currentOrderInfo?.let {
                        // The result comes back through the returnTaskHandOverLiveData observer
                        // registered above, which performs the navigation.
                        orderViewModule?.updateReturnTaskHandOverStatus(it.orderSeq,1)
                    }
                }
        }
}
}
