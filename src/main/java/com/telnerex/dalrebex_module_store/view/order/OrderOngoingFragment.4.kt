package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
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
import com.telnerex.mylibrary.event.IEvent
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.RxView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit

/**
 * Screen for an order in progress. All of its click handling is wired in initEvent.
 */
class OrderOngoingFragment : BaseFragment() {
    private var chargeWayAmount: Double = 0.0
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    var mStorePickViewModel: StorePickViewModel? = null
    private var storeGuaranteeAdapter: StoreGuaranteeAdapter? = null
    private var contractId: String? = null
    private var chargeCareFreeDetailType: Int = 0

    companion object {
        /**
         * The id is stored under the key "contractId", so whatever reads the arguments back must
         * use the same key.
         */
        fun newInstance(contractId: String): OrderOngoingFragment {
            val fragment = OrderOngoingFragment()
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lookups use view?., so a missing view or id quietly leaves that control without a listener.
     * The two view!! calls at the end instead require the view to exist when this runs.
     */
    override fun initEvent() {
        view?.findViewById<TextView>(R.id.tv_to_pay)?.setOnClickListener {
            mStorePickViewModel?.let { mViewModel ->
                contractId?.let { id ->
                    mViewModel.invokePay(id)
                }
            }
        }

        view?.findViewById<TextView>(R.id.tv_buy_card_ongoing)?.setOnClickListener {
            // Unlike most handlers here, this one passes the contract id from the response, which
            // may be null, rather than the argument id.
            mStorePickViewModel?.contractId(currentStoreContractRes?.contractId)
            mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_ONGOING,childFragmentManager)
        }

        view?.findViewById<MediumBoldTextView>(R.id.tv_oof_card_return_car)?.setOnClickListener {
            // A mutable property can't be smart-cast, so the !! uses below depend on this explicit
            // null check.
            if (currentStoreContractRes == null){
                return@setOnClickListener
            }
            BusManager.getBus().post(StartMainFragmentEvent(
                ReturnGuideDetailFragment.newInstance(
                    currentStoreContractRes!!.cupdCode,
                    currentStoreContractRes!!.currentVehicle.plateNo,
                    currentStoreContractRes!!.cupdId.toInt()
                )) as IEvent<*>
            )
        }
        // Same action as tv_oof_card_return_car, so both buttons open the same return guide for
        // the current contract.
        view?.findViewById<MediumBoldTextView>(R.id.tvReturnCarGuide)?.setOnClickListener {
            if (currentStoreContractRes == null){
                return@setOnClickListener
            }
            BusManager.getBus().post(StartMainFragmentEvent(
                ReturnGuideDetailFragment.newInstance(
                    currentStoreContractRes!!.cupdCode,
                    currentStoreContractRes!!.currentVehicle.plateNo,
                    currentStoreContractRes!!.cupdId.toInt()
                )) as IEvent<*>
            )
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_order_record)?.setOnClickListener {
            // The record group is shown before the sheet opens and is hidden again only by
            // iv_oof_close_order_record.
            clOofOrderRecordGroup()?.visibility = View.VISIBLE
            contractId?.let { id ->
                mStorePickViewModel?.contractId(id)
                mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_FEE,childFragmentManager,StorePickViewModel.CONTRACT_ID)

            }
        }
        view?.findViewById<ImageView>(R.id.iv_oof_close_order_record)?.setOnClickListener {
            clOofOrderRecordGroup()?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.setOnClickListener {
            contractId?.let { id ->
                mStorePickViewModel?.contractId(id)
                mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_FEE,childFragmentManager,StorePickViewModel.CONTRACT_ID)
            }
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_card_name)?.setOnClickListener {
            VehicleJumpTrigger().getVehicleDetailByVid(
                currentStoreContractRes?.contractId, currentStoreContractRes?.currentVehicle?.vid
            )
        }
        view?.findViewById<LinearLayout>(R.id.llCardContact)?.setOnClickListener {
            (activity as BaseActivity).callPhone(
                this@OrderOngoingFragment,
                currentStoreContractRes?.allocationInfo?.storePhoneNo
            )
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_card_contact)?.setOnClickListener {
            clickContactStore()
        }
        view?.findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.let {
            // throttleFirst drops further taps within one second, so a double tap opens one sheet.
            // AutoDispose ends the subscription at ON_DESTROY.
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // With no lottieUrl in the response, a tap does nothing.
                    currentStoreContractRes?.lottieUrl?.let { url ->
                        mStorePickViewModel?.initInfoShow(url, childFragmentManager)
                    }
                }
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service)?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    contractId?.let { id ->
                        mStorePickViewModel?.contractId(id)
                        mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_WEATHER_PLAN,childFragmentManager,StorePickViewModel.CONTRACT_ID)
                    }
                }
        }
        view?.findViewById<TextView>(R.id.tv_oof_card_change)?.setOnClickListener{
            clickChangeVehicle()
        }
        view?.findViewById<LinearLayout>(R.id.ll_shop_location)?.setOnClickListener {
            clickJumpMapSearchRoute()
        }
        view?.findViewById<LinearLayout>(R.id.llLocation)?.setOnClickListener {
            clickJumpMapSearchRoute()
        }
        view?.findViewById<TextView>(R.id.tvReturnAddress)?.setOnClickListener {
            clickMapEndLocation()
        }
        view?.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.setOnClickListener {
            contractId?.let { id ->
                mStorePickViewModel?.apply {
                    contractId(id)
                    initBottomSheetFragment(
                        Constant.ORDER_SMALL_MEMBER_PRIVILEGE,
                        childFragmentManager,
                        StorePickViewModel.CONTRACT_ID)
                }
            }
        }
        view?.findViewById<View>(R.id.v_oofg01_pay)?.setOnClickListener {
            callService()
        }
        // These pay and renewal entries all share the callService handler.
        view?.findViewById<View>(R.id.v_oofk01_pay)?.setOnClickListener { callService() }
        view?.findViewById<TextView>(R.id.tv_oofk01_renewal)?.setOnClickListener { callService() }
        view?.findViewById<View>(R.id.v_oofk0203_pay)?.setOnClickListener { callService() }
        view?.findViewById<TextView>(R.id.tv_oofk0203_renewal)?.setOnClickListener { callService() }
        view?.findViewById<TextView>(R.id.tv_oofg01_renewal)?.setOnClickListener{ callService() }

        view?.findViewById<ConstraintLayout>(R.id.cl_oof_open_door)?.setOnClickListener {
            // A missing argument id is passed as "", and mStorePickViewModel!! throws if the view
            // model is null. The scope is only created when openBluetoothDoor returns non-null.
            currentStoreContractRes?.openBluetoothDoor(
                this@OrderOngoingFragment,
                childFragmentManager,
                contractId ?: ""
            )?.createOpenDoorScope(mStorePickViewModel!!, "open")
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_close_door)?.setOnClickListener {
            // Same as opening the door, but with the "close" action.
            currentStoreContractRes?.closeBluetoothDoor(
                this@OrderOngoingFragment,
                childFragmentManager,
                contractId ?: ""
            )?.createOpenDoorScope(mStorePickViewModel!!, "close")
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_look)?.setOnClickListener {
            if (currentStoreContractRes != null) {
                // clickStore is set to true even when the early return below follows for a missing
                // store id.
                mStorePickViewModel?.clickStore = true
                if (StringUtils.isEmpty(currentStoreContractRes?.allocationInfo?.storeId)) {
                    return@setOnClickListener
                }
                val storeId = currentStoreContractRes?.allocationInfo?.storeId
                // Location refresh is stopped before the view model reloads and the store pickup
                // screen starts.
                BusEventUtils.stopLocationRefresh()
                mStorePickViewModel?.apply {
                    reloadData()
                    travelCardCouponsChoose.set(null)
                    // The pickup params are rebuilt from the current contract first. The store id
                    // from allocation info is then applied on top of them.
                    storePickupParam.set(
                        StorePickUtil.convertStoreAppointmentParams(
                            currentStoreContractRes!!,
                        )
                    )
                    storePickupParam.storeId = storeId
                    searchStoreParams.apply {
                        // The store search is limited to Constant.SIX_LENGTH results before the
                        // pickup fragment starts.
                        querySize = Constant.SIX_LENGTH
                    }
                    startStorePickupFragment()
                    // Runs after startStorePickupFragment, with the ongoing-order status.
                    locationBus(StorePickViewModel.ORDER_STATUS_ONGOING)
                }
            }
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_car_certificate)?.setOnClickListener {
            contractId?.let { id ->
                mStorePickViewModel?.contractId(id)
                mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_CAR_REGISTRATION,childFragmentManager,StorePickViewModel.CONTRACT_ID)
            }
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_emergency_rescue)?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    mStorePickViewModel?.apply {
                        // Uses the response's contract id, so it may be null when no contract has
                        // loaded yet.
                        contractId(currentStoreContractRes?.contractId)
                        //打开一键救援
                        initBottomSheetFragment(Constant.ORDER_EMERGENCY_RESCUE,childFragmentManager,StorePickViewModel.CONTRACT_ID)
                    }
                }
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_check_electric_quantity)?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Needs a loaded contract; before one is loaded, the tap does nothing.
                    currentStoreContractRes?.searchPower(context, this@OrderOngoingFragment, childFragmentManager)
                }
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_check_electric_by_oil)?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    contractId?.let { id ->
                        mStorePickViewModel?.contractId(id)
                        mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_SUPPLEMENT_ENERGY,childFragmentManager,StorePickViewModel.CONTRACT_ID)
                    }
                }
        }
        view?.findViewById<TextView>(R.id.tv_to_guarantee)?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    mStorePickViewModel?.apply {
                        contractId(currentStoreContractRes?.contractId)
                        initBottomSheetFragment(Constant.ORDER_INSURANCE_GUARANTEE,childFragmentManager,StorePickViewModel.CONTRACT_ID)
                    }
                }
        }
        view?.findViewById<RelativeLayout>(R.id.rl_order_guarantee_success)?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Marks insurance as opened before showing the guarantee sheet.
                    // tv_to_guarantee opens the same sheet without this flag.
                    mStorePickViewModel?.insuranceOpened()?.set(true)
                    mStorePickViewModel?.apply {
                        contractId(currentStoreContractRes?.contractId)
                        initBottomSheetFragment(Constant.ORDER_INSURANCE_GUARANTEE,childFragmentManager,StorePickViewModel.CONTRACT_ID)
                    }
                }
        }
        view?.findViewById<TextView>(R.id.tv_ongoing_guarantee_rule)?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    mStorePickViewModel?.contractId(currentStoreContractRes?.contractId)
                    mStorePickViewModel?.showGuarantee()
                }
        }
        // If the adapter is still null here, no child listener is attached. Only tv_click_to_open
        // is handled.
        storeGuaranteeAdapter?.setOnItemChildClickListener{adapter, view, position ->
            when(view.id){
                R.id.tv_click_to_open -> {
                    mStorePickViewModel?.apply {
                        contractId(currentStoreContractRes?.contractId)
                        initBottomSheetFragment(Constant.ORDER_INSURANCE_GUARANTEE, childFragmentManager,
                            StorePickViewModel.CONTRACT_ID
                        )
                    }
                }
            }
        }
        // chargeWayAmount goes as Double.toString(), e.g. 12.5 gives "12.5" and the default 0.0
        // gives "0.0". A missing contract id is sent as "".
        view!!.findViewById<ImageView>(R.id.ivChargeCareFreeDetail).click {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(ChargeCareFreeDetailFragment
                .newInstance(chargeCareFreeDetailType, chargeWayAmount.toString(), currentStoreContractRes?.contractId?: "")) as IEvent<*>)
        }
        // Uses the same amount and the same "" fallback for a missing contract id as the detail
        // screen above.
        view!!.findViewById<TextView>(R.id.tvAddChargeCarefree).click {
            mStorePickViewModel?.addChargeWayService(currentStoreContractRes?.contractId?: "", chargeWayAmount)
        }
    }
}
