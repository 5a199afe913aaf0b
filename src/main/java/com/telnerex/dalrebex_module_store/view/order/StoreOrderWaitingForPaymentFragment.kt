/*
 * Shows a store rental order that is waiting for its prepayment, runs the payment countdown, and
 * routes the user to pay, cancel, modify, view rules or contact the store. initView reads the
 * contract id, starts the first view-model requests and then calls initData, which registers one
 * LiveData observer per response, and initClickEvent, which wires the buttons. The
 * storeOrderLiveData observer is the hub: its result decides whether the page stays, loads
 * prepayment, vehicle and store details, or removes itself and posts a
 * StortOrderStatusChangeEvent. Bus events for payment, cancel and refresh re-query the contract or
 * remove the fragment, and the countdown subscription is held in mdDisposable until the view is
 * destroyed.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex.order.utils.DeviceUtil
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.dialog.CancelRunOutDialog
import com.telnerex.dalrebex_module_store.dialog.ConfirmCancelOrderDialog
import com.telnerex.dalrebex_module_store.dialog.ContactStoreDiaolog
import com.telnerex.dalrebex_module_store.view.flutter.StorePrePayItemFlutterFragment
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.view.store.StorePrePayItemFragment
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUseRuleFragment
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUserInfoFragment
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.constant.JumpPage
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CancelContent
import com.telnerex.module_base.entity.FulfillmentOrderDriverInfo
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.CancelModifyOrderEvent
import com.telnerex.module_base.event.JumpVehicleRuleEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreAdvanceToSubmitEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.store_event.CancelStoreSuccessEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.RemoveMainOrderEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import me.yokeyword.fragmentation.SupportFragment

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Fields are filled by the observers as responses arrive, so any handler that reads
 * currentStoreContractRes, orderDistributionInfoRes or storeDetail before the matching response
 * gets null and falls back to its defaults.
 */
class StoreOrderWaitingForPaymentFragment : BaseFragment() {
    /**
     * Bold typeface loaded once in initView and applied to the countdown and amount texts.
     */
    private var blodTypeFace: Typeface? = null
    /**
     * Holds the single running countdown; it is disposed before a new countdown starts and again
     * in onDestroyView, so at most one timer updates tvCountDown.
     */
    private var mdDisposable: Disposable? = null
    /**
     * Store details from pickviewModel.storeDetailInfo, loaded only for distributionType 1;
     * getRealPhone and the contact dialog's business hours read it and yield empty text while it
     * is null.
     */
    var storeDetail: GetStoreDetailInfoForAppRes? = null
    /**
     * Reused for each cancel-reason response: cleared and refilled before being handed to the
     * cancel-order page.
     */
    private val cancelContentList = mutableListOf<CancelContent>()
    /**
     * Created in initView before initData, because initData registers observers on it through safe
     * calls that would silently skip if it were still null.
     */
    private var pickviewModel: StorePickViewModel? = null
    private var commonVM: CommonVm? = null

    /**
     * Resolved lazily from the kodein container below, which extends the parent container and adds
     * storeOrderKodeinModule.
     */
    val storeOrderViewModule by instance<StoreOrderViewModule>()
    override val kodein by Kodein.lazy {
        extend(parentKodein)
        import(storeOrderKodeinModule)
    }
    /**
     * Starts at 1 and is overwritten from the contract once contractStatus is 1 with a pay order
     * number; it is passed to ConfirmCancelOrderDialog.
     */
    private var distributionType = 1
    /**
     * Latest contract result; most navigation and cancel calls take their ids, names and times
     * from it, with null-safe defaults.
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    /**
     * Latest pick-up and return delivery info, used by toSendCarFinishFragment and the rule page
     * for non-store distribution.
     */
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    override val layoutId: Int
        get() = R.layout.fragment_order_waiting_for_payment

