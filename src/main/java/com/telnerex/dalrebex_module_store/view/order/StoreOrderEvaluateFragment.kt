/*
 * Shows a finished store order's trip summary, coupon rewards and share and evaluate actions.
 * initView reads the arguments and starts requests on CommonVm and StoreOrderViewModule. initData
 * then observes their LiveData results, which fill the views and start follow-up requests: buyer
 * info leads to a reward-info request, and contract detail leads to a car-info request. Click
 * handlers start coupon claiming, the share-background query and navigation. EventBus subscribers
 * link the share flow to the stored contract detail and the orderCompleteShare flag.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.SubmitEvaluationNewFragment
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.RewardCouponInfo
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.event.ElectricShareEvent
import com.telnerex.module_base.event.EvaluationClickEvent
import com.telnerex.module_base.event.ShareResponseEvent
import com.telnerex.module_base.event.StoreEvaluateSuccessEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_order.adapter.EvaluateCouponsAdapter
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_store_order_evaluate.*

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance

/**
 * 门店订单评价页
 */
class StoreOrderEvaluateFragment : BaseFragment() {

    /**
     * Supplied by the kodein graph declared below, which imports storeOrderKodeinModule.
     */
    private val storeOrderViewModule: StoreOrderViewModule by instance()

    /**
     * Stays empty until initView reads the arguments, and every request and navigation call below
     * sends it.
     */
    private var contractId: String = ""

    /**
     * Cached when contract detail arrives so that getSharedResult can later read shareCanIntegral.
     */
    private var searchContractDetailInfoRes: SearchContractDetailInfoRes? = null

    private val commonVm: CommonVm by lazy {
        CommonVm(_mActivity)
    }

    /**
     * Becomes true once orderCompleteShareLiveData emits. It is never reset, and it gates the
     * share-success toast.
     */
    private var orderCompleteShare = false

    override val layoutId: Int = R.layout.fragment_store_order_evaluate

