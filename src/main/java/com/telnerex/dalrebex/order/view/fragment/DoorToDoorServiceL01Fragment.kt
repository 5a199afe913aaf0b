/*
 * Shows the return-car confirmation screen after an overdue trip, with the cancellation penalty to
 * pay and the door-to-door pickup fee refunded after return. The two amounts arrive as fragment
 * arguments set by newInstance. The rest of the return state is read once in initView from the
 * activity-scoped OrderViewModule, so an earlier screen must have filled those LiveData values
 * before this one is shown. On confirm, the fragment pops itself and posts a navigation event that
 * opens a return-car screen. It picks one of three getReturnCarFragment calls by shop kind and
 * extra fees.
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

/**
 * description: 确认还车页，展示需付的上门取车取消违约金和还车后退还的上门取车服务费
 **/
class DoorToDoorServiceL01Fragment : BaseFragment() {
    private var orderViewModule: OrderViewModule? = null
    private var notin_back_img: ImageView? = null
    private var confirm: TextView? = null
    private var tv_pay: TextView? = null
    private var tv_back_amount: TextView? = null
    private var tv_coupon_limit: TextView? = null
    private var confirmReturn: ConfirmReturn? = null
    /**
     * Overwritten in initView with the LiveData value and passed to every getReturnCarFragment
     * call.
     */
    private var overTimeReduce:Int?=0
    private var backServiceAmount: String = ""
    private var payAmount: String = ""
    private var currentOrderInfo: OrderInfo? = null
    private var returnVehicleCondition: ReturnVehicleCondition? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_door_to_door_service_l01
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        arguments?.let {
            // Keys match the ones written in newInstance.
            backServiceAmount = it.getString("backServiceAmount").toString()
            payAmount = it.getString("payAmount").toString()
        }
        ToolsAnalysysBury.pageView(_mActivity, "确认还车页", "用车超时_成功还车至网点，可享受以下权益")
        // Scoping to the activity shares this ViewModel with the other order fragments in the same
        // activity; activity!! requires the fragment to be attached here.
        orderViewModule = ViewModelProviders.of(activity!!).get(OrderViewModule::class.java)
        // These are one-time snapshots, so later LiveData updates do not change what the confirm
        // handler sends.
        confirmReturn = orderViewModule?.confirmReturnLiveDate?.value
        overTimeReduce = orderViewModule?.overTimeReduceLiveData?.value
        currentOrderInfo = orderViewModule?.appointOrderInfoLiveData?.value
        returnVehicleCondition = orderViewModule?.appointCheckConditionData?.value
        notin_back_img = view?.findViewById(R.id.notin_back_img)
        confirm = view?.findViewById(R.id.confirm)
        tv_pay = view?.findViewById(R.id.tv_pay)
        tv_back_amount = view?.findViewById(R.id.tv_back_amount)
        tv_coupon_limit = view?.findViewById(R.id.tv_coupon_limit)
        tv_pay?.text = "您需付" + payAmount + "元上门取车取消违约金"
        tv_back_amount?.text = "上门取车服务费" + backServiceAmount + "元还车后退还"
        // 不可用卡或不可用券时显示优惠限制提示
        returnVehicleCondition?.let {
            // Either flag at 0 shows the hint, e.g. canUseCard 1 and canUseCoupon 0 gives VISIBLE;
            // when the condition is null the layout's own visibility stays.
            if (it.canUseCard == 0 || it.canUseCoupon == 0) {
                tv_coupon_limit?.visibility = View.VISIBLE
            } else {
                tv_coupon_limit?.visibility = View.GONE
            }
        }
        notin_back_img?.let {
            // throttleFirst keeps the first tap and drops any further taps within one second, and
            // AutoDispose ends the subscription at ON_DESTROY.
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    _mActivity.onBackPressed()
                }
        }
        confirm?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Without confirm-return data a tap does nothing, not even the click tracking.
                    if (confirmReturn==null)return@subscribe
                    ToolsAnalysysBury.btn_click(_mActivity, "确认还车页", "用车超时_成功还车至网点", "确定还车")
                    // The fragment pops itself first and only then posts the navigation event.
                    this.pop()
                    // Shops of kind 3 take the call whose third boolean flag is true, whatever the
                    // fees are.
                    if(confirmReturn?.shopInfo!=null && confirmReturn?.shopInfo!!.shopKind == 3) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getReturnCarFragment(currentOrderInfo,
                            confirmReturn!!,
                            confirmReturn!!.shopSeq,
                            false,
                            false,
                            true,
                            overTimeReduce!!)))
                    }else{
                        // Any positive cross-district or return-vehicle amount takes the all-false
                        // flags call, e.g. 0 and 15 lands here; when both are 0 or less, the
                        // shorter overload below is used.
                        if(confirmReturn?.crossDistrictAmount!! > 0 || confirmReturn?.returnVehAmount!! >0 ) {
                            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getReturnCarFragment(currentOrderInfo,
                                confirmReturn!!,
                                confirmReturn!!.shopSeq,
                                false,
                                false,
                                false,
                                overTimeReduce!!)))
                        }else{
                            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getReturnCarFragment(currentOrderInfo,
                                confirmReturn!!,
                                confirmReturn!!.shopSeq, overTimeReduce!!)))
                        }
                    }
                }
        }
    }

    companion object {
        /**
         * The factory writes the two amounts under the keys initView reads back.
         */
        fun newInstance(backServiceAmount: String, payAmount: String): DoorToDoorServiceL01Fragment {
            val fragment = DoorToDoorServiceL01Fragment()
            val bundle = Bundle()
            bundle.putString("backServiceAmount", backServiceAmount)
            bundle.putString("payAmount", payAmount)
            fragment.arguments = bundle
            return fragment
        }
    }
}
