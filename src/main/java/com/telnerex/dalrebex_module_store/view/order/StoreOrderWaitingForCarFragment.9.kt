package com.telnerex.dalrebex_module_store.view.order

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreGuaranteeAdapter
import com.telnerex.dalrebex_module_store.view.vehicleDetail.ChargeCareFreeDetailFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit

class StoreOrderWaitingForCarFragment : BaseFragment() {
    private var contractId: String? = null
    var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var storeGuaranteeAdapter: StoreGuaranteeAdapter? = null
    private var storeGuaranteeAdapterFail: StoreGuaranteeAdapter? = null
    private var totalPage = 0
    var viewModel: StorePickViewModel? = null
    private var chargeWayAmount: Double = 0.0
    private var chargeCareFreeDetailType = 0

    companion object {
        /**
         * The id is stored under the "contractId" argument key.
         */
        fun newInstance(contractId: String): StoreOrderWaitingForCarFragment {
            val args = Bundle()
            args.putString("contractId", contractId)
            val fragment = StoreOrderWaitingForCarFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Must run after the view exists, because every lookup uses requireView(). The Rx-bound views
     * drop repeat taps within 1 second and unsubscribe at ON_DESTROY.
     */
    override fun initEvent() {
        // 3：取车流程
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe { toSendCarFinishFragment(3) }
        requireView().findViewById<TextView>(R.id.tv_pick_vehicle_address)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe { toSendCarFinishFragment(3) }
        // 4：还车流程
        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe { toSendCarFinishFragment(4) }
        requireView().findViewById<TextView>(R.id.tv_return_vehicle_address)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe { toSendCarFinishFragment(4) }
        //待付车费
        requireView().findViewById<TextView>(R.id.tv_vehicle_to_pay).setOnClickListener {

            // The target fragment is opened through the event bus rather than a direct
            // transaction.
            val bus = BusManager.getBus()
            bus.post(StartMainBrotherFragmentEvent(EDAToPayFragment.newInstance(EDAToPayFragment.TYPE_FROM_ORDER)))

        }

        //去支付
        requireView().findViewById<TextView>(R.id.tv_to_pay).setOnClickListener {
            val bus = BusManager.getBus()
            // Goes to the same payment page with the same TYPE_FROM_ORDER origin as the car-fee
            // entry above.
            bus.post(StartMainBrotherFragmentEvent(EDAToPayFragment.newInstance(EDAToPayFragment.TYPE_FROM_ORDER)))
        }

        //点击订单操作----取消行程
        requireView().findViewById<TextView>(R.id.tv_cancel_order).setOnClickListener {
            val bus = BusManager.getBus()
            // The codes 500 and 501 let the cancel page report failure and success back through
            // these events.
            val mCancelError =  ErrorEvent(500L,getString(R.string.error_cancel_order))
            val mCancelSuccess =  ErrorEvent(501L,getString(R.string.order_cancel_success))
            bus.post(StartMainBrotherFragmentEvent(
                OrderCancelOrderFragment.newInstance(
                contractId!!,
                getString(R.string.order_store_pick),
                false,
                mCancelError,
                mCancelSuccess,
                "866"
            )))

        }

        //点击遇到问题
        requireView().findViewById<TextView>(R.id.tv_contact_e).setOnClickListener {
            // The result of this call-permission request is identified by request code 777.
            makeRequestPermissions(android.Manifest.permission.CALL_PHONE,"android.permission.CALL_PHONE",
                777,"电话"
            )
        }

        //修改订单
        requireView().findViewById<TextView>(R.id.tv_modify_order).setOnClickListener {
            val bus = BusManager.getBus()
            bus.post(StartMainBrotherFragmentEvent(StoreOrderModifyFragment.newInstance(contractId!!)))

        }
        //适用协议
        requireView().findViewById<LinearLayout>(R.id.rl_handover).setOnClickListener {
            val bus = BusManager.getBus()
            bus.post(StartMainBrotherFragmentEvent(FragmentAgreeView.getInstance(
                resources.getString(R.string.ev_handover_agree),
                WebUrlConstant.EV_HANDOVER_AGREEMENT_URL
            )))

        }
        //驾驶人信息
        requireView().findViewById<LinearLayout>(R.id.ll_drive_msg)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe {
                // The driver-certification screen opens only when a real driver is required.
                // Otherwise the tap does nothing.
                if (GlobalParams.instance.isNeedRealDriver){
                    Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_certificate_driver)
                }
            }
        // 预付明细
        requireView().findViewById<LinearLayout>(R.id.ll_prepay).setOnClickListener {
            // Throws if the prepay request object has not been set before the tap.
            Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_prepay, storeOrderWaitingForCarEndChargingRequest!!)
        }

        //点击门店信息
        requireView().findViewById<TextView>(R.id.tv_pick_store_address).setOnClickListener {
            // These store-detail taps need the contract result to be loaded first; before that,
            // the !! throws.
            Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_store_detail, currentStoreContractRes!!)
        }
        //门店信息
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).setOnClickListener {
            Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_store_detail, currentStoreContractRes!!)
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).setOnClickListener {
            Router.instance.startActivity(
                requireActivity(),
                AppRouter.store_activity_to_store_detail,
                currentStoreContractRes!!
            )
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_store).setOnClickListener {
            Router.instance.startActivity(
                requireActivity(),
                AppRouter.store_activity_to_store_detail,
                currentStoreContractRes!!
            )
        }
        requireView().findViewById<LinearLayout>(R.id.ll_store_location).setOnClickListener {

            // Pickup coordinates go through hundredConvert, while the return coordinates are
            // passed as they are, latitude before longitude.
            navMap(
                DoubleUtil.hundredConvert(currentStoreContractRes!!.pickupStoreLongitude, currentStoreContractRes!!.pickupStoreLatitude),
                requireActivity(),
                currentStoreContractRes!!.storeName,
                currentStoreContractRes!!.storePlace,
                currentStoreContractRes!!.returnStoreLatitude,
                currentStoreContractRes!!.returnStoreLongitude
            )
        }

        // 取消预约服务
        requireView().findViewById<TextView>(R.id.tv_pick_service_cancel).setOnClickListener {
            // Does nothing when no view model has been assigned.
            viewModel?.cancelAppointment(contractId!!)
        }
        //点击指导动画
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe {
                val bus = BusManager.getBus()

                bus.post(StartMainBrotherFragmentEvent(
                    FragmentAgreeView.getInstance(
                    "",
                    WebUrlConstant.BOOK_CAR_GUIDE_URL
                )))

            }
        requireView().findViewById<TextView>(R.id.tvSysPush).setOnClickListener {
            Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_idcard_auth)
        }
        //轮播
        requireView().findViewById<ViewPager>(R.id.vp_store).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The label is one-based. For example, position 0 with totalPage 3 shows "1/3".
                requireView().findViewById<TextView>(R.id.tv_store_page)
                .text = (position+1).toString() + "/" +totalPage
            }

        })
        //认证去认证
        requireView().findViewById<TextView>(R.id.tv_idcard_auth).setOnClickListener {
            Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_idcard_auth)
        }
        requireView().findViewById<TextView>(R.id.tv_driver_auth).setOnClickListener {
            Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_driver_auth)
        }
        requireView().findViewById<TextView>(R.id.tv_guarantee_auth).setOnClickListener {
             Router.instance.startActivity( requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        //认证点击控件
        requireView().findViewById<LinearLayout>(R.id.rl_idcard).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_idcard_auth)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_driver).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_driver_auth)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_guarantee).setOnClickListener { Router.instance.startActivity(
             requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<TextView>(R.id.tv_to_idcard).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_idcard_auth)
        }
        requireView().findViewById<TextView>(R.id.tv_to_driver).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_driver_auth)
        }
        requireView().findViewById<TextView>(R.id.tv_driver_not_finish).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<TextView>(R.id.tv_top_guarantee).setOnClickListener { Router.instance.startActivity(
             requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<TextView>(R.id.tv_to_deposit).setOnClickListener {
            Router.instance.startActivity(requireActivity(),AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_guarantee_auth_s)
        }
        //退押计划
        requireView().findViewById<TextView>(R.id.tv_reback_rule).setOnClickListener {
            val bus = BusManager.getBus()

            bus.post(StartMainBrotherFragmentEvent(
                FragmentAgreeView.getInstance(
                    "",
                     WebUrlConstant.STORE_GUARANTEE_BACK_RULE
                )))
        }
        requireView().findViewById<TextView>(R.id.tv_deposit_guarantee_rule).setOnClickListener {  val bus = BusManager.getBus()
            bus.post(StartMainBrotherFragmentEvent(FragmentAgreeView.getInstance("",
                 WebUrlConstant.STORE_GUARANTEE_SERVICE)))
        }
        storeGuaranteeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val layoutParams = view.layoutParams
            // Every item except the last is treated as a card and made narrower; the last item
            // takes the full-width branch instead.
            if (position != adapter.itemCount - 1){
                (adapter as StoreGuaranteeAdapter).currentIndex = position
                val rcw = view.measuredWidth
                // Horizontal padding is 15dp on each side, converted to pixels. For example, at
                // density 3 this is 90px.
                val padding = 15 *2 * view.resources.displayMetrics.density
                // The extra 9*2 is subtracted in raw pixels, not dp. For example, with a measured
                // width of 1000px at density 3, the result is 1000 - 90 - 18 = 892px.
                val sub = rcw - padding -9*2
                layoutParams.width = sub.toInt()

                if(position == adapter.currentIndex - 1 || position == adapter.currentIndex + 1){
                    layoutParams.width = (rcw - padding).toInt()
                }
                view.layoutParams = layoutParams
            }else{
                (adapter as StoreGuaranteeAdapter).currentIndex = -1
                // The last item's width is the screen width minus twice dp_140. For example, on a
                // 1080px screen where dp_140 is 420px, the width is 240px.
                layoutParams.width =  (( Integer.valueOf(view.resources.displayMetrics.widthPixels.toString())-2*view.resources.getDimension(
                    com.telnerex.module_base.R.dimen.dp_140))).toInt()
            }

        }

        storeGuaranteeAdapterFail?.setOnItemChildClickListener { adapter, view, position ->


            val layoutParams = view.layoutParams
            if (position != adapter.itemCount - 1) {
                val rcw = view.measuredWidth
                val padding = 15 * 2 * view.resources.displayMetrics.density
                // This uses the same arithmetic as the main adapter: 30dp of padding plus 18px.
                // For example, 1000px at density 3 gives 892px.
                val sub = rcw - padding - 9 * 2
                layoutParams.width = sub.toInt()
                view.layoutParams = layoutParams
            } else {
                // The last item keeps its current measured width, so no narrowing is applied.
                layoutParams.width = view.measuredWidth
                view.layoutParams = layoutParams
            }



        }

        // 免费充电
        requireView().findViewById<ImageView>(R.id.ivChargeCareFreeDetail).click {
            // Without a loaded contract, an empty contract id is passed. The amount is sent as the
            // Double's string form, for example 0.0 becomes "0.0".
            BusManager.getBus().post(StartMainBrotherFragmentEvent(ChargeCareFreeDetailFragment.newInstance(
                chargeCareFreeDetailType,
                chargeWayAmount.toString(),
                currentStoreContractRes?.contractId ?: ""
            )))

        }

        // 添加免费充电
        requireView().findViewById<TextView>(R.id.tvAddChargeCarefree).click {

            // Uses the same fallbacks as the detail page: an empty id when no contract is loaded,
            // and the current chargeWayAmount.
            viewModel?.addChargeWayService(currentStoreContractRes?.contractId ?: "",chargeWayAmount)
        }
    }

    override fun initView() {

    }

    /**
     * 跳转预约取车和还车流程
     */
    private fun toSendCarFinishFragment(chooseType: Int) {
        // Only status 89 combined with an unpaid car fee goes to the real-name screen. Status 89
        // on its own falls through to the later checks.
        if (GlobalParams.instance.realNameStatus == 89){
            if (GlobalParams.instance.isPayCarFee) {
                Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_realname)
                return
            }
        }

        // Both pick-up and return need a selected day. A null or unselected day shows the date
        // error with the service phone and stops here.
        if (GlobalParams.instance.selectedTimeByDay == null || !GlobalParams.instance.selectedTimeByDay!!.isSelected){
            ToastUtil.showShort(getString(R.string.store_date_error)+WebUrlConstant.PHONE)
            return
        }
        // Status 8 always ends the flow here. It opens pre-authorization only when entered from
        // the hall or StoreTakeCarFragment; any other entry point just shows a toast.
        if (GlobalParams.instance.realNameStatus == 8) {
            // 加入预付，此处跳预付
                if (GlobalParams.instance.isEnter == AppConstants.IS_FROM_HALL || GlobalParams.instance.isEnter == AppConstants.IS_FROM_StoreTakeCarFragment){
                    //预授权
                    val value = Router.instance.getActivityRouter(AppRouter.pay_activity_PreAuthorizationOrderPrePay)
                    // The payable amount is sent as the string "0.0". Prepay comes from
                    // GlobalParams and throws if it was never set.
                    value["amount_payable"] = (0.0).toString()
                    value["prepay"] = GlobalParams.instance.prePay!!
                    value["authorization_status"] = 11
                    // The fee flag is cleared before the pre-authorization screen opens. Because
                    // of this, the status-89 redirect above no longer triggers on the next
                    // attempt.
                    GlobalParams.instance.setIsPayCarFee(false)
                    Router.instance.startActivity(requireActivity(), AppRouter.pay_activity_PreAuthorizationOrderPrePay, value)
                    return
                }else{
                    showToast("车辆已调度")
                    return
                }
        }

        // Status 9 shows the real-name progress screen instead of the booking flow.
        if (GlobalParams.instance.realNameStatus == 9) {
            Router.instance.startActivity(requireActivity(), AppRouter.real_activity_RealNameProcessScheduleActivity)
            return
        }

        //增加还车前提醒
        GlobalParams.instance.isFromStoreBackCar = true
        // Booking requires a certified driver. Without one, the reminder dialog is never shown.
        if (!GlobalParams.instance.isRealDriver){
            showToast("由于您尚未认证，无法提供预约服务。")
            return
        }


        val tipFragment = CommonTipFragment.getInstance()
        val contentSpan = RichText.instance
            .updateStroke(ContextCompat.getColor(activity as Context, R.color.color_ff2f29), 2f)
            .newLine(2).pushCenter()
            .append(getString(R.string.back_car_tip))
            .newLine()
        tipFragment.setData(contentSpan, R.drawable.pic_earth_tree_nearby_01, "", getString(R.string.know_work),"")
        // The dialog is 80% of the screen width.
        tipFragment.setWidth(0.8f)
        tipFragment.setOnClickListener(object :CommonTipFragment.OnStartEvent{
            override fun startAction() {

                // 3 is the pick-up flow and 4 is the return flow. Any value other than 3 is
                // handled as a return.
                if (chooseType == 3) {
                    //这个接口查询当前的的选中的门店，这个用户选择之后，每次预约成功之后保存到本地去，在当前接口这里，首先查看用户是否之前选过其他门店（每次预约成功之后保存到本地），默认使用用户选择的门店信息，如果没有选择则按照我们获取到的直接使用
                    var prePay = "0"
                    // A store saved from an earlier successful booking supplies the prepay value.
                    // Without one, "0" is sent.
                    if (GlobalParams.instance.selectedStoreByTime != null){
                        prePay = GlobalParams.instance.selectedStoreByTime!!.prePay
                    }

                    // The pick-up lookup uses the current contract's city and pickup store, with
                    // -1 and empty strings for the remaining filters.
                    viewModel!!.getBookingCarStoreRequest(currentStoreContractRes!!.cityName,currentStoreContractRes!!.pickupStoreId,-1,"","",
                        prePay)
                } else {
                    viewModel!!.getReturnCarStoreRequest(contractId!!)
                }
            }
        })
        // The tag lets the dialog be found again in the child fragment manager.
        tipFragment.show(childFragmentManager,"toSendFinishTipFragment")
    }


}