    /**
     * The contract id must be read before the requests below, since every request is keyed by it;
     * with no or empty argument the id stays the empty string.
     */
    override fun initView() {
        arguments?.let {
            if (!TextUtils.isEmpty(it.getString("contractId"))) {
                contractId = it.getString("contractId").toString()
            }
        }
        // Sets a shared flag on JumpPage; this file only writes it.
        JumpPage.WAITING_FOR_PAGE = 1
        ToolsAnalysysBury.pageView(_mActivity, "预付款", "")
        blodTypeFace =
            Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf") //字体样式
        requireView().findViewById<TextView>(R.id.tvCountDown)?.setTypeface(blodTypeFace)
        requireView().findViewById<TextView>(R.id.tvOrderAmount)?.setTypeface(blodTypeFace)
        // Hides the notification banner when notifications are already on and shows it otherwise;
        // onResume repeats this check.
        if (Tools.areNotificationsEnabled(_mActivity)) {
            requireView().findViewById<RelativeLayout>(R.id.ryService)?.visibility =
                View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ryService)?.visibility =
                View.VISIBLE
        }
        // Both order requests are sent before initData registers observers; LiveData hands the
        // latest value to an observer when it becomes active, so results that arrive early are
        // still shown.
        storeOrderViewModule.searchCurrentStoreContract(contractId)
        storeOrderViewModule.getOrderDistributionInfo(contractId)
        // The two helper view models are built here rather than injected, and must exist before
        // initData so their observers get registered.
        pickviewModel = StorePickViewModel(_mActivity)
        commonVM = CommonVm(_mActivity)
        commonVM?.getCarUserOrBuyerInfo(contractId)
        // initData must run before initClickEvent so that a click's response already has an
        // observer.
        initData()
        initClickEvent()
    }

    /**
     * Registers every response observer; each one only updates the view or posts navigation
     * events, and the requests themselves are sent from initView, the click handlers or other
     * observers.
     */
    private fun initData() {
        storeOrderViewModule.messageLiveData.observe(this) {
            ToastNoicon.getToastView(_mActivity, it)
        }
        // A true value posts a loading event that shows the shared progress UI, and a false value
        // posts the event that hides it.
        storeOrderViewModule.showProgressDialogLiveData.observe(this) {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        }

        // Fills the delivery card from the distribution info; a null result hides the card.
        storeOrderViewModule.orderDistributionInfo.observe(this) {
            if (it != null) {
                orderDistributionInfoRes = it
                // Pick-up type 1 and 2 have their own labels and any other value falls to the
                // third label; the return type below uses the same 1, 2, other split.
                if (it.pickUpInfo.type == 1) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
                        ?.text = "自行到店取车"
                } else if (it.pickUpInfo.type == 2) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
                        ?.text = "商家送车上门"
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
                        ?.text = "免费接至门店取车"
                }
                requireView().findViewById<TextView>(R.id.tv_pick_vehicle_address)
                    ?.text = it.pickUpInfo.address
                if (it.returnInfo.type == 1) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
                        ?.text = "自行到店还车"
                } else if (it.returnInfo.type == 2) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
                        ?.text = "商家上门取车"
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
                        ?.text = "还车至门店后免费送"
                }
                requireView().findViewById<TextView>(R.id.tv_return_vehicle_address)
                    ?.text = it.returnInfo.address
                requireView().findViewById<ConstraintLayout>(R.id.clDistribution)
                    ?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clDistribution)
                    ?.visibility = View.GONE
            }
        }
        // Central dispatcher: contractStatus decides whether this page stays. Status 1 with a pay
        // order number renders the page; status 1 without one, and statuses 2 and 3, post change
        // code 2; statuses 4 and 5 post their own number; a null contract posts 0. Each leaving
        // case removes this fragment first.
        storeOrderViewModule.storeOrderLiveData.observe(this) { currentStoreContractRes ->
            if (currentStoreContractRes != null) {
                this.currentStoreContractRes = currentStoreContractRes
                // Only status 1 with a non-empty payOrderNo counts as still awaiting prepayment
                // and triggers the detail requests below.
                if (currentStoreContractRes.contractStatus == 1) {
                    if (!TextUtils.isEmpty(currentStoreContractRes.payOrderNo)) {
                        // The prepayment response drives the amount, discount and countdown in the
                        // storeOrderPrepaymentInfoResLiveData observer.
                        storeOrderViewModule.getStoreOrderPrepaymentInfo(
                            currentStoreContractRes.contractId,
                            0
                        )
                        storeOrderViewModule.getVehicleDetailInfoForApp(
                            currentStoreContractRes.goodsModelId,
                            currentStoreContractRes.planPickUpOrgCode ?: "",
                            currentStoreContractRes.vehicleModelId
                        )
                        // Cached for the cancel dialog, which is built later from this field
                        // rather than from the contract.
                        distributionType = currentStoreContractRes.distributionType
                        // Distribution type 2 shows the delivery card filled by the
                        // distribution-info observer; any other type shows the shop names and
                        // planned times instead.
                        if (currentStoreContractRes?.distributionType == 2) {
                            requireView().findViewById<LinearLayout>(R.id.llpickAndReturnInfo)
                                ?.visibility = View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.clDistribution)
                                ?.visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llpickAndReturnInfo)
                                ?.visibility = View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.clDistribution)
                                ?.visibility = View.GONE
                            // chooseSendService 2 shows the planned pick-up store name, otherwise
                            // the send point name; chooseSendService is also read later to pick
                            // the cancel-reason flag.
                            if (currentStoreContractRes?.chooseSendService == 2) {
                                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)
                                    ?.text =
                                    currentStoreContractRes.planPickUpStoreName ?: ""
                            } else {
                                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)
                                    ?.text =
                                    currentStoreContractRes.sendPointName ?: ""
                            }
                            // Same rule for return: choosePickUpService 2 uses the planned return
                            // store name, otherwise the pick-up point name.
                            if (currentStoreContractRes?.choosePickUpService == 2) {
                                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                                    ?.text =
                                    currentStoreContractRes.planReturnStoreName ?: ""
                            } else {
                                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                                    ?.text =
                                    currentStoreContractRes.pickUpPointName ?: ""
                            }
                            requireView().findViewById<TextView>(R.id.tvPickTime)?.text =
                                DateNewUtil.getMonthDayTime(currentStoreContractRes.planPickUpDateTime)
                            requireView().findViewById<TextView>(R.id.tvReturnTime)?.text =
                                DateNewUtil.getMonthDayTime(currentStoreContractRes.planReturnDateTime)
                        }
                        // A non-zero shop sequence selects type 2, zero selects type 1; for
                        // example planPickUpShopSeq 0 gives 1.
                        val pickType = if (this.currentStoreContractRes?.planPickUpShopSeq != 0L) {
                            2
                        } else {
                            1
                        }
                        // Store details, and with them the store phone and business hours, are
                        // requested only for distribution type 1, so for other types storeDetail
                        // stays null and the store-call paths do nothing.
                        if (this.currentStoreContractRes?.distributionType == 1) {
                            pickviewModel?.getStoreDetailInfoForApp(
                                pickType, this.currentStoreContractRes?.planPickUpStoreId
                                    ?: 0, this.currentStoreContractRes?.planPickUpShopSeq ?: 0
                            )
                        }
                    } else {
                        // commitAllowingStateLoss lets the removal go through even when the state
                        // is already saved, such as when the result arrives while the page is in
                        // the background.
                        fragmentManager?.beginTransaction()?.remove(this)
                            ?.commitAllowingStateLoss()
                        // Listeners decide what to show next from the second argument, here 2; the
                        // cases below send 2, 4, 5 or 0.
                        BusManager.getBus().post(StortOrderStatusChangeEvent(1, 2, contractId))
                    }
                } else if (currentStoreContractRes.contractStatus == 2) {
                    fragmentManager?.beginTransaction()?.remove(this)
                        ?.commitAllowingStateLoss()
                    BusManager.getBus().post(StortOrderStatusChangeEvent(1, 2, contractId))
                } else if (currentStoreContractRes.contractStatus == 3) {
                    fragmentManager?.beginTransaction()?.remove(this)
                        ?.commitAllowingStateLoss()
                    BusManager.getBus().post(StortOrderStatusChangeEvent(1, 2, contractId))
                } else if (currentStoreContractRes.contractStatus == 4) {
                    fragmentManager?.beginTransaction()?.remove(this)
                        ?.commitAllowingStateLoss()
                    BusManager.getBus().post(StortOrderStatusChangeEvent(1, 4, contractId))
                } else if (currentStoreContractRes.contractStatus == 5) {
                    fragmentManager?.beginTransaction()?.remove(this)
                        ?.commitAllowingStateLoss()
                    BusManager.getBus().post(StortOrderStatusChangeEvent(1, 5, contractId))
                }
            } else {
                // A null contract is treated like a closed order: the page removes itself and
                // reports change code 0.
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                BusManager.getBus().post(StortOrderStatusChangeEvent(1, 0, contractId))
            }
        }
        // oilType 0, 1 and 3 get their own labels and any other value gets the fuel-cell label.
        storeOrderViewModule.vehicleDetailInfoLiveData.observe(this) {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tvBrand)?.text = it.goodsModelName
                when (it.oilType) {
                    0 -> requireView().findViewById<TextView>(R.id.tvVehicleType)?.text =
                        "纯电动"
                    1 -> requireView().findViewById<TextView>(R.id.tvVehicleType)?.text =
                        "油电混动"
                    3 -> requireView().findViewById<TextView>(R.id.tvVehicleType)?.text =
                        "燃油车"
                    else -> requireView().findViewById<TextView>(R.id.tvVehicleType)?.text =
                        "燃料电池"
                }
                // doorsNum 1 shows 2 doors and 2 shows 4 doors; any other value is printed as is.
                // For example doorsNum 2 with approvedSeats 5 gives "4门5座".
                if (it.doorsNum == 1) {
                    requireView().findViewById<TextView>(R.id.tvVehicleDesc)?.text =
                        "2门" + it.approvedSeats + "座"
                } else if (it.doorsNum == 2) {
                    requireView().findViewById<TextView>(R.id.tvVehicleDesc)?.text =
                        "4门" + it.approvedSeats + "座"
                } else {
                    requireView().findViewById<TextView>(R.id.tvVehicleDesc)?.text =
                        "${it.doorsNum}门" + it.approvedSeats + "座"
                }
            }
        }
        // Renders the total, the discount and the countdown from the prepayment info.
        storeOrderViewModule.storeOrderPrepaymentInfoResLiveData.observe(this) {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tvOrderAmount)?.text =
                    it.totalAmount
                //已优惠金额展示
                if (!TextUtils.isEmpty(it.discountAmount) && (it.discountAmount?.toFloat() ?: 0f) > 0F) {
                    // Reached only when discountAmount is non-empty and parses to more than zero;
                    // the text is never hidden again by this observer.
                    requireView().findViewById<TextView>(R.id.tvAmountDetail).text = "已优惠" + it.discountAmount + "元"
                    requireView().findViewById<TextView>(R.id.tvAmountDetail).visibility = View.VISIBLE
                }
                // remainPayTime is read as four digits, minutes then seconds, and the sum is in
                // seconds despite the name min; for example "1530" gives 15 * 60 + 30 = 930.
                if (!TextUtils.isEmpty(it.remainPayTime)) {
                    val min = it.remainPayTime!!.substring(0, 2).toLong() * 60 + it.remainPayTime!!.substring(2, 4).toLong()
                    // Stops any countdown from an earlier response so that two timers never write
                    // tvCountDown at once.
                    if (mdDisposable != null) {
                        mdDisposable!!.dispose()
                        mdDisposable = null
                    }
                    // A zero result shows "00:00" at once and starts no timer, so the
                    // automatic-cancel branch is not reached in that case.
                    if (min > 0) {
                        // Emits 0, 1, 2 … once per second after a one-second delay; take(min + 1)
                        // stops after the tick where the remaining time reaches zero.
                        mdDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .take(min + 1)//设置次数
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Remaining seconds for this tick: with min 930 the first tick
                                // shows 930 seconds and the last shows 0.
                                val mdTime = min - it
                                // At zero the page shows "00:00" and, unless the payment page is
                                // open, announces the cancellation and later posts the cancel
                                // events that this fragment's own cancelStoreSuccess handler also
                                // receives.
                                if (mdTime == (0).toLong()) {
                                    requireView().findViewById<TextView>(R.id.tvCountDown)
                                        ?.text = "00:00"
                                    // The parent must be a SupportFragment for this cast; an open
                                    // StoreOrderAdvanceFragment means the user is paying, so no
                                    // cancel events are sent.
                                    if ((parentFragment as SupportFragment).findFragment(
                                            StoreOrderAdvanceFragment::class.java
                                        ) == null
                                    ) {
                                        ToastNoicon.getToastView(_mActivity, "订单已\u2f83动取消")
                                        // The cancel events are posted 1.5 s later on the main
                                        // thread.
                                        Observable.timer(1500, TimeUnit.MILLISECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .`as`(
                                                AutoDispose.autoDisposable(
                                                    AndroidLifecycleScopeProvider.from(
                                                        this,
                                                        Lifecycle.Event.ON_DESTROY
                                                    )
                                                )
                                            ).subscribe {
                                                BusManager.getBus()
                                                    .post(CancelStoreSuccessEvent())
                                                BusManager.getBus()
                                                    .post(CancelModifyOrderEvent())
                                            }
                                    }
                                } else {
                                    // Splits the remaining seconds into minutes and seconds; 905
                                    // gives 15 and 5.
                                    val minute = mdTime / 60
                                    val second = mdTime % 60
                                    // The four branches zero-pad each part below 10; 905 shows
                                    // "15:05" and 65 shows "01:05".
                                    if (minute >= 10) {
                                        if (second >= 10) {
                                            requireView().findViewById<TextView>(R.id.tvCountDown)
                                                ?.text = "$minute:$second"
                                        } else {
                                            requireView().findViewById<TextView>(R.id.tvCountDown)
                                                ?.text = "$minute:0$second"
                                        }
                                    } else {
                                        if (second >= 10) {
                                            requireView().findViewById<TextView>(R.id.tvCountDown)
                                                ?.text = "0$minute:$second"
                                        } else {
                                            requireView().findViewById<TextView>(R.id.tvCountDown)
                                                ?.text = "0$minute:0$second"
                                        }
                                    }
                                }
                            }
                    } else {
                        // remainPayTime of zero or less leaves "00:00" with no timer.
                        requireView().findViewById<TextView>(R.id.tvCountDown)?.text = "00:00"
                    }
                }
            }
        }
        // Receives cancel reasons after the user confirms cancellation in
        // ConfirmCancelOrderDialog's cancelNext callback.
        pickviewModel?.getEvaluateReasonsRes?.observe(this) {
            if (it != null) {
                cancelContentList.clear()
                // Each reason becomes an unchecked CancelContent with an empty id; with no reasons
                // nothing is posted and the cancel page does not open.
                if (it.tagContent.isNotEmpty()) {
                    for (content in it.tagContent) {
                        val cancelContent = CancelContent()
                        cancelContent.content = content
                        cancelContent.id = ""
                        cancelContent.isCheck = 0
                        cancelContentList.add(cancelContent)
                    }
                    // The cancel page gets the remaining cancel count, the reasons, the contract
                    // id and the distribution type, which defaults to 2 here when there is no
                    // contract.
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.cancelStoreOrderFragment(
                                it.remainCancelNum,
                                cancelContentList,
                                currentStoreContractRes?.contractId,
                                currentStoreContractRes?.distributionType ?: 2
                            )
                        )
                    )
                }
            }
        }
        // The view model signals a login is needed: this page is removed, status code 0 is posted
        // and the login page is opened.
        storeOrderViewModule.toLoginFragment.observe(this) {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            BusManager.getBus().post(StortOrderStatusChangeEvent(1, 0, contractId))
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.showLoginFragment(false, false)
                )
            )
        }
        // Reached after the order-amount row is tapped; the first order entry's appVersion chooses
        // the prepayment detail page.
        storeOrderViewModule.contractOrderInfo.observe(this) {
            if (it != null) {
                if (it.orderInfo!=null && it.orderInfo!!.isNotEmpty()) {
                    // Versions at or above "5.12.0" open the Flutter detail page with mode 0 and
                    // the distribution type, defaulting to 1; older ones open the native page with
                    // only the contract id.
                    if (Tools.compareToVersion(it.orderInfo!![0].appVersion,"5.12.0") >= 0) {
                        //预付款信息
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                        StorePrePayItemFlutterFragment.newInstance(
                                                0,
                                                currentStoreContractRes?.contractId,
                                                currentStoreContractRes?.distributionType ?: 1
                                            )
                                    )
                            )
                    } else {
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    StorePrePayItemFragment.newInstance(
                                        currentStoreContractRes?.contractId
                                    )
                                )
                            )
                    }
                }
            }
        }
        // Result of the cancel-condition check started by the cancel button; the cancel action is
        // reported to analytics before any dialog opens.
        pickviewModel?.cancelContractConditionRes?.observe(this) {
            if (it != null) {
                ToolsAnalysysBury.reportCancelOrder(
                    _mActivity,
                    currentStoreContractRes,
                    requireView().findViewById<TextView>(R.id.tvOrderAmount)?.text.toString(),
                    requireView().findViewById<TextView>(R.id.tvBrand)?.text.toString(),
                    requireView().findViewById<TextView>(R.id.tvVehicleDesc)?.text.toString(),
                    "待预付", it.isUseEarlyBird == 1
                )
                // With cancels left, the dialog gets the contract id copied onto the result and
                // the cached distributionType; with none left, CancelRunOutDialog is shown
                // instead.
                if (it.remainCount > 0) {
                    it.contractId = currentStoreContractRes?.contractId
                    val cancelOrderDailog =
                            ConfirmCancelOrderDialog(it, false, distributionType)
                    cancelOrderDailog.show(
                        (context as FragmentActivity).supportFragmentManager, "ConfirmCancelOrderDialog"
                    )
                    // cancelSuccess opens the cancel-success page; cancelNext loads the cancel
                    // reasons, which the getEvaluateReasonsRes observer turns into the cancel
                    // page.
                    cancelOrderDailog.setCallBackListener(object : ConfirmCancelOrderDialog.CallBackListener {
                        override fun cancelSuccess() {
                            BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.cancelSuccess(
                                        1,
                                        currentStoreContractRes?.sendPointName ?: "",
                                        currentStoreContractRes?.extractionSourcesName ?: "",
                                        currentStoreContractRes?.planPickUpDateTime ?: "",
                                        currentStoreContractRes?.contractId,
                                        "小时"
                                    )
                                )
                            )
                        }

                        override fun cancelNext() {
                            //去取消订单
                            if (currentStoreContractRes?.chooseSendService == 2) {
                                // The boolean is true only when chooseSendService is 2; both
                                // branches ask for reason type 1 for this contract.
                                pickviewModel?.getCancelEvaluateReasons(
                                    currentStoreContractRes?.planPickUpOrgCode ?: "",
                                    true, 1, currentStoreContractRes?.contractId ?: ""
                                )
                            } else {
                                pickviewModel?.getCancelEvaluateReasons(
                                    currentStoreContractRes?.planPickUpOrgCode ?: "",
                                    false, 1, currentStoreContractRes?.contractId ?: ""
                                )
                            }

                        }
                    })
                } else {
                    // The lambda runs from inside CancelRunOutDialog and opens the advance-order
                    // cancel page with the contract's times, names and distribution type.
                    val cancelRunOutDialog = CancelRunOutDialog(
                        currentStoreContractRes?.contractId ?: ""
                    ) {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.cancelAdvanceOrderFragment(
                                    currentStoreContractRes?.planPickUpDateTime,
                                    currentStoreContractRes?.sendPointName,
                                    currentStoreContractRes?.extractionSourcesName,
                                    currentStoreContractRes?.distributionType ?: 2,
                                    currentStoreContractRes?.planPickUpDateTime ?: "",
                                    currentStoreContractRes?.planReturnDateTime ?: ""
                                )
                            )
                        )
                    }
                    cancelRunOutDialog.show(
                        (this.context as FragmentActivity).supportFragmentManager, "CancelRunOutDialog"
                    )
                }
            }
        }
        // Stores the details requested for distribution type 1; a null result keeps the previous
        // value.
        pickviewModel?.storeDetailInfo?.observe(this) {
            if (it != null) {
                storeDetail = it
            }
        }
        // Handles the fulfillment-driver list requested by contactHouseKeeper.
        pickviewModel?.fullDriverBean?.observe(this) {
            if (it != null) {
                var houseKeeper: FulfillmentOrderDriverInfo? = null
                if (!it.ffOrderInfo.isNullOrEmpty()) {
                    // The loop keeps the last entry whose ffOrderType is 2, so with several such
                    // entries the final one is used.
                    for (index in it.ffOrderInfo) {
                        if (index.ffOrderType == 2) {//2：管家
                            houseKeeper = index
                        }
                    }
                }
                // With a housekeeper entry a two-option dialog lets the user call the store or the
                // housekeeper; without one the store is called directly, and only if storeDetail
                // is loaded.
                if (houseKeeper != null) {
                    // Business hours for the dialog: no store details gives empty text, both times
                    // empty gives "24小时", both at least four digits long format as HH:MM - HH:MM
                    // (for example "0830" and "2100" give "08:30 - 21:00"), and anything else
                    // gives empty text.
                    val contactStoreDiaolog = ContactStoreDiaolog.newInstance("${
                        when {
                            storeDetail == null -> {
                                ""
                            }
                            TextUtils.isEmpty(storeDetail?.businessStartTime) && TextUtils.isEmpty(storeDetail?.businessEndTime) -> {
                                "24小时"
                            }
                            (storeDetail?.businessStartTime?.length ?: 0) >= 4 && (storeDetail?.businessEndTime?.length ?: 0) >= 4 -> {
                                storeDetail?.businessStartTime!!.substring(0, 2) + ":" + storeDetail?.businessStartTime!!.substring(
                                    2,
                                    4
                                ) + " - " + storeDetail?.businessEndTime!!.substring(
                                    0,
                                    2
                                ) + ":" + storeDetail?.businessEndTime!!.substring(2, 4)
                            }
                            else -> {
                                ""
                            }
                        }
                    }")
                    // Both options go through callPhone, so each still asks for confirmation and
                    // the call permission.
                    contactStoreDiaolog.setContactStoreListener(object :
                        ContactStoreDiaolog.ContactStoreListener {
                        override fun contactStore() {
                            callPhone(getRealPhone())
                        }

                        override fun contactE() {
                            callPhone(houseKeeper?.ffPhone ?: "")
                        }
                    })
                    contactStoreDiaolog.show(
                        _mActivity.supportFragmentManager,
                        "contactDialog"
                    )
                } else {
                    if (storeDetail != null) {
                        callPhone(getRealPhone())
                    }
                }
            }
        }
        // Non-empty errors from pickviewModel are shown as plain toasts.
        pickviewModel?.errorMsg?.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                ToastUtil.showToast(it)
            }
        }
        // canModify 1 opens the modify page; any other value shows the server text, or an empty
        // toast when it is null.
        pickviewModel?.modifyContractButton?.observe(this) {
            if (it != null) {
                if (it.canModify == 1) {
                    BusManager.getBus()
                        .post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStoreOrderInfoFragment()))
                } else {
                    ToastUtil.showToast(it.text ?: "")
                }
            }
        }
        // Messages from CommonVm are shown as toasts, with null shown as empty text.
        commonVM?.msgTip?.observe(this) {
            ToastUtil.showToast(it ?: "")
        }
        // Answer to the getCarUserOrBuyerInfo call made in initView.
        commonVM?.getCarUserOrBuyerInfoResLiveData?.observe(this) { res ->
            res?.let {
                // A null isSeparate counts as 1 and hides the vehicle-user frame; any other value
                // shows it and loads VehicleUserInfoFragment into it.
                if ((res.isSeparate ?: 1) == 1) {
                    requireView().findViewById<FrameLayout>(R.id.flVehicleUserInfo).gone()
                } else {
                    requireView().findViewById<FrameLayout>(R.id.flVehicleUserInfo).visible()
                    loadRootFragment(
                        R.id.flVehicleUserInfo,
                        VehicleUserInfoFragment.newInstance(res)
                    )
                }
            }
        }
    }

    //call to houseKeeper or store
    fun contactHouseKeeper() {
        // Pick-up by chooseSendService 2 with shop sequence 0 calls the store straight away; every
        // other case with a loaded contract fetches the driver list first and lets the
        // fullDriverBean observer choose whom to call.
        if (currentStoreContractRes?.chooseSendService == 2 && currentStoreContractRes?.planPickUpShopSeq == 0L) {
            if (storeDetail != null) {
                callPhone(getRealPhone())

            }
        } else {
            if (currentStoreContractRes != null) {
                pickviewModel?.queryFulfillmentDriverList(currentStoreContractRes!!.contractId!!)
            }
        }
    }

    /**
     * Asks the user to confirm the number in a bottom dialog; only the handler set through
     * setOnClickCacncle places the call.
     */
    fun callPhone(number: String) {
        //底部电话弹窗
        val dialog = DepositDoubleDialog(
            _mActivity,
            "",
            number,
            "取消",
            "拨打"
        )
        // This handler only closes the dialog.
        dialog.setOnClickSure {
            dialog.dismiss()
        }
        // Closes the dialog, then requests CALL_PHONE; requestEach emits the result for that one
        // permission.
        dialog.setOnClickCacncle {
            dialog.dismiss()
            try {
                // With the permission granted, ACTION_CALL dials the number at once; a failure to
                // start the activity is caught and printed so the page keeps running.
                RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE)
                    .subscribe { permission ->
                        if (permission.granted) {
                            // 用户已经同意该权限
                            val intent =
                                Intent(
                                    Intent.ACTION_CALL,
                                    Uri.parse("tel:${number}")
                                )
                            try {
                                _mActivity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // When permission is denied a toast is shown and the app-details
                            // settings screen is opened for the fixed package name passed here.
                            ToastNoicon.getToastView(_mActivity, "请授权电话权限！")
                            DeviceUtil.gotoAppDetailSetting(
                                _mActivity,
                                "com.renrirex.carsharing"
                            )
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        dialog.show()
        dialog.setCancleTextColor()
    }

    /**
     * Picks the store's dial number: storePhone when non-empty, else storeTel, else a fixed
     * fallback number; a comma-separated value yields its first entry, so "a,b" gives "a".
     */
    fun getRealPhone(): String {
        return try {
            // A null storeDetail gives the empty string, and so does any exception thrown while
            // reading the fields.
            storeDetail?.run {
                if (!TextUtils.isEmpty(storePhone)) {
                    if (!storePhone!!.contains(",")) {
                        storePhone
                    } else {
                        storePhone!!.split(",")[0]
                    }
                } else if (!TextUtils.isEmpty(storeTel)) {
                    if (!storeTel!!.contains(",")) {
                        storeTel
                    } else {
                        storeTel!!.split(",")[0]
                    }
                } else {
                    "4000000000"
                }
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * chooseType 3 describes the pick-up point and any other value describes the return point; the
     * result and chooseType are sent to the send-car-finish page.
     */
    private fun toSendCarFinishFragment(chooseType: Int) {
        val sendVehOrderInfo = SendVehOrderInfo()
        // The point name is copied from the label shown in tv_pick_type, so it matches the
        // delivery type text set by the distribution-info observer.
        if (chooseType == 3) {
            sendVehOrderInfo.planPickPointName =
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)?.text.toString()
            sendVehOrderInfo.planPickPointAddress =
                    "取车地址：" + orderDistributionInfoRes?.pickUpInfo?.address
            sendVehOrderInfo.planPickPointLatitude =
                    ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.latitude).toDouble()
            sendVehOrderInfo.planPickPointLongitude =
                    ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.longitude).toDouble()
            // Distance is filled only when a current location is known; otherwise hubDistance is
            // left unset.
            val currentLocationTemp = MapUtil.getCurrentLocation()
            val pickLatLng = LatLng(
                    ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.latitude).toDouble(),
                    ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.longitude).toDouble()
            )
            if (currentLocationTemp != null) {
                val straightDistance =
                        MapUtil.getDistanceFromAToB(currentLocationTemp, pickLatLng)
                // Below 1000 the raw value gets an "m" suffix; otherwise it is divided by 1000.0
                // with a "km" suffix, so 1500 becomes 1.5km.
                if (straightDistance < 1000) {
                    sendVehOrderInfo.hubDistance = "${straightDistance}m"
                } else {
                    sendVehOrderInfo.hubDistance = "${straightDistance / 1000.0}km"
                }
            }
        } else {
            // Return side: same fields from returnInfo, with the name from tv_return_type and a
            // return-address prefix.
            sendVehOrderInfo.planPickPointName = requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)?.text.toString()
            sendVehOrderInfo.planPickPointAddress = "还车地址：" + orderDistributionInfoRes?.returnInfo?.address
            sendVehOrderInfo.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble()
            sendVehOrderInfo.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble()
            val currentLocationTemp = MapUtil.getCurrentLocation()
            val pickLatLng = LatLng(
                    ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble(),
                    ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble()
            )
            if (currentLocationTemp != null) {
                val straightDistance =
                        MapUtil.getDistanceFromAToB(currentLocationTemp, pickLatLng)
                if (straightDistance < 1000) {
                    sendVehOrderInfo.hubDistance = "${straightDistance}m"
                } else {
                    sendVehOrderInfo.hubDistance = "${straightDistance / 1000.0}km"
                }
            }
        }
        // The third argument of getSendCarFinishFragment is passed as null.
        BusManager.getBus()
            .post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(chooseType, sendVehOrderInfo, null)))
    }

    /**
     * Wires every tap on the page; most use throttleFirst so that taps within one second after the
     * first are dropped, and AutoDispose ends each stream at ON_DESTROY.
     */
    private fun initClickEvent() {
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)?.let {
            // The pick-type label and the pick-up address both open the pick-up details (type 3);
            // the return label and address below open type 4.
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                    .`as`(
                            AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(
                                            this,
                                            Lifecycle.Event.ON_DESTROY
                                    )
                            )
                    ).subscribe {
                        toSendCarFinishFragment(3)
                    }
        }
        requireView().findViewById<TextView>(R.id.tv_pick_vehicle_address)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                    .`as`(
                            AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(
                                            this,
                                            Lifecycle.Event.ON_DESTROY
                                    )
                            )
                    ).subscribe {
                        toSendCarFinishFragment(3)
                    }
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                    .`as`(
                            AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(
                                            this,
                                            Lifecycle.Event.ON_DESTROY
                                    )
                            )
                    ).subscribe {
                        toSendCarFinishFragment(4)
                    }
        }
        requireView().findViewById<TextView>(R.id.tv_return_vehicle_address)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                    .`as`(
                            AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(
                                            this,
                                            Lifecycle.Event.ON_DESTROY
                                    )
                            )
                    ).subscribe {
                        toSendCarFinishFragment(4)
                    }
        }
        // Opens the system settings for notifications; onResume then updates the banner when the
        // user comes back.
        requireView().findViewById<TextView>(R.id.openSysPush)?.setOnClickListener {
            Tools.gotoSet(_mActivity)
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "预付款待支付",
                requireView().findViewById<TextView>(R.id.tvOrderAmount)?.text.toString(),
                "去开启"
            )
        }

        //预付款详情
        requireView().findViewById<RelativeLayout>(R.id.rl_order_amount)?.let {
            // The order-amount row reports the tap and requests contract info, whose observer
            // opens the prepayment detail page.
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                ).subscribe {
                    ToolsAnalysysBury.btn_click(
                        _mActivity,
                        "预付款待支付",
                        "",
                        "预付款详情"
                    )
                    // A null contract id is passed through unchanged when the contract has not
                    // loaded yet.
                    storeOrderViewModule.getContractInfo(currentStoreContractRes?.contractId)
                }
        }

        //去支付
        requireView().findViewById<TextView>(R.id.tvPay)?.let {
            // The pay button reports the shown amount and opens StoreOrderAdvanceFragment with
            // mode 0; while that page is open the countdown skips its automatic-cancel events.
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                ).subscribe {
                    ToolsAnalysysBury.btn_click(
                        _mActivity,
                        "预付款待支付",
                        requireView().findViewById<TextView>(R.id.tvOrderAmount)?.text.toString(),
                        "去支付"
                    )
                    // Payment results come back through the PayStoreOrderSuccessEvent handler,
                    // which re-queries the contract.
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderAdvanceFragment.newInstance(
                                    currentStoreContractRes?.contractId,
                                    0
                                )
                            )
                        )
                }
        }

        //取消订单
        requireView().findViewById<TextView>(R.id.tvCancelOrder)?.let {
            // Cancel starts a chain: this request, then the cancelContractConditionRes observer's
            // dialog, then the cancel-reason observer.
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                ).subscribe {
                    ToolsAnalysysBury.btn_click(
                        _mActivity, "预付款待支付", "", "取消订单"
                    )
                    // An empty id is sent when the contract is not loaded.
                    pickviewModel?.getCancelContractCondition(currentStoreContractRes?.contractId ?: "")
                }
        }

        //修改订单
        requireView().findViewById<TextView>(R.id.tvModifyOrder).click {
            // Unlike the buttons above, this tap uses the click extension and opens the modify
            // page directly, without the canModify check.
            ToolsAnalysysBury.btn_click(
                _mActivity, "预付款待支付", "", "修改订单"
            )
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStoreOrderInfoFragment()))
        }
    }

    /**
     * Set once in initView from the arguments; every bus handler and status event uses it, and it
     * stays empty when no id was passed.
     */
    private var contractId: String = ""

    /**
     * Also fired by this page's own countdown reaching zero; the page removes itself and reports
     * status code 0.
     */
    @Subscribe
    fun cancelStoreSuccess(event: CancelStoreSuccessEvent) {
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        BusManager.getBus().post(
            StortOrderStatusChangeEvent(1, 0, contractId)
        )
    }

    /**
     * Acts only when the event's contract id equals this page's, so removals for other orders are
     * ignored.
     */
    @Subscribe
    fun orderCancel(event: RemoveMainOrderEvent) {
        if (event.contractId == contractId) {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            BusManager.getBus().post(
                StortOrderStatusChangeEvent(1, 0, contractId)
            )
        }
    }

    /**
     * Waits 500 ms before re-querying the contract; the query runs on the Timer's own thread, and
     * cancel() inside run ends that thread after the single task.
     */
    @Subscribe
    fun payStoreOrderSuccess(event: PayStoreOrderSuccessEvent) {
        //请求接口查询数据
        val timer = Timer()
        // The refreshed contract goes through the storeOrderLiveData observer, which removes this
        // page once the status is no longer 1 or the pay order number is empty.
        timer.schedule(object : TimerTask() {
            override fun run() {
                storeOrderViewModule.searchCurrentStoreContract(contractId)
                timer.cancel()
            }
        }, 500)
    }

    /**
     * Re-queries the contract at once; the status dispatcher then decides whether the page stays.
     */
    @Subscribe
    fun storeRefreshOrder(event: StoreRefreshOrderEvent) {
        storeOrderViewModule.searchCurrentStoreContract(contractId)
    }

    /**
     * Only event type 2 pops this page; other types are ignored.
     */
    @Subscribe
    fun dismissFragment(event: StoreAdvanceToSubmitEvent) {
        if (event.type == 2) {
            pop()
        }
    }

    /**
     * Distribution type 1 opens the store model rule page with the contract's org codes, store,
     * model, VIN and times; other types open the vehicle use rules from the distribution info.
     */
    @Subscribe
    fun dismissCancelView(event: JumpVehicleRuleEvent) {
        if (currentStoreContractRes?.distributionType == 1) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance(
                        1,
                        currentStoreContractRes?.planPickUpOrgCode ?: "",
                        currentStoreContractRes?.planPickUpStoreId ?: 0,
                        currentStoreContractRes?.contractId ?: "",
                        currentStoreContractRes?.goodsModelId ?: 0,
                        currentStoreContractRes?.vin ?: "",
                        currentStoreContractRes?.planPickUpDateTime ?: "",
                        currentStoreContractRes?.planReturnOrgCode ?: "",
                        currentStoreContractRes?.planReturnDateTime ?: ""
                    )
                )
            )

        } else {
            val ruleList = orderDistributionInfoRes?.useRuleList
            // The rule list is passed as a JSON string; when the distribution info has not loaded,
            // Gson serializes the null list as "null".
            val ruleListStr = Gson().toJson(ruleList)
            BusManager.getBus().post(StartMainBrotherFragmentEvent(VehicleUseRuleFragment.newInstance(ruleListStr)))
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Rechecks notification permission each time the page resumes, so the banner hides after the
     * user enables notifications in settings.
     */
    override fun onResume() {
        super.onResume()
        if (Tools.areNotificationsEnabled(_mActivity)) {
            requireView().findViewById<RelativeLayout>(R.id.ryService)?.visibility =
                    View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ryService)?.visibility =
                    View.VISIBLE
        }
    }

    /**
     * Stops the countdown with the view, so no later tick calls requireView on a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
            mdDisposable = null
        }
    }

    /**
     * The page draws no base-class toolbar.
     */
    override fun hasToolbar(): Boolean {
        return false
    }

    companion object {
        /**
         * The contract id is stored under the "contractId" key that initView reads; a null or
         * empty id leaves the page's id empty.
         */
        fun newInstance(contractId: String?): StoreOrderWaitingForPaymentFragment {
            val args = Bundle()
            args.putString("contractId", contractId)
            val fragment = StoreOrderWaitingForPaymentFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
