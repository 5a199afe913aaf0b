/*
 * Shows the return-vehicle confirmation screen for an overtime trip: a refund notice for the
 * door-to-door pickup fee and an optional late-coupon row, built from two string arguments and
 * from values read from the activity-scoped OrderViewModule. initView reads the arguments,
 * snapshots the view-model values, binds the views and sets their text and visibility, then wires
 * two throttled click streams. The back image triggers the activity's back handling. The confirm
 * button calls pop() and posts a StartMainBrotherFragmentEvent that carries a return-car fragment,
 * with flags chosen from the shop kind and the extra amounts.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.entity.ReturnVehicleCondition
import com.telnerex.dalrebex.order.viewmodule.OrderViewModule
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

class DoorToDoorServiceL04Fragment : BaseFragment() {

    private var line_coupon: View? = null
    private var view_coupon: LinearLayout? = null
    private var notin_back_img: ImageView? = null
    private var confirm: TextView? = null
    private var tv_back_amount: TextView? = null
    private var tv_coupon_amount: TextView? = null
    private var tv_coupon_limit: TextView? = null

    /**
     * Both amounts start empty and are replaced in initView; a missing argument becomes the text
     * "null" through toString.
     */
    private var backServiceAmount = ""
    private var couponAmount = ""
    private var confirmReturn: ConfirmReturn? = null
    /**
     * Forced with !! on every confirm path, so it must be non-null by the time confirm is clicked.
     */
    private var overTimeReduce: Int? = 0

    private var orderViewModule: OrderViewModule? = null
    private var returnVehicleCondition: ReturnVehicleCondition? = null
    private var currentOrderInfo: OrderInfo? = null
    companion object {
        /**
         * The bundle keys used here must match the ones initView reads back.
         */
        fun newInstance(
            backServiceAmount: String,
            couponAmount: String
        ) =
            DoorToDoorServiceL04Fragment().apply {
                arguments = Bundle().apply {
                    putString("backServiceAmount", backServiceAmount)
                    putString("couponAmount", couponAmount)
                }
            }
    }

    override fun initView(root: View?, savedInstanceState: Bundle?) {
        arguments?.let {
            backServiceAmount = it.getString("backServiceAmount").toString()
            couponAmount = it.getString("couponAmount").toString()

        }

        ToolsAnalysysBury.pageView(_mActivity, "确认还车页",
            "用车超时_成功还车至网点，可享受以下权益")

        // Scoping to the activity shares one OrderViewModule with the activity's other fragments,
        // so the values read next are whatever those fragments stored; activity!! throws if the
        // fragment is detached.
        orderViewModule = activity!!.run {
            ViewModelProviders.of(this)[OrderViewModule::class.java]
        }
        // Values are read once here, so later LiveData updates are not seen by the click handlers.
        confirmReturn = orderViewModule?.confirmReturnLiveDate?.getValue()
        overTimeReduce = orderViewModule?.overTimeReduceLiveData?.getValue()
        currentOrderInfo= orderViewModule?.appointOrderInfoLiveData?.value
        returnVehicleCondition= orderViewModule?.appointCheckConditionData?.value

        line_coupon = root?.findViewById(R.id.line_coupon)
        view_coupon = root?.findViewById(R.id.view_coupon)
        notin_back_img = root?.findViewById(R.id.notin_back_img)
        confirm = root?.findViewById(R.id.confirm)
        tv_back_amount = root?.findViewById(R.id.tv_back_amount)
        tv_coupon_amount = root?.findViewById(R.id.tv_coupon_amount)
        tv_coupon_limit = root?.findViewById(R.id.tv_coupon_limit)

        // The limit notice is hidden only when canUseCard and canUseCoupon are both nonzero;
        // canUseCard=1 with canUseCoupon=0 shows it. If the condition is null, the layout's
        // default visibility stays.
        returnVehicleCondition?.let {
            if (it.canUseCard != 0 && it.canUseCoupon != 0) tv_coupon_limit?.setVisibility(
                View.GONE
            ) else tv_coupon_limit?.setVisibility(
                View.VISIBLE
            )
        }


        tv_back_amount?.setText("上门取车服务费${backServiceAmount}元还车后退还")

        // This is an exact string match: "0" hides the coupon row, while "0.0" or an empty string
        // shows it with that text.
        if (couponAmount.equals("0")) {
            line_coupon?.setVisibility(View.GONE)
            view_coupon?.setVisibility(View.GONE)
        } else {
            line_coupon?.setVisibility(View.VISIBLE)
            view_coupon?.setVisibility(View.VISIBLE)
            tv_coupon_amount?.setText("补偿${couponAmount}元迟到优惠券")
        }


        // throttleFirst keeps the first click and drops any others within one second, and
        // AutoDispose ends the subscription at ON_DESTROY.
        notin_back_img?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    this@DoorToDoorServiceL04Fragment._mActivity.onBackPressed()
                }
        }

        confirm?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // If no ConfirmReturn was stored in the view model, the click does nothing.
                    confirmReturn?.let { cr->
                        ToolsAnalysysBury.btn_click(_mActivity, "确认还车页",
                            "用车超时_成功还车至网点", "确定还车")
                        pop()
                        // A shop with shopKind 3 always takes this route, with the last flag true,
                        // whatever the extra amounts are.
                        if (!(null == cr.shopInfo)&&cr.shopInfo!!.shopKind==3) {
                            BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getReturnCarFragment(
                                        currentOrderInfo,
                                        cr, cr.shopSeq, false,  false,true,
                                        overTimeReduce!!
                                    )
                                )
                            )
                        }else {
                            // Either a positive crossDistrictAmount or a positive returnVehAmount
                            // selects the overload with explicit false flags; for example, 0.0 and
                            // 0 fall through to the shorter overload below.
                            if (cr.crossDistrictAmount > 0.0f || cr.returnVehAmount > 0)
                             {
                                 BusManager.getBus()
                                    .post(
                                        StartMainBrotherFragmentEvent(
                                            RouteUtils.getReturnCarFragment(
                                                currentOrderInfo,
                                                cr, cr.shopSeq, false, false,false,
                                                overTimeReduce!!
                                            )
                                        )
                                    )
                             } else {
                                 // No flags are passed here, so the flag values come from
                                 // RouteUtils' defaults for this overload.
                                 BusManager.getBus()
                                     .post(
                                         StartMainBrotherFragmentEvent(
                                             RouteUtils.getReturnCarFragment(
                                                 currentOrderInfo,
                                                 cr, cr.shopSeq,
                                                 overTimeReduce!!
                                             )
                                         )
                                     )
                             }
                        }
                    }
                }
        }
    }

    /**
     * The layout must contain every view ID looked up in initView; any missing one leaves its
     * field null and silently skips that view's setup.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_door_to_door_service_l04
    }


}
