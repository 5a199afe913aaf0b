/*
 * Shows the confirmation screen for returning a car early. initView reads the appointed order once
 * from the activity-scoped OrderViewModule, shows its planned return time in a bold font, and
 * wires two throttled buttons. Confirm asks the view model to update the hand-over status. When
 * returnTaskHandOverLiveData emits, the fragment pops back to the main fragment, which the back
 * image also does directly.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.utils.DateUtils
import com.telnerex.dalrebex.order.viewmodule.OrderViewModule
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose

import java.util.concurrent.TimeUnit

class EarlierReturnCarServiceFragment : BaseFragment() {

    /**
     * Scoped to the activity, so order data and hand-over results are shared with the other
     * screens of that activity.
     */
    private var orderViewModule: OrderViewModule? = null
    /**
     * A one-time snapshot taken in initView; while it is null, confirm records analytics but sends
     * no update.
     */
    private var currentOrderInfo: OrderInfo? = null
    private var notin_back_img: ImageView? = null
    private var view_package: LinearLayout? = null
    private var line_package: View? = null
    private var view_pay: LinearLayout? = null
    private var line_pay: LinearLayout? = null
    private var confirm: TextView? = null
    private var tv_back_time: TextView? = null
    private var blodTypeFace: Typeface? = null

    override fun getLayoutId() = R.layout.fragment_earlier_return_car_service


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // activity!! throws if the fragment is not attached when initView runs.
        orderViewModule = ViewModelProviders.of(activity!!).get(OrderViewModule::class.java)
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        notin_back_img = view?.findViewById(R.id.notin_back_img)
        view_package = view?.findViewById(R.id.view_package)
        line_package = view?.findViewById(R.id.line_package)
        line_pay = view?.findViewById(R.id.line_pay)
        view_pay = view?.findViewById(R.id.view_pay)
        confirm = view?.findViewById(R.id.confirm)
        //还车时间
        tv_back_time = view?.findViewById(R.id.tv_back_time)
        // Only the current value is read; later changes to appointOrderInfoLiveData are not shown.
        currentOrderInfo = orderViewModule?.appointOrderInfoLiveData?.value
        if (currentOrderInfo != null && currentOrderInfo?.pickUpVehOrderInfo != null) {
            tv_back_time?.apply {
                // The !! requires planReturnDateTime to be set whenever pickUpVehOrderInfo is
                // present, otherwise this line throws.
                text = DateUtils.getDateTimes(currentOrderInfo?.pickUpVehOrderInfo?.planReturnDateTime!!)
            }
            tv_back_time?.typeface = blodTypeFace
            // The page-view event is sent only when a return time was shown, and it carries the
            // displayed text.
            ToolsAnalysysBury.pageView(_mActivity, "确认还车页", "您预约的上门取车时间为_${tv_back_time?.text}")
        }

        // The emitted Boolean is not checked, so any value pops back to the main fragment; flag 0
        // keeps the matched back-stack entry itself.
        orderViewModule?.returnTaskHandOverLiveData?.observe(this, Observer<Boolean> {
            //还车后直接跳转主页
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        })
        // throttleFirst drops repeat taps within one second, and autoDispose ends the subscription
        // at ON_DESTROY.
        notin_back_img?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))?.subscribe {
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        }
        confirm?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))?.subscribe {
            ToolsAnalysysBury.btn_click(_mActivity, "确认还车页", "您预约的上门取车时间为_${tv_back_time?.text}", "确定提前还车")
            // Sends status 1 for this order; the outcome comes back through
            // returnTaskHandOverLiveData.
            currentOrderInfo?.let { orderInfo ->
                orderViewModule?.updateReturnTaskHandOverStatus(orderInfo.orderSeq, 1)

            }
        }
    }

}
