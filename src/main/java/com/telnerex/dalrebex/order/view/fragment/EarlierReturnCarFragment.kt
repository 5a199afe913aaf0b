/*
 * Shows an early vehicle return confirmation screen built from three launch arguments and from
 * return data held in the activity-scoped OrderViewModule. newInstance packs the arguments into a
 * Bundle, and initView unpacks them, reads the view model's LiveData values once, looks up the
 * views, sets row visibility and text, and wires two click streams. The back image only pops this
 * fragment. The confirm button pops it and posts a StartMainBrotherFragmentEvent whose target
 * comes from RouteUtils.getReturnCarFragment, with the overload and flags chosen by shop kind and
 * extra amounts. Both click subscriptions are disposed at ON_DESTROY through AutoDispose.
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
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 提前还车确认
 */
class EarlierReturnCarFragment : BaseFragment() {
    companion object{
        /**
         * The Bundle keys written here must match the keys read back in initView. Any usePackage
         * value other than 1 hides the package row.
         */
        fun newInstance(backServiceAmount:String,cancelDamagesAmount:String,usePackage:Int):EarlierReturnCarFragment{
            val fragment=EarlierReturnCarFragment()
            val bundle= Bundle()
            bundle.putString("backServiceAmount",backServiceAmount)
            bundle.putString("cancelDamagesAmount",cancelDamagesAmount)
            bundle.putInt("usePackage",usePackage)
            fragment.arguments=bundle
            return fragment
        }
    }
    /**
     * Obtained from the host activity, so it holds the same instance as any other screen of that
     * activity.
     */
    private var orderViewModule: OrderViewModule? = null
    private var currentOrderInfo: OrderInfo? = null

    private var viewPackage: LinearLayout? = null
    private var viewPay: LinearLayout? = null
    private var linePackage: View? = null
    private var linePay: View? = null
    private var confirm: TextView? = null
    private var tvPay: TextView? = null
    private var backAmount: TextView? = null
    /**
     * When this is null at click time, the confirm button does nothing at all.
     */
    private var confirmReturn: ConfirmReturn? = null
    private var notinBackImg: ImageView? = null
    private var usePackage = 0
    private var returnVehicleCondition: ReturnVehicleCondition? = null
    private var tvCouponLimit: TextView?=null
    private var backServiceAmount=""
    /**
     * An empty value hides the payment row and its divider.
     */
    private var cancelDamagesAmount=""

