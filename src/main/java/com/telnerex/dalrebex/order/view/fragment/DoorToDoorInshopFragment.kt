/*
 * Asks whether the car will be returned to the outlet, and opens a follow-up screen based on the
 * view model's answer. initView gets the OrderViewModule shared with the host activity, takes a
 * snapshot of the appointed order, and registers observers on three of its LiveData values before
 * wiring the click handlers. The confirm button asks the view model to check the return
 * conditions. The condition results arrive through the LiveData observers, which close this screen
 * and post a StartMainBrotherFragmentEvent naming the next fragment with its formatted amounts.
 * The continue button instead converts the vehicle's coordinates and asks for the delivery area.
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
import com.telnerex.dalrebex.order.viewmodule.OrderViewModule
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

class DoorToDoorInshopFragment : BaseFragment() {

    private var notin_back_img: ImageView? = null

    private var confirm: TextView? = null

    private var use_service: TextView? = null
    /**
     * Snapshot of the view model's appointed order, taken once in initView, so later changes to
     * that LiveData are not seen here; while it is null, every click handler and the first
     * observer do nothing.
     */
    private var currentOrderInfo: OrderInfo? = null
    private var orderViewModule: OrderViewModule? = null

    override fun getLayoutId() = R.layout.fragment_door_to_door_in_shop

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Scoped to the activity, so this fragment shares one OrderViewModule instance with other
        // fragments of the same activity; activity!! throws if initView runs while detached.
        orderViewModule = ViewModelProviders.of(activity!!).get(OrderViewModule::class.java)
        notin_back_img = view?.findViewById(R.id.notin_back_img)
        confirm = view?.findViewById(R.id.confirm)
        use_service = view?.findViewById(R.id.use_service)
        currentOrderInfo = orderViewModule?.appointOrderInfoLiveData?.value
        ToolsAnalysysBury.pageView(_mActivity, "确认还车页", "检测您当前位置在网点_是否还车至网点？")
        // For status 1, opens EarlierReturnCarFragment with the service amount and an empty
        // damages string; for any other status it also passes the cancellation damages. Amounts go
        // through stripTrailingZeros().toPlainString(), so 10.00 becomes "10" and 12.50 becomes
        // "12.5".
        orderViewModule?.orderPickUpConditionLiveDataByReturn?.observe(this, Observer { orderPickUpCondition ->
            orderPickUpCondition?.let {
                if (it.cancelOrderStatus == 1) {
                    currentOrderInfo?.let { orderInfo ->
                        pop()
                        val backServiceAmount = it.backServiceAmount.stripTrailingZeros().toPlainString()
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(EarlierReturnCarFragment.newInstance(backServiceAmount, "", orderInfo.usePackage)))
                    }
                } else {
                    currentOrderInfo?.let { orderInfo ->
                        pop()
                        val backServiceAmount = it.backServiceAmount.stripTrailingZeros().toPlainString()
                        val cancelDamagesAmount = it.cancelDamagesAmount.stripTrailingZeros().toPlainString()
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(EarlierReturnCarFragment.newInstance(backServiceAmount, cancelDamagesAmount, orderInfo.usePackage)))
                    }
                }
            }

        })
        // Picks a follow-up screen from cancelOrderStatus and overtimeRent. Status 2 without
        // overtime opens L01 with the service and cancellation amounts. Status 4 opens L01_1,
        // which also takes the timeout amount, whatever overtimeRent is. Status 3 or 1 opens L03
        // when overtimeRent is true and L04 otherwise. Status 1 passes "0" where status 3 passes
        // the coupon amount. Any other combination, such as 2 with overtimeRent true, does nothing
        // and the screen stays open.
        orderViewModule?.orderPickUpConditionLiveDataByReturnOverTime?.observe(this, Observer { condition ->
            condition?.let {
                if (it.cancelOrderStatus == 2 && !it.overtimeRent) {
                    pop()
                    val backServiceAmount = it.backServiceAmount.stripTrailingZeros().toPlainString()
                    val cancelDamagesAmount = it.cancelDamagesAmount.stripTrailingZeros().toPlainString()
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(DoorToDoorServiceL01Fragment.newInstance(backServiceAmount, cancelDamagesAmount)))
                } else if (it.cancelOrderStatus == 4) {
                    pop()
                    val backServiceAmount = it.backServiceAmount.stripTrailingZeros().toPlainString()
                    val cancelDamagesAmount = it.cancelDamagesAmount.stripTrailingZeros().toPlainString()
                    val timeoutDamagesAmount = it.timeoutDamagesAmount.stripTrailingZeros().toPlainString()
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(DoorToDoorServiceL01_1Fragment.newInstance(backServiceAmount, cancelDamagesAmount, timeoutDamagesAmount)))
                } else if (it.cancelOrderStatus == 3 && it.overtimeRent) {
                    pop()
                    val backServiceAmount = it.backServiceAmount.stripTrailingZeros().toPlainString()
                    val compensateCouponAmount = it.compensateCouponAmount.stripTrailingZeros().toPlainString()
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(DoorToDoorServiceL03Fragment.newInstance(backServiceAmount, compensateCouponAmount)))
                } else if (it.cancelOrderStatus == 3 && !it.overtimeRent) {
                    pop()
                    val backServiceAmount = it.backServiceAmount.stripTrailingZeros().toPlainString()
                    val compensateCouponAmount = it.compensateCouponAmount.stripTrailingZeros().toPlainString()
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(DoorToDoorServiceL04Fragment.newInstance(backServiceAmount, compensateCouponAmount)))
                } else if (it.cancelOrderStatus == 1 && it.overtimeRent) {
                    pop()
                    val backServiceAmount = it.backServiceAmount.stripTrailingZeros().toPlainString()
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(DoorToDoorServiceL03Fragment.newInstance(backServiceAmount, "0")))
                } else if (it.cancelOrderStatus == 1 && !it.overtimeRent) {
                    pop()
                    val backServiceAmount = it.backServiceAmount.stripTrailingZeros().toPlainString()
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(DoorToDoorServiceL04Fragment.newInstance(backServiceAmount, "0")))
                }
            }

        })

        // Shows each error message from the return check as a toast, without closing the screen.
        orderViewModule?.appointErrorInfoByReturn?.observe(this, Observer<String> { msg ->
            ToastNoicon.getToastView(_mActivity, msg)
        })
        // throttleFirst lets only the first tap in each second through, so a double tap sends one
        // request; AutoDispose ends the subscription at ON_DESTROY.
        confirm?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe {
            ToolsAnalysysBury.btn_click(_mActivity, "确认还车页", "检测您当前位置在网点_是否还车至网点？", "还车至网点")
            currentOrderInfo?.let {
                // An overTime of 1 maps to true and any other value to false; the 2 and the order
                // number are passed unchanged in both cases.
                if (it.overTime == 1) {
                    orderViewModule?.checkCancelOrderPickUpConditionByReturn(it.orderSeq, 2, true)
                } else {
                    orderViewModule?.checkCancelOrderPickUpConditionByReturn(it.orderSeq, 2, false)
                }
            }
        }

        use_service?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe {
            ToolsAnalysysBury.btn_click(_mActivity, "用车提示弹窗", "检测您当前位置在网点_是否还车至网点？", "继续上门取车")
            currentOrderInfo?.let {
                // Without vehicle info the tap does nothing. Otherwise the vehicle's GPS position
                // is converted by MapUtil.gpsTobaidu before the area lookup, and this fragment
                // registers no observer for that lookup's result.
                if (it.vehicleInfoDto != null) {
                    val gpsToBd = MapUtil.gpsTobaidu(currentOrderInfo?.vehicleInfoDto?.latitude!!, currentOrderInfo?.vehicleInfoDto?.longitude!!)
                    orderViewModule?.getSendVehicleAreaByPoint(gpsToBd?.latitude!!, gpsToBd?.longitude!!, currentOrderInfo?.overTime, currentOrderInfo?.orderSeq)
                }
            }
        }

        // The back icon only closes this screen and sends no request.
        notin_back_img?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe { pop() }
    }
}
