/*
 * Shows a confirm-return screen for a door-to-door order. It reads three amounts from its
 * arguments and a snapshot of return data from the activity-scoped OrderViewModule, then fills the
 * fee and coupon-limit texts and wires two throttled buttons. The back image hands control to the
 * activity's back handling. Confirm closes this fragment and posts an event that opens a
 * return-car fragment built by RouteUtils. Create it through newInstance so the argument keys
 * match what initView reads.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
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

class DoorToDoorServiceL01_1Fragment : BaseFragment() {
    private var backServiceAmount: String = ""
    private var payAmount: String = ""
    private var payAmount2: String = ""
    private var notin_back_img: ImageView? = null
    private var confirm: TextView? = null
    private var tv_pay: TextView? = null
    private var tv_pay2: TextView? = null
    private var tv_back_amount: TextView? = null
    private var tv_coupon_limit: TextView? = null
    /**
     * Overtime reduction read from the view model. It must be non-null by the time confirm is
     * tapped, because every navigation branch unwraps it with !!.
     */
    private var overTimeReduce:Int? = 0
    override fun getLayoutId(): Int {
        return  R.layout.fragment_door_to_door_service_l01_1
    }

    private var orderViewModule: OrderViewModule? = null
    private var currentOrderInfo: OrderInfo? = null
    private var confirmReturn: ConfirmReturn? = null
    private var returnVehicleCondition: ReturnVehicleCondition? = null
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val bundle: Bundle? = arguments
        // 获取参数
        if (bundle != null) {
            // When a key is missing, getString gives null and toString turns it into the text
            // "null". When there is no bundle at all, the three fields stay empty strings.
            backServiceAmount = bundle.getString("backServiceAmount").toString()
            payAmount = bundle.getString("payAmount").toString()
            payAmount2 = bundle.getString("payAmount2").toString()
        }
        ToolsAnalysysBury.pageView(_mActivity,"确认还车页", "用车超时_成功还车至网点，可享受以下权益")
        // The view model is scoped to the host activity, so values set elsewhere in that activity
        // are visible here. Each LiveData is read once through value, so later updates do not
        // refresh this screen.
        orderViewModule = ViewModelProviders.of(activity!!).get(OrderViewModule::class.java)
        //确认还车信息
        confirmReturn = orderViewModule?.confirmReturnLiveDate?.value
        overTimeReduce = orderViewModule?.overTimeReduceLiveData?.value
        currentOrderInfo = orderViewModule?.appointOrderInfoLiveData?.value
        //预约还车条件检查
        returnVehicleCondition =         orderViewModule?.appointCheckConditionData?.value
        notin_back_img = view?.findViewById(R.id.notin_back_img)

        confirm = view?.findViewById(R.id.confirm)
        tv_pay = view?.findViewById(R.id.tv_pay)
        tv_pay2 = view?.findViewById(R.id.tv_pay2)
        tv_back_amount = view?.findViewById(R.id.tv_back_amount)
        tv_coupon_limit = view?.findViewById(R.id.tv_coupon_limit)
        // Amounts are placed into the texts exactly as received, with no number formatting.
        tv_pay?.text = payAmount + "元上门取车取消违约金"
        tv_pay2?.text = payAmount2 + "元上门取车超时违约金"
        tv_back_amount?.text = "上门取车服务费" + backServiceAmount + "元还车后退还"
        // The limit notice is hidden only when card use and coupon use are both allowed
        // (non-zero). For example, canUseCard 1 with canUseCoupon 0 shows it. With no condition
        // data, the layout's default visibility is left unchanged.
        if(returnVehicleCondition!=null){
            if (returnVehicleCondition!!.canUseCard != 0 && returnVehicleCondition!!.canUseCoupon != 0) {
                //优惠券不限制
                tv_coupon_limit?.visibility = View.GONE
            } else {
                tv_coupon_limit?.visibility = View.VISIBLE
            }
        }
        notin_back_img?.run {
            // throttleFirst lets through only the first tap in each one-second window. AutoDispose
            // ends the subscription at ON_DESTROY, so no click handling outlives the fragment.
            this.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this@DoorToDoorServiceL01_1Fragment,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            ).subscribe {
                _mActivity.onBackPressed()
            }
        }
        confirm?.run {
            this.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this@DoorToDoorServiceL01_1Fragment,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            ).subscribe {
                // Nothing happens if no confirm-return data was loaded. pop() runs before the
                // event is posted, so this page is removed before the next fragment is started.
                confirmReturn?.let {
                        ToolsAnalysysBury.btn_click(_mActivity,"确认还车页", "用车超时_成功还车至网点", "确定还车")
                    pop()
                    // Shop kind 3 selects the variant whose third flag is true. Every other shop,
                    // including one with a null shopInfo, is routed by whether an extra charge
                    // applies.
                    if (it.shopInfo != null && it.shopInfo.shopKind == 3) {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getReturnCarFragment(
                                    currentOrderInfo,
                                    confirmReturn!!,
                                    confirmReturn!!.shopSeq,
                                        false,
                                        false,
                                    true,
                                    overTimeReduce!!
                                )
                            )
                        )
                    } else {
                        // A cross-district or return-vehicle amount above zero picks the variant
                        // with all flags false. For example, amounts 0 and 5 take this branch,
                        // while 0 and 0 fall through to the shorter overload below.
                        if ((it.crossDistrictAmount > 0) || it.returnVehAmount > 0) {
                            BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getReturnCarFragment(
                                        currentOrderInfo,
                                        confirmReturn!!,
                                        confirmReturn!!.shopSeq,
                                        false,
                                        false,
                                        false,
                                        overTimeReduce!!
                                    )
                                )
                            )
                        } else {
                            BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getReturnCarFragment(
                                        currentOrderInfo,
                                        confirmReturn!!,
                                        confirmReturn!!.shopSeq,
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
    companion object {
        /**
         * The keys written here are the same ones initView reads, so they must be changed
         * together. The amounts travel as display strings rather than numbers.
         */
        fun newInstance(backServiceAmount: String, payAmount: String, payAmount2: String): DoorToDoorServiceL01_1Fragment {
            val doorToDoorServiceL01_1Fragment = DoorToDoorServiceL01_1Fragment()
            val bundle = Bundle()
            bundle.putString("backServiceAmount", backServiceAmount)
            bundle.putString("payAmount", payAmount)
            bundle.putString("payAmount2", payAmount2)
            doorToDoorServiceL01_1Fragment.arguments = bundle
            return doorToDoorServiceL01_1Fragment
        }
    }
}