    override fun initView() {
        if (arguments != null) {
            // Throws if arguments exist but hold no contractId, so newInstance must receive a
            // non-null id.
            contractId = arguments?.getString("contractId")!!
            if (arguments?.getBoolean("evaluateSuccess") ?: false) {
                //已评价时隐藏评价区域
                rl_order_evaluate.gone()
            }
        }

        // These requests are sent before initData registers observers, and LiveData hands an
        // observer the latest value once it becomes active.
        commonVm.getCarUserOrBuyerInfo(contractId)
        storeOrderViewModule.searchContractDetailInfo(contractId)
        storeOrderViewModule.getEvaluateReasons(3)
        // Below API N the description keeps its layout text. The 150 shown here is replaced by
        // totalCredit when the evaluate reasons arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_store_order_desc?.text = Html.fromHtml("评价最高可获得 <font color='#F4914F'>" + 150 + "</font> 积分", Html.FROM_HTML_MODE_COMPACT)
        }
        initData()
        initClickEvent()
    }

    private fun initData() {

        // Reward info is fetched when isSeparate is null or 1; otherwise it is fetched only when
        // currentUserRole is 1. For example, isSeparate 2 with a null role becomes role 0, so
        // nothing is fetched.
        commonVm.getCarUserOrBuyerInfoResLiveData.observe(this, {
            it?.apply {

                if ((isSeparate ?: 1) == 1) {
                    storeOrderViewModule.getRewardInfoByOrderSeq(contractId)
                } else {
                    if ((currentUserRole ?: 0) == 1) {
                        storeOrderViewModule.getRewardInfoByOrderSeq(contractId)
                    }
                }
            }

        })

        storeOrderViewModule.cancelEvaluateReasonsResLiveData.observe(this, {
            it?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_store_order_desc?.text = Html.fromHtml("评价最高可获得 <font color='#F4914F'>" + totalCredit + "</font> 积分", Html.FROM_HTML_MODE_COMPACT)
                }
            }
        })
        storeOrderViewModule.rewardInfoLiveData.observe(this, {
            it?.apply {
                // The coupon block appears whenever reward info arrives. An adapter is attached
                // only for a non-empty couponViews, so an empty list shows the count with no rows.
                ll_counpons?.visibility = View.VISIBLE

                val totalCouponNum = this.totalCouponNum//优惠券总张数
                tv_counpons?.text = "您有${totalCouponNum}张优惠券可领取"
                val layoutManager = LinearLayoutManager(_mActivity)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                rv_counpons?.layoutManager = layoutManager

                val couponList: List<RewardCouponInfo> = couponViews
                if (couponList.isNotEmpty()) {
                    val couponsAdapter = EvaluateCouponsAdapter(_mActivity, couponList)
                    rv_counpons?.adapter = couponsAdapter
                }
            }
        })

        // After a successful claim the button is disabled and the list is dimmed, so the same view
        // cannot claim again.
        storeOrderViewModule.receiveSuccessLiveData.observe(this, {
            ToastNoicon.getToastView(_mActivity, "领取成功")
            tv_receive?.setBackgroundResource(R.drawable.car_evaluate_back_index_bg_e9ecee)
            tv_receive?.text = "已领取"
            tv_receive?.setTextColor(Color.parseColor("#602C4155"))
            tv_receive?.isEnabled = false
            rv_counpons.alpha = 0.5f

        })
        storeOrderViewModule.rewardInfoMessageLiveData.observe(this, {
            ToastNoicon.getToastView(_mActivity, it)
        })
        storeOrderViewModule.showco2SharedDialogLiveData.observe(this, {
            RouteUtils.getUserModuleService()?.showC02Dialog(it)?.show(_mActivity.supportFragmentManager, "co2SharedDialog")
        })

        storeOrderViewModule.contractDetailInfoLiveData.observe(this, Observer {
            it?.apply {
                searchContractDetailInfoRes = it
                // Each field is written only when present, so missing values leave the layout's
                // defaults in place.
                if (costTime != null) {
                    tv_cenf_time?.text = Tools.formatDay(costTime!!)
                }
                if (!TextUtils.isEmpty(mileage)) {
                    tv_cenf_mileage1?.text = mileage
                }
                if (reduceCarbon != null) {
                    tv_cenf_environmental_protection1?.text = reduceCarbon.toString()
                }
                // A positive shareCanIntegral shows the bold points label and clears
                // CommonConfig.show_jifen_toast; any other value shows the plain label, which
                // later stops getSharedResult from toasting.
                if (shareCanIntegral != null && shareCanIntegral!! > 0) {
                    val integral = "立即分享 +<b>${shareCanIntegral}</b>积分"
                    tv_electric_share?.text = Html.fromHtml(integral)
                    CommonConfig.show_jifen_toast = false
                } else {
                    var integral = "立即分享"
                    tv_electric_share?.text = integral
                }
                // Car info is requested only when a VIN exists, so without one the vehicle-data
                // section keeps its layout visibility.
                if (!TextUtils.isEmpty(vin)) {
                    storeOrderViewModule.getCarInfo(contractId, vin!!)
                }

            }

        })

        storeOrderViewModule.carInfoResLiveData.observe(this, Observer {
            it?.apply {
                // Only bindTerminal equal to 1 shows the section; null or any other value hides
                // it.
                if (bindTerminal == 1) {
                    ll_use_vehicle_data.visibility = View.VISIBLE
                } else {
                    ll_use_vehicle_data.visibility = View.GONE
                }
            }
        })

        // The emitted value is ignored; only the arrival matters.
        storeOrderViewModule.orderCompleteShareLiveData.observe(this, Observer {
            orderCompleteShare = true
        })
    }

    private fun initClickEvent() {
        tv_receive?.setOnClickListener {
            storeOrderViewModule.receiveCouponsByOrderSeq(contractId)
        }
        tv_cenf_environmental_record?.setOnClickListener {
            start(RouteUtils.getCarbonFragment(ApiUtils.getClauseAddressByKey(_mActivity, "carbonEmissionViewUrl"), "碳排放记录"))
        }
        tv_electric_share?.setOnClickListener {
            //请求分享背景数据
            storeOrderViewModule.queryCo2BgPic()
        }
        tv_electric_back?.setOnClickListener {
            // Pops back to the entry whose name matches the main fragment's id. Flag 0 keeps that
            // entry on the stack.
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        }
        tv_store_order_evaluate.setOnClickListener {
            // startWithPop removes this page, so returning from the evaluation form skips it.
            startWithPop(SubmitEvaluationNewFragment.newInstance(contractId))
        }

    }

    //电动一族分享
    @Subscribe
    fun electricShare(event: ElectricShareEvent?) {
        // Reports the completed share; the server reply sets orderCompleteShare.
        storeOrderViewModule.orderCompleteShare(contractId)
    }

    @Subscribe
    fun getSharedResult(event: ShareResponseEvent) {
        // The toast needs both the points label still showing and the share report acknowledged.
        // The label is reset right after, so a second share response produces no toast.
        if (tv_electric_share.text.toString().contains("积分") && orderCompleteShare) {
            if (searchContractDetailInfoRes?.shareCanIntegral != null && searchContractDetailInfoRes?.shareCanIntegral!! > 0) {
                ToastNoicon.getToastView(_mActivity, "分享成功，" + searchContractDetailInfoRes?.shareCanIntegral + "积分已入账")
                //分享成功
                CommonConfig.show_jifen_toast = true
            }

        }
        tv_electric_share.text = "立即分享"
    }
    /*********************************************评价**************************************************/
    @Subscribe
    fun onEvaluationClickEvent(mEvaluationClickEvent: EvaluationClickEvent) {
        // The event type and the same 3 passed to getEvaluateReasons are forwarded with
        // contractId.
        start(RouteUtils.getSubmitEvaluationFragment(mEvaluationClickEvent.type, 3, contractId))
    }
    /*********************************************评价**************************************************/

    override fun userEventBus(): Boolean {
        // Returning true lets the base class register the @Subscribe handlers above.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posted whenever the view is destroyed, whether or not an evaluation was submitted.
        BusManager.getBus().post(StoreEvaluateSuccessEvent())
    }

    companion object {
        /**
         * Packs the arguments that initView reads. evaluateSuccess true hides the evaluate area.
         */
        fun newInstance(contractId: String?, evaluateSuccess: Boolean): StoreOrderEvaluateFragment {
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            bundle.putBoolean("evaluateSuccess", evaluateSuccess)
            val fragment = StoreOrderEvaluateFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Extends the parent graph and adds the store-order bindings that provide
     * storeOrderViewModule.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(storeOrderKodeinModule)
    }

    /**
     * This page draws its own header, so the base toolbar is turned off.
     */
    override fun hasToolbar(): Boolean {
        return false
    }

}
