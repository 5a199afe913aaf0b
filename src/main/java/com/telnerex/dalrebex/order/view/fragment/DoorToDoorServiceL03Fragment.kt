/*
 * Shows the door-to-door pickup fee screen for a return after overtime use. It takes the service
 * fee and coupon amount from its arguments and reads the return confirmation, overtime reduction,
 * current order and return conditions once from an OrderViewModule shared with the host activity.
 * It then fills the labels and wires two buttons: back closes the screen, and confirm pops it and
 * posts a bus event that opens the return-car screen. newInstance should create it so that the
 * arguments exist before initView runs.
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

/**
 * 上门取车收费，L03页面
 */
class DoorToDoorServiceL03Fragment : BaseFragment() {

    private var confirmReturn:ConfirmReturn?=null
    private var notin_back_img: ImageView? = null
    private var confirm: TextView? = null
    private var backServiceAmount: String? = ""
    private var couponAmount: String? = ""
    private var orderViewModule: OrderViewModule? = null
    private var returnVehicleCondition: ReturnVehicleCondition?=null
    private var tv_back_amount:TextView?=null
    private var line_coupon:View?=null
    private var view_coupon:LinearLayout?=null
    private var tv_coupon_amount:TextView?=null
    private var tv_coupon_limit:TextView?=null
    private var currentOrderInfo:OrderInfo?=null
    /**
     * Used with !! when confirm routes onward, so it must be non-null by then.
     */
    private var overTimeReduce:Int?=0
    override fun getLayoutId(): Int {
        return R.layout.fragment_door_to_door_service_l03
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (arguments != null) {
            // getString gives null for a missing key, and Kotlin's toString on null yields the
            // text "null", so the label would show "null" rather than stay empty.
            backServiceAmount = arguments!!.getString("backServiceAmount").toString()
            couponAmount=arguments!!.getString("couponAmount").toString()
        }
        ToolsAnalysysBury.pageView(_mActivity,"确认还车页","用车超时_成功还车至网点，可享受以下权益")
        // Scoped to the activity, so this reads values that sibling screens stored earlier in the
        // same view model.
        orderViewModule = ViewModelProviders.of(activity!!).get(OrderViewModule::class.java)
        // Each value is read once here; later changes to the LiveData do not reach this screen.
        confirmReturn=orderViewModule?.confirmReturnLiveDate?.value
        overTimeReduce = orderViewModule?.overTimeReduceLiveData?.value
        currentOrderInfo = orderViewModule?.appointOrderInfoLiveData?.value
        returnVehicleCondition=orderViewModule?.appointCheckConditionData?.value
        notin_back_img=view?.findViewById(R.id.notin_back_img)
        confirm=view?.findViewById(R.id.confirm)
        tv_back_amount=view?.findViewById(R.id.tv_back_amount)
        line_coupon=view?.findViewById(R.id.line_coupon)
        view_coupon=view?.findViewById(R.id.view_coupon)

        tv_coupon_amount=view?.findViewById(R.id.tv_coupon_amount)
        tv_coupon_limit=view?.findViewById(R.id.tv_coupon_limit)
        if (returnVehicleCondition!=null) {
            // The limit hint is hidden only when both canUseCard and canUseCoupon are non-zero. If
            // either is 0 it is shown, and if the conditions are null the layout default stays.
            if(returnVehicleCondition!!.canUseCard!=0&&returnVehicleCondition!!.canUseCoupon!=0){
                tv_coupon_limit?.visibility=View.GONE
            }else{
                tv_coupon_limit?.visibility=View.VISIBLE
            }
        }


        // This is an exact string match, so "0.00" or "null" would still show the coupon row. For
        // example, couponAmount "5" shows the row with the text 补偿5元迟到优惠券.
        if(couponAmount.equals("0")){
            line_coupon?.visibility=View.GONE
            view_coupon?.visibility=View.GONE
        }else{
            line_coupon?.visibility=View.VISIBLE
            view_coupon?.visibility=View.VISIBLE
            tv_coupon_amount?.text="补偿"+couponAmount+"元迟到优惠券"
        }

        tv_back_amount?.text="上门取车服务费"+backServiceAmount+"元还车后退还"
        // throttleFirst keeps the first tap and drops further taps for one second, so a double tap
        // cannot fire twice. AutoDispose ends the subscription at ON_DESTROY.
        notin_back_img?.let {  backImg-> backImg.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {  _mActivity.onBackPressed() }
        }

        confirm?.let {  confirmView-> confirmView.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // With no confirmation data, a tap does nothing at all, not even the analytics
                // event.
                if (confirmReturn != null) {
                    ToolsAnalysysBury.btn_click(_mActivity,"确认还车页", "用车超时_成功还车至网点", "确定还车")
                    // This fragment is popped before the event is posted, so the return screen
                    // does not open on top of it.
                    pop()
                    //1.网点时，重新处理开始还车逻辑
                    if (confirmReturn?.shopInfo != null && confirmReturn?.shopInfo!!.shopKind == 3){
                        BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                        RouteUtils.getReturnCarFragment(
                                                currentOrderInfo
                                                ,confirmReturn!!
                                                ,confirmReturn!!.shopSeq
                                                ,false
                                                ,false,true
                                                ,overTimeReduce!!
                                        )
                                ))
                    }else{
                        //其他跨区和覆盖不足，跳转还车界面
                        if(confirmReturn!!.crossDistrictAmount>0||confirmReturn!!.returnVehAmount>0){

                            BusManager.getBus().post(
                                    StartMainBrotherFragmentEvent(
                                            RouteUtils.getReturnCarFragment(
                                                    currentOrderInfo
                                                    ,confirmReturn!!
                                                    ,confirmReturn!!.shopSeq
                                                    ,false
                                                    ,false
                                                    ,false
                                                    ,overTimeReduce!!
                                            )
                                    ))
                        }else{
                            // When neither amount is positive, the shorter overload is used,
                            // passing only the order, the confirmation, the shop sequence and the
                            // overtime reduction.
                            BusManager.getBus().post(
                                    StartMainBrotherFragmentEvent(
                                            RouteUtils.getReturnCarFragment(
                                                    currentOrderInfo
                                                    ,confirmReturn!!
                                                    ,confirmReturn!!.shopSeq
                                                    ,overTimeReduce!!
                                            )
                                    ))
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Both amounts are stored under the same keys that initView reads, so a key renamed in one
         * place and not the other would show "null".
         */
        fun newInstance(backServiceAmount: String,couponAmount:String): DoorToDoorServiceL03Fragment {

            val fragment = DoorToDoorServiceL03Fragment()
            val args = Bundle()
            args.putString("backServiceAmount", backServiceAmount)
            args.putString("couponAmount",couponAmount)
            fragment.arguments = args
            return fragment
        }
    }

}
