/*
 * Shows the late-pickup compensation screen for a vehicle return: the coupon amount and the
 * worker's deadline time, both passed in as fragment arguments. newInstance packs the two strings
 * into arguments, and initView reads them back. initView also takes the current order and return
 * condition from the activity-scoped OrderViewModule and fills the text views. Confirming asks the
 * view model to update the hand-over status; when returnTaskHandOverLiveData emits, the fragment
 * pops back toward the main fragment. Both click streams are throttled to one event per second and
 * disposed at ON_DESTROY.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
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

class DoorToDoorServiceL05Fragment : BaseFragment() {
    private var orderViewModule: OrderViewModule? = null
    private var currentOrderInfo: OrderInfo? = null
    private var notin_back_img: ImageView? = null
    private var confirm: TextView? = null
    private var tv_time: TextView? = null
    private var tv_time2: TextView? = null
    private var tv_coupon_amount: TextView? = null
    private var tv_coupon_limit: TextView? = null
    private var lastFreeWorkerArriveTime = ""
    private var couponAmount = ""
    private var returnVehicleCondition:ReturnVehicleCondition?=null
    override fun getLayoutId(): Int {
        return R.layout.fragment_door_to_door_service_l05
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (arguments != null) {
            // getString returns a nullable String, and toString on null yields the text "null", so
            // a missing key does not leave these fields empty.
            lastFreeWorkerArriveTime = arguments!!.getString("lastFreeWorkerArriveTime").toString()
            couponAmount = arguments!!.getString("couponAmount").toString()
        }


        ToolsAnalysysBury.pageView(
            _mActivity, "确认还车页", "取车员上门取车迟到_取车员收车后，您可享的权益"
        )
        // Scoping to the activity shares the order and condition data with other fragments of that
        // activity; activity!! requires the fragment to be attached.
        orderViewModule = ViewModelProviders.of(activity!!).get(OrderViewModule::class.java)
        currentOrderInfo = orderViewModule?.appointOrderInfoLiveData?.value
        returnVehicleCondition = orderViewModule?.appointCheckConditionData?.value
        tv_time = view?.findViewById(R.id.tv_time)
        tv_time2 = view?.findViewById(R.id.tv_time2)
        notin_back_img = view?.findViewById(R.id.notin_back_img)
        confirm = view?.findViewById(R.id.confirm)
        tv_coupon_amount = view?.findViewById(R.id.tv_coupon_amount)
        tv_coupon_limit = view?.findViewById(R.id.tv_coupon_limit)
        tv_coupon_amount?.text = "补偿" + couponAmount + "元迟到优惠券"
        // When no condition is available, the limit text keeps whatever visibility the layout
        // gives it.
        if (returnVehicleCondition!=null){
            // The limit note appears if either the card flag or the coupon flag is 0.
            if (returnVehicleCondition!!.canUseCard==0||returnVehicleCondition!!.canUseCoupon==0){
                tv_coupon_limit?.visibility=View.VISIBLE
            }else{
                tv_coupon_limit?.visibility=View.GONE
            }
        }
        // Only the length check above 12 matters, since substring(10, 12) needs index 11;
        // characters 8–9 give the hour and 10–11 the minute, so a value whose characters 8 to 11
        // are "1430" shows 14:30.
        if (lastFreeWorkerArriveTime.length > 0 && lastFreeWorkerArriveTime.length > 12) {
            val hour = lastFreeWorkerArriveTime.substring(8, 10)
            val minute = lastFreeWorkerArriveTime.substring(10, 12)
            tv_time?.text = "取车员在" + hour + ":" + minute + "前确认收车"
            tv_time2?.text = "取车员超过" + hour + ":" + minute + "确认收车"
        }
        orderViewModule?.let {
            it.returnTaskHandOverLiveData.observe(this, Observer {

                // Flag 0 pops the entries above the matching id but keeps that entry itself.
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().getId(), 0)

            })
        }
        notin_back_img?.run {
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@DoorToDoorServiceL05Fragment, Lifecycle.Event.ON_DESTROY)))
                .subscribe { _mActivity.onBackPressed() }
        }
        confirm?.run {
            this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@DoorToDoorServiceL05Fragment, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                        ToolsAnalysysBury.btn_click(
                            _mActivity, "确认还车页", "取车员上门取车迟到_取车员收车后，您可享的权益", "确定还车"
                        )
                        // Without order info, a tap only records the analytics event and sends no
                        // status update.
                        currentOrderInfo?.let {
                            // Status 1 is sent for this order; the result arrives through the
                            // observer registered above.
                            orderViewModule?.updateReturnTaskHandOverStatus(it.orderSeq, 1)

                        }
                    }
        }
    }



    companion object {
        /**
         * Use this factory so initView finds both argument keys.
         */
        fun newInstance(lastFreeWorkerArriveTime: String, couponAmount: String): DoorToDoorServiceL05Fragment {
            val fragment = DoorToDoorServiceL05Fragment()
            val bundle = Bundle()
            bundle.putString("lastFreeWorkerArriveTime", lastFreeWorkerArriveTime)
            bundle.putString("couponAmount", couponAmount)
            fragment.arguments = bundle
            return fragment
        }
    }
}