    override fun getLayoutId(): Int {
        return R.layout.fragment_earlier_return_car
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        arguments?.let {
            usePackage=it.getInt("usePackage")
            backServiceAmount=it.getString("backServiceAmount").toString()
            cancelDamagesAmount=it.getString("cancelDamagesAmount").toString()
        }
        ToolsAnalysysBury.pageView(_mActivity,"确认还车页"
            ,"提前还车_成功还车至网点，可享受以下权益")
        // The !! throws if the fragment is not attached to an activity when initView runs.
        orderViewModule = ViewModelProviders.of(activity!!)[OrderViewModule::class.java]
        // These LiveData values are read once here. Later updates do not reach this screen, and a
        // LiveData with no value yet gives null.
        confirmReturn=orderViewModule?.confirmReturnLiveDate?.value
        // This replaces the field's default of 0 with the view model value, which may be null. The
        // !! uses in the confirm handler then throw if it is still null.
        overTimeReduce=orderViewModule?.overTimeReduceLiveData?.value
        currentOrderInfo=orderViewModule?.appointOrderInfoLiveData?.value
        returnVehicleCondition=orderViewModule?.appointCheckConditionData?.value
        notinBackImg = view?.findViewById(R.id.notin_back_img)
        viewPackage = view?.findViewById(R.id.view_package)
        linePackage = view?.findViewById(R.id.line_package)
        viewPay = view?.findViewById(R.id.view_pay)
        linePay = view?.findViewById(R.id.line_pay)
        confirm = view?.findViewById(R.id.confirm)
        tvPay = view?.findViewById(R.id.tv_pay)
        backAmount = view?.findViewById(R.id.back_amount)
        tvCouponLimit=view?.findViewById(R.id.tv_coupon_limit)
        returnVehicleCondition?.apply {
            // The limit hint shows when either flag is 0. For example, canUseCard=1 and
            // canUseCoupon=0 makes it visible. If returnVehicleCondition is null, the layout's own
            // visibility is left as is.
            if (canUseCard==0||canUseCoupon==0){
                tvCouponLimit?.visibility=View.VISIBLE
            }else{
                tvCouponLimit?.visibility=View.GONE
            }
        }

        if (usePackage==1){
            viewPackage?.visibility=View.VISIBLE
            linePackage?.visibility=View.VISIBLE
        }else{
            viewPackage?.visibility=View.GONE
            linePackage?.visibility=View.GONE
        }
        // For example, "50" shows the row, with the amount placed inside the fee sentence.
        if (cancelDamagesAmount.isEmpty()){
            viewPay?.visibility=View.GONE
            linePay?.visibility=View.GONE
        }else{
            viewPay?.visibility=View.VISIBLE
            linePay?.visibility=View.VISIBLE
            tvPay?.text ="您需付"+cancelDamagesAmount+"元上门取车取消违约金"
        }
        backAmount?.text="上门取车服务费"+backServiceAmount+"元还车后退还"
        notinBackImg?.let {
            // throttleFirst passes only the first click in each one-second window, so a double tap
            // pops once.
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this@EarlierReturnCarFragment, Lifecycle.Event.ON_DESTROY)
                    )
                )
                .subscribe(Consumer<Unit> {
                    this@EarlierReturnCarFragment.pop()
                })
        }
        confirm?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this@EarlierReturnCarFragment, Lifecycle.Event.ON_DESTROY)
                    )
                )
                .subscribe(Consumer<Unit> {
                    if (confirmReturn!=null){
                        ToolsAnalysysBury.btn_click(_mActivity,"确认还车页"
                            ,"提前还车_成功还车至网点，可享受以下权益","确定提前还车")
                        // This fragment is popped first, and one of the three events below is then
                        // posted for the next screen.
                        this@EarlierReturnCarFragment.pop()
                        // Shop kind 3 is checked first and wins over the amount checks below. It
                        // uses the flag order false, false, true.
                        if (confirmReturn?.shopInfo!=null&&confirmReturn?.shopInfo?.shopKind==3){
                            BusManager.getBus()
                                .post(
                                    StartMainBrotherFragmentEvent(
                                        RouteUtils.getReturnCarFragment(currentOrderInfo,confirmReturn!!
                                            ,confirmReturn!!.shopSeq,false,false,true,overTimeReduce!!)
                                    )
                                )
                            return@Consumer
                        }
                        // For example, crossDistrictAmount 0 and returnVehAmount 20 reaches this
                        // branch. It uses the same overload with all three flags false.
                        if (confirmReturn!!.crossDistrictAmount>0||confirmReturn!!.returnVehAmount>0){
                            BusManager.getBus()
                                .post(
                                    StartMainBrotherFragmentEvent(
                                        RouteUtils.getReturnCarFragment(currentOrderInfo, confirmReturn!!
                                            ,confirmReturn!!.shopSeq,false,false,false,overTimeReduce!!)
                                    )
                                )
                            return@Consumer
                        }
                        // This is reached only when the shop kind is not 3 and both amounts are 0
                        // or less. It uses the overload without flags.
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getReturnCarFragment(currentOrderInfo, confirmReturn!!
                                        ,confirmReturn!!.shopSeq,overTimeReduce!!)
                                )
                            )
                    }
                })
        }
    }
    /**
     * Although it is declared after initView, this is set to 0 at construction, before initView
     * overwrites it.
     */
    private var overTimeReduce: Int? = 0
}
