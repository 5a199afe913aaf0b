/*
 * Renders the in-use screen of a store rental order from data that several view models publish,
 * starting from a contract cached as JSON. Loading runs as a chain: initView asks CommonVm for
 * user or buyer info, onUserInfoLoaded then requests the current contract, and setData fans out
 * vehicle, store, driving-record and fee requests. Their observers paint the cards, with the
 * companion's initData and handleDrivingRecord choosing the fee card. currentStoreContractRes is
 * the state most handlers read, while currentUserRole and buyerFeeAuth hide pay and renew entries.
 * Clicks and @Subscribe handlers navigate by posting StartMainBrotherFragmentEvent, and door and
 * find-car actions disable the buttons until their result LiveData re-enables them.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import com.telnerex.module_base.entity.StoreOrderInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreGuaranteeAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreRobotAdapter
import com.telnerex.dalrebex_module_store.adapter.UseRulesAdapter
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo
import com.telnerex.dalrebex_module_store.entity.VehicleDetailRulesBean
import com.telnerex.dalrebex_module_store.view.investigation.SatisfactionSurveyFragment
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.DialogRentChooseDoorToDoor
import com.telnerex.module_base.dialog.OnSiteServiceFeeDialog
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.OnSiteServiceFeeInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_order_ongoing.*
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import android.animation.Animator
import android.animation.ValueAnimator
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUserInfoFragment
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.ktx.visible
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex_module_store.adapter.StoreAnnouncementAdapter
import com.telnerex.dalrebex_module_store.adapter.VehicleDetailRulesAdapter
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.permission.RxPermissions
import com.tmall.ultraviewpager.UltraViewPager
import java.util.ArrayList
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.view.vehicleDetail.ChargeCareFreeDetailFragment
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.event.IEvent
import com.telnerex.reframe.util.RxSchedulers

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.Unit
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.utils.CheckMapTool
import com.jakewharton.rxbinding3.view.clicks
import com.telnerex.dalrebex.order.dialog.OpenBlueDialogFragment
import com.telnerex.dalrebex.order.view.fragment.RemindDialogFragment
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.mylibrary.util.NetworkUtil
import android.os.Handler
import com.telnerex.dalrebex_module_store.dialog.CarMachineDialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnerex.dalrebex_module_store.dialog.NewContactStoreDialog
import com.telnerex.dalrebex_module_store.view.guarantee.StoreGuaranteeFragment
import com.telnerex.module_base.event.StoreGuaranteePositionEvent
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.util.Log
import com.telnerex.dalrebex.order.entity.BaseLoadType
import java.math.BigDecimal
import com.telnerex.module_base.entity.FulfillmentOrderDriverBean
import com.telnerex.module_base.entity.FulfillmentOrderDriverInfo
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.UpdateContractReturnStoreRes
import com.telnerex.module_base.entity.goods.GetBatteryServiceFeeRes
import com.telnerex.reframe.loader.LoaderManager
import android.text.Html
import androidx.core.content.ContextCompat
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.entity.GetCancelPickUpServiceDamageTimeRes
import com.telnerex.module_base.storebean.GradientDiscount
import android.graphics.Color
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.utils.DateNewUtil
import android.content.Context
import com.telnerex.module_base.entity.SearchDrivingRecordAndGetStoreOrderPrepaymentInfo
import kotlin.jvm.internal.Ref
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.module_base.entity.ControlDoorResultInfo
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.pay.PayMethodsFragment
import me.yokeyword.fragmentation.SupportFragment
import com.telnerex.dalrebex_module_store.view.flutter.StoreRecordFlutterFragment
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.event.ReRentEvent
import org.greenrobot.eventbus.Subscribe
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.event.DialogDismissEvent
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import com.baidu.mapapi.utils.DistanceUtil
import com.telnerex.module_base.entity.UpdateContractPickUpReq
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.utils.IOUtils
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import com.telnerex.module_base.entity.UpdateContractReturnStoreReq
import com.telnerex.module_base.event.EvaluationClickEvent
import com.telnerex.module_base.event.RobotEvent
import com.telnerex.module_base.event.StoreGuaranteeSuccess
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import android.os.Build
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUseRuleFragment
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.event.JumpVehicleRuleEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.StoreGuaranteeSendDataEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.dalrebex.BaseApplication
import com.telnerex.dalrebex.vehicle.utils.Constant
import com.telnerex.module_base.event.StartMainFragmentEvent

/**
 * The fragment keeps its own copies of contract, store and vehicle fields, such as coordinates,
 * phone numbers and oil amounts. Many click handlers need these values after the LiveData that
 * delivered them has moved on. The companion helpers take the fragment as a parameter and can
 * still use its private members, which Kotlin allows inside the same class.
 */
class OrderOngoingFragment : BaseFragment() {

    /**
     * The companion holds the factory, the constants shared with the permission helper and the tip
     * colouring, and the two fee-card renderers. Observers in the member initData call those
     * renderers with this.
     */
    companion object {
        //提示类型：普通提示
        const val TIPS_ZERO = 0
        //扫码取车需要相机权限的请求码
        const val SCAN_QRCODE = 0x101
        /**
         * The id is stored under the key "contractId", and initView reads it back from there. When
         * the key is missing, initView falls back to an empty string and the first requests go out
         * with that empty id.
         */
        fun newInstance(contractId: String): OrderOngoingFragment {
            val fragment = OrderOngoingFragment()
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            fragment.arguments = bundle
            return fragment
        }







        /**
         * Paints the fee card from a driving-record result and picks one of three layouts.
         * include_pay_k01 is used when the contract carries a pay order number. The same layout
         * with the due-soon badge is used when dueTagType is 1. include_standard_g01 with used and
         * remaining time covers every other case. A null result changes nothing. Every lookup goes
         * through view!!, so the method must only run while the fragment has a view.
         */
        private fun handleDrivingRecord(fragment: OrderOngoingFragment, res: SearchDrivingRecordRes?) {
            if (res != null) {
                // The pay-order test uses the non-short-circuit `and`, but both sides are
                // null-safe. The test therefore holds only when payOrderNo is neither null nor "".
                if ((fragment.currentStoreContractRes?.payOrderNo != null) and (fragment.currentStoreContractRes?.payOrderNo != "")) {
                    // 判断是否含有预付款
                    if (((res.contractTotalAmount?.toFloat() ?: 0.00.toFloat()) > (res.preTotalAmount?.toFloatOrNull() ?: 0.00.toFloat()))) {
                        // The test above compares the contract total with the prepaid amount; a
                        // null total counts as 0 and an unparsable prepaid amount also counts as
                        // 0. Example: a total of "120.5" against a prepaid "100" gives 120.5 >
                        // 100, so the card shows 120.5 with the hint "含预付款100元". A total of "80"
                        // against "100" takes the else path and shows 100 with the
                        // deduct-after-return hint.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.setText("含预付款${res.preTotalAmount ?: ""}元")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "订单费用"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay)?.setText(res.contractTotalAmount ?: "")
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "已付预付款"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.setText("还车后抵扣订单费用")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay)?.setText(res.preTotalAmount ?: "")
                    }
                    // K01 隐藏支付按钮
                    if (fragment.currentStoreContractRes?.billingTagType == 3) {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.GONE
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.VISIBLE
                    }
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "订单费用"
                    // With buyerFeeAuth 2 the day/time line is blanked. onUserInfoLoaded uses the
                    // same value to hide the amount views and disable the pay areas.
                    if (fragment.buyerFeeAuth == 2) {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_day_time)?.text = ""
                    }
                    // In the pay-order case the renewal button and the due-soon badge are always
                    // hidden. Only the pay button can appear, and billingTagType 3 hides even
                    // that.
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_renewal)?.visibility = View.GONE

                    // 隐藏临期
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_due_soon)?.visibility = View.GONE

                    // Each branch of this method ends with exactly one of the three card includes
                    // visible and the other two gone, so the cards never stack.
                    fragment.view!!.findViewById<View>(R.id.include_standard_g01)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_timeout_K0203)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_pay_k01)?.visibility = View.VISIBLE
                } else if ((fragment.currentStoreContractRes?.dueTagType == 1)) {
                    // Due-soon case, meaning dueTagType 1 without a pay order: the pay card is
                    // reused with its due-soon badge shown.
                    fragment.view!!.findViewById<View>(R.id.include_standard_g01)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_timeout_K0203)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_pay_k01)?.visibility = View.VISIBLE
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_due_soon)?.visibility = View.VISIBLE
                    // Two codes decide the action under the badge. A self-pick order with
                    // billingTagType 1 shows renewal, a self-pick order with billingTagType 2
                    // shows pay, and anything else shows neither.
                    if ((fragment.currentStoreContractRes?.distributionType == 1) && (fragment.currentStoreContractRes?.billingTagType == 1)) {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_renewal)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.GONE
                    } else if ((fragment.currentStoreContractRes?.distributionType == 1) && (fragment.currentStoreContractRes?.billingTagType == 2)) {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_renewal)?.visibility = View.GONE
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_renewal)?.visibility = View.GONE
                    }
                    if(fragment.currentStoreContractRes?.planReturnDateTime != null) {
                        // Characters 8-9 and 10-11 of planReturnDateTime are read as hour and
                        // minute. A value whose ninth to twelfth characters are "1830" renders
                        // "请于18:30前还车". A non-null value shorter than 12 characters throws
                        // StringIndexOutOfBoundsException.
                        val endTimeBuilder = "${fragment.currentStoreContractRes?.planReturnDateTime!!.substring(8, 10)}:${fragment.currentStoreContractRes?.planReturnDateTime!!.substring(10, 12)}"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_use_day)?.text = "请于${endTimeBuilder}前还车"
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_use_day)?.text = "请还车"
                    }
                    // DateNewUtil builds the period text from the billing start and the planned
                    // return time. Both may be null here and are passed on as they are.
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_day_time)?.text = DateNewUtil.getStartPlanReturnTime(fragment.currentStoreContractRes?.billStartTime, fragment.currentStoreContractRes?.planReturnDateTime)
                    fragment.view!!.findViewById<ImageView>(R.id.iv_oofk01_use_day_icon)?.visibility = View.VISIBLE

                    fragment.view!!.findViewById<View>(R.id.include_standard_g01)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_timeout_K0203)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_pay_k01)?.visibility = View.VISIBLE
                    // 判断是否含有预付款
                    if (res.contractTotalAmount.toFloat() > (res.preTotalAmount?.toFloatOrNull() ?: 0f)) {
                        // The contract amount must parse as a number here, because toFloat has no
                        // fallback and throws NumberFormatException otherwise; an empty prepaid
                        // amount counts as 0.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.setText("含预付款${res.preTotalAmount ?: ""}元")
                        // Same amount rule as in the pay-order branch, written here to the
                        // due-soon card's views.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "订单费用"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay)?.setText(res.contractTotalAmount ?: "")
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "已付预付款"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.setText("还车后抵扣订单费用")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay)?.setText(res.preTotalAmount ?: "")
                    }
                } else {
                    // Standard card. hasDay records whether a used-time text was written, so the
                    // remaining-time text that follows knows whether to start with " / " as a
                    // separator.
                    var hasDay = false
                    // Used-time text examples: 2 days and 3 hours give "2天3小时 (已用)", 2 days and 0
                    // hours give "2天(已用)", and 0 days and 3 hours give "3小时 (已用)". With both at
                    // zero the view keeps its old text and hasDay stays false.
                    if ((fragment.currentStoreContractRes?.realUseDaysNew ?: 0) > 0 && (fragment.currentStoreContractRes?.realUseHoursNew ?: 0) > 0) {
                        fragment.view!!.findViewById<MediumBoldTextView>(R.id.tv_oofg01_use_day)?.text = "${fragment.currentStoreContractRes?.realUseDaysNew}天${fragment.currentStoreContractRes?.realUseHoursNew}小时 (已用)"
                        hasDay = true
                    } else {
                        if ((fragment.currentStoreContractRes?.realUseDaysNew ?: 0) > 0) {
                            fragment.view!!.findViewById<MediumBoldTextView>(R.id.tv_oofg01_use_day)?.text = "${fragment.currentStoreContractRes?.realUseDaysNew}天(已用)"
                            hasDay = true
                        } else {
                            if ((fragment.currentStoreContractRes?.realUseHoursNew ?: 0) > 0) {
                                fragment.view!!.findViewById<MediumBoldTextView>(R.id.tv_oofg01_use_day)?.text = "${fragment.currentStoreContractRes?.realUseHoursNew}小时 (已用)"
                                hasDay = true
                            }
                        }
                    }
                    // 天数和小时数均不大于0时显示剩余时长，否则显示已超时
                    if ((fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0) <= 0 && (fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0) <= 0) {
                        // Non-positive remain-or-over values mean time is left, so their absolute
                        // values are shown. Example: days -1 and hours -5 after a used-time text
                        // give " / 还剩 1天5小时", while days 0 and hours -5 give " / 还剩 5小时".
                        val dayStr = Math.abs(fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0)
                        val hourStr = Math.abs(fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0)
                        // When both values are zero, nothing is left and nothing is over, so the
                        // remaining-time text is cleared.
                        if (dayStr == 0 && hourStr == 0) {
                            fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_surplus_day)?.text = ""
                        } else {
                            var surplusDay = if (hasDay) {
                                " / 还剩 "
                            } else {
                                "还剩 "
                            }
                            val sb = StringBuilder()
                            sb.append(surplusDay)
                            if (dayStr > 0) {
                                sb.append("${dayStr}天")
                            }
                            if (hourStr > 0) {
                                sb.append("${hourStr}小时")
                            }
                            surplusDay = sb.toString()
                            fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_surplus_day)?.text = surplusDay
                        }
                    } else {
                        // Any positive remain-or-over value sends the card here. For example, days
                        // 0 and hours 2 show " / 已超时" in red, while days -1 with hours 2 also
                        // lands here because the test needs both values at or below zero.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_surplus_day)?.text = " / 已超时"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_surplus_day)?.setTextColor(Color.parseColor("#EF2727"))
                    }
                    // The same period text as the pay card, written to the standard card's own
                    // view.
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_day_time)?.text = DateNewUtil.getStartPlanReturnTime(fragment.currentStoreContractRes?.billStartTime, fragment.currentStoreContractRes?.planReturnDateTime)
                    // K01 隐藏续租
                    if (fragment.currentStoreContractRes?.billingTagType == 3 || fragment.currentStoreContractRes?.distributionType != 1) {
                        // Renewal on the standard card is hidden for billingTagType 3. It is also
                        // hidden for any order that is not picked up at the store, that is, any
                        // distributionType other than 1.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_renewal)?.visibility = View.GONE
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_renewal)?.visibility = View.VISIBLE
                    }
                    // Only the standard card stays; the pay and timeout cards are hidden.
                    fragment.view!!.findViewById<View>(R.id.include_pay_k01)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_timeout_K0203)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_standard_g01)?.visibility = View.VISIBLE
                    // 判断是否含有预付款
                    if (res.contractTotalAmount.toFloat() > (res.preTotalAmount?.toFloatOrNull() ?: 0f)) {
                        // Same amount rule as above. On this card the "含预付款" hint goes to
                        // tv_oofg01_pay_time0 and the deduction hint goes to tv_oofg01_pay_time.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time0)?.setText("含预付款${res.preTotalAmount ?: ""}元")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time0)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_desc)?.text = "订单费用"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay)?.setText(res.contractTotalAmount ?: "")
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_desc)?.text = "已付预付款"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time0)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time)?.setText("还车后抵扣订单费用")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay)?.setText(res.preTotalAmount ?: "")
                    }
                }
            }
        }


        // Fills the ongoing order card from the loaded contract, vehicle and store info
        private fun initData(
            info: SearchDrivingRecordAndGetStoreOrderPrepaymentInfo?,
            fragment: OrderOngoingFragment
        ) {
            // Draws only when all four parts of the combined response are present: driving record,
            // car info, vehicle detail and store detail. A partial response leaves the card as it
            // was. Besides the fee card, this renderer fills mileage, remote controls, the rules
            // list, address and distance, which handleDrivingRecord does not touch.
            if (info?.getmSearchDrivingRecordRes() != null && info.getmGetCarInfoRes() != null && info.getmGetVehicleDetailInfoForApp() != null && info.getmGetStoreDetailInfoForAppRes() != null) {
                // oilType is kept on the fragment because onContractInfo later passes it to the
                // record page.
                fragment.oilType = info.getmGetVehicleDetailInfoForApp().oilType

                // Every combined response queries the deposit state and the discount
                // recommendation again, so their observers refresh together with the card.
                fragment.depositVM?.queryContractDepositState(
                    fragment.currentStoreContractRes?.contractId ?: ""
                )
                // The discount recommendation result reaches the
                // searchCurrentStoreContractDiscountRecommend observer in the member initData,
                // which shows the renewal discount texts.
                fragment.mOnGoingViewModule?.searchCurrentStoreContractDiscountRecommend(
                    fragment.currentStoreContractRes?.contractId ?: ""
                )

                // Pay-order case: the pay card asks for the renewal payment instead of showing
                // remaining time.
                if (null != fragment.currentStoreContractRes?.payOrderNo && fragment.currentStoreContractRes?.payOrderNo != "") {
                    // A null contract total counts as 0 and an unparsable prepaid amount counts as
                    // 0. A non-numeric total string still throws from toFloat.
                    if ((info.getmSearchDrivingRecordRes()?.contractTotalAmount?.toFloat() ?: 0.0f) > (info.getmSearchDrivingRecordRes()?.preTotalAmount?.toFloatOrNull()
                            ?: 0.0f)
                    ) {
                        //显示合同金额
                        //显示预付款
                        fragment.tv_oofk01_pay_time2?.let {
                            it.text = "含预付款${info.getmSearchDrivingRecordRes()?.preTotalAmount ?: ""}元"
                        }
                        fragment.tv_oofk01_pay_time2?.visibility = View.VISIBLE
                        fragment.tv_oofk01_pay_time?.visibility = View.GONE
                        fragment.tv_oofk01_pay_desc?.text = "订单费用"
                        fragment.tv_oofk01_pay?.let {
                            it.text = info.getmSearchDrivingRecordRes()?.contractTotalAmount ?: ""
                        }
                    } else {
                        //显示预付款
                        fragment.tv_oofk01_pay_desc?.text = "已付预付款"
                        fragment.tv_oofk01_pay_time2?.visibility = View.GONE
                        fragment.tv_oofk01_pay_time?.visibility = View.VISIBLE
                        fragment.tv_oofk01_pay_time?.text = "还车后抵扣订单费用"

                        fragment.tv_oofk01_pay?.let {
                            it.text = info.getmSearchDrivingRecordRes()?.preTotalAmount ?: ""
                        }
                    }
                    // billingTagType 3 hides the pay button; every other value shows it.
                    if (fragment.currentStoreContractRes?.billingTagType == 3) {
                        fragment.tv_oofk01_pay_button?.visibility = View.GONE
                    } else {
                        fragment.tv_oofk01_pay_button?.visibility = View.VISIBLE
                    }
                    fragment.tv_oofk01_pay_desc?.text = "订单费用"
                    // The renewal amount is shown only when it parses as a BigDecimal greater than
                    // zero, which is when compareTo returns 1. "35.00" gives "续租款:35.00 元", while
                    // "0" or an empty value gives "续租款:0 元". A non-empty value that is not a
                    // number makes BigDecimal throw NumberFormatException.
                    if (!TextUtils.isEmpty(
                            info.getmStoreOrderPrepaymentInfoRes()?.totalAmount
                        ) && (BigDecimal(info.getmStoreOrderPrepaymentInfoRes()?.totalAmount).compareTo(
                            BigDecimal.ZERO
                        )) == 1
                    ) {
                        fragment.tv_oofk01_day_time?.text =
                            "续租款:" + info.getmStoreOrderPrepaymentInfoRes()?.totalAmount + " 元"
                    } else {
                        fragment.tv_oofk01_day_time?.text =
                            "续租款:" + 0 + " 元"
                    }
                    // buyerFeeAuth 2 replaces the renewal amount text, just written, with an empty
                    // one.
                    if (fragment.buyerFeeAuth == 2) {
                        fragment.tv_oofk01_day_time?.text =
                            ""
                    }
                    // The clock icon is hidden here; the due-soon case turns it back on.
                    fragment.iv_oofk01_use_day_icon?.visibility = View.GONE
                    // stopPayTime is cut like planReturnDateTime, so characters 8-11 become
                    // "HH:mm" in "请于HH:mm前支付续租款". A null value falls back to "请支付续租款".
                    if (info.getmStoreOrderPrepaymentInfoRes()?.stopPayTime != null) {
                        fragment.tv_oofk01_use_day?.text =
                            "请于${
                                info.getmStoreOrderPrepaymentInfoRes()?.stopPayTime!!.substring(
                                    8,
                                    10
                                )
                            }:${
                                info.getmStoreOrderPrepaymentInfoRes()?.stopPayTime!!.substring(
                                    10,
                                    12
                                )
                            }前支付续租款"
                    } else {
                        fragment.tv_oofk01_use_day?.text = "请支付续租款"
                    }
                    // The pay-order case ends with only the pay card visible; the due-soon badge
                    // and renewal stay hidden.
                    fragment.tv_oofk01_renewal?.visibility = View.GONE
                    fragment.tv_oofk01_due_soon?.visibility = View.GONE
                    fragment.include_standard_g01?.visibility = View.GONE
                    fragment.include_timeout_K0203?.visibility = View.GONE
                    fragment.include_pay_k01?.visibility = View.VISIBLE
                } else {
                    //即将到期
                    if ((fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0) <= 0 && (fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0) <= 0 && fragment.currentStoreContractRes?.dueTagType == 1) {
                        // The due-soon case needs three things together: days ≤ 0, hours ≤ 0 and
                        // dueTagType 1. Days 0 and hours -3 with dueTagType 1 land here. The same
                        // values with dueTagType 0 fall to the standard card in the next branch.
                        fragment.include_standard_g01?.visibility = View.GONE
                        fragment.include_timeout_K0203?.visibility = View.GONE
                        fragment.include_pay_k01?.visibility = View.VISIBLE
                        fragment.tv_oofk01_due_soon?.visibility = View.VISIBLE
                        // For self-pick orders, billingTagType 1 shows renewal, 2 shows pay, and
                        // anything else shows neither. Orders that are not self-pick show neither.
                        if (null != fragment.currentStoreContractRes && fragment.currentStoreContractRes?.distributionType == 1) {
                            if (fragment.currentStoreContractRes?.billingTagType == 1) {
                                fragment.tv_oofk01_renewal?.visibility = View.VISIBLE
                                fragment.tv_oofk01_pay_button?.visibility = View.GONE
                            } else if (fragment.currentStoreContractRes?.billingTagType == 2) {
                                fragment.tv_oofk01_pay_button?.visibility = View.VISIBLE
                                fragment.tv_oofk01_renewal?.visibility = View.GONE
                            } else {
                                fragment.tv_oofk01_pay_button?.visibility = View.GONE
                                fragment.tv_oofk01_renewal?.visibility = View.GONE
                            }
                        } else {
                            fragment.tv_oofk01_pay_button?.visibility = View.GONE
                            fragment.tv_oofk01_renewal?.visibility = View.GONE
                        }

                        // Same hour-minute cut of planReturnDateTime as above, here ending in
                        // "前还车或续租". A null time gives the generic "请还车或续租".
                        if (null != fragment.currentStoreContractRes?.planReturnDateTime) {
                            fragment.tv_oofk01_use_day?.text =
                                "请于${
                                    fragment.currentStoreContractRes?.planReturnDateTime!!.substring(
                                        8,
                                        10
                                    )
                                }:${
                                    fragment.currentStoreContractRes?.planReturnDateTime!!.substring(
                                        10,
                                        12
                                    )
                                }前还车或续租"
                        } else {
                            fragment.tv_oofk01_use_day?.text = "请还车或续租"
                        }

                        // The period text comes from the same DateNewUtil call as in
                        // handleDrivingRecord.
                        fragment.tv_oofk01_day_time?.let {
                            it.text = DateNewUtil.getStartPlanReturnTime(
                                fragment.currentStoreContractRes?.billStartTime,
                                fragment.currentStoreContractRes?.planReturnDateTime
                            )
                        }

                        fragment.iv_oofk01_use_day_icon?.visibility = View.VISIBLE
                        fragment.include_standard_g01?.visibility = View.GONE
                        fragment.include_timeout_K0203?.visibility = View.GONE
                        fragment.include_pay_k01?.visibility = View.VISIBLE

                        // Same amount rule as the pay-order case, with a null total counting as 0.
                        if ((info.getmSearchDrivingRecordRes()?.contractTotalAmount?.toFloat()
                                ?: 0.0f) > (info.getmSearchDrivingRecordRes()?.preTotalAmount?.toFloatOrNull()
                                ?: 0.0f)
                        ) {
                            //显示合同金额
                            //显示预付款
                            fragment.tv_oofk01_pay_time2?.let {
                                it.text = "含预付款${info.getmSearchDrivingRecordRes()?.preTotalAmount ?: ""}元"
                            }
                            fragment.tv_oofk01_pay_time2?.visibility = View.VISIBLE

                            fragment.tv_oofk01_pay_desc?.text = "订单费用"
                            fragment.tv_oofk01_pay_time?.visibility = View.GONE
                            fragment.tv_oofk01_pay?.let {
                                it.text = info.getmSearchDrivingRecordRes()?.contractTotalAmount ?: ""
                            }
                        } else {
                            //显示预付款
                            fragment.tv_oofk01_pay_desc?.text = "已付预付款"
                            fragment.tv_oofk01_pay_time2?.visibility = View.GONE
                            fragment.tv_oofk01_pay_time?.visibility = View.VISIBLE
                            fragment.tv_oofk01_pay_time?.text = "还车后抵扣订单费用"
                            fragment.tv_oofk01_pay?.let {
                                it.text = info.getmSearchDrivingRecordRes()?.preTotalAmount ?: ""
                            }
                        }
                        //已用时间和剩余时间
                    } else if ((fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0) <= 0 && (fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0) <= 0) {
                        // Standard card, used when time remains and the order is not flagged as
                        // due soon. tag plays the role that hasDay plays in handleDrivingRecord.
                        var tag = false
                        // Used-time texts follow the same three cases as in handleDrivingRecord:
                        // days with hours, days only, or hours only.
                        if ((fragment.currentStoreContractRes?.realUseDaysNew ?: 0) > 0 && (fragment.currentStoreContractRes?.realUseHoursNew ?: 0) > 0) {
                            fragment.tv_oofg01_use_day?.let {
                                it.text =
                                    "${fragment.currentStoreContractRes?.realUseDaysNew}天${fragment.currentStoreContractRes?.realUseHoursNew}小时 (已用)"
                            }
                            tag = true
                        } else if ((fragment.currentStoreContractRes?.realUseDaysNew ?: 0) > 0) {
                            fragment.tv_oofg01_use_day?.let {
                                it.text =
                                    "${fragment.currentStoreContractRes?.realUseDaysNew}天(已用)"
                            }
                            tag = true
                        } else if ((fragment.currentStoreContractRes?.realUseHoursNew ?: 0) > 0) {
                            fragment.tv_oofg01_use_day?.let {
                                it.text =
                                    "${fragment.currentStoreContractRes?.realUseHoursNew}小时 (已用)"
                            }
                            tag = true
                        }
                        // Remaining time uses absolute values. Days -1 and hours -5 give "还剩
                        // 1天5小时", with " / " in front when a used text was written. Days alone
                        // give "还剩 1天" and hours alone give "还剩 5小时". When both are zero no branch
                        // runs and tv_oofg01_surplus_day keeps its earlier text.
                        if (Math.abs(fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0) > 0 && Math.abs(
                                fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0
                            ) > 0
                        ) {
                            if (tag) {
                                fragment.tv_oofg01_surplus_day?.let {
                                    it.text =
                                        " / 还剩 ${Math.abs(fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0)}天${Math.abs(fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0)}小时"
                                }
                            } else {
                                fragment.tv_oofg01_surplus_day?.let {
                                    it.text =
                                        "还剩 ${Math.abs(fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0)}天${Math.abs(fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0)}小时"
                                }
                            }
                        } else if (Math.abs(fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0) > 0) {
                            if (tag) {
                                fragment.tv_oofg01_surplus_day?.let {
                                    it.text =
                                        " / 还剩 ${Math.abs(fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0)}天"
                                }
                            } else {
                                fragment.tv_oofg01_surplus_day?.let {
                                    it.text =
                                        "还剩 ${Math.abs(fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0)}天"
                                }
                            }
                        } else if (Math.abs(fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0) > 0) {
                            if (tag) {
                                fragment.tv_oofg01_surplus_day?.let {
                                    it.text =
                                        " / 还剩 ${Math.abs(fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0)}小时"
                                }
                            } else {
                                fragment.tv_oofg01_surplus_day?.let {
                                    it.text =
                                        "还剩 ${Math.abs(fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0)}小时"
                                }
                            }
                        }

                        // Period text from the billing start to the planned return, as on the
                        // other cards.
                        fragment.tv_oofg01_day_time?.let {
                            it.text = DateNewUtil.getStartPlanReturnTime(
                                fragment.currentStoreContractRes?.billStartTime,
                                fragment.currentStoreContractRes?.planReturnDateTime
                            )
                        }

                        // Renewal stays hidden for billingTagType 3; otherwise only self-pick
                        // orders show it.
                        if (fragment.currentStoreContractRes?.billingTagType == 3) {
                            fragment.tv_oofg01_renewal?.visibility = View.GONE
                        } else if (fragment.currentStoreContractRes?.distributionType == 1) {
                            fragment.tv_oofg01_renewal?.visibility = View.VISIBLE
                        } else {
                            fragment.tv_oofg01_renewal?.visibility = View.GONE
                        }

                        // Only the standard card remains visible.
                        fragment.include_pay_k01?.visibility = View.GONE
                        fragment.include_timeout_K0203?.visibility = View.GONE
                        fragment.include_standard_g01?.visibility = View.VISIBLE
                        // Same amount rule as the pay-order case, using the G01 views.
                        if ((info.getmSearchDrivingRecordRes()?.contractTotalAmount?.toFloat()
                                ?: 0.0f) > (info.getmSearchDrivingRecordRes()?.preTotalAmount?.toFloatOrNull()
                                ?: 0.0f)
                        ) {
                            fragment.tv_oofg01_pay_time0?.let {
                                it.text = "含预付款${info.getmSearchDrivingRecordRes()?.preTotalAmount ?: ""}元"
                            }
                            fragment.tv_oofg01_pay_time0?.visibility = View.VISIBLE
                            fragment.tv_oofg01_pay_desc?.text = "订单费用"
                            fragment.tv_oofg01_pay_time?.visibility = View.GONE
                            fragment.tv_oofg01_pay?.let {
                                it.text = info.getmSearchDrivingRecordRes()?.contractTotalAmount ?: ""
                            }
                        } else {
                            fragment.tv_oofg01_pay_desc?.text = "已付预付款"
                            fragment.tv_oofg01_pay_time0?.visibility = View.GONE
                            fragment.tv_oofg01_pay_time?.visibility = View.VISIBLE
                            fragment.tv_oofg01_pay_time?.text = "还车后抵扣订单费用"
                            fragment.tv_oofg01_pay?.let {
                                it.text = info.getmSearchDrivingRecordRes()?.preTotalAmount ?: ""
                            }
                        }
                    } else {
                        // Any remain-or-over value above zero means the return time has passed, so
                        // the timeout card K0203 is shown.
                        fragment.include_standard_g01?.visibility = View.GONE
                        fragment.include_timeout_K0203?.visibility = View.VISIBLE
                        fragment.include_pay_k01?.visibility = View.GONE
                        // returnTimeType 3 and distributionType 2 make the renewal button
                        // INVISIBLE, which, unlike GONE, keeps its space in the layout. The block
                        // after the amounts sets this button again and decides its final state.
                        if (fragment.currentStoreContractRes?.returnTimeType == 3) {
                            fragment.tv_oofk0203_renewal?.visibility = View.INVISIBLE
                        } else if (null != fragment.currentStoreContractRes && fragment.currentStoreContractRes?.distributionType == 2) {
                            fragment.tv_oofk0203_renewal?.visibility = View.INVISIBLE
                        } else {
                            fragment.tv_oofk0203_renewal?.visibility = View.VISIBLE
                        }
                        //已超时
                        if ((fragment.currentStoreContractRes?.realUseDaysNew ?: 0) > 0 && (fragment.currentStoreContractRes?.realUseHoursNew ?: 0) > 0) {
                            // Used-time texts on this card end with " / " because the overtime
                            // label follows them.
                            fragment.tv_oofk0203_use_day?.let {
                                it.text =
                                    "${fragment.currentStoreContractRes?.realUseDaysNew}天${fragment.currentStoreContractRes?.realUseHoursNew}小时(已用) / "
                            }
                        } else if ((fragment.currentStoreContractRes?.realUseDaysNew ?: 0) > 0) {
                            fragment.tv_oofk0203_use_day?.let {
                                it.text =
                                    "${fragment.currentStoreContractRes?.realUseDaysNew}天(已用) / "
                            }
                        } else if ((fragment.currentStoreContractRes?.realUseHoursNew ?: 0) > 0) {
                            fragment.tv_oofk0203_use_day?.let {
                                it.text =
                                    "${fragment.currentStoreContractRes?.realUseHoursNew}小时(已用) / "
                            }
                        }
                        // Period text for the timeout card.
                        fragment.tv_oofk0203_day_time?.let {
                            it.text = DateNewUtil.getStartPlanReturnTime(
                                fragment.currentStoreContractRes?.billStartTime,
                                fragment.currentStoreContractRes?.planReturnDateTime
                            )
                        }
                        //是否延时
                        if (fragment.currentStoreContractRes?.forceRenew == 1) {
                            //显示已超时
                            fragment.tv_oofk0203_use_day_desc2?.text = "已超时"
                        } else {
                            // forceRenew 1 shows "已超时"; any other value, null included, shows
                            // "已强行续租".
                            fragment.tv_oofk0203_use_day_desc2?.text = "已强行续租"
                        }

                        //超时还车
                        if ((info.getmSearchDrivingRecordRes()?.contractTotalAmount?.toFloat()
                                ?: 0.0f) > (info.getmSearchDrivingRecordRes()?.preTotalAmount?.toFloatOrNull()
                                ?: 0.0f)
                        ) {
                            //显示合同金额
                            //显示预付款
                            fragment.tv_oofk0203_pay_time?.let {
                                it.text = "含预付款${info.getmSearchDrivingRecordRes()?.preTotalAmount ?: ""}元"
                            }
                            // On the timeout card the roles of the two hint views are swapped
                            // compared with the other cards. tv_oofk0203_pay_time carries the
                            // "含预付款" hint and tv_oofk0203_pay_time0 carries the deduction hint.
                            fragment.tv_oofk0203_pay_time?.visibility = View.VISIBLE
                            fragment.tv_oofk0203_pay_time0?.visibility = View.GONE
                            fragment.tv_oofk0203_pay_desc?.text = "订单费用"
                            fragment.tv_oofk0203_pay?.let {
                                it.text = info.getmSearchDrivingRecordRes()?.contractTotalAmount ?: ""
                            }
                            //余额抵扣
                        } else {
                            //显示预付款
                            fragment.tv_oofk0203_pay_desc?.text = "已付预付款"
                            fragment.tv_oofk0203_pay_time?.visibility = View.GONE
                            fragment.tv_oofk0203_pay_time0?.visibility = View.VISIBLE
                            fragment.tv_oofk0203_pay_time0?.text = "还车后抵扣订单费用"
                            fragment.tv_oofk0203_pay?.let {
                                it.text = info.getmSearchDrivingRecordRes()?.preTotalAmount ?: ""
                            }
                        }

                        // Final renewal state on the timeout card. It is gone for billingTagType
                        // 3, INVISIBLE for self-pick orders with returnTimeType 3, visible for
                        // other self-pick orders, and gone for every other order.
                        if (fragment.currentStoreContractRes?.billingTagType == 3) {
                            fragment.tv_oofk0203_renewal?.visibility = View.GONE
                        } else if (null != fragment.currentStoreContractRes && fragment.currentStoreContractRes?.distributionType == 1) {
                            if (fragment.currentStoreContractRes?.returnTimeType == 3) {
                                fragment.tv_oofk0203_renewal?.visibility = View.INVISIBLE
                            } else {
                                //续租按钮
                                fragment.tv_oofk0203_renewal?.visibility = View.VISIBLE
                            }
                        } else {
                            fragment.tv_oofk0203_renewal?.visibility = View.GONE
                        }
                    }
                }
                //里程
                val res = info.getmGetCarInfoRes()
                // With realMileage 0 the expression gives (0 * 0.075).toInt() * 10 = 0, so the
                // text is "0km". Any other value is shown as it is; for example, 1234 gives
                // "1234km".
                if (res.realMileage == 0) {
                    fragment.iv_oof_mileage?.let {
                        it.text = ((res.realMileage * 0.075).toInt() * 10).toString() + "km"
                    }
                } else {
                    fragment.iv_oof_mileage?.let {
                        it.text = res.realMileage.toString() + "km"
                    }
                }

                // An empty plate number clears the view instead of keeping an older one.
                if (!TextUtils.isEmpty(res.vehicleNo)) {
                    fragment.tv_oof_car_no?.let {
                        it.text = res.vehicleNo
                    }
                } else {
                    fragment.tv_oof_car_no?.let {
                        it.text = ""
                    }
                }
                // Oil amounts default to "0" when missing, and the rules animation and the oil
                // dialog read these fields later. The oil dialog's retry toast appears only while
                // curOilAmount still holds its initial "".
                fragment.curOilAmount = res.curOilAmount ?: "0"
                fragment.takeOilAmount = res.takeOilAmount ?: "0"
                // bindTerminal is also overwritten by the car-info observer in the init block;
                // whichever result arrives last wins.
                fragment.bindTerminal = res.bindTerminal
                // Remote controls appear only for self-pick orders whose car has a bound terminal,
                // that is, bindTerminal 1.
                if (res.bindTerminal == 1 && fragment.currentStoreContractRes?.distributionType == 1) {
                    // supportSeek 1 shows an active find-car entry, 2 hides it, and any other
                    // value shows it greyed out. The announcement pager pairs the value 3 with the
                    // quiet-hours tip.
                    if (res.supportSeek == 1) {
                        fragment.cl_oof_look?.visibility = View.VISIBLE

                        fragment.iv_oof_look_icon?.setBackgroundResource(R.drawable.control_icon_look)

                        fragment.tv_oof_look?.setTextColor(
                            ContextCompat.getColor(
                                fragment._mActivity as Context,
                                R.color.color_333333
                            )
                        )
                    } else if (res.supportSeek == 2) {
                        // Value 2 removes the entry completely.
                        fragment.cl_oof_look?.visibility = View.GONE
                    } else {
                        //远程寻车
                        fragment.cl_oof_look?.visibility = View.VISIBLE
                        // Any other value, such as 3, keeps the entry in place but greys out its
                        // icon and text.
                        fragment.iv_oof_look_icon?.setBackgroundResource(R.drawable.control_icon_unlook)
                        fragment.tv_oof_look?.setTextColor(
                            ContextCompat.getColor(
                                fragment._mActivity as Context,
                                R.color.color_30333333
                            )
                        )
                    }

                    // With a bound terminal, the power progress and the mileage line are shown.
                    fragment.lottie_progress?.visibility = View.VISIBLE

                    fragment.iv_oof_mileage_unit?.visibility = View.VISIBLE
                    fragment.iv_oof_mileage?.visibility = View.VISIBLE

                    // currentUserRole 1 never sees find car, even when the terminal supports it.
                    if (fragment.currentUserRole == 1) {
                        fragment.cl_oof_look?.visibility = View.GONE
                    }
                } else {
                    // Without a bound terminal, or for an order that is not self-pick, the door,
                    // find-car and progress views are removed. Mileage uses INVISIBLE so that the
                    // layout keeps its height.
                    fragment.cl_oof_open_door?.visibility = View.GONE
                    fragment.cl_oof_close_door?.visibility = View.GONE
                    fragment.cl_oof_look?.visibility = View.GONE
                    fragment.lottie_progress?.visibility = View.INVISIBLE

                    fragment.iv_oof_mileage_unit?.visibility = View.INVISIBLE
                    fragment.iv_oof_mileage?.visibility = View.INVISIBLE
                }
                // The announcement pager is rebuilt on every combined response because its first
                // two tips depend on Bluetooth state and supportSeek, and both can change between
                // responses.
                fragment.initAnnouncementUltraViewPager(fragment.vehicleRemark)

                // isFirstAnimation limits the rules list and the animation listeners to the first
                // response. Without this guard every refresh would add another pair of listeners
                // to the Lottie views.
                if (fragment.isFirstAnimation) {
                    // Four rule rows are built in a fixed order. The wave listener below edits row
                    // 0 by index, so the oil row must stay first.
                    fragment.mRulesList.clear()
                    fragment.mRulesList.add(
                        VehicleDetailRulesBean(
                            "油费规则",
                            true,
                            "油量还>取 - 退E币",
                            "油量还<取 - 补油费"
                        )
                    )
                    // oilType 3 uses the oil-truck ripple and the oil background and starts no
                    // progress animation. Every other type uses the electric ripple, plays the
                    // charge progress asset and uses the electric background.
                    if (info.getmGetVehicleDetailInfoForApp().oilType == 3) {
                        fragment.lottie_wave?.setAnimation("lottie_oil_truck_ripples.json")
                        fragment.lottie_wave?.playAnimation()
                        fragment.lottie_wave?.repeatCount = 0
                        fragment.iv_oof_tram_bg?.setBackgroundResource(R.drawable.ongoing_card_use_car_oil_bg)
                    } else {
                        fragment.lottie_wave?.setAnimation("lottie_ripple_tram.json")
                        fragment.lottie_wave?.playAnimation()
                        fragment.lottie_wave?.repeatCount = 0
                        fragment.lottie_progress?.setAnimation("lottie_power_progress_charged.json")
                        fragment.lottie_progress?.playAnimation()
                        fragment.iv_oof_tram_bg?.setBackgroundResource(R.drawable.ongoing_card_use_car_tram_bg)
                    }
                    fragment.mRulesList.add(
                        VehicleDetailRulesBean(
                            "提前还车",
                            true,
                            "需提前联系门店",
                            "退费标准"
                        )
                    )
                    fragment.mRulesList.add(
                        VehicleDetailRulesBean(
                            "取消订单/服务",
                            true,
                            "计划取车时间未用车，",
                            "此单免费保留N小时"
                        )
                    )
                    fragment.mRulesList.add(
                        VehicleDetailRulesBean(
                            "超时还车",
                            true,
                            "超时还车收费标准",
                            "上门取车超时还车规则"
                        )
                    )
                    // The adapter receives the same list object that later edits read back through
                    // its data property.
                    fragment.mVehicleRulesAdapter.setNewData(fragment.mRulesList)

                    // A Ref.BooleanRef lets the listener lambda flip a flag that lives outside it.
                    // It is the same kind of object Kotlin creates for a captured var.
                    val isFirstHalfAnimation = Ref.BooleanRef()
                    isFirstHalfAnimation.element = true

                    // The wave listener updates the oil row once. The first time the animated
                    // value passes 0.5, it writes the return-versus-take comparison into row 0 and
                    // pushes the list again.
                    fragment.lottie_wave?.addAnimatorUpdateListener { animator ->
                        run {
                            try {
                                // animatedValue is turned into a Double through its string form. A
                                // value that does not parse, like any other exception in this
                                // block, is swallowed by the catch and leaves the row unchanged.
                                val curValue = animator!!.animatedValue.toString().toDouble()
                                if (isFirstHalfAnimation.element) {
                                    if (curValue > 0.5) {
                                        isFirstHalfAnimation.element = false
                                        val mDataItems =
                                            fragment.mVehicleRulesAdapter.data
                                        //第一个item的标题右边显示剩余油量价格
                                        if (fragment.curOilAmount!!.toLong() >= fragment.takeOilAmount!!.toLong()) {
                                            // Amounts compare as whole numbers: curOilAmount "40"
                                            // against takeOilAmount "30" gives "油量还 40>=取 ", and
                                            // "20" against "30" gives "油量还 20<取 ". A decimal
                                            // string such as "40.5" fails toLong, and the catch
                                            // then skips the update.
                                            mDataItems[0].rightTitle = "油量还 ${fragment.curOilAmount}>=取 "
                                        } else {
                                            mDataItems[0].rightTitle = "油量还 ${fragment.curOilAmount}<取 "
                                        }
                                        fragment.mVehicleRulesAdapter.setNewData(mDataItems)
                                    }
                                }
                            } catch (exception: Exception) {

                            }
                        }
                    }

                    // The progress listener sets the power bar to the share of range left once the
                    // animation passes its midpoint. It does so again on every later frame above
                    // 0.5.
                    fragment.lottie_progress?.addAnimatorUpdateListener { animator ->
                        run {
                            val curValue = animator!!.animatedValue.toString().toDouble()
                            if (curValue > 0.5) {
                                // An empty or null curRange counts as "0", and a null wholeRange
                                // counts as 100.
                                val curRange = if ((res.curRange ?: "") == "") {
                                    "0"
                                } else {
                                    res.curRange
                                }
                                // The share is taken as a whole percentage. curRange "150" over
                                // wholeRange 300 gives (0.5 * 100).toInt() = 50 and then progress
                                // 0.5. "100" over 300 gives 33 after truncation and then progress
                                // 0.33.
                                val radio =
                                    (((curRange!!.toDouble()) / (res.wholeRange
                                        ?: 100).toDouble()) * 100).toInt()
                                fragment.lottie_progress?.progress = radio / 100f
                            }
                        }
                    }

                }
                // Cleared after the first complete response whether or not the block above ran, so
                // later responses skip the rules and listener setup.
                fragment.isFirstAnimation = false


                // The picture is loaded only for a non-empty URL; otherwise the view keeps
                // whatever image it had.
                val androidPicUrl = info.getmGetVehicleDetailInfoForApp().androidPicUrl
                if (androidPicUrl.isNotEmpty()) {
                    LoaderManager.getLoader().loadFromNetDisDiskCache(
                        fragment.iv_oof_vehicle_picture,
                        info.getmGetVehicleDetailInfoForApp().androidPicUrl,
                        R.drawable.order_vehicle_tongyong_type
                    )
                }

                // The check button's text matters. The click handler in initEvent opens the
                // electric dialog only when the text is "查电量", which oilType 0 sets, and opens the
                // oil dialog for any other text.
                if (fragment.currentStoreContractRes?.distributionType == 1) {
                    if (info.getmGetVehicleDetailInfoForApp().oilType == 0) {
                        fragment.tv_oof_check_electric_quantity?.text = "查电量"
                        fragment.iv_oof_check_electric_quantity?.setBackgroundResource(R.drawable.control_icon_oil)
                        fragment.cl_oof_check_electric_quantity?.visibility = View.VISIBLE
                    } else if (info.getmGetVehicleDetailInfoForApp().oilType == 3) {
                        fragment.cl_oof_check_electric_quantity?.visibility = View.VISIBLE
                        fragment.tv_oof_check_electric_quantity?.text = "查油量"
                        fragment.iv_oof_check_electric_quantity?.setBackgroundResource(R.drawable.control_icon_electric)

                    } else {
                        fragment.cl_oof_check_electric_quantity?.visibility = View.VISIBLE
                        fragment.tv_oof_check_electric_quantity?.text = "查油量"
                        fragment.iv_oof_check_electric_quantity?.setBackgroundResource(R.drawable.control_icon_electric)

                        // Types other than 0 and 3 also show the top-up-by-oil entry.
                        fragment.cl_oof_check_electric_by_oil?.visibility = View.VISIBLE
                    }

                }

                // oilType 3 and 1 hide the mileage line. Other types keep it and colour it by
                // charging state: isCharging 0 uses the uncharged icon and grey text, and anything
                // else uses the charging icon and green text.
                if (info.getmGetVehicleDetailInfoForApp().oilType == 3) {
                    fragment.iv_oof_mileage_unit?.setBackgroundResource(R.drawable.icon_oil)
                    fragment.iv_oof_mileage_unit.visibility = View.GONE
                    fragment.iv_oof_mileage.visibility = View.GONE
                } else if (info.getmGetVehicleDetailInfoForApp().oilType == 1) {
                    fragment.iv_oof_mileage_unit?.setBackgroundResource(R.drawable.icon_oil_electric_hybrid)
                    fragment.iv_oof_mileage_unit.visibility = View.GONE
                    fragment.iv_oof_mileage.visibility = View.GONE
                } else {
                    if (info.getmGetCarInfoRes().isCharging == 0) {
                        fragment.iv_oof_mileage_unit?.setBackgroundResource(R.drawable.car_uncharging)
                        fragment.iv_oof_mileage?.setTextColor(Color.parseColor("#CC2C4155"))
                    } else {
                        fragment.iv_oof_mileage_unit?.setBackgroundResource(R.drawable.icon_vehicle_charge)
                        fragment.iv_oof_mileage?.setTextColor(Color.parseColor("#00bb68"))
                    }
                }

                // The model name is replaced only when the new one is non-empty.
                val goodsModelName = info.getmGetVehicleDetailInfoForApp().goodsModelName
                if (goodsModelName.isNotEmpty()) {
                    fragment.tv_oof_car_name?.let {
                        it.text = info.getmGetVehicleDetailInfoForApp().goodsModelName ?: ""
                    }
                }

                // Distance to the target. It uses the pick-up point when choosePickUpService is 1
                // and the store from the store detail otherwise. Without a current location the
                // distance is 0, and the text becomes "0m".
                val distance: Int
                var name = ""
                val curL = MapUtil.getCurrentLocation()
                if (null != fragment.currentStoreContractRes && fragment.currentStoreContractRes?.choosePickUpService == 1) {
                    // The pick-up coordinates are kept as strings for the navigation taps. A null
                    // contract value becomes the text "null" through toString, and that text is
                    // what ComUtility.objectToDouble receives later.
                    fragment.pickUpBaiduLatitude =
                        (fragment.currentStoreContractRes?.pickUpBaiduLatitude).toString()
                    fragment.pickUpBaiduLongitude =
                        (fragment.currentStoreContractRes?.pickUpBaiduLongitude).toString()
                    fragment.pickUpPointAddress =
                        fragment.currentStoreContractRes?.pickUpPointAddress ?: ""
                    name = fragment.currentStoreContractRes?.pickUpPointName ?: ""
                    fragment.tv_oof_card_address?.text = fragment.pickUpPointAddress
                    distance = if (null != curL) {
                        MapUtil.getDistanceFromAToB(
                            curL,
                            LatLng(
                                (ComUtility.objectToDouble(fragment.currentStoreContractRes?.pickUpBaiduLatitude)).toDouble(),
                                (ComUtility.objectToDouble(fragment.currentStoreContractRes?.pickUpBaiduLongitude)).toDouble()
                            )
                        )
                    } else {
                        0
                    }
                } else {
                    // detailAddress is kept for the address line. The navigation tap uses
                    // baiduLatitude and baiduLongitude from updateStoreDetail rather than these
                    // store coordinates.
                    fragment.detailAddress =
                        info.getmGetStoreDetailInfoForAppRes().detailAddress ?: ""
                    name = info.getmGetStoreDetailInfoForAppRes().storeName ?: ""
                    fragment.tv_oof_card_address?.text = fragment.detailAddress

                    distance = if (null != curL) {
                        MapUtil.getDistanceFromAToB(
                            curL,
                            LatLng(
                                (ComUtility.objectToDouble(info.getmGetStoreDetailInfoForAppRes()?.baiduLatitude)).toDouble(),
                                (ComUtility.objectToDouble(info.getmGetStoreDetailInfoForAppRes()?.baiduLongitude)).toDouble()
                            )
                        )
                    } else {
                        0
                    }
                }
                fragment.tv_oof_card_name?.text = name

                // Under 1000 m the distance is shown in metres; for example, 850 gives "850m".
                // From 1000 m on it is divided by 1000, so 2345 passes 2.345 to
                // Tools.getDecimalOneZero before "km" is appended.
                if (distance < 1000) {
                    fragment.tv_shop_distance?.text = distance.toString() + "m"
                } else {

                    fragment.tv_shop_distance?.text =
                        Tools.getDecimalOneZero(distance / 1000f) + "km"
                }
                // currentUserRole 2 replaces a visible pay button with
                // tvCreateOrderPersonToPayRenewal. It also hides every renewal button, because the
                // branches above may have shown them.
                if (fragment.currentUserRole == 2) {
                    fragment.tv_oofk01_pay_button?.let {
                        if (it.visibility == View.VISIBLE) {
                            gone(fragment.tv_oofk01_pay_button)
                            visible(fragment.tvCreateOrderPersonToPayRenewal)

                        }
                    }

                    gone(fragment.tv_oofg01_renewal)
                    gone(fragment.tv_oofk0203_renewal)
                    gone(fragment.tv_oofk01_renewal)
                }

                // buyerFeeAuth 2 hides the prepayment hints that the amount branches may have
                // shown.
                if (fragment.buyerFeeAuth == 2) {
                    gone(fragment.tv_oofk0203_pay_time)

                    gone(fragment.tv_oofk01_pay_time2)
                }
            }
        }





        /**
         * Posts BaseLoadingEvent(0, 0), the same event hideProgress posts to close the loading
         * view.
         */
        fun hideLoadingEvent(notifyResetList: Boolean?) {
            BusManager.getBus().post(BaseLoadingEvent(0, 0))
        }
    }

    //订单Id
    private var contractId: String = ""
    //订单VM 属性
    var mStorePickViewModel: StorePickViewModel? = null
    /**
     * Created on the first permission event and reused for every later one.
     */
    private var permissonDialog: DialogHasTitleTowButton? = null
    /**
     * rerent creates it on first need, and dialogDismiss drops it when a DialogDismissEvent
     * arrives, so the next rerent builds a fresh one.
     */
    private var dialogRentChooseDoorToDoor: DialogRentChooseDoorToDoor? = null
    /**
     * Holds the four rule rows built in the companion initData; it is created on first access.
     */
    private val mVehicleRulesAdapter by lazy { UseRulesAdapter() }
    /**
     * Rebuilt on each tap of the service-fee list, before the dialog is shown.
     */
    private val mOnSiteServiceFeeList = mutableListOf<OnSiteServiceFeeInfo>()
    /**
     * Copied from the contract in setData. The value 2 greys out the open-door entry there and
     * makes a tap on pic_oofk0201 show the reminder dialog instead of opening the door.
     */
    private var overPlanReturnHours: Int = 0
    private var membershipCodeDialog: OnSiteServiceFeeDialog? = null
    var userVM: UserVM? = null
    private var storeDetail: GetStoreDetailInfoForAppRes? = null
    private var commonVM: CommonVm? = null
    var depositVM: DepositVM? = null
    /**
     * The service-fee countdown subscription. setServiceFeeTimer disposes the previous one before
     * it starts another, so only one countdown runs at a time.
     */
    private var serviceFeeDisposable: Disposable? = null
    /**
     * Set from the liveness check event.
     */
    private var supplier: Int = 0
    //取车点百度坐标
    private var pickUpBaiduLatitude = ""
    /**
     * Together with pickUpBaiduLatitude and pickUpPointAddress, this is filled by the companion
     * initData only when choosePickUpService is 1. It stays "" otherwise.
     */
    private var pickUpBaiduLongitude = ""
    private var pickUpPointAddress = ""
    /**
     * Store coordinates written by updateStoreDetail and read by the return navigation and the
     * route-line code.
     */
    private var baiduLatitude: String = ""
    private var baiduLongitude: String = ""
    private var detailAddress = ""
    /**
     * The last vehicle remark. The companion initData passes it to the announcement pager, so a
     * car-info refresh keeps the remark tip.
     */
    private var vehicleRemark = ""
    private var storeGuaranteeAdapter: StoreGuaranteeAdapter? = null
    /**
     * Set by updateReturnStoreInfo for orders that are not self-pick. The return-point navigation
     * and the store call read it.
     */
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    /**
     * Lets setData request the vehicle detail and log the page view only for the first in-use
     * contract it receives.
     */
    private var isFirstShow: Boolean = true
    var recordViewModel: StoreRecordViewModel? = null
    private var oilType: Int = 0
    /**
     * Tells whether the announcement pager should come back after a short tip, such as a door
     * result or a find-car message, has been shown. initAnnouncementUltraViewPager sets it.
     */
    private var uvpOofGreenTipShow = true
    /**
     * Lets setData log the self-pick page view and load the satisfaction survey only once.
     */
    private var isfristUp = true
    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var employeePhone: String = ""
    /**
     * Passed to the charge care-free detail page; currentUserRole 2 changes it to 3.
     */
    private var chargeCareFreeDetailType: Int = 2
    /**
     * Rows for the robot message pager, rebuilt from rollMessage in setData.
     */
    var pickHintDatas: ArrayList<StoreAnnouncementInfo> = arrayListOf()
    lateinit var pickHintAdapter: StoreRobotAdapter
    /**
     * Cleared and refilled on the first complete combined response only.
     */
    private var mRulesList = mutableListOf<VehicleDetailRulesBean>()
    private var animationRobotDrawable: AnimationDrawable? = null
    private var animationRobotDrawable2: AnimationDrawable? = null
    /**
     * True from a door event until its result arrives. While it is true,
     * initAnnouncementUltraViewPager returns early and does not hide the door progress tip.
     */
    private var openOrCloseDooring: Boolean = false
    /**
     * Decremented on each offline open tap and refused once it reaches 0. A tap made while online
     * and setTimeDefaultValue both put it back to 5.
     */
    var openCount = 5
    /**
     * Opened in initView; the fragment holds no other reference to it.
     */
    private lateinit var preferences: SharedPreferences
    /**
     * These two flags let the first and second progress LiveData show the loading view once each.
     * Any later emission hides it.
     */
    private var isFirstShowProgress = false
    private var isFirstShowProgress2 = false
    /**
     * Cleared after the first complete combined response.
     */
    private var isFirstAnimation: Boolean = true
    /**
     * 0 until user info arrives. According to the comments in the deposit observer, 1 is the
     * person who placed the order and 2 is the vehicle user. Several views are hidden by role.
     */
    private var currentUserRole: Int = 0
    /**
     * Price of the first battery-service rule. It is sent with the care-free add request and to
     * the detail page, and stays 0.0 until the fee result arrives.
     */
    private var chargeWayAmount: Double = 0.0
    /**
     * True while the driver list was requested for a car change or a delivery-driver lookup. The
     * driver observer then skips the contact dialog.
     */
    var clickChange: Boolean = false
    /**
     * Dependency container built lazily on top of the parent's container.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    override val layoutId: Int = R.layout.fragment_order_ongoing
    /**
     * The contract almost every handler reads. onLazyInitView seeds it from the JSON cache so that
     * handlers have data before the first request returns. setData then replaces it with each
     * fresh result, including null.
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    /**
     * Both start as ""; the companion initData replaces them with the car's values or "0".
     */
    private var curOilAmount: String = ""
    private var takeOilAmount: String = ""
    /**
     * Written by both the companion initData and the car-info observer. The announcement pager
     * shows the Bluetooth tip only while it is 1.
     */
    var bindTerminal: Int = 1
    private val motionRequestCodeSt = 1
    /**
     * Request code for the face liveness activity; it stays 0.
     */
    private var motionRequestCodeBD = 0
    private var platformPhone: String = ""
    /**
     * Discount lines for the on-site service-fee dialog, rebuilt by onTakeUpDiscountList.
     */
    var takeUpDiscountList = mutableListOf<String>()
    /**
     * Set from the user info. The value 2 hides fee amounts, the care-free offer and the charge
     * care-free service-fee bar.
     */
    private var buyerFeeAuth: Int = 0
    /**
     * Sent to the liveness activity as "step". The liveness check event sets it to 1 or 0.
     */
    private var hasFaceRecognitionImg: Int = 1
    //合同订单信息，tradeNo 取自其第一条订单
    private var mContractOrderInfo: ContractOrderInfo? = null
    /**
     * Empty until the contract order info arrives, so any request that uses it must run after
     * mContractOrderInfo has been set.
     */
    private val mTradeNo: String
        get() = getMOrderInfo()?.tradeNo ?: ""
    //行驶记录、配送信息、还车门店、车型详情的最近一次回显
    private var mSearchDrivingRecordRes: SearchDrivingRecordRes? = null
    /**
     * The distribution result that the store-pick flow has taken as current. setCurrentIsNull
     * fills it lazily from the LiveData, and the show methods replace it.
     */
    private var mGetOrderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    private var mSearchReturnStoreResponse: UpdateContractReturnStoreRes? = null
    private var mGetVehicleDetailInfoForApp: GetVehicleDetailInfoForApp? = null
    private var mGetOrderReturnDeductionInfo: Any? = null
    private var mGetCarDriverTruthInfoResp: FulfillmentOrderDriverInfo? = null
    /**
     * Discount text shown by loadDiscountTip.
     */
    private var mDiscountrecommendInfo: String? = null
    //当前订单是否门店自取（1:门店自取）
    private val isStorePick: Boolean
        get() = currentStoreContractRes?.distributionType == 1
    //0:可判断取还车区域 1:已进入取车码区域
    private var isCanModifyDriver: Int = 0
    /**
     * True when the battery fee response reports the service fee as paid, that is, isPayServiceFee
     * 1.
     */
    private var isPayQuickCharge: Boolean = false
    /**
     * Set back to true whenever a door result arrives.
     */
    private var isCanOpenCarDoor: Boolean = true
    /**
     * Created when the first message is spoken and shut down in onDestroy.
     */
    private var textToSpeech: android.speech.tts.TextToSpeech? = null
    //车辆信息回调最近一次挂到动画上的监听
    private var carInfoWaveListener: ValueAnimator.AnimatorUpdateListener? = null
    /**
     * Both listeners are kept so the next car-info callback can remove them before adding new
     * ones. Otherwise each callback would stack another listener on the Lottie views.
     */
    private var carInfoProgressListener: ValueAnimator.AnimatorUpdateListener? = null
    //视图建好后再注册的观察者
    private val afterInitViewBlocks = mutableListOf<() -> Unit>()
    /**
     * Both helpers are inner classes created on first use, because they need the fragment's
     * activity.
     */
    private val permissionManager by lazy { PermissionManager() }
    private val mWxContext by lazy { ActivityLauncher() }

    /**
     * Sets up the screen in a fixed order: read the argument, build the guarantee list, create the
     * view models, fire the first requests, then register observers. Observers registered after a
     * request still get its result, because LiveData hands its latest value to a new active
     * observer.
     */
    override fun initView() {
        arguments?.let {
            contractId = it.getString("contractId") ?: ""
        }
        val linearLayoutManager = LinearLayoutManager(_mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_ongoing_guarantee_fail.layoutManager = linearLayoutManager
        storeGuaranteeAdapter = StoreGuaranteeAdapter()
        rv_ongoing_guarantee_fail.adapter = storeGuaranteeAdapter
        // A private preferences file named "count", opened on every view setup.
        preferences = _mActivity.getSharedPreferences("count", Activity.MODE_PRIVATE)
        mOnGoingViewModule = OnGoingViewModule(_mActivity)
        recordViewModel = StoreRecordViewModel(_mActivity)
        mStorePickViewModel = StorePickViewModel(_mActivity)
        depositVM = DepositVM(_mActivity)
        commonVM = CommonVm(_mActivity)
        // Starts the loading chain: the user-info observer calls takeCarTreatment, which leads to
        // the contract request.
        commonVM?.getCarUserOrBuyerInfo(contractId)
        // Distribution info feeds the return-store card of orders that are not self-pick and the
        // delivery flow of self-pick orders.
        mStorePickViewModel?.getOrderDistributionInfo(contractId) //获取配送信息
        //ttf金刚钻主要标题
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        tv_oofg01_pay?.typeface = typeface
        iv_oof_mileage?.typeface = typeface
        // The entry opens the system settings through Tools.gotoSet; the user-info observer
        // decides whether it is visible.
        openSysPush?.setOnClickListener {
            Tools.gotoSet(_mActivity)
        }
        // Must run after the view exists, because initRobotUltraViewPager uses requireView.
        initRobotUltraViewPager()
        // This is the member initData with no arguments, which registers the observers, not the
        // companion renderer of the same name.
        initData()
        initAnimator()
        initUserLiveData()
    }

    /**
     * UserVM is created here rather than in initView, so every observer that reaches userVM must
     * run after this point.
     */
    private fun initUserLiveData() {
        userVM = UserVM(_mActivity)
        // Both the user and common view models report messages as toasts; a null message shows an
        // empty toast.
        userVM?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })
        // The survey appears only for self-pick orders, and only when the result has a positive
        // totalNum and a non-empty questions list. Other orders hide its container.
        userVM?.satisfactionQuestionResLiveData?.observe(this, Observer {
            it?.let { res ->
                if (currentStoreContractRes?.distributionType == 1) {
                    if ((res.totalNum ?: 0) > 0 && !res.questions.isNullOrEmpty()) {
                        loadRootFragment(R.id.flSatisfactionSurvey, SatisfactionSurveyFragment.newInstance(res))
                    }
                } else {
                    flSatisfactionSurvey.gone()
                }
            }
        })
        commonVM?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })
        // userOtherAuth 1 shows openSysPush. Any other value hides it and asks for notification
        // permission in a toast.
        commonVM?.getCarUserOrBuyerInfoResLiveData?.observe(this, Observer {
            if (it?.userOtherAuth == 1) {
                openSysPush?.visibility = View.VISIBLE
            } else {
                openSysPush?.visibility = View.GONE
                ToastUtil.showToast("请授权通知权限")
            }
            // buyerFeeAuth is stored before takeCarTreatment runs, so onUserInfoLoaded and the
            // later fee checks see it. The value 2 also relabels the rent fee as "免费".
            buyerFeeAuth = it?.buyerFeeAuth ?: 0
            if (buyerFeeAuth == 2) {
                iv_voucherTips.visibility = View.VISIBLE
                btnDialogRentFeeText?.text = "免费"
            } else {
                iv_voucherTips.visibility = View.GONE
            }
            // Hands the same response to onUserInfoLoaded, which then loads the contract.
            takeCarTreatment()
        })
        // On failure the settings entry is shown and the contract is still loaded, so the screen
        // does not depend on the user info succeeding.
        commonVM?.getCarUserOrBuyerInfoResLiveDataError?.observe(this, Observer {
            openSysPush?.visibility = View.VISIBLE
            onUserInfoChanged(it)
        })
    }



    // 当前用户身份





    /**
     * 获取用户信息
     */
    private fun onUserInfoLoaded(res: GetCarUserOrBuyerInfoRes?) {
        // Applies role and fee rights from the user info, then always loads the contract, even for
        // a null response. isSeparate defaults to 1, which hides the vehicle-user card and leaves
        // currentUserRole at its previous value.
        if (res != null) {
            val isSeparate = res.isSeparate ?: 1
            if (isSeparate == 1) {
                flVehicleUserInfo.gone()
            } else {
                // The role defaults to 1 when missing, and buyerFeeAuth defaults to 0.
                currentUserRole = res.currentUserRole ?: 1
                buyerFeeAuth = res.buyerFeeAuth ?: 0
                flVehicleUserInfo.visible()
                loadRootFragment(
                    R.id.flVehicleUserInfo, VehicleUserInfoFragment.newInstance(res)
                )
                // Role 1 loses the remote controls, the green tip and the survey.
                if ((res.currentUserRole ?: 1) == 1) {
                    tv_oof_green_tip.gone()
                    uvp_oof_green_tip.gone()
                    cl_oof_open_door.gone()
                    cl_oof_close_door.gone()
                    cl_oof_look.gone()
                    flSatisfactionSurvey.gone()
                } else if ((res.currentUserRole ?: 1) == 2) {
                    // Role 2 gets the creator-pays entry instead of the pay button, and loses
                    // renewal, vehicle change and the return service purchase.
                    tv_to_pay.gone()
                    tvCreateOrderPersonToPay.visible()
                    tvAddChargeCarefree.gone()
                    tv_oofg01_renewal.gone()
                    tv_oofk0203_renewal.gone()
                    tv_oofk01_renewal.gone()
                    tv_oofk01_pay_button.gone()
                    chargeCareFreeDetailType = 3
                    tv_oof_card_change.gone()
                    cl_oof_card_buy_service.gone()
                    tv_oof_card_condition.gone()
                    tv_oof_card_condition2.gone()
                    // When buyerFeeAuth is also 2, every amount is hidden and the three pay areas
                    // stop accepting taps.
                    if ((res.buyerFeeAuth ?: 0) == 2) {
                        tvServiceName.gone()
                        tv_pay_amount.gone()
                        llPickupAndRetrunupFee.gone()
                        tv_oofg01_pay.gone()
                        tv_oofg01_pay_unit.gone()
                        v_oofg01_pay.isEnabled = false
                        tv_oofk0203_pay.gone()
                        tv_oofk0203_pay_unit.gone()
                        tv_oofk0203_pay_time.gone()
                        v_oofk0203_pay.isEnabled = false
                        tv_oofk01_pay.gone()
                        tv_oofk01_pay_unit.gone()
                        tv_oofk01_pay_time2.gone()
                        v_oofk01_pay.isEnabled = false
                    }
                }
            }
        }
        // Runs whether or not res was null. Its result reaches setData through the contract
        // observer in the member initData.
        mOnGoingViewModule?.searchCurrentStoreContract(contractId)
    }

    private fun onUserInfoChanged(t: String?) {
        mOnGoingViewModule?.searchCurrentStoreContract(contractId)
    }

    /**
     * Turns every action entry on or off at once. Door, find-car and lock actions call it with
     * false before their request, and the result observers call it with true. The car-info
     * observer also sets it from openDoorStatus. The calls without ?. expect the view to exist.
     */
    private fun setButtonClickEnabled(isClick: Boolean) {
        openSysPush.isEnabled = isClick
        tv_oof_card_return_car.isEnabled = isClick
        cl_oof_order_record.isEnabled = isClick
        iv_oof_close_order_record.isEnabled = isClick
        cl_oof_card_name.isEnabled = isClick
        cl_oof_card_contact.isEnabled = isClick
        tv_oof_card_change.isEnabled = isClick
        ll_shop_location.isEnabled = isClick
        tv_oofk01_pay_button.isEnabled = isClick
        v_oofg01_pay.isEnabled = isClick
        v_oofk01_pay.isEnabled = isClick
        tv_oofk01_renewal.isEnabled = isClick
        v_oofk0203_pay.isEnabled = isClick
        tv_oofk0203_renewal.isEnabled = isClick
        tv_oofg01_renewal.isEnabled = isClick
        cl_oof_open_door.isEnabled = isClick
        cl_oof_close_door?.isEnabled = isClick
        cl_oof_look?.isEnabled = isClick
        cl_oof_car_certificate?.isEnabled = isClick
        lav_oof_lottie_guide?.isEnabled = isClick
        cl_oof_card_buy_service?.isEnabled = isClick
        cl_oof_emergency_rescue?.isEnabled = isClick
        cl_oof_check_electric_quantity?.isEnabled = isClick
    }

    /**
     * The guide animation plays once. When each loading animation ends, it hides itself and brings
     * back its static icon, which is how the door and find-car icons return after their results.
     */
    private fun initAnimator() {
        lav_oof_lottie_guide?.setAnimation("vehicle_guide.json")
        lav_oof_lottie_guide?.playAnimation()
        // The same end-of-animation swap is set up for the open door, the close door and the
        // find-car view.
        lav_oof_open_door?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lav_oof_open_door?.visibility = View.GONE
                iv_oof_open_door_icon?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        lav_oof_close_door?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lav_oof_close_door?.visibility = View.GONE
                iv_oof_close_door_icon?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        lav_oof_look.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lav_oof_look.visibility = View.GONE
                iv_oof_look_icon.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }




    /**
     * Rebuilds the green tip pager from up to three tips: Bluetooth off while a terminal is bound,
     * supportSeek 3, and the given message. It does nothing while a door operation is running, so
     * the door tip stays in place.
     */
    private fun initAnnouncementUltraViewPager(msg: String?) {
        if (openOrCloseDooring) {
            return
        }
        val announcementList = ArrayList<StoreAnnouncementInfo>()
        // Tools.BleIsOpen is read at call time, so turning Bluetooth on removes this tip only at
        // the next rebuild.
        if (!Tools.BleIsOpen(_mActivity) && bindTerminal == 1) {
            val icon = R.drawable.close_order_record_icon
            val storeAnnouncementInfo =
                StoreAnnouncementInfo(
                    false,
                    icon,
                    "打开蓝牙，开/关车门速度扛扛滴~",
                    false,
                    ""
                )
            announcementList.add(storeAnnouncementInfo)
        }
        // Reads the latest car info from recordViewModel. Before it arrives the value is null and
        // this tip is not added.
        if (recordViewModel?.mGetCarInfoRes?.value?.supportSeek == 3) {
            val icon = R.drawable.close_order_record_icon
            val storeAnnouncementInfo =
                StoreAnnouncementInfo(
                    false,
                    icon,
                    "为了防止扰民，当前时间段不支持寻车",
                    false,
                    ""
                )
            announcementList.add(storeAnnouncementInfo)
        }
        // msg may be null or empty; only a non-empty message is added.
        if (!TextUtils.isEmpty(msg)) {
            val icon = R.drawable.close_order_record_icon
            val storeAnnouncementInfo =
                StoreAnnouncementInfo(false, icon, msg!!, false, "")
            announcementList.add(storeAnnouncementInfo)
        }
        // requireView throws IllegalStateException when the view is gone, so callers must run
        // while it exists.
        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
            ?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setInfiniteLoop(true)
        val ultraViewAnnouncementAdapter =
            StoreAnnouncementAdapter(_mActivity, announcementList)
        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
            ?.setAdapter(ultraViewAnnouncementAdapter)
        // With no tips, the pager and the fallback text are both hidden. uvpOofGreenTipShow
        // becomes false, so short tips are no longer followed by the pager.
        if (announcementList.size == 0) {
            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setInfiniteLoop(false)
            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setAutoScroll(2000)
            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.GONE)
            uvpOofGreenTipShow = false
        } else if (announcementList.size > 1) {
            // With several tips on a self-pick order, the pager loops and auto-scrolls every 2000
            // ms. The fallback text is made INVISIBLE so that it keeps its space.
            if (currentStoreContractRes?.distributionType == 1) {
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setInfiniteLoop(true)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                    .setAutoScroll(2000)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.INVISIBLE)
                uvpOofGreenTipShow = true
            } else {
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setInfiniteLoop(false)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setAutoScroll(2000)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.GONE)
                uvpOofGreenTipShow = false
            }
        } else {
            // A single tip is shown without looping on self-pick orders and hidden on all others.
            if (currentStoreContractRes?.distributionType == 1) {
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                    .setInfiniteLoop(false)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setAutoScroll(2000)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.INVISIBLE)
                uvpOofGreenTipShow = true
            } else {
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setInfiniteLoop(false)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setAutoScroll(2000)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.GONE)
                uvpOofGreenTipShow = false
            }
        }
        // Role 1 never sees the green tip, whatever the list held.
        if (currentUserRole == 1) {
            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).gone()
            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).gone()
        }
    }



    private fun initRobotUltraViewPager() {
        // The backgrounds must be AnimationDrawable. The cast to AnimationDrawable? accepts null
        // but throws ClassCastException for any other drawable.
        animationRobotDrawable =
            requireView().findViewById<ImageView>(R.id.iv_oof_robot).background as AnimationDrawable?
        animationRobotDrawable?.start()
        animationRobotDrawable2 =
            requireView().findViewById<ImageView>(R.id.iv_oof_robot2).background as AnimationDrawable?
        animationRobotDrawable2?.start()
    }




    /**
     * Places a call directly after asking for CALL_PHONE. For a non-null String argument Kotlin
     * picks the overload below (dialPhone), so this one is reached only with nullable arguments,
     * such as the store mobile in onCallStoreClick.
     */
    fun callPhone(phone: String?) {
        try {
            // requestEach emits one Permission for each requested permission, here exactly one.
            RxPermissions(_mActivity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe { permission: Permission ->
                    if (permission.granted) {
                        // ACTION_CALL needs the CALL_PHONE grant requested above. A null phone
                        // yields "tel:null".
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
                        try {
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // On refusal the user gets a toast and is sent to the app's detail
                        // settings page.
                        ToastNoicon.getToastView(_mActivity, "请授权电话权限！")
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }





    /**
     * Wires every tap on the page. Plain listeners react to every tap; the clicks() chains drop
     * taps within one second of the last one and end at ON_DESTROY through AutoDispose. contractId
     * is a non-null String, so the contractId?.let blocks always run, with "" when no argument was
     * given.
     */
    override fun initEvent() {
        // Pays through the pick view model with the fragment's contractId.
        view?.findViewById<TextView>(R.id.tv_to_pay)?.setOnClickListener {
            mStorePickViewModel?.let { mViewModel ->
                contractId?.let { id ->
                    mViewModel.invokePay(id)
                }
            }
        }

        // Sets the contract on the pick view model first, because the bottom sheet reads the
        // contract from there.
        view?.findViewById<TextView>(R.id.tv_buy_card_ongoing)?.setOnClickListener {
            mStorePickViewModel?.contractId(currentStoreContractRes?.contractId)
            mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_ONGOING,childFragmentManager)
        }

        // Needs the contract for cupdCode, the plate and cupdId; cupdId.toInt() throws for a
        // non-numeric value.
        view?.findViewById<MediumBoldTextView>(R.id.tv_oof_card_return_car)?.setOnClickListener {
            if (currentStoreContractRes == null){
                return@setOnClickListener
            }
            // Posts a main-level navigation event, unlike most taps here, which post the
            // brother-level event.
            BusManager.getBus().post(StartMainFragmentEvent(
                ReturnGuideDetailFragment.newInstance(
                    currentStoreContractRes!!.cupdCode,
                    currentStoreContractRes!!.currentVehicle.plateNo,
                    currentStoreContractRes!!.cupdId.toInt()
                )) as IEvent
            )
        }
        view?.findViewById<MediumBoldTextView>(R.id.tvReturnCarGuide)?.setOnClickListener {
            if (currentStoreContractRes == null){
                return@setOnClickListener
            }
            BusManager.getBus().post(StartMainFragmentEvent(
                ReturnGuideDetailFragment.newInstance(
                    currentStoreContractRes!!.cupdCode,
                    currentStoreContractRes!!.currentVehicle.plateNo,
                    currentStoreContractRes!!.cupdId.toInt()
                )) as IEvent
            )
        }
        // Shows the fee tip group and opens the fee sheet. The close icon below hides the group
        // again.
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_order_record)?.setOnClickListener {
            clOofOrderRecordGroup()?.visibility = View.VISIBLE
            contractId?.let { id ->
                mStorePickViewModel?.contractId(id)
                mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_FEE,childFragmentManager,StorePickViewModel.CONTRACT_ID)

            }
        }
        view?.findViewById<ImageView>(R.id.iv_oof_close_order_record)?.setOnClickListener {
            clOofOrderRecordGroup()?.visibility = View.GONE
        }
        // The service discount badge opens the same fee sheet as the order record entry.
        view?.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.setOnClickListener {
            contractId?.let { id ->
                mStorePickViewModel?.contractId(id)
                mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_FEE,childFragmentManager,StorePickViewModel.CONTRACT_ID)
            }
        }
        // Opens the vehicle detail for the contract and its current vehicle; both ids may be null.
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_card_name)?.setOnClickListener {
            VehicleJumpTrigger().getVehicleDetailByVid(
                currentStoreContractRes?.contractId, currentStoreContractRes?.currentVehicle?.vid
            )
        }
        // Casts the activity to BaseActivity, so this page must be hosted by one.
        view?.findViewById<LinearLayout>(R.id.llCardContact)?.setOnClickListener {
            (activity as BaseActivity<*>).callPhone(
                this@OrderOngoingFragment,
                currentStoreContractRes?.allocationInfo?.storePhoneNo
            )
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_card_contact)?.setOnClickListener {
            clickContactStore()
        }
        view?.findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.let {
            // throttleFirst lets the first tap through and drops the rest within one second. The
            // chain is disposed at ON_DESTROY.
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    currentStoreContractRes?.lottieUrl?.let { url ->
                        mStorePickViewModel?.initInfoShow(url, childFragmentManager)
                    }
                }
        }
        // Same throttled pattern, opening the weather-plan sheet.
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service)?.let {
            it.clicks()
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
        // A car change sets clickChange, so a driver list that arrives later does not open the
        // contact dialog.
        view?.findViewById<TextView>(R.id.tv_oof_card_change)?.setOnClickListener{
            clickChangeVehicle()
        }
        // Both location entries lead to the same route, chosen by the pick-up service.
        view?.findViewById<LinearLayout>(R.id.ll_shop_location)?.setOnClickListener {
            clickJumpMapSearchRoute()
        }
        view?.findViewById<LinearLayout>(R.id.llLocation)?.setOnClickListener {
            clickJumpMapSearchRoute()
        }
        view?.findViewById<TextView>(R.id.tvReturnAddress)?.setOnClickListener {
            clickMapEndLocation()
        }
        // The pay button opens the small-member-privilege sheet instead of paying directly.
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
        // All pay areas and renewal buttons lead to callService, which logs the tap and calls
        // rerent.
        view?.findViewById<View>(R.id.v_oofg01_pay)?.setOnClickListener {
            callService()
        }
        view?.findViewById<View>(R.id.v_oofk01_pay)?.setOnClickListener { callService() }
        view?.findViewById<TextView>(R.id.tv_oofk01_renewal)?.setOnClickListener { callService() }
        view?.findViewById<View>(R.id.v_oofk0203_pay)?.setOnClickListener { callService() }
        view?.findViewById<TextView>(R.id.tv_oofk0203_renewal)?.setOnClickListener { callService() }
        view?.findViewById<TextView>(R.id.tv_oofg01_renewal)?.setOnClickListener{ callService() }

        // Nothing happens without a contract. Otherwise the result of openBluetoothDoor is passed
        // to createOpenDoorScope with "open". mStorePickViewModel!! throws if the view model was
        // never created.
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_open_door)?.setOnClickListener {
            currentStoreContractRes?.openBluetoothDoor(
                this@OrderOngoingFragment,
                childFragmentManager,
                contractId ?: ""
            )?.createOpenDoorScope(mStorePickViewModel!!, "open")
        }
        // Same as opening, with closeBluetoothDoor and "close".
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_close_door)?.setOnClickListener {
            currentStoreContractRes?.closeBluetoothDoor(
                this@OrderOngoingFragment,
                childFragmentManager,
                contractId ?: ""
            )?.createOpenDoorScope(mStorePickViewModel!!, "close")
        }
        // This listener runs a store pick-up flow. It needs a store id from the allocation info,
        // stops location refresh, resets the pick-up parameters from the contract and opens the
        // store pick-up page. The find-car logic is attached to ong_action_seek_car further down.
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_look)?.setOnClickListener {
            if (currentStoreContractRes != null) {
                mStorePickViewModel?.clickStore = true
                // An empty store id ends the tap, after clickStore has already been set.
                if (StringUtils.isEmpty(currentStoreContractRes?.allocationInfo?.storeId)) {
                    return@setOnClickListener
                }
                val storeId = currentStoreContractRes?.allocationInfo?.storeId
                BusEventUtils.stopLocationRefresh()
                mStorePickViewModel?.apply {
                    reloadData()
                    travelCardCouponsChoose.set(null)
                    // The contract is force-unwrapped here; the enclosing null check guarantees it
                    // for this call.
                    storePickupParam.set(
                        StorePickUtil.convertStoreAppointmentParams(
                            currentStoreContractRes!!,
                        )
                    )
                    storePickupParam.storeId = storeId
                    searchStoreParams.apply {
                        querySize = Constant.SIX_LENGTH
                    }
                    startStorePickupFragment()
                    locationBus(StorePickViewModel.ORDER_STATUS_ONGOING)
                }
            }
        }
        // The certificate entry opens the car registration sheet.
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_car_certificate)?.setOnClickListener {
            contractId?.let { id ->
                mStorePickViewModel?.contractId(id)
                mStorePickViewModel?.initBottomSheetFragment(Constant.ORDER_CAR_REGISTRATION,childFragmentManager,StorePickViewModel.CONTRACT_ID)
            }
        }
        // Throttled; opens the one-tap rescue sheet for the current contract.
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_emergency_rescue)?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    mStorePickViewModel?.apply {
                        contractId(currentStoreContractRes?.contractId)
                        //打开一键救援
                        initBottomSheetFragment(Constant.ORDER_EMERGENCY_RESCUE,childFragmentManager,StorePickViewModel.CONTRACT_ID)
                    }
                }
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_check_electric_quantity)?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Throttled. The contract itself runs the power lookup and receives the child
                    // fragment manager for any dialog it shows.
                    currentStoreContractRes?.searchPower(context, this@OrderOngoingFragment, childFragmentManager)
                }
        }
        // Throttled; opens the energy top-up sheet.
        view?.findViewById<ConstraintLayout>(R.id.cl_oof_check_electric_by_oil)?.let {
            it.clicks()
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
        // Throttled; opens the insurance guarantee sheet.
        view?.findViewById<TextView>(R.id.tv_to_guarantee)?.let {
            it.clicks()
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
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // The success card also marks the insurance as opened, then opens the same
                    // sheet as tv_to_guarantee.
                    mStorePickViewModel?.insuranceOpened()?.set(true)
                    mStorePickViewModel?.apply {
                        contractId(currentStoreContractRes?.contractId)
                        initBottomSheetFragment(Constant.ORDER_INSURANCE_GUARANTEE,childFragmentManager,StorePickViewModel.CONTRACT_ID)
                    }
                }
        }
        // The rule text shows the guarantee explanation for the current contract.
        view?.findViewById<TextView>(R.id.tv_ongoing_guarantee_rule)?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    mStorePickViewModel?.contractId(currentStoreContractRes?.contractId)
                    mStorePickViewModel?.showGuarantee()
                }
        }
        // Only the open button inside a failed guarantee row reacts; it opens the insurance sheet.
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
        // Passes the care-free type (2, or 3 for role 2) and the amount as text; for example, 9.9
        // becomes "9.9".
        view!!.findViewById<ImageView>(R.id.ivChargeCareFreeDetail).click {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(ChargeCareFreeDetailFragment
                .newInstance(chargeCareFreeDetailType, chargeWayAmount.toString(), currentStoreContractRes?.contractId?: "")) as IEvent)
        }
        // Adds the charge care-free service at chargeWayAmount, which is 0.0 until the battery fee
        // arrives.
        view!!.findViewById<TextView>(R.id.tvAddChargeCarefree).click {
            mStorePickViewModel?.addChargeWayService(currentStoreContractRes?.contractId?: "", chargeWayAmount)
        }
        // (from piece 6)
        view!!.findViewById<View>(R.id.text_buy_return_service).clicks().subscribe {
            // Logs the tap with the discount badge text when the badge is visible, or with an
            // empty label otherwise.
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "用车中页面",
                if (view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.visibility == View.VISIBLE) view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.text.toString() else "",
                "购买上门取车服务"
            )
            // Builds the return point sent to the pick page. storeType is 1 when planReturnShopSeq
            // is 0 and 2 otherwise, and the current location is attached when it is known.
            val mSendPickUpInfo = SendPickUpInfo().apply {
                // An unloaded contract yields a null shop sequence, which is not 0L, so storeType
                // becomes 2.
                storeType = if (currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2
                id = currentStoreContractRes?.planReturnStoreId ?: 0L
                shopSeq = currentStoreContractRes?.planReturnShopSeq ?: 0L
                MapUtil.getCurrentLocation()?.let {
                    baidu_lat = it.latitude
                    baidu_lng = it.longitude
                }
            }
            // chooseSendService 2 passes the pick-up store as a StoreBaseInfoForApp, and 1 passes
            // it as a SendPickUpInfo. With any other value nothing is opened.
            if (currentStoreContractRes?.chooseSendService == 2) {
                StoreBaseInfoForApp().apply {
                    storeType = if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
                    id = currentStoreContractRes?.planPickUpStoreId ?: 0L
                    shopSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
                    cityCode = currentStoreContractRes?.planPickUpCityId.toString()
                    cityName = currentStoreContractRes?.planPickUpCityName
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(
                                5, currentStoreContractRes?.planReturnDateTime, this, null, mSendPickUpInfo, currentStoreContractRes, this@OrderOngoingFragment.storeId
                            )
                        )
                    )
                }
            } else if (currentStoreContractRes?.chooseSendService == 1) {
                // Inside apply, this is the new SendPickUpInfo, which is why it appears as the
                // fourth argument below.
                SendPickUpInfo().apply {
                    storeType = if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
                    id = currentStoreContractRes?.planPickUpStoreId ?: 0L
                    shopSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
                    cityId = currentStoreContractRes?.planPickUpCityId.toString()

                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(
                                5, currentStoreContractRes?.planReturnDateTime, null, this, mSendPickUpInfo, currentStoreContractRes, this@OrderOngoingFragment.storeId
                            )
                        )
                    )
                }
            }

        }

        view!!.findViewById<View>(R.id.et_oof_return_service_address).setOnClickListener {
            // Nothing happens before a contract is loaded.
            if (currentStoreContractRes == null) return@setOnClickListener
            // The label of the change button decides between editing the return store and cancelling the service
            if (view!!.findViewById<TextView>(R.id.tv_oof_card_change)?.text.toString() == "修改") {
                // setData writes "修改" when choosePickUpService is not 1 and "取消服务" when it is 1,
                // so this branch edits the return store.
                ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "还车门店", "修改")
                // The current return store goes to the list page as the selected one; storeType
                // follows planReturnShopSeq as elsewhere.
                val storeBaseInfoForApp = StoreBaseInfoForApp()
                storeBaseInfoForApp.apply {
                    storeType = if (currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2
                    id = currentStoreContractRes?.planReturnStoreId ?: 0L
                    shopSeq = currentStoreContractRes?.planReturnShopSeq ?: 0L
                    cityCode = currentStoreContractRes?.planReturnCityId.toString()
                    cityName = currentStoreContractRes?.planReturnCityName
                }
                // The pick-up store is passed as store info when chooseSendService is 2 and as
                // send info when it is 1, as in the buy-return-service tap.
                if (currentStoreContractRes?.chooseSendService == 2) {
                    StoreBaseInfoForApp().apply {
                        storeType = if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
                        id = currentStoreContractRes?.planPickUpStoreId ?: 0L
                        shopSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
                        cityCode = currentStoreContractRes?.planPickUpCityId.toString()
                        cityName = currentStoreContractRes?.planPickUpCityName
                        operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListFragment(5,
                                this,
                                null,
                                storeBaseInfoForApp,
                                currentStoreContractRes?.planReturnDateTime))
                        )
                    }
                } else if (currentStoreContractRes?.chooseSendService == 1) {
                    SendPickUpInfo().apply {
                        storeType = if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
                        id = currentStoreContractRes?.planPickUpStoreId ?: 0L
                        shopSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
                        cityId = currentStoreContractRes?.planPickUpCityId.toString()
                        operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListFragment(5,
                                null,
                                this,
                                storeBaseInfoForApp,
                                currentStoreContractRes?.planReturnDateTime))
                        )
                    }
                }
            } else if (view!!.findViewById<TextView>(R.id.tv_oof_card_change)?.text.toString() == "取消服务") {
                // Cancel path: opens the cancel-service page in mode 6 with the whole contract.
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(CancelServiceStoreFragment.newInstance(6, currentStoreContractRes))
                )
            }

        }


        // Logs the tap and navigates to the return target.
        view!!.findViewById<View>(R.id.iv_oof_return_service_navi).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "导航")
            var returnClickDesc = ""
            var returnId = ""
            // returnId names a physical store by planReturnStoreId when planReturnShopSeq is 0,
            // and a virtual store by its shop sequence otherwise.
            if (currentStoreContractRes?.planReturnShopSeq == 0L) {
                returnClickDesc = "实体门店"
                returnId = (currentStoreContractRes?.planReturnStoreId).toString()
            } else {
                returnClickDesc = "虚拟门店"
                returnId = (currentStoreContractRes?.planReturnShopSeq).toString()
            }

            // With pick-up service 1 the route goes to the pick-up point. Otherwise it goes to the
            // store coordinates from updateStoreDetail, which are "" until the store detail
            // arrives.
            if (currentStoreContractRes?.choosePickUpService == 1) {
                CheckMapTool.getSendCarNavigation(_mActivity,
                    ComUtility.objectToDouble(pickUpBaiduLatitude), ComUtility.objectToDouble(pickUpBaiduLongitude), 1, currentStoreContractRes?.contractId,
                    returnId, "实体网点", currentStoreContractRes?.pickUpPointName)
            } else {
                CheckMapTool.getSendCarNavigation(_mActivity,
                    ComUtility.objectToDouble(baiduLatitude), ComUtility.objectToDouble(baiduLongitude), 1, currentStoreContractRes?.contractId,
                    returnId, returnClickDesc, storeDetail?.storeName)
            }

        }

        // Navigates to the return point of the distribution order. All its fields are null until
        // updateReturnStoreInfo has run.
        view!!.findViewById<View>(R.id.iv_oof_return_pickpoint_navi).setOnClickListener {
            CheckMapTool.getSendCarNavigation(_mActivity,
                ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude),
                ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude),
                1,
                currentStoreContractRes?.contractId,
                "",
                "哈啰还车地址",
                storeDetail?.storeName)
        }
        // (from piece 7)

        requireView().findViewById<MediumBoldTextView>(R.id.tvCurrentReturnInfo).setOnClickListener {
            // Sends the current return point to the finish page in mode 4, using the text of
            // tvReturnType as its name.
            val sendVehOrderInfo = SendVehOrderInfo()
            sendVehOrderInfo.planPickPointName = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnType)?.text.toString()
            sendVehOrderInfo.planPickPointAddress = orderDistributionInfoRes?.returnInfo?.address
            sendVehOrderInfo.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble()
            sendVehOrderInfo.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble()

            // The distance is filled only when a current location is known.
            val currentLatLng = MapUtil.getCurrentLocation()
            val targetLatLng = LatLng(ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble(), ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble())
            currentLatLng?.let {
                val distance = MapUtil.getDistanceFromAToB(it, targetLatLng)
                // Under 1000 m the text is, for example, "850m". Otherwise the raw quotient is
                // used, so 2345 gives "2.345km".
                if (distance < 1000) {
                    sendVehOrderInfo.hubDistance = "${distance}m";
                } else {
                    sendVehOrderInfo.hubDistance = "${(distance / 1000.0)}km";
                }
            }

            BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(4, sendVehOrderInfo, null)))
        }


        // Opens the rent-in-advance page for the current contract.
        requireView().findViewById<MediumBoldTextView>(R.id.tvRentAgain).setOnClickListener {
            BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(StoreOrderRentAdvanceFragment.newInstance(currentStoreContractRes?.contractId)))
        }

        // Each fee description tap loads the contract order info. The contractOrderInfo observer
        // then opens the record page through onContractInfo.
        requireView().findViewById<TextView>(R.id.tv_oofg01_pay_desc).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", requireView().findViewById<TextView>(R.id.tv_oofg01_pay_desc)?.text.toString())
            mOnGoingViewModule?.getContractInfo(currentStoreContractRes?.contractId)
        }

        requireView().findViewById<TextView>(R.id.tv_oofk01_pay_desc).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", requireView().findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text.toString())
            mOnGoingViewModule?.getContractInfo(currentStoreContractRes?.contractId)
        }

        // The rent-again icons log the tap and call rerent.
        requireView().findViewById<ImageView>(R.id.ivRentAgainOne).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", currentStoreContractRes?.contractId, "续租")
            rerent()
        }

        requireView().findViewById<TextView>(R.id.tv_oofk0203_pay_desc).setOnClickListener {

            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", requireView().findViewById<TextView>(R.id.tv_oofk0203_pay_desc)?.text.toString())

            mOnGoingViewModule?.getContractInfo(currentStoreContractRes?.contractId)
        }

        requireView().findViewById<ImageView>(R.id.ivRentAgainTwo).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "已超时", "续租")
            rerent()
        }

        requireView().findViewById<ImageView>(R.id.ivRentAgainThree).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", currentStoreContractRes?.contractId, "续租")
            rerent()
        }

        requireView().findViewById<ImageView>(R.id.pic_oofk0201).setOnClickListener {
            // overPlanReturnHours 2 blocks opening: a reminder dialog is shown instead and the tap
            // ends.
            if (overPlanReturnHours == 2) {
                val fragment = RemindDialogFragment()
                fragmentManager?.beginTransaction()
                        ?.add(fragment, "cancel_order_dialog")
                        ?.commitAllowingStateLoss()
                ToolsAnalysysBury.btn_click(_mActivity, "已超时卡片", "", "开车门")
                return@setOnClickListener
            }
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "开门")
            // A tap made while online resets the offline budget to 5. Offline, each tap uses one:
            // starting from 5, five taps go through and leave 0, and the sixth is refused with a
            // toast.
            if (NetworkUtil.isConnected(_mActivity)) {
                openCount = 5
            } else {
                if (openCount > 0) {
                    openCount--
                } else {
                    ToastNoicon.getToastView(_mActivity, "开车门次数不超过5次")
                    return@setOnClickListener
                }
                // Opening offline also needs Bluetooth. Without it the open-Bluetooth dialog is
                // shown and no request is sent.
                if (!Tools.BleIsOpen(_mActivity)) {
                    val fragment = OpenBlueDialogFragment()
                    fragmentManager?.beginTransaction()
                            ?.add(fragment, "open_blue_dialog")
                            ?.commitAllowingStateLoss()
                    return@setOnClickListener
                }
            }
            // Sends the open request; the door result observer re-enables the buttons.
            reportVehicleCondition()
        }

        // Logs the lock tap before checking whether it can be sent.
        requireView().findViewById<ImageView>(R.id.ivUseCarProcessOne).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "锁门")
            // Locking needs either network or Bluetooth.
            if (NetworkUtil.isConnected(_mActivity)
                    || Tools.BleIsOpen(_mActivity)) {
                // The buttons stay disabled until the operationType 2 result re-enables them.
                setButtonClickEnabled(false)
                mOnGoingViewModule?.setVehicleInfo(requireView().findViewById<TextView>(R.id.tv_oof_car_no)?.text.toString(), requireView().findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString())
                // The car info passed in is the latest one from recordViewModel and may still be
                // null.
                mOnGoingViewModule?.closeDoor(currentStoreContractRes, recordViewModel?.mGetCarInfoRes?.value)
            } else {
                val fragment = OpenBlueDialogFragment()
                fragmentManager?.beginTransaction()
                        ?.add(fragment, "open_blue_dialog")
                        ?.commitAllowingStateLoss()

            }
        }


        // (from piece 8)


        ong_action_check_electric_quantity.throttleClick().bindUntilEvent(this@OrderOngoingFragment).subscribe {
            // The dialog depends on the check button's text from the companion initData: "查电量"
            // opens the electric dialog, and any other text opens the oil dialog.
            ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", "", "查电量")
            // 当订单相关信息暂未获取成功时，弹toast提示或不作动作
            if (!tv_oof_check_electric_quantity?.text?.toString().equals("查电量")) {
                // curOilAmount is "" until the first complete combined response, so an early tap
                // shows the retry toast.
                if (!curOilAmount.isNullOrEmpty()) {
                    try {
                        val newCarMachineDialogFragment = CarMachineDialogFragment.newInstance(
                            curOilAmount,
                            takeOilAmount,
                            bindTerminal
                        )
                        fragmentManager?.let {
                            newCarMachineDialogFragment.show(it, "CarMachineDialogFragment")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    ToastUtil.showToast("获取失败请重试")
                }
            } else {

                // Reads the latest car info; all three values may be null and are passed on
                // unchanged.
                var curEleAmount = recordViewModel?.mGetCarInfoRes?.value?.curEleAmount
                var takeEleAmount = recordViewModel?.mGetCarInfoRes?.value?.takeEleAmount
                var eleUnitPrice = recordViewModel?.mGetCarInfoRes?.value?.eleUnitPrice


                // Shown on the host fragment manager and followed by a dialog-shown analytics
                // event.
                RouteUtils.getElectricDialogFragment(curEleAmount, takeEleAmount,eleUnitPrice, bindTerminal)
                    .show(requireFragmentManager(), "getElectricDialogFragment")
              ToolsAnalysysBury.dialogShow(_mActivity, "电量差值提示弹窗", "业务规则提示", "", this.currentStoreContractRes?.contractId?:null)
            }


        }




        ong_action_seek_car.noFastClickListener(1000) {
            // Finding the car needs the network; Bluetooth alone is not enough.
            if (!NetworkUtil.isConnected(_mActivity)) {
                ToastNoicon.getToastView(_mActivity, "请在有网状态下进行寻车操作")
                return@noFastClickListener
            }
            // supportSeek decides the outcome: 1 sends the request, while 2 and 3 show a tip for
            // two seconds. A null or any other value does nothing.
            when (recordViewModel?.mGetCarInfoRes?.value?.supportSeek) {
                1 -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", currentStoreContractRes?.contractId, "寻车")
                    // The buttons stay disabled until onFindCarResult re-enables them three
                    // seconds after the result.
                    setButtonClickEnabled(false)
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)?.setAnimation("lottie_whistle.json")
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)?.setRepeatCount(100)
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)?.playAnimation()
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_oof_look_icon).visibility = View.GONE
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.visibility = View.INVISIBLE
                    // The whistle animation loops until onFindCarResult cancels it two seconds
                    // after the result.
                    mOnGoingViewModule?.findCar(currentStoreContractRes)
                }

                2 -> {
                    // Value 2 shows the unsupported-car tip, on self-pick orders only.
                    if (currentStoreContractRes?.distributionType == 1) {
                        tv_oof_green_tip?.text="车辆不支持寻车"
                        tv_oof_green_tip?.visibility=View.VISIBLE
                        tv_oof_green_tip.setTextColor(_mActivity.getResources().getColor(R.color.color_3EB2F2))
                        tv_oof_green_tip.setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                        uvp_oof_green_tip?.visibility = View.GONE
                    } else {
                        tv_oof_green_tip?.visibility=View.GONE
                    }

                    // 刷新绿色提示
                    Handler().postDelayed({
                        // After 2000 ms the pager returns when uvpOofGreenTipShow is set and the
                        // order is self-pick; otherwise both tip views are hidden.
                        if (uvpOofGreenTipShow && currentStoreContractRes?.distributionType == 1) {
                            uvp_oof_green_tip?.visibility = View.VISIBLE
                            tv_oof_green_tip?.visibility = View.INVISIBLE
                        }else{
                            uvp_oof_green_tip?.visibility = View.GONE
                            tv_oof_green_tip?.visibility = View.GONE
                        }
                    }, 2000)

                }

                // Value 3 logs a failed find with the quiet-hours text and shows that text as the
                // tip.
                3 -> {
                    if (currentStoreContractRes?.distributionType == 1) {
                        val trh: String = tv_oof_car_name?.text.toString()
                        ToolsAnalysysBury.findCar(_mActivity, currentStoreContractRes, trh, false, "为了防止扰民，当前时间段不支持寻车")
                        tv_oof_green_tip?.text="为了防止扰民，当前时间段不支持寻车"
                        tv_oof_green_tip?.visibility=View.VISIBLE
                        tv_oof_green_tip.setTextColor(_mActivity.getResources().getColor(R.color.color_3EB2F2))
                        tv_oof_green_tip.setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                        uvp_oof_green_tip?.visibility = View.GONE
                    } else {
                        tv_oof_green_tip?.visibility=View.GONE
                    }

                    // 刷新绿色提示
                    Handler().postDelayed({
                        if (uvpOofGreenTipShow && currentStoreContractRes?.distributionType == 1) {
                            uvp_oof_green_tip?.visibility = View.VISIBLE
                            tv_oof_green_tip?.visibility = View.INVISIBLE
                        }else{
                            uvp_oof_green_tip?.visibility = View.GONE
                            tv_oof_green_tip?.visibility = View.GONE
                        }
                    }, 2000)

                }
            }

        }

        // 车辆证件
        ong_action_licence.noFastClickListener(shakeTime = 1000) {
            // Opens the licence page with the front and supplement licence images from the car
            // info, which may be null.
            ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", "", "车辆证件")
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getVehicleIdentifyFragment(
                        recordViewModel?.mGetCarInfoRes?.value?.drivingLicenseFrontPage,
                        recordViewModel?.mGetCarInfoRes?.value?.drivingLicenseSupplementPage
                    )
                )
            )
        }

        // Throttled and disposed at ON_DESTROY; opens the rescue web page with the plate, the
        // current location and the contract id.
        ong_action_emergency_help.throttleClick().bindUntilEvent(this@OrderOngoingFragment).subscribe {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", "", "紧急救援")
            val currentLocation = MapUtil.getCurrentLocation()
            var lat = currentLocation.latitude
            val lng = currentLocation.longitude
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    BaseWebViewFragment.newInstance(
                        "紧急救援",
                        ApiUtils.getClauseAddressByKey(
                            context,
                            "questionUrl"
                        ) + "?localtion=emergency",
                        currentStoreContractRes?.vehicleNo, lat, lng, 0, currentStoreContractRes?.contractId,
                        0,"","",""
                    )
                )
            )
        }

    }










    /**
     * Opens the service-fee payment page when a contract is loaded. The View argument serves only
     * SensorsData click tracking, which each of these handlers calls as its last step.
     */
    private fun onServiceFeePayClick(view: View) {
        if (currentStoreContractRes != null) {
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            ServiceFeePayFragment.newInstance(currentStoreContractRes?.contractId)
                    )
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Opens the card shop and logs the purchase tap.
     */
    private fun onBuyCardClick(view: View) {
        BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                        RouteUtils.getECardShopFragment()
                )
        )
        ToolsAnalysysBury.btn_click(
                _mActivity, "用车中页面", "随享卡", "去购买")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Opens the handover guide web page; its URL comes from the clause address map with "?type=2"
     * appended.
     */
    private fun onHandoverGuideClick(view: View) {
        ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "还车指南")
        val url: String = ApiUtils.getClauseAddressByKey(_mActivity,"handoverGuide")+"?type=2"
        BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                        BaseWebViewFragment.newInstance(
                                "车辆交接指南",
                                url,
                                "",
                                0.0,
                                0.0,
                                0,
                                "",
                                0,
                                "",
                                "",
                                "",
                                0,
                                0
                        )
                )
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Opens the same page as onHandoverGuideClick, for the tip entry.
     */
    private fun onHandoverGuideTipClick(view: View) {
        ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "还车指南")
        val url: String = ApiUtils.getClauseAddressByKey(_mActivity,"handoverGuide")+"?type=2"
        BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                        BaseWebViewFragment.newInstance(
                                "车辆交接指南",
                                url,
                                "",
                                0.0,
                                0.0,
                                0,
                                "",
                                0,
                                "",
                                "",
                                "",
                                0,
                                0
                        )
                )
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Opens the order record page for the current contract.
     */
    private fun onOrderRecordClick(view: View) {
        ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "订单记录")
        BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                        OrderRecordStoreFragment.newInstance(
                                 currentStoreContractRes?.contractId
                        )
                )
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Hides the fee record tip; getView()!! throws if the view is gone.
     */
    private fun onOrderRecordTipCloseClick(view: View) {

        val cl_oof_order_record_tip = getView()!!.findViewById<ConstraintLayout>(R.id.cl_oof_order_record_tip)

        cl_oof_order_record_tip?.visibility = View.GONE
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onServiceFeeListClick(view: View) {
        mOnSiteServiceFeeList.clear()
        // The dialog always receives one entry of type 2 holding the discount lines. Those lines
        // are empty until onTakeUpDiscountList has run.
        mOnSiteServiceFeeList.add(OnSiteServiceFeeInfo(2, takeUpDiscountList))
        if (!mOnSiteServiceFeeList.isEmpty()) {
            membershipCodeDialog = OnSiteServiceFeeDialog(_mActivity, mOnSiteServiceFeeList)
            membershipCodeDialog?.show()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onReturnCarClick(view: View) {
        // choosePickUpService 2 opens the return store detail. showBtn is 1 for a physical store
        // (planReturnShopSeq 0) and 2 otherwise. The !! on the store id and shop sequence throws
        // when either is null.
        if (currentStoreContractRes?.choosePickUpService == 2) {
            val showBtn = if ((currentStoreContractRes != null && currentStoreContractRes?.planReturnShopSeq == 0L)) 1 else 2
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            StoreDetailFragment
                                    .newInstance(showBtn, currentStoreContractRes?.planReturnStoreId!!, currentStoreContractRes?.planReturnShopSeq!!, 1, 2, true)
                    )
            )
        } else {
            // Otherwise the pick-up point is sent to the finish page in mode 2, together with its
            // distance from the current location.
            val pickUpVehOrderInfo = PickUpVehOrderInfo()
            pickUpVehOrderInfo.planReturnPointName = (currentStoreContractRes?.planPickUpStoreName)
            pickUpVehOrderInfo.planReturnPointAddress = (currentStoreContractRes?.pickUpPointAddress)
            pickUpVehOrderInfo.planReturnPointLatitude = (ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude))
            pickUpVehOrderInfo.planReturnPointLongitude = (ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude))
            val mLocation = MapUtil.getCurrentLocation()
            val latLng = LatLng(ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude), ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude))
            if (mLocation != null) {
                val distance: Int = MapUtil.getDistanceFromAToB(mLocation, latLng)
                // Examples: 850 m gives "850m", 150000 m gives ">99km", and 2345 m passes 2.345 to
                // Tools.getDecimalOneZero. Any value above 99000 m already counts as over 99 km
                // here.
                if (distance < 1000) {
                    pickUpVehOrderInfo.hubDistance = (distance.toString() + "m")
                } else if (distance > 99000) {
                    pickUpVehOrderInfo.hubDistance = (">99km")
                } else {
                    pickUpVehOrderInfo.hubDistance = (Tools.getDecimalOneZero((distance / 1000.0f)) + "km")
                }
            }
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(2, null, pickUpVehOrderInfo))
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Uses the permission-checking callPhone, because the store mobile is nullable.
     */
    private fun onCallStoreClick(view: View) {
        callPhone(orderDistributionInfoRes?.returnInfo?.storeMobile)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onContactStoreClick(view: View) {
        ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", currentStoreContractRes?.contractId, "联系E管家还车")
        // A self-return to a physical store, meaning choosePickUpService 2 with planReturnShopSeq
        // 0, shows the store dialog. Otherwise the driver list is queried, and its observer shows
        // the contact dialog because clickChange is reset first. contractId!! throws when no
        // contract is loaded.
        if (currentStoreContractRes?.choosePickUpService == 2 && (currentStoreContractRes != null && currentStoreContractRes?.planReturnShopSeq == 0L)) {
            // 使用新版联系门店弹窗
            showNewContactStoreDialog(false)
        } else {
            clickChange = false
            mStorePickViewModel?.queryFulfillmentDriverList(currentStoreContractRes?.contractId!!)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // 加载车型详情并跳转车辆详情页
    private fun onRecordChanged(unit: Unit) {
        // Loads the model detail only when the combined response exists. The vehicle detail page
        // opens either way, with id 0 and an empty name when it does not.
        if (recordViewModel?.mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo != null && recordViewModel?.mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo?.value != null) {
            mStorePickViewModel?.getGoodsModelDetail(recordViewModel?.mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo?.value?.getmGetVehicleDetailInfoForApp()?.goodsModelId?.toLong() ?: 0L)
        }
        RouteUtils.toVehicleDetailUniApp(_mActivity, recordViewModel?.mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo?.value?.getmGetVehicleDetailInfoForApp()?.goodsModelId?.toLong() ?: 0L, recordViewModel?.mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo?.value?.getmGetVehicleDetailInfoForApp()?.goodsModelName.orEmpty())
        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "点击车辆")
    }











    // Remaining door-open attempts while offline; reset to 5 when the network is available





    // ViewModel 实例，用于管理 UI 层的业务逻辑
















    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // Runs once the fragment is first shown. The contract is read from the cache before any
        // request, so taps work with the last known contract. Gson returns null for a null cache
        // string.
        super.onLazyInitView(savedInstanceState)
        currentStoreContractRes =
            Gson().fromJson(ApiUtils.getContractCache(_mActivity), SearchCurrentStoreContractRes::class.java)
        // Debounced: the first tap runs at once and repeats within 500 ms of it are dropped. The
        // waiting job runs in lifecycleScope.
        findViewById<ConstraintLayout>(R.id.currentCardLl).setOnDebouncedListener(lifecycleScope) {
            RouteUtils.getOrderDetailDispatch(currentStoreContractRes?.contractId, true)
        }
        // Shows the electric difference dialog with the latest car info, then logs a dialog-shown
        // event.
        findViewById<ImageView>(R.id.iv_electric_gas_shortage_why).setOnDebouncedListener(lifecycleScope) {
            RouteUtils.getElectricDialogFragment(
                recordViewModel?.mGetCarInfoRes?.value?.curEleAmount,
                recordViewModel?.mGetCarInfoRes?.value?.takeEleAmount,
                recordViewModel?.mGetCarInfoRes?.value?.eleUnitPrice,
                bindTerminal
            ).show(requireFragmentManager(), "getElectricDialogFragment")
            ToolsAnalysysBury.dialogShow(
                _mActivity, "电量差值提示弹窗",
                "业务规则提示", "", currentStoreContractRes?.contractId
            )
        }

        // The open-door text sends the same open request as the door icon.
        findViewById<View>(R.id.tv_oof_open_door).setOnDebouncedListener(lifecycleScope) {
            reportVehicleCondition()
        }

        // 车辆里程价格
        recordViewModel?.mGoodsModelRentPrice?.observe(this) {
            // A null response or null data makes the texts null and "元/null".
            findViewById<TextView>(R.id.tv_goods_model_price).text = it?.data?.price
            findViewById<TextView>(R.id.tv_goods_model_price_unit).text = "元/" + it?.data?.unit
        }
        // When the earlier step reports completion (data true), the take request follows. Its
        // result is handled by the mTakeRes observer below.
        recordViewModel?.mIsCompletedTuolaiRes?.observe(this, Observer {
            if (it.data == true) {
                recordViewModel?.take(currentStoreContractRes?.contractId)
            }
        })
        recordViewModel?.mTakeRes?.observe(this, Observer {
            if (it != null) {
                // The take result decides the path. A store return opens the door directly. Face
                // recognition shows the identity dialog and opens the door only after
                // FACE_SUCCESS.
                if (it.data?.storeReturnVehicleOptType == StoreReturnVehicleOptType.OPT_STORE_RETURN_VEHICLE) {
                    reportVehicleCondition()
                } else if (it.data?.storeReturnVehicleOptType == StoreReturnVehicleOptType.OPT_FACE_RECOGNIZE) {
                    RouteUtils.getIdentityConfirmFragment(
                        MessageDialogParam(
                            1,
                            "facePosIdentity",
                            "正在识别身份信息…"
                        )
                    )
                        .show(requireFragmentManager(), "identityConfirmFragment")
                    // Old faceState observers are removed first, so repeated take results leave
                    // one observer and produce one door request per success.
                    mOnGoingViewModule!!.faceState.removeObservers(this)
                    mOnGoingViewModule!!.faceState.observe(this, Observer {
                        when (it) {
                            OnGoingViewModule.FACE_SUCCESS -> {
                                // The business check runs before the door request inside one
                                // coroutine, so the door request waits for it to finish.
                                lifecycleScope.launch {
                                    mOnGoingViewModule!!.storeBusinessCheckNew(
                                        currentStoreContractRes?.contractId,
                                        currentStoreContractRes?.planPickUpStoreId
                                    )
                                    reportVehicleCondition()
                                }
                            }
                        }
                    })
                }
            }
        })

        findViewById<TextView>(R.id.tv_oof_delayed_service).setOnDebouncedListener(lifecycleScope) {
            // A remark from a reservation in the reserving or using state blocks the extension
            // page and is shown as a toast instead.
            val remark: String? =
                recordViewModel!!.mGetVehicleDetailInfoForApp.value?.onlineReservation?.let { onlineReservationInfo ->
                    if (onlineReservationInfo.status == Contract.CONTRACT_STATUS_RESERVING || onlineReservationInfo.status == Contract.CONTRACT_STATUS_USING) {
                        onlineReservationInfo.remark
                    } else {
                        null
                    }
                }
            if (!TextUtils.isEmpty(remark)) {
                ToastUtil.showToast(remark)
                return@setOnDebouncedListener
            }


            // With no blocking remark, the extension page opens with the delayed-service title and
            // the contract id.
            BusManager.getBus()
                .post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getExtendOrderFragment(
                            getText(R.string.txt_store_delayed_service).toString(),
                            currentStoreContractRes?.contractId
                        )
                    )
                )

        }

        // Shows the contact dialog without the driver row.
        findViewById<View>(R.id.tv_go_to_wechat).setOnDebouncedListener(lifecycleScope) {
            showNewContactStoreDialog(false)
        }

        // 押金显示 跳转
        findViewById<TextView>(R.id.tv_oof_deposit_status).setOnDebouncedListener(lifecycleScope) {
            // depositStatus 4 opens the guarantee page in mode 3 for this vehicle model. Status 5
            // requests a deposit top-up for the offset amount. Other states do nothing.
            if (depositVM?.depositStateResp?.value?.depositInfo?.depositStatus == 4) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        StoreGuaranteeFragment.newInstance(
                            currentStoreContractRes?.contractId ?: "",
                            recordViewModel?.mGetVehicleDetailInfoForApp?.value?.goodsModelId.toString(),
                            "",
                            3,
                        )
                    )
                )
            } else if (depositVM?.depositStateResp?.value?.depositInfo?.depositStatus == 5) {
                // Only a non-empty offset amount reaches the numeric check.
                depositVM?.depositStateResp?.value?.depositInfo?.offsetAmount?.takeIf {
                    !TextUtils.isEmpty(
                        it
                    )
                }?.let {
                    // Only a positive offset is topped up: "200" sends the request and "0" does
                    // not. A non-numeric string throws from toFloat.
                    if (it.toFloat() > 0) {
                        depositVM?.replenishDeposit(
                            currentStoreContractRes?.contractId ?: "",
                            depositVM?.depositStateResp?.value?.depositInfo?.offsetAmount ?: ""
                        )
                    }
                }
            }
        }

        // 押金状态为2时弹出押金说明
        findViewById<TextView>(R.id.tv_oof_deposit_status_1).setOnDebouncedListener(lifecycleScope) {
            // Status 2 shows the deposit detail dialog on the activity's fragment manager.
            if (depositVM?.depositStateResp?.value?.depositInfo?.depositStatus == 2) {
                OrderOngoingGuaranteeDialogFragment.newInstance(depositVM?.depositStateResp?.value?.depositInfo)
                    .show(_mActivity.supportFragmentManager, "orderOngoingGuaranteeDialogFragment")
            }
        }

        // 退还/解冻规则
        findViewById<View>(R.id.tv_oof_deposit_rule).setOnDebouncedListener(lifecycleScope) {
            // Web page for the deposit return rules, built from the clause address with a fixed
            // query.
            val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=DepositRules"
            BusManager.getBus()
                .post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getWebViewExplainFragment(url, "退还/解冻规则", "DepositRules", 12)
                    )
                )
        }

        (findViewById<RecyclerView>(R.id.rv_oof_guarantee).adapter as? BaseQuickAdapter<*, *>)?.setOnItemClickListener { _, _, position ->
            BusManager.getBus().post(StoreGuaranteePositionEvent(position))
        }

        // 等待两秒 在打开车门
        val remark: String? =
            recordViewModel!!.mGetVehicleDetailInfoForApp.value?.onlineReservation?.remark
        // A reservation remark ends setup here with a toast. All listeners and observers above are
        // already in place, and the two-second lock is skipped.
        if (!TextUtils.isEmpty(remark)) {
            ToastUtil.showToast(remark)
            return
        }
        // The buttons are disabled for two seconds after first display and then enabled. Because
        // the delay runs in lifecycleScope, it is cancelled if the fragment is destroyed first.
        setButtonClickEnabled(false)
        val delayInMillis = 2000L
        lifecycleScope.launch {
            delay(delayInMillis)
            setButtonClickEnabled(true)
        }
    }




    /**
     * Clears three stored results so a recreated view does not replay them, since LiveData hands
     * its stored value to every new observer.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recordViewModel?.apply {
            mGetGoodsModelRentPrice.value = null
            mEventType.value = null
            mTakeRes.value = null
        }
        //为什么不在这里清空所有缓存 因为页面和页面 会存在值共享的情况 所以请务必在跳转页面时 自行清空多余缓存信息
    }

    //家充蓝牙直连模式最低电池百分比

    init {


        // Registered at construction and run from onViewCreated. recordViewModel!! must already
        // exist by then, so initView has to create it before onViewCreated runs the blocks.
        observeAfterInitView {
            // Observed with viewLifecycleOwner, so this observer is removed with the view and
            // added again for a new one.
            recordViewModel!!.mGetCarInfoRes.observe(viewLifecycleOwner, Observer {
                it?.apply {
                    // The device id with the substring "GMW" removed is shown as the plate; a null
                    // or empty result hides the view.
                    findViewById<TextView>(R.id.tv_oof_car_no).setTextOrHide(it.deviceId?.replace("GMW", ""))
                    findViewById<TextView>(R.id.tv_oof_car_model_name).setTextOrHide(it.carModelName)
                    findViewById<TextView>(R.id.tv_oof_start_power_remain_mile).setTextOrHide(it.takeEleMileage + "km")
                    findViewById<TextView>(R.id.tv_oof_start_power_remain_percent).setTextOrHide(it.takeEleAmount + "%")
                    findViewById<TextView>(R.id.tv_end_power_remain_mile).setTextOrHide(it.curEleMileage + "km")
                    findViewById<TextView>(R.id.tv_end_power_remain_percent).setTextOrHide(it.curEleAmount + "%")
                    // Cost text by calculateType: rentMoney "12" gives "12元(￥5/公里)" for type 1,
                    // "12元(￥6/公里)" for type 2, and "12元" for any other type.
                    findViewById<TextView>(R.id.tv_end_cost).setTextOrHide(
                        when{
                            it.calculateType == 1 -> it.rentMoney + "元(￥5/公里)"
                            it.calculateType == 2 -> it.rentMoney + "元(￥6/公里)"
                            it.calculateType == 5 -> it.rentMoney + "元"
                            else -> it.rentMoney + "元"
                        }
                    )


                    // The supplementary row shows when the take and current electric amounts
                    // differ. It also shows when rentMoneyXuJin is positive after trimming: " 3.5
                    // " counts as 3.5, while the text keeps the original spacing before "元".
                    findViewById<LinearLayout>(R.id.llSupplementary).setVisibility(
                        if (it.getTakeEleAmount() != it.getCurEleAmount()) View.VISIBLE else View.GONE
                    )
                    if ((it.rentMoneyXuJin?.trim()?.toDoubleOrNull() ?: 0.0) > 0) {
                        findViewById<LinearLayout>(R.id.llSupplementary).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_supplementary_cost).setTextOrHide(it.rentMoneyXuJin + "元")
                    }

                    //延时打开车门状态设置
                    setButtonClickEnabled(it.openDoorStatus)
                    //低电量开关条件
                    bindTerminal = it.bindTerminal
                    // curEleAmount is parsed as an Int, so a decimal string throws, and is
                    // compared with bindTerminal. A LowElectricEvent is posted only when that
                    // comparison holds, bindTerminal is non-zero and above -1, and the terminal
                    // model is not a Bluetooth-bound one.
                    if (it.curEleAmount.toInt() >= it.bindTerminal) {
                        val isBluetoothBindTerminal =
                            SettingUtil.isBluetoothBindTerminal(SettingUtil.getTerminalModel())
                        // SettingUtil reads the terminal model at the time of each car-info
                        // result.
                        if (it.bindTerminal != 0 && it.bindTerminal > -1 && !isBluetoothBindTerminal) {
                            BusManager.getBus()
                                .post(
                                    LowElectricEvent()
                                )
                        }
                    }
                }
            })
            // Vehicle detail updates the delayed-service click state, the contract id, the driver
            // phone and the store detail.
            recordViewModel!!.mGetVehicleDetailInfoForApp.observe(viewLifecycleOwner, Observer {
                it?.apply {
                    // The delayed-service entry is not clickable while the reservation is in the
                    // using state.
                    findViewById<TextView>(R.id.tv_oof_delayed_service).isClickable =
                        it.onlineReservation?.status != Contract.CONTRACT_STATUS_USING //出租车不支持延时服务

                    // A scheduled order number replaces contractId, and every later request that
                    // uses contractId goes out with it.
                    contractId = it.onlineReservation?.scheduledOrderNo ?: contractId
                    employeePhone = it.onlineReservation?.employeePhone ?: employeePhone
                    // Store detail also arrives through updateStoreDetail; whichever result
                    // arrives last is kept.
                    storeDetail = it.storeDetail
                }
            })

            //押金调用
            findViewById<TextView>(R.id.tvGuaranteeAmount).setText(depositVM?.totalAmount.toString())
            // Deposit texts follow the response. lineOrNot false hides the separator views, while
            // true or null shows them.
            depositVM?.depositStateResp?.observe(this, Observer {
                it?.apply {
                    findViewById<TextView>(R.id.tv_oof_deposit_status_1).text = it.depositInfo?.statusDesc
                    findViewById<TextView>(R.id.tv_oof_deposit_status).text = it.depositInfo?.btnDesc
                    findViewById<View>(R.id.view_oof_deposit_status_tv).visibility = if (it.depositInfo?.lineOrNot == false) View.GONE else View.VISIBLE
                    findViewById<View>(R.id.view_oof_deposit_status_divider).visibility = if (it.depositInfo?.lineOrNot == false) View.GONE else View.VISIBLE
                }
            })
        }
    }

    @JvmName("dialPhone") fun callPhone(phone: String) {
        val uri: Uri = Uri.parse("tel: $phone")
        val intent: Intent = Intent(Intent.ACTION_DIAL, uri)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Contact dialog callbacks: "1" calls the driver when employeePhone is set, "2" calls the
     * store number from getRealPhone when the store detail is known, and "3" opens the mini
     * program.
     */
    private fun showNewContactStoreDialog(isShowDriver: Boolean) {
        NewContactStoreDialog(2, isShowDriver, storeDetail) {
            if (it == "1" && !TextUtils.isEmpty(employeePhone)) {
                callPhone(employeePhone!!)
            }
            if (it == "2" && storeDetail != null) {
                callPhone(getRealPhone())
            }
            if (it == "3") {
                toWechatApp()
            }
        }.show(_mActivity.supportFragmentManager, "NewContactStoreDialog")
    }

    // 呼起小程序
    private fun toWechatApp() {
        ApiUtils.getToken(_mActivity)
        val wxapi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID")
        // When the messaging app is not installed, the method stops after a toast.
        if (wxapi != null && !wxapi.isWXAppInstalled()) {
            ToastUtil.showToast("请先安装微信")
            return
        }
        val planPickUpStoreId = currentStoreContractRes?.planPickUpStoreId
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        // The path carries planPickUpStoreId; a null id becomes "null" in the query.
        req.path = "/pages/store/detail/weComContact/weComContact?storeId=$planPickUpStoreId" //拉起的小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req)
    }

    /**
     * Returns the first number of the store phone, or else of the store telephone, or else a fixed
     * number. It returns "" when no store detail is loaded. Example: "111,222" gives "111".
     */
    public fun getRealPhone(): String {
        storeDetail?.let { store ->
            if (!TextUtils.isEmpty(store.storePhone)) {
                return if (store.storePhone!!.contains(","))
                    store.storePhone!!.split(",")[0]
                else
                    store.storePhone ?: ""
            } else if (!TextUtils.isEmpty(store.storeTel)) {
                return if (store.storeTel!!.contains(",")) store.storeTel!!.split(",")[0] else store.storeTel ?: ""
            } else {
                return "4001234567"
            }
        }
        return ""
    }

    /**
     * Disables the buttons, stores the plate and model name on the view model, then asks it to
     * open the door with the current contract and car info. The operationType 1 result re-enables
     * the buttons.
     */
    private fun reportVehicleCondition() {

        setButtonClickEnabled(false)
        //保存车辆信息
        mOnGoingViewModule?.setVehicleInfo(
            findViewById<TextView>(R.id.tv_oof_car_no)?.text.toString(),
            findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString()
        )
        //点击成功自动开门

        mOnGoingViewModule?.openDoor(
            currentStoreContractRes,
            recordViewModel?.mGetCarInfoRes?.value
        )
    }




    // Subscribes the fragment to the live data of its view models
    private fun initData() {
        //取车配送接口数据回显
        mStorePickViewModel?.orderDistributionInfo?.observe(this, {
            // Orders that are not self-pick only fill the return-store card. For self-pick orders,
            // results are ignored until the contract's trade number is known, so a late reply
            // cannot paint the card while the order info is missing.
            if (!isStorePick) return@observe updateReturnStoreInfo(this, it) //当前订单类型取车配送
            /**是否是配送，并且是否已经取消 */
            if (getMOrderInfo()?.tradeNo != null && it != null) { //防止有延迟请求数据返回，导致数据和当前订单不是同个订单数据
                // Delivery cancelled and not sent back: the cancelled state is shown and the car
                // buttons are hidden.
                if (it.isDistributionOrder && it.isDistributionCanceled && !it.isSendBack) {
                    Log.e("TAG", "initData 配送已取消: ")
                    showCancelPickCar(it)
                } else if (it.isDistributionOrder && it.isDistributionCanceled && it.isSendBack) {
                    // Cancelled and sent back: the delivery card loses its background. It is
                    // hidden and the arrival card shown only once a current distribution result is
                    // kept.
                    setCurrentNullBg()
                    Log.e("TAG", "initData 配送已停止")
                    if (setCurrentIsNull()) {
                        setShowDistributionInfo(View.GONE)
                        setShowCarDistributionTopCard(it.autoIdentityCar)
                        mOnGoingViewModule?.setHistoryDistributionTip("")
                        setStorePickSubButtonHide()
                    }
                } else if (it.isPickStartServiceTip) {
                    // The driver has started the delivery, so the delivery card is shown.
                    Log.e("TAG", "initData 开始服务: ")
                    showStartServiceTip()
                } else if (it.isPickMoveStoreServiceTip) {
                    // The pick-up store changed: the history tip is cleared, the store tip is
                    // shown and the delivery card carries the change text.
                    Log.e("TAG", "initData 门店变更提示: ")
                    /**门店变更提示 */
                    mOnGoingViewModule?.setHistoryDistributionTip("")
                    setCarStoreTip(true)
                    showTryEndPickCars(it)
                } else if (it.isStorePickDistributionComplete && !it.isSendBack) {
                    //配送完成
                    Log.e("TAG", "initData 配送完成")
                    // Completed delivery. callerRoles "1", the receiver per the comment, gets the
                    // arrival card, the car buttons and the driver row. Otherwise the car was left
                    // at a set point and the delivery card is hidden. The role is read from the
                    // kept result, which may be an older one.
                    if (setCurrentIsNull()) {
                        if (mGetOrderDistributionInfoRes?.isDistributionOrder == true && TextUtils.equals("1", mGetOrderDistributionInfoRes?.callerRoles)) {
                            /** 1接车人，0送车人*/
                            showCarReachedTip()
                            setShowCarDistributionTopCard(it.autoIdentityCar)
                            setStorePickSubButtonShow()
                            setReplaceDriverInfo()
                        } else {
                            //送到指定点
                            showCarDistributionComplete()
                            setShowDistributionInfo(View.GONE)
                        }
                    }
                } else if (!it.isDistributionOrder && !it.isSendBack) {
                    // 取车订单,单独取车
                    Log.e("TAG", "initData 单独取车流程: ")
                    // A plain pick-up without delivery shows the store card and the car buttons.
                    mOnGoingViewModule?.setHistoryDistributionTip("")
                    startRobSingleCar(it)
                } else {
                    // 未取车时，或已经归还的时候，或者被届车时，都不配送
                    setShowDistributionInfo(View.GONE)
                }
            }
        })
        mOnGoingViewModule?.vehicleEvaluateLiveData?.observe(this, { })
        // Deposit and record errors show as toasts, with null shown as an empty one.
        depositVM?.msgTip?.observe(this, { showMessageToast(it) })
        recordViewModel?.errorMsg?.observe(this, { showMessageToastAlt(it) })
        //是否需要进入评价界面的控制场景
        mOnGoingViewModule?.mSingleLiveDataLiveData?.observe(this, {
            // refreshContractOnFlag reloads the contract and resets the flag to false when it was
            // true. The evaluation page opens only for true; the reset then delivers false, which
            // does nothing here.
            refreshContractOnFlag(this, it)
            if (it) {
                startNeedEvaluateOrderDetail()
            }
        })
        mOnGoingViewModule?.errorMsg?.observe(this, { if (!TextUtils.isEmpty(it)) ToastUtils.showToast(it) })
        mStorePickViewModel?.errorMsg?.observe(this, { if (!TextUtils.isEmpty(it)) ToastUtils.showToastCareForDriving(it) })
        // Return-store update: null is ignored; otherwise the contract is reloaded first.
        mOnGoingViewModule?.mUpdateContractReturnStoreLiveData?.observe(this, {
            if (null == it) return@observe
            refreshContractAfterReturn(this, it)
            // When isDiDiType is true, only the distance tip, the route line and a spoken distance
            // are shown, and the observer returns before the rest.
            if (isDiDiType()) {
                mTvDidiTripState?.text = "行程进行中"
                // An empty distance gives "距离门店  米"; otherwise CarUtils formats the metres.
                showTipContent(
                    "距离门店${if (TextUtils.isEmpty(it.distance))
                            "  米" else CarUtils.meter2KiloMeterString(it.distance.toDouble())}",
                    TIPS_ZERO
                )
                // The route line is drawn only when the distance exceeds the radius, or when the
                // radius is missing.
                setShowRouteLinePolicy(
                    App.app, it.distance.toDoubleOrNull(), it.radius?.toDoubleOrNull()
                )
                // Speaks, for example, "距离目的地850米" for 850 and "距离目的地1.2公里" for 1234; a
                // non-numeric distance speaks nothing.
                it.distance.toDoubleOrNull()?.let { d -> ttsSpeakOnceNow("距离目的地${meter2DistanceSpeech(d)}") }
                return@observe
            }
            // Stored so that isPlatformPick can read the pick type later.
            mSearchReturnStoreResponse = it
            // 如果不是平台取车
            if (!isPlatformPick()) {
                // Platform pick-ups (pickType 3) keep their existing status text.
                mTvDriverLocationAndStatus?.text = it.content
            }
            mTvDriverTips?.text = it.displayTips
            // Hides the driver tip when it holds no text.
            setStoreCarSubText()
            //设置车辆位置是否显示？ 1-显示 0-不显示
            setDriverLoactionInfoVisibility(it.getIsShowCarPosition())
            //是否在范围内显示还车按钮
            mOnGoingViewModule?.hideReturnButton(TextUtils.equals("1", it.isShowButton))
            // pickType 3 and 1 ask for the platform phone, with extra arguments for 1. The phone
            // LiveData observers then place the call.
            when {
                3 == it.getPickType() -> if (!TextUtils.isEmpty(it.getOrderNo())) mOnGoingViewModule?.getPlatformPhone(it.getOrderNo())
                it.getPickType() == 1 -> if (!TextUtils.isEmpty(it.getOrderNo())) mOnGoingViewModule?.getPlatformPhone(it.getOrderNo(), 1, 13)
            }
            // pickType 5 and 6 show an online tip, hide the driver row and reapply the store tip
            // from the kept driver.
            when (it.getPickType()) {
                5, 6 -> {
                    mTvOnlineDriverTips?.run {
                        if (it.getPickType() == 5) {
                            text = "点击生成取车码，进行取车"
                        } else {
                            text = "您预约了优选门店的前排位置，点击按钮给门店打开一下车门吧~"
                        }
                        visibility = View.VISIBLE
                    }
                    mRlDriverInfoLayout?.visibility = View.GONE
                    mGetCarDriverTruthInfoResp?.run {
                        setCarStoreTip(isCurrentCarStore(storeNo))
                    }
                }
                else -> mTvOnlineDriverTips?.visibility = View.GONE
            }

            //pickType   //2-我要选车 5-优选取车，不需要开门 6-优选取车，需要开门提示
            if (it.getPickType() == 2) {
                // Both branches hide the open-door loading; only the visibility of the store card
                // differs.
                mDriverRlStore?.visibility = View.GONE
                hideOpenDoorLoadingHint()
            } else {
                mDriverRlStore?.visibility = View.VISIBLE
                hideOpenDoorLoadingHint()
            }
            //pickType   //2-我要选车 4-选车后的预约单 5-优选取车，不需要开门 6-优选取车，需要开门提示
            mOnGoingViewModule?.setOpenDoorBtnVisibility(it.getPickType() == 4)
            // orderType "2" shows the reservation title, and a dayCount of -1 marks the
            // reservation as expired.
            if (TextUtils.equals("2", it.getOrderType())) {
                if (it.getDayCount() == -1) {
                    //距离预约结束时间
                    mTvDriverLocationAndStatus?.text = "预约单已过期"
                } else {
                    mTvDriverLocationAndStatus?.text = it.content
                }
                mTvResidueAppointTime?.run {
                    visibility = View.VISIBLE
                    text = it.title
                }
            } else {
                mTvResidueAppointTime?.visibility = View.GONE
            }
            // A pay toast that has text is handed to the view model.
            val payToastInfo = it.getPayToastInfo()
            if (payToastInfo != null && !TextUtils.isEmpty(payToastInfo.getToastText())) {
                mOnGoingViewModule?.setPayToastInfo(payToastInfo)
            }
        })
        //获取派车司机信息是否是当前取车门店数据回显
        mStorePickViewModel?.fullDriverBean?.observe(this, {
            // The contact dialog opens unless a car change or a delivery-driver lookup set
            // clickChange.
            if (!clickChange) showDriverContact(this, it)
            if (isStorePick) {
                setCarStoreTip(isCurrentCarStore(it?.getOrgId()))
            }
        })
        // Store detail is kept for navigation and contact, and self-pick orders also get the store
        // tip.
        mStorePickViewModel?.storeDetailInfo?.observe(this, {
            updateStoreDetail(this, it)
            if (isStorePick) {
                setCarStoreTip(isCurrentCarStore(it?.getOrgId()))
            }
        })
        // The vehicle detail is kept and painted, and self-pick orders also get the store tip.
        mOnGoingViewModule?.mGetVehicleDetailInfoForAppLiveData?.observe(this, {
            mGetVehicleDetailInfoForApp = it
            updateVehicleInfo(this, it)
            if (isStorePick) {
                setCarStoreTip(isCurrentCarStore(it?.getGetOrgId()))
            }
        })
        commonVM?.batteryServiceFeeResLiveData?.observe(
            this, Observer {
                // isPayQuickCharge is true only for a non-null response with isPayServiceFee 1.
                isPayQuickCharge = it != null && it.getIsPayServiceFee() == 1
                updateBatteryFee(this, it)
            })
        // Every contract result goes through setData first, null included.
        mOnGoingViewModule?.searchCurrentStoreContractRes?.observe(this, {
            setData(it)
            //设置是否在启动取车或者还车区域
            if (isCanModifyDriver != 0) return@observe
            // The rest runs only while isCanModifyDriver is 0. Once the car is in the pick-up code
            // area the flag becomes 1, and later contract results skip this part.
            if (null == it) return@observe
            //后台智能判断的取车单
            setMaskVisibility(it.isStartAcceptOrderArea())
            // Entering the code area hides the store card and asks again for the contract and the
            // service tips.
            if (it.isStartCodePickOrderArea) {
                isCanModifyDriver = 1
                mDriverRlStore?.visibility = View.GONE
                getRobSingleCarOrder()
                getRobSingleCarOrderTips()
            }
        })
        // An isShow of "1" shows the damage explanation; anything else hides it.
        mStorePickViewModel?.cancelPickUpServiceDamageTimeRes?.observe(this, {
            onDamageTimeResult(it)
            if (TextUtils.equals("1", it?.isShow)) {
                mTvWarm?.run {
                    visibility = View.VISIBLE
                    text = it?.pickUpServiceDamageExplain
                }
            } else {
                mTvWarm?.visibility = View.GONE
            }
        })
        recordViewModel?.mGetServerServiceDiscountInfo?.observe(this, {
            onTakeUpDiscountList(it)
            // A null or empty discount list hides the discount tag.
            if (it == null || it.isEmpty())
                mTvServiceDiscount?.visibility = View.GONE
            else
                mTvServiceDiscount?.visibility = View.VISIBLE
        })
        // Stores the record so the combined response can adjust its mileage, then paints the fee
        // card.
        recordViewModel?.searchDrivingRecordRes?.observe(this, { mSearchDrivingRecordRes = it; handleDrivingRecord(this, it) })
        // A null combined response is ignored; otherwise the companion renderer paints the card
        // first.
        recordViewModel?.mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo?.observe(this, {
            if (null == it) return@observe
            initData(it, this)
            mGetOrderReturnDeductionInfo = it.returnDeductionInfo
            // drivingMile is replaced by the combined mileage only when it already held a value.
            if (!TextUtils.isEmpty(mSearchDrivingRecordRes?.drivingMile)) {
                mSearchDrivingRecordRes?.drivingMile = it.mileage.toString()
            }
            // Full-driver orders look up the delivery driver of type 1 with role "1".
            if (it.isFullDriver) {
                getFullDriverInfo("1", 1, null)
            }
            // Shows the service tip from the combined response.
            mTvServiceDiacountSuccess?.run {
                visibility = View.VISIBLE
                text = it.serverServiceTip
            }
        })
        // A non-empty error from the return-store path opens a dialog instead of a toast.
        mOnGoingViewModule?.appointErrorInfoByReturn?.observe(this, {
            if (!TextUtils.isEmpty(it)) {
                showLimitRobSingleErrorDialog(it)
            }
        })
        // An appointment error hides the loading view and shows a toast.
        mOnGoingViewModule?.appointErrorInfo?.observe(this, {
            if (!TextUtils.isEmpty(it)) {
                hideProgress()
                ToastUtils.showToast(it)
            }
        })
        mOnGoingViewModule?.appointShowDetopit?.observe(this, { })
        // Both phone results place the call through CallPhoneUtils when non-null.
        mOnGoingViewModule?.savePlatformPhoneLiveData?.observe(this, {
            if (it != null) CallPhoneUtils.callPhone(activity, it.getPhone())
        })
        mOnGoingViewModule?.platformPhoneLiveData?.observe(this, {
            if (it != null) {
                CallPhoneUtils.callPhone(activity, it.getPhone())
            }
        })
        mOnGoingViewModule?.updatePostponeStatusLiveData?.observe(this, { })
        mOnGoingViewModule?.appointNeedLoginLiveData?.observe(this, {
            if (it) {
                LoginPresenter.showNeedToLoginDialog(activity)
            }
        })
        // Both liveness paths first close any open-Bluetooth dialog and reset the door budget and
        // flag.
        mOnGoingViewModule?.appointStartLivenessLiveDate?.observe(this, {
            dismissOpenDoorDialog()
            setTimeDefaultValue()
            if (it != null) appStartFaceLiveness(it.getUserName(), it.getIdentityCard())
        })
        // Liveness result 1 opens the door; any other result re-enables the buttons with a failure
        // toast.
        mOnGoingViewModule?.appointStartLiveness?.observe(this, {
            dismissOpenDoorDialog()
            setTimeDefaultValue()
            handleLivenessResult(it)
        })
        // Asks for the camera permission under the QR scan request code.
        mOnGoingViewModule?.appointShowPermissionDialog?.observe(this, {
            if (it) permissionManager.showPermissionDialog(SCAN_QRCODE, getString(R.string.camera_permission))
        })
        // Shows loading for appointment steps; a level-4 appointment load also reveals the
        // content.
        mOnGoingViewModule?.appointShowLoadingLiveData?.observe(this, {
            if (it?.isLoadLevel4(BaseLoadType.AppointStartLoadingType) == true) {
                hideTakeCarEleFenceSkeleton()
            }
            // Loading is shown only while the fragment is attached and not hidden.
            if (this.activity != null && !isHidden) showProgress(it)
        })
        mOnGoingViewModule?.showProgressDialogLiveData?.observe(this, {
            if (it) showProgress(BaseLoadType(BaseLoadType.RobSingleCarType, "正在获取信息")) else hideProgress()
        })
        recordViewModel?.showProgressDialogLiveData?.observe(this, {
            if (it) {
                showProgress(BaseLoadType(BaseLoadType.RobSingleCarType, "正在获取信息"))
        } else hideProgress()
        })
        // First door-result observer, owned by the fragment. It frees the door flag, shows the car
        // buttons, hides the mask and loading, and may open an error dialog.
        mOnGoingViewModule?.controlDoorResultLiveData?.observe(this, {
            isCanOpenCarDoor = true
            if (CheckViewUtils.repeatClickCheck() && !Utils.isFastClick()) return@observe
            btnFindCar?.visibility = View.VISIBLE
            btnReturnCar?.visibility = View.VISIBLE
            setMaskVisibility(false)
            hideProgress()
            val activity = activity
            if (it != null && activity != null) {
                // A status of 0 is never 1, so the condition reduces to resultStatus 0 with a
                // non-empty reason; only then does the error dialog open.
                if ((it.getResultStatus() != 1 || verifyCode(it.getOrderCode())) && it.getResultStatus() == 0 && !TextUtils.isEmpty(it.getErrReason())) {
                    showControlErrorDialog(activity, it.getErrReason())
                }
            }
        })
        mOnGoingViewModule?.appointHideReturnCarLiveData?.observe(this, { })
        mOnGoingViewModule?.appointFindCarLiveData?.observe(this, {
            // Result 1 means the request is refused for now. The toast names 30 minutes when the
            // app config's dayMinuteString equals "30分钟", and 24 hours otherwise.
            if (it == 1) {
                val thirtyMinutes = "30分钟"
                val oneDayMinutes = "24小时"
                //后台配置 单位分钟（30=30分钟，1440=1天，0=限制去找车）
                val dayMinuteString = if (thirtyMinutes == BaseApplication.getAppConfig().dayMinuteString) {
                    thirtyMinutes
                } else {
                    oneDayMinutes
                }
                ToastUtils.showToast("仅在车计费 $dayMinuteString 后再试")
                return@observe
            }
            // Any other result goes to onFindCarResult, after which the find button rests for 30
            // seconds.
            onFindCarResult(this, it)
            mOnGoingViewModule?.requestFindCarSucess()
            openBlurrTime()
        })
        depositVM?.depositStateResp?.observe(this, {
            // The cancelling and stay-paid states close and reopen the deposit management screen.
            // Any other state queries the deposit again.
            when (it.getStatus()) {
                BaseDepositVm.DEPOSIT_CANCELLING, BaseDepositVm.DEPOSIT_STAY_PAID -> {
                    refreshDepositState(it.getStatus(), it.mainContent)
                    mWxContext.finishSingleActivity(DepositManageActivity::class.java)
                    mWxContext.startActivity(DepositManageActivity::class.java)
                }
                else -> getContractDepositState()
            }
        })
        depositVM?.replenishDepositResp?.observe(this, {
            // A limit equal to AmountUtil.DEPOSIT_AMOUNT_1000 shows the go-to-store dialog. The
            // state is queried again either way.
            if (it?.replenishLimitAmount?.compareTo(BigDecimal(AmountUtil.DEPOSIT_AMOUNT_1000)) == 0)
                initDialogAndJump(R.mipmap.icon_leavy_by_user,
                    "押金余额不能低于400元，请将车辆开至门店的停车位处处理押金业务")
            getContractDepositState()
        })

        mOnGoingViewModule?.discountRecommendRes?.observe(this, {
            if (null == it) return@observe
            // Keeps the discount detail and shows it through loadDiscountTip.
            mDiscountrecommendInfo = it.getDiscountDetail()
            loadDiscountTip()
        })
        // The contract order info must be stored before the calls below, because mTradeNo is read
        // from it.
        mOnGoingViewModule?.contractOrderInfo?.observe(this, {
            mContractOrderInfo = it
            onContractInfo(it)
            //合同有效期
            mOnGoingViewModule?.isRightLease(mTradeNo)
            //获取押金信息
            getContractDepositState()
            //更新剩余金额
            mOnGoingViewModule?.findRemainingAmount(mTradeNo)
            //获取优惠券金额
            mOnGoingViewModule?.getPriviledge(mTradeNo)
            //升级折扣优惠
            mOnGoingViewModule?.getDiscountRecommend(mTradeNo)
            //刷新订单状态信息
            mOnGoingViewModule?.refreshOrderStatusLayout(mTradeNo)
            //设置取车距离或费用组件上展示的数据
            mOnGoingViewModule?.setDistanceVision(mTradeNo)
        })

        // Paying for charge care-free opens the service-fee page and reloads the driving record
        // for the new amounts.
        mStorePickViewModel?.toPayChargeCarefreeLiveData?.observe(this, {
            onBooleanEvent(it)
            getRobAmount()
        })
        // (from piece 16)
        // 车辆信息回调，按剩余电量播放进度动画
        mOnGoingViewModule?.carInfoLiveData()?.observe(this, Observer { res ->
            Handler().post {
                // Previous listeners are removed before new ones are added, so each car-info
                // result leaves one listener per view. The work is queued on the current thread's
                // looper.
                carInfoWaveListener?.let { l -> lottie_wave?.removeUpdateListener(l) }
                carInfoProgressListener?.let { l -> lottie_progress?.removeUpdateListener(l) }
                // The flag is fresh for each callback, so the wave stops the first time it passes
                // half of its run.
                var isFirstHalfAnimation = true
                // 波浪动画首次播放到一半时停止
                val waveListener = ValueAnimator.AnimatorUpdateListener { animator ->
                    if (isFirstHalfAnimation) {
                        val f = animator?.animatedFraction
                        if (f != null && f >= 0.5f) {
                            lottie_wave?.cancelAnimation()
                            isFirstHalfAnimation = false
                        }
                    }
                }
                carInfoWaveListener = waveListener
                lottie_wave?.addAnimatorUpdateListener(waveListener)
                // 进度达到剩余电量百分比时停止动画
                val progressListener = ValueAnimator.AnimatorUpdateListener { animator ->
                    val f = animator?.animatedFraction
                    if (f != null) {
                        // Progress stops at the endurance share: "65" stops at fraction 0.65 and
                        // parks the wave at 0.5. A null share counts as "0", which stops at the
                        // first frame. A non-numeric value throws from toFloat.
                        if (f >= (res.endurancePercent ?: "0").toFloat() / 100) {
                            lottie_wave?.cancelAnimation()
                            lottie_wave?.progress = 0.5f
                            lottie_progress?.cancelAnimation()
                        }
                    }
                }
                carInfoProgressListener = progressListener
                lottie_progress?.addAnimatorUpdateListener(progressListener)
            }
        })

        mOnGoingViewModule?.distributeErrorEvent()?.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })

        mOnGoingViewModule?.uploadFailedEvent()?.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })

        // 打开 DetopitNewFragment
        mOnGoingViewModule?.startMainFragmentLiveEvent()?.observe(this, Observer {
            // A true value opens the deposit page.
            if (it) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getDetopitNewFragment()))
            }
        })
        /**联系平台*/
        mOnGoingViewModule?.responseContactPlatform()?.observe(this, Observer {
            // Only stores the platform phone; the next observer places the call.
            if (it != null) {
                platformPhone = it.phone
            }
        })

        /**拨打平台电话*/
        mOnGoingViewModule?.callPlatformPhone()?.observe(this, Observer { phone ->
            if (phone != null) {
                // Asks for CALL_PHONE, then calls the platform. A refusal leads to the app's
                // detail settings.
                platformPhone = phone.phone
                try {
                    RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe { permission ->
                            if (permission.granted) {
                                val intent =
                                    Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.phone))
                                try {
                                    _mActivity.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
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
        })

        mOnGoingViewModule?.dialogSureLiveEvent()?.observe(this, Observer {
            if (it) {
                // Confirmation posts DialogSureEvent(160), a code that dialogDismissEvent in this
                // class does not act on.
                BusManager.getBus().post(DialogSureEvent(160))
            }
        })

        // 跳转登录页
        mOnGoingViewModule?.faceLoginClick()?.observe(this, Observer {
            // The buttons are enabled again, and the login page opens after 100 ms.
            setButtonClickEnabled(true)
            Handler().postDelayed(({
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
            }), 100)
        })

        // 活体检测事件，根据是否录入过识别图片决定是否检查权限
        mOnGoingViewModule?.checkLiveEvent()?.observe(this, Observer {
            if (it != null) {
                supplier = it.supplier
                // With a stored face image, the permission check runs only once the liveness tips
                // flag has been saved as true. Without an image it always runs.
                if (it.hasFaceRecognitionImg == 1) {
                    hasFaceRecognitionImg = 1
                    if (BLUtils.getBooleanValue(_mActivity, "liveness_tips", false)) {
                        mOnGoingViewModule?.checkPermission(_mActivity, 2, 1)
                    }
                } else {
                    hasFaceRecognitionImg = 0
                    mOnGoingViewModule?.checkPermission(_mActivity, 2, 1)
                }
            }
        })

        // 开启百度人脸识别事件
        mOnGoingViewModule?.startFaceLiveEvent()?.observe(this, Observer {
            // Starts liveness with the step value and operation type 4; orderSeq is added only
            // when a contract id exists.
            val intent = Intent(context, FaceLivenessExpActivity::class.java)
            intent.putExtra("step", hasFaceRecognitionImg)
            intent.putExtra("operationType", 4)
            if (!TextUtils.isEmpty(currentStoreContractRes?.contractId)) {
                intent.putExtra("orderSeq", currentStoreContractRes?.contractId)
            }
            // Uses request code 0.
            startActivityForResult(intent, motionRequestCodeBD)
        })

        // 缺少权限时提示到设置中打开
        mOnGoingViewModule?.permissionLiveEvent()?.observe(this, Observer {
            // The dialog is built once and shown for each event.
            if (permissonDialog == null) {
                permissonDialog = DialogHasTitleTowButton(
                    _mActivity,
                    "提示",
                    "刷脸开门需要相机、文件读取权限，请到设置打开",
                    "取消",
                    "确定",
                    1
                )
            }
            permissonDialog?.show()
        })

        // 接收车门开关事件后，根据当前处于开门还是关门的进度 更新 对应进行中的动画及提示信息
        mOnGoingViewModule?.baseDoorEvent()?.observe(this, Observer {
            if (it != null) {
                // Marks a door operation as running, which stops pager rebuilds until the result
                // clears the flag.
                openOrCloseDooring = true
                //车开锁了
                if (it.message.contains("开门")) {
                    // The message text decides which door animates: "开门" animates the open icon
                    // and "锁门" the close icon. A loading animation that is already running is not
                    // restarted.
                    if (lav_oof_open_door?.isAnimating != true) {
                        lav_oof_open_door?.setAnimation("lottie_open_close_loading.json")
                        lav_oof_open_door?.repeatCount = 100
                        lav_oof_open_door?.playAnimation()
                        lav_oof_open_door.visibility = View.VISIBLE
                        iv_oof_open_door_icon.visibility = View.GONE
                    }
                    lav_oof_lottie_guide?.visibility = View.INVISIBLE
                    // The wave loops (repeat 1000) until the result cancels it and sets progress
                    // to 0.5.
                    lottie_wave?.playAnimation()
                    lottie_wave?.repeatCount = 1000
                    //设置绿歩提示语句
                    if (currentStoreContractRes?.distributionType == 1) {
                        tv_oof_green_tip?.text = it.message ?: ""
                        tv_oof_green_tip?.visibility = View.VISIBLE
                        tv_oof_green_tip.setTextColor(_mActivity.resources.getColor(R.color.color_3EB2F2))
                        tv_oof_green_tip.setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                        uvp_oof_green_tip?.visibility = View.GONE
                    } else {
                        tv_oof_green_tip?.visibility = View.GONE
                        uvp_oof_green_tip?.visibility = View.GONE
                    }

                } else if (it.message.contains("锁门")) {     //车锁门了
                    if (lav_oof_close_door?.isAnimating != true) {
                        lav_oof_close_door?.setAnimation("lottie_open_close_loading.json")
                        lav_oof_close_door?.repeatCount = 100
                        lav_oof_close_door?.playAnimation()
                        lav_oof_close_door.visibility = View.VISIBLE
                        iv_oof_close_door_icon.visibility = View.GONE
                    }
                    lav_oof_lottie_guide?.visibility = View.INVISIBLE
                    lottie_wave?.playAnimation()
                    lottie_wave?.repeatCount = 1000
                    //设置绿歩提示语句
                    if (currentStoreContractRes?.distributionType == 1) {
                        tv_oof_green_tip?.text = it.message ?: ""
                        tv_oof_green_tip?.visibility = View.VISIBLE
                        tv_oof_green_tip.setTextColor(_mActivity.resources.getColor(R.color.color_3EB2F2))
                        tv_oof_green_tip.setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                    } else {
                        tv_oof_green_tip?.visibility = View.GONE
                    }
                    // During locking the pager is hidden for every order type.
                    uvp_oof_green_tip?.visibility = View.GONE
                }
            }
        })

        // 首次显示进度指示器
        mOnGoingViewModule?.firstShowProgressLiveData()?.observe(this, Observer {
            // The first true shows loading once; every later emission, true or false, hides it.
            if (it && !isFirstShowProgress) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
                isFirstShowProgress = true
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })

        // 再次显示进度指示器
        mOnGoingViewModule?.againShowProgressLiveData()?.observe(this, Observer {
            // Same once-only rule with the second flag.
            if (it && !isFirstShowProgress2) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
                isFirstShowProgress2 = true
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
                // Hiding also makes the scrolling content visible.
                nsv_oof_content?.visibility = View.VISIBLE
            }
        })
        // (from piece 17)

        // Result of an open (1) / close (2) door request, or a hint (-2)
        mOnGoingViewModule?.controlDoorResultLiveData?.observe(this.viewLifecycleOwner, Observer<ControlDoorResultInfo> {

            // Second door-result observer, owned by the view; it finishes the animation and the
            // tip. operationType 1 is open, 2 is lock and -2 is a hint.
            if (it != null) {
                if (it.operationType == 1) {
                    setButtonClickEnabled(true)
                    openOrCloseDooring = false
                    // The unlock animation plays once, after which initAnimator's end listener
                    // brings back the icon.
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_open_door)?.setAnimation("lottie_unlock.json")

                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_open_door)?.repeatCount = 0
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_open_door)?.playAnimation()

                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.visibility = View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.cancelAnimation()
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.progress = .5f

                    // Success shows the message in green and failure in red, on self-pick orders
                    // only.
                    if (it.isSuccess) {
                        if(currentStoreContractRes?.distributionType == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_2BB869))
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }
                        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                    } else {
                        if(currentStoreContractRes?.distributionType == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_EF2727))
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }
                        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                    }

                    // One second later the tip gives way to the pager when uvpOofGreenTipShow is
                    // set for a self-pick order; otherwise both are hidden. The view check stops
                    // this work after the view is destroyed.
                    Handler().postDelayed({
                        if (view == null) return@postDelayed

                        if (uvpOofGreenTipShow) {
                            if(currentStoreContractRes?.distributionType == 1) {
                                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.INVISIBLE
                            } else {
                                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                            }
                        } else {
                            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }

                    }, 1000)

                } else if (it.operationType == 2) {
                    // Same steps as the open case, with the lock animation.
                    setButtonClickEnabled(true)
                    openOrCloseDooring = false
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_close_door)?.setAnimation("lottie_lock.json")

                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_close_door)?.repeatCount = 0
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_close_door)?.playAnimation()

                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.visibility = View.VISIBLE

                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.cancelAnimation()
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.progress = .5f

                    if (it.isSuccess) {
                        if(currentStoreContractRes?.distributionType == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_2BB869))
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }
                        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                    } else {
                        if(currentStoreContractRes?.distributionType == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_EF2727))
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }
                        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                    }

                    Handler().postDelayed({
                        if (view == null) return@postDelayed

                        if (uvpOofGreenTipShow) {
                            if(currentStoreContractRes?.distributionType == 1) {
                                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.INVISIBLE
                            } else {
                                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                            }
                        } else {
                            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                        }

                    }, 1000)

                } else if (it.operationType == -2) {
                    // A hint leaves the buttons and the door flag as they are and only shows the
                    // message in blue.
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.visibility = View.VISIBLE
                    if(currentStoreContractRes?.distributionType == 1) {
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.text = it.message ?: ""
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setTextColor(_mActivity.resources.getColor(R.color.color_3EB2F2))
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip).setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.visibility = View.GONE
                    }
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility = View.GONE
                }

                // Clearing the value stops a new observer, for example after the view is
                // recreated, from replaying this result. The null that this delivers is ignored by
                // the check above.
                mOnGoingViewModule?.controlDoorResultLiveData?.value = null
            }
        })


        // (from piece 19)
        super.initData(null)
        // Guarantee cards appear only when isShow is 1 and are then chosen by depositStatus.
        // Otherwise, or for a null response, all three are hidden.
        recordViewModel?.queryDepositState?.observe(this) {
            if (it != null) {
                if (it.isShow == 1) {
                    // 展示...
                    if (it.depositInfo?.depositStatus == 2) {
                        // 担保成功
                        rl_order_guarantee_success.visibility = View.VISIBLE
                        // Status 2 shows only the success card.
                        rl_order_guarantee_fail.visibility = View.GONE
                        cl_deposit_guarantee.visibility = View.GONE
                    } else if (it.depositInfo?.depositStatus == 4) {
                        // 担保失败，重新选择担保方式
                        rl_order_guarantee_success.visibility = View.GONE
                        // Status 4 shows the failure card with an embedded guarantee chooser.
                        // failReason 1 explains the missing enterprise membership, and other
                        // reasons the missing quota.
                        rl_order_guarantee_fail.visibility = View.VISIBLE
                        tv_guarantee_msg.text = "当前非企业会员，请重新选择押金担保方式"
                        tv_guarantee_status.text = "担保金额"
                        tv_guarantee_amount.text = "${it.depositInfo?.guaranteedAmount}元"
                        tv_to_guarantee.text = "去担保"
                        cl_deposit_guarantee.visibility = View.VISIBLE
                        if (it.depositInfo?.failReason == 1) {
                            tv_guarantee_msg.text = "当前非企业会员，请重新选择押金担保方式"
                        } else {
                            tv_guarantee_msg.text = "当前企业免押额度不足，请重新选择押金担保方式"
                        }

                        view_guarantee_line.visibility = View.GONE
                        tv_guarantee_status.visibility = View.GONE
                        tv_guarantee_amount.visibility = View.GONE
                        tv_to_guarantee.visibility = View.GONE
                        cl_ongoing_guarantee_group2.visibility = View.VISIBLE
                        // The chooser is loaded into its container and is not added to the back
                        // stack.
                        loadRootFragment(
                            R.id.fl_ongoing_guarantee_view,
                            StoreGuaranteeFragment
                                .newInstance(
                                    currentStoreContractRes?.contractId ?: "",
                                    "${recordViewModel?.mGetVehicleDetailInfoForApp?.value?.goodsModelId}", "", 3
                                ),
                            false, false
                        )
                    } else if (it.depositInfo?.depositStatus == 5) {
                        // 待补足...
                        tv_guarantee_msg.text =
                            "在线支付押金担保不足 ${it.depositInfo?.guaranteedAmount}元！请于还车前补足押金"
                        // Status 5 shows the top-up card with the offset amount and its button.
                        tv_guarantee_status.text = "补差额"
                        tv_guarantee_amount.text =
                            "${it.depositInfo?.offsetAmount}元"
                        tv_to_guarantee.text = "去补足"
                        cl_deposit_guarantee.visibility = View.VISIBLE
                        rl_order_guarantee_success.visibility = View.GONE
                        rl_order_guarantee_fail.visibility = View.VISIBLE

                        view_guarantee_line.visibility = View.VISIBLE
                        tv_guarantee_status.visibility = View.VISIBLE
                        tv_guarantee_amount.visibility = View.VISIBLE
                        tv_to_guarantee.visibility = View.VISIBLE
                        cl_ongoing_guarantee_group2.visibility = View.GONE

                        //补差提示角色，1-代下单，2-用车人
                        if (it.depositInfo?.isSeparate == 2) {
                            // In separate mode (isSeparate 2) the button hides when the other role
                            // must top up. Role 1 with depositUserRole 2 shows "待用车人补足", and role
                            // 2 with depositUserRole 1 shows "待下单人补足".
                            if (currentUserRole == 1){//下单人
                                if (it.depositInfo?.depositUserRole == 2) {//补差角色是用车人
                                    tv_to_guarantee.gone()
                                    tvToSupplementTip.text = "待用车人补足"
                                    tvToSupplementTip.visible()
                                }
                            } else if (currentUserRole == 2) {
                                if (it.depositInfo?.depositUserRole == 1) {//补差角色是下单人
                                    tv_to_guarantee.gone()
                                    tvToSupplementTip.text = "待下单人补足"
                                    tvToSupplementTip.visible()
                                }
                            }
                        }
                    }
                } else {
                    // isShow other than 1 hides all guarantee cards.
                    rl_order_guarantee_success.visibility = View.GONE
                    rl_order_guarantee_fail.visibility = View.GONE
                    cl_deposit_guarantee.visibility = View.GONE
                }
            } else {
                rl_order_guarantee_success.visibility = View.GONE
                rl_order_guarantee_fail.visibility = View.GONE
                cl_deposit_guarantee.visibility = View.GONE
            }
        }

        recordViewModel?.replenishDepositRes?.observe(this) {
            if (it != null){
                val payOrderNo = PayOrderReq()
                payOrderNo.payOrderNo = it.payOrderNo
                val accountInput = ChargeAccountInput()
                accountInput.payOrderReq = payOrderNo
                // Pays the top-up with chargeType 2. The amount is parsed as a Float for
                // realPayment (0 when null) and kept as text for amount.
                accountInput.chargeType = 2
                accountInput.realPayment = it.amount?.toFloat() ?: 0f
                accountInput.amount = it.amount
                accountInput.orderSeq = currentStoreContractRes?.contractId ?: ""
                BusManager.getBus().post(StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(accountInput,
                    2) as SupportFragment))
            }
        }

        recordViewModel?.searchCurrentStoreContractDiscountRecommend?.observe(this){
            if (it != null) {
                // The shared-card tip is hidden first and shown again only when
                // isDisplayBuySuiXiangCard is 1 on a self-pick order.
                rl_shared_card_ongoing.visibility = View.GONE
                // The renewal discount text is shown in two places, or both are hidden when it is
                // empty.
                if (!TextUtils.isEmpty(it.renewalDiscountDesc)) {
                    tv_ongoing_discount.visibility = View.VISIBLE
                    tv_ongoing_discount_pay.visibility = View.VISIBLE
                    tv_ongoing_discount.text = it.renewalDiscountDesc ?: ""
                    tv_ongoing_discount_pay.text = it.renewalDiscountDesc ?: ""
                } else {
                    tv_ongoing_discount.visibility = View.GONE
                    tv_ongoing_discount_pay.visibility = View.GONE
                }
                //展示买随享卡的tips
                val shouldShowPurchaseSuiXiangCardTips = it.isDisplayBuySuiXiangCard == 1 && this.currentStoreContractRes?.distributionType == 1
                if(shouldShowPurchaseSuiXiangCardTips){
                    rl_shared_card_ongoing.visibility = View.VISIBLE
                } else {
                    rl_shared_card_ongoing.visibility = View.GONE
                }
            }
        }
    }



    /**
     * Fills the return-store card of orders that are not self-pick; a null info hides the card.
     */
    private fun updateReturnStoreInfo(fragment: OrderOngoingFragment, info: GetOrderDistributionInfoRes?) {
        if(info != null){
            fragment.orderDistributionInfoRes = info
            fragment.requireView().findViewById<ConstraintLayout?>(R.id.clReturnStore)?.visibility = View.VISIBLE

            // returnInfo.type 1 shows self return, 2 shows merchant pick-up, and any other value
            // shows the free shuttle text.
            if(info.returnInfo.type == 1){
                fragment.requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnType)?.text = "自行到店还车"
            }else if(info.returnInfo.type == 2){
                fragment.requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnType)?.text = "商家上门取车"
            }else{
                fragment.requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnType)?.text = "还车至门店后免费接送"
            }

            fragment.requireView().findViewById<TextView?>(R.id.tvReturnAddress)?.text = "还车地址：${info.returnInfo.address}"
            fragment.requireView().findViewById<TextView?>(R.id.tvCompany)?.text = info.distributionBaseInfo.companyName
            fragment.requireView().findViewById<TextView?>(R.id.tvCompany)?.visibility = View.VISIBLE
            // Without a location the distance stays 0 and is shown as "0m".
            val currentLocation = MapUtil.getCurrentLocation()
            var distance = 0
            if(currentLocation != null){
                distance = MapUtil.getDistanceFromAToB(currentLocation,
                    LatLng(ComUtility.objectToDouble(info.returnInfo.latitude).toDouble(), ComUtility.objectToDouble(info.returnInfo.longitude).toDouble()))
            }

            // Examples: 850 gives "850m", 120000 gives "> 99km", and 2345 passes 2.345 to
            // Tools.getDecimalOneZero. The over-99 cut here starts at 100000.
            if(distance < 1000){
                fragment.requireView().findViewById<TextView?>(R.id.tvDistance)?.text = distance.toString() + "m"
            } else if(distance >= 100000) {
                fragment.requireView().findViewById<TextView?>(R.id.tvDistance)?.text = "> 99km"
            } else {
                fragment.requireView().findViewById<TextView?>(R.id.tvDistance)?.text = Tools.getDecimalOneZero((distance/1000.0f)) + "km"
            }
            // The distribution's plate number replaces the one written by the car-info observer.
            val tvOofCarNo = fragment.requireView().findViewById<TextView?>(R.id.tv_oof_car_no)
            tvOofCarNo?.text = info.vehicleNo

        }else fragment.requireView().findViewById<ConstraintLayout?>(R.id.clReturnStore)?.visibility = View.GONE

    }

    private fun acknowledgeFlag(k6FlagPersonal: Boolean?) {
        k6FlagPersonal!!

    }

    /**
     * Reloads and resets the flag to false, so a true value is acted on once.
     */
    private fun refreshContractOnFlag(fragment: OrderOngoingFragment, refresh: Boolean?) {
        if (refresh == true) {
            fragment.mOnGoingViewModule?.searchCurrentStoreContract(fragment.contractId)
            fragment.mOnGoingViewModule?.mSingleLiveDataLiveData?.value = false
        }
    }

    /**
     * Both toast helpers turn null into an empty message.
     */
    private fun showMessageToast(s: String?) {
        val message = s ?: ""
        ToastUtil.showToast(message)
    }

    private fun showMessageToastAlt(msg: String?) {
        val message = msg ?: ""
        ToastUtil.showToast(message)
    }

    /**
     * A non-null return-store result reloads the contract.
     */
    private fun refreshContractAfterReturn(fragment: OrderOngoingFragment, response: UpdateContractReturnStoreRes?) {
        if (response != null) {
            fragment.mOnGoingViewModule?.searchCurrentStoreContract(fragment.contractId)
        }
    }

    /**
     * The last driver of type 3 in the list wins. When there is one, its phone is kept and the
     * dialog shows the driver row.
     */
    private fun showDriverContact(fragment: OrderOngoingFragment, response: FulfillmentOrderDriverBean?) {
        if (response != null) {
            val drivers = response.ffOrderInfo
            var driverInfo: FulfillmentOrderDriverInfo? = null
            if (!drivers.isNullOrEmpty()) {
                // the last order of type 3 wins
                for (item in drivers) {
                    if (item.ffOrderType == 3) {
                        driverInfo = item
                    }
                }
            }
            if (driverInfo != null) {
                val phone = driverInfo.employeePhone
                fragment.employeePhone = phone
                fragment.showNewContactStoreDialog(true)
            } else {
                fragment.showNewContactStoreDialog(false)
            }
        }

    }

    /**
     * Also supplies the coordinates used by the return navigation and the route line.
     */
    private fun updateStoreDetail(fragment: OrderOngoingFragment, result: GetStoreDetailInfoForAppRes?) {
        if (result != null) {
            fragment.storeDetail = result
            fragment.baiduLatitude = result.baiduLatitude
            fragment.baiduLongitude = result.baiduLongitude
        }

    }

    /**
     * The remark refreshes the pager, and a non-null remark is kept for the companion initData.
     * Orders with distributionType 2 also get their picture and name here.
     */
    private fun updateVehicleInfo(fragment: OrderOngoingFragment, it: GetVehicleDetailInfoForApp?) {
        if (it != null) {
            if (it.vehicleRemark != null) {
                fragment.vehicleRemark = it.vehicleRemark
                fragment.initAnnouncementUltraViewPager(it.vehicleRemark)
            } else {
                fragment.initAnnouncementUltraViewPager("")
            }
            val cRes = fragment.currentStoreContractRes
            if (cRes != null && cRes.distributionType == 2) {
                if (it.androidPicUrl.isNotEmpty()) {
                    LoaderManager.getLoader().loadFromNetDisDiskCache(
                        fragment.requireView().findViewById<ImageView>(R.id.iv_oof_vehicle_picture),
                        it.androidPicUrl,
                        R.drawable.order_vehicle_tongyong_type
                    )
                }
                if (it.goodsModelName.isNotEmpty()) {
                    fragment.requireView().findViewById<TextView?>(R.id.tv_oof_car_name)?.text = it.goodsModelName ?: ""
                }
            }
        }
    }

    /**
     * Chooses between the care-free offer and the already-covered icon, then applies overrides.
     */
    private fun updateBatteryFee(fragment : OrderOngoingFragment, it : GetBatteryServiceFeeRes?){
        if(it == null) return
        if(!it.rules.isNullOrEmpty() && it.rules.isNotEmpty()) {
            // The amount comes from the price of the first rule.
            fragment.chargeWayAmount = it.rules[0].price.toDouble()
            // isExistHassleFreeCharge 0 shows the offer, 1 shows the covered icon, and any other
            // value shows neither.
            if (fragment.currentStoreContractRes?.isExistHassleFreeCharge == 0){
                fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).visible()
                fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
            } else if (fragment.currentStoreContractRes?.isExistHassleFreeCharge == 1){
                fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
                fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).visible()
            } else {
                fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
                fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
            }

        } else {
            fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
            fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
        }
        // The overrides below run last. An existing service (1) shows the covered icon even with
        // no rules. buyerFeeAuth 2 and distributionType 2 hide the offer.
        if (fragment.currentStoreContractRes?.isExistHassleFreeCharge == 1) {
            fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
            fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).visible()
        }
        if (fragment.buyerFeeAuth == 2) {
            fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
        }

        if(fragment.currentStoreContractRes?.distributionType == 2){
            fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
        }
    }




    /**
     * Stores each contract result, null included, and repaints by status. Status 3 paints the
     * in-use card. Status 4 removes this fragment and posts a change event from 3 to 4. Any
     * non-null result then refreshes the robot messages and applies the role 2 hiding.
     */
    private fun setData(res: SearchCurrentStoreContractRes?) {
        currentStoreContractRes = res
        val mstatus = currentStoreContractRes?.contractStatus
        if (res != null) {
            if (mstatus == 3) {
                if (currentStoreContractRes?.distributionType == 1) {
                    // The first self-pick paint logs the page view and loads the survey.
                    if (isfristUp) {
                        isfristUp = false
                        ToolsAnalysysBury.pageView(_mActivity, "用车中页面", "")
                        userVM?.getSatisfactionQuestion(currentStoreContractRes?.contractId ?: "", 1, 2)
                    }
                    // Battery fees are requested again for every self-pick result.
                    commonVM?.getBatteryServiceFee(currentStoreContractRes?.planPickUpStoreId ?: 0,
                            currentStoreContractRes?.vehicleModelId ?: 0)
                    // payStatus 1 shows the service-fee bar. amountType 48 and 49 choose its
                    // title, and 49 combined with buyerFeeAuth 2 hides the bar.
                    if (currentStoreContractRes?.baserServiceInfo != null) {
                        if (currentStoreContractRes?.baserServiceInfo?.payStatus == 1) {
                            //展示服务费支付action
                            requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_pay_amount).text = currentStoreContractRes?.baserServiceInfo?.totalAmount.toString() + "元"
                            // Only item 0 decides the title.
                            if (currentStoreContractRes!!.baserServiceInfo.item.size > 0 &&
                                    currentStoreContractRes!!.baserServiceInfo.item[0].amountType == 48) {
                                requireView().findViewById<TextView>(R.id.tv_pay_title).text = Html.fromHtml("您有1笔<font color='#48D391'><b>增值服务费</b></font>待支付")
                            }
                            if (currentStoreContractRes!!.baserServiceInfo.item.size > 0 &&
                                    currentStoreContractRes!!.baserServiceInfo.item[0].amountType == 49) {
                                requireView().findViewById<TextView>(R.id.tv_pay_title).text = Html.fromHtml("您有1笔<font color='#48D391'><b>充电无忧服务费</b></font>待支付")
                                if (buyerFeeAuth == 2) {//不显示支付action
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility = View.GONE
                                }
                            }

                            // The countdown to the cancel time restarts with every contract
                            // result.
                            setServiceFeeTimer()
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility = View.GONE
                    }
                }
                // The vehicle detail is requested once per fragment.
                if (isFirstShow) {
                    //车辆模型
                    mOnGoingViewModule?.getVehicleDetailInfoForApp(res.goodsModelId, res.planPickUpOrgCode
                            ?: "", res.vehicleModelId)
                    ToolsAnalysysBury.pageView(_mActivity, "用车中页面", currentStoreContractRes?.contractId)
                    isFirstShow = false
                }

                if (currentStoreContractRes?.distributionType == 1) {
                    // Evaluations are fetched once per contract. The "storeOrder" map keeps the
                    // contract id under the key "3", and a missing or different id triggers the
                    // request and is stored.
                    val map = ApiUtils.getMap(context, "storeOrder")
                    if (map != null && map.size > 0) {
                        if (map["3"] == null || map["3"] != currentStoreContractRes?.contractId) {
                            ApiUtils.setMap(context, "storeOrder", linkedMapOf("3" to currentStoreContractRes?.contractId))
                            //评价列表
                            mOnGoingViewModule?.getVehicleEvaluate(currentStoreContractRes!!.contractId)
                        }
                    } else {
                        ApiUtils.setMap(context, "storeOrder", linkedMapOf("3" to currentStoreContractRes?.contractId))
                        //评价列表
                        mOnGoingViewModule?.getVehicleEvaluate(currentStoreContractRes!!.contractId)
                    }


                    // 获取门店网点信息
                    val storeType = if (currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2

                    // Loads the detail of the return store, physical (planReturnShopSeq 0) or
                    // virtual.
                    mStorePickViewModel?.getStoreDetailInfoForApp(storeType, res.planReturnStoreId, res.planReturnShopSeq)

                    //获取履约服务费接口
                    if (res.choosePickUpService == 2) {
                        // The service discount is requested only when choosePickUpService is 2.
                        recordViewModel?.getServerServiceDiscountInfo(res.planPickUpDateTime, res.planReturnOrgCode,
                                res.planReturnStoreId, res.planReturnDateTime)
                    }
                    // Car info is requested on every self-pick result; its observer in the init
                    // block paints the electric and cost texts.
                    recordViewModel?.getOrderCarInfoDetail(res.contractId ?: "", 1, res.vin
                            ?: "", res.goodsModelId, if (res.planReturnShopSeq == 0L) 1 else 2, res.planReturnStoreId, res.planReturnShopSeq, res.planPickUpOrgCode
                            ?: "")

                    // With pick-up service 1, an inactive pick order shows the second condition
                    // text, while an active one shows the first text and asks for the damage time.
                    if (currentStoreContractRes?.choosePickUpService == 1) {
                        if (currentStoreContractRes?.isNotActivePickOrder == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition)?.setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition2)?.setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition)?.setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition2)?.setVisibility(View.GONE)
                            currentStoreContractRes?.contractId?.let {
                                mStorePickViewModel?.getCancelPickUpServiceDamageTime(it)
                            }
                        }
                    } else {
                        if (currentStoreContractRes?.isNotActivePickOrder == 1) {
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition)?.setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition2)?.setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition)?.setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_oof_card_condition2)?.setVisibility(View.GONE)
                        }
                    }
                    // Fee and address lines are hidden first and shown again below as each case
                    // needs.
                    requireView().findViewById<TextView>(R.id.tv_oofk01_pick_up_fee)?.setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.GONE)
                    overPlanReturnHours = currentStoreContractRes!!.overPlanReturnHours
                    // overPlanReturnHours 2 greys out the open-door icon and text.
                    if (currentStoreContractRes?.overPlanReturnHours == 2) {
                        //锁车
                        requireView().findViewById<ImageView>(R.id.iv_oof_open_door_icon)?.setImageResource(R.drawable.control_icon_no_open)
                        requireView().findViewById<TextView>(R.id.tv_oof_open_door)?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_30333333))
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_oof_open_door_icon)?.setImageResource(R.drawable.control_icon_open)
                        requireView().findViewById<TextView>(R.id.tv_oof_open_door)?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333))
                    }
                    // The labels written here are what the return-address tap reads to choose
                    // between cancel and edit.
                    if (currentStoreContractRes?.choosePickUpService == 1) {
                        //需要上门取车
                        requireView().findViewById<TextView>(R.id.tv_oof_card_change)?.setText("取消服务")
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_oof_card_return_store)?.setText("上门取车点")
                        requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service)?.setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.tv_oofk01_pick_up_fee)?.setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.tv_oofk01_pick_up_fee)?.let {
                            it.text = "上门取车费" + (currentStoreContractRes?.pickUpAmount
                                    ?: "0") + "元"
                        }
                        // An empty cross-store fee is hidden, and a positive one shows as
                        // "跨门店服务费X元". A non-numeric value throws from toFloat.
                        if (currentStoreContractRes?.crossStoreAmount.isNullOrEmpty()) {
                            //跨店费用 0
                            requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                        } else {
                            //跨店费用
                            if ((currentStoreContractRes?.crossStoreAmount?.toFloat() ?: 0f) > 0) {
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.VISIBLE)
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.text = "跨门店服务费" + currentStoreContractRes?.crossStoreAmount + "元"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                            }
                        }
                        requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.GONE)
                    } else {
                        if (currentStoreContractRes?.crossStoreAmount.isNullOrEmpty()) {
                            //跨店费用 0
                            requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.VISIBLE)
                        } else {
                            //跨店费用
                            if (currentStoreContractRes?.crossStoreAmount?.toFloat() ?: 0f > 0) {
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.VISIBLE)
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.text = "跨门店服务费" + currentStoreContractRes?.crossStoreAmount + "元"
                                requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.GONE)
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_oofk01_return_up_fee)?.setVisibility(View.GONE)
                                requireView().findViewById<TextView>(R.id.tv_oof_card_address).setVisibility(View.VISIBLE)
                            }
                        }
                        // isSmqcSerivcePlaceOrder 1 shows the entry for buying the pick-up
                        // service.
                        if (currentStoreContractRes?.isSmqcSerivcePlaceOrder?.toInt() == 1) {
                            requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service)?.setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service)?.setVisibility(View.GONE)
                        }
                        requireView().findViewById<TextView>(R.id.tv_oof_card_change)?.setText("修改")
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_oof_card_return_store)?.setText("还车门店")
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_store)?.setVisibility(View.VISIBLE)
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnStore)?.setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tvCompany)?.setVisibility(View.GONE)

                } else {
                    // 获取里程信息
                    recordViewModel?.searchDrivingRecord(res.contractId ?: "")
                    // Other orders request the driving record instead, hide the remote controls
                    // and show the return card.
                    requireView().findViewById<ImageView>(R.id.iv_oof_tram_bg)?.setVisibility(View.GONE)
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)?.setVisibility(View.GONE)
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_progress)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_open_door)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_close_door)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_look)?.setVisibility(View.GONE)
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.v_oof_car_no_line1)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_car_certificate)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_emergency_rescue)?.setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.v_oof_car_no_line2)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_check_electric_by_oil)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_check_electric_quantity)?.setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_order_record)?.setVisibility(View.GONE) // 行驶记录
                    requireView().findViewById<LinearLayout>(R.id.promptInvoice)?.setVisibility(View.VISIBLE)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_store)?.setVisibility(View.GONE) // 门店1详情
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnStore)?.setVisibility(View.VISIBLE) //（门店2）详情
                    requireView().findViewById<TextView>(R.id.tv_oofg01_renewal)?.setVisibility(View.GONE)
                }

            } else if (mstatus == 4) {
                // Removal is committed allowing state loss, so it also goes through after the
                // state has been saved.
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                BusManager.getBus().post(StortOrderStatusChangeEvent(3, 4, currentStoreContractRes?.contractId))
            }

            // A non-empty rollMessage rebuilds the robot pager rows.
            if (!currentStoreContractRes?.rollMessage.isNullOrEmpty()) {
                pickHintDatas.clear()
                currentStoreContractRes!!.rollMessage.forEach {
                    // A row is clickable for type 1, or for type 3 or 2 with clickType 3; && binds
                    // tighter than ||.
                    val isClickable = (it.type == 1
                            || it.type == 3 && it.clickType == 3
                            || it.type == 2 && it.clickType == 3)
                    pickHintDatas.add(StoreAnnouncementInfo(
                            isClickable,
                            R.drawable.arrow_right_white,
                            it.message ?: "",
                            isClickable,
                            currentStoreContractRes?.contractId, it.type, it.clickType
                    ))
                }
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.setInfiniteLoop(true)

                pickHintAdapter = StoreRobotAdapter(_mActivity, pickHintDatas)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.adapter = pickHintAdapter
                // With more than one row the pager loops and auto-scrolls. A single row does not
                // loop, and it chooses the robot image by msgType 3.
                if (pickHintDatas.size > 1) {
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot).setInfiniteLoop(true)
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot).setAutoScroll(2000)

                } else {
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot).setInfiniteLoop(false)
                    requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot).setAutoScroll(2000)
                    if (pickHintDatas[0].msgType?.toInt() == 3) {
                        requireView().findViewById<ImageView>(R.id.iv_oof_robot)?.visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_oof_robot2)?.visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_oof_robot2)?.visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_oof_robot)?.visibility = View.INVISIBLE
                    }
                }
                // The page listener receives the fragment, so it can act on it.
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.setOnPageChangeListener(PickHintPageChangeListener(this@OrderOngoingFragment))

            } else {
                // No messages: the pager gets an empty adapter.
                pickHintAdapter = StoreRobotAdapter(_mActivity, arrayListOf())
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_robot)?.adapter = pickHintAdapter
            }
            // Role 2 hides the service purchase and both condition texts after the paint above.
            if (currentUserRole == 2) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_oof_card_buy_service).gone()
                requireView().findViewById<TextView>(R.id.tv_oof_card_condition).gone()
                requireView().findViewById<TextView>(R.id.tv_oof_card_condition2).gone()
            }
        }
    }


    /**
     * 上门取假信息
     */

    /**
     * 接车会员折扣
     */

    private fun onDamageTimeResult(res: GetCancelPickUpServiceDamageTimeRes?) {
        // A damage time of at least 12 characters sets the fixed change-point text; a shorter or
        // empty value leaves the view unchanged.
        if (res == null) return
        var damageTime = res.damageTime
        if (!TextUtils.isEmpty(damageTime) && damageTime.length >= 12) {
            var month = damageTime.substring(4, 6)
            var day = damageTime.substring(6, 8)
            var hour = damageTime.substring(8, 10)
            var minute = damageTime.substring(10, 12)
            view!!.findViewById<TextView>(R.id.tv_oof_card_condition)?.text = "若要修改上门取车点，请取消服务后重新选择哦~"
        }

    }

    /**
     * Builds the discount lines for the fee dialog and the lowest-discount badge. An empty or null
     * list clears the lines and leaves the badge as it was.
     */
    private fun onTakeUpDiscountList(list: List<GradientDiscount>?) {
        takeUpDiscountList?.clear()
        if (list == null || list.isEmpty()) return
        // Discounts run from 0 to 100, where 100 is full price (10折).
        var min = 100 //0 == 0折， 100 == 10折
        for (i in list.indices) {
            if (list[i].discount < min) min = list[i].discount
            // 0 means free: rentDays 3 gives "3天起免费".
            if (list[i].discount == 0) {
                var s = list[i].rentDays.toString() + "天起免费"
                takeUpDiscountList!!.add(s)
            } else {
                // Other values are divided by 10, and trailing zeros are stripped: 85 gives
                // "3天起8.5折", and 80 gives 8.0, then "8", then "3天起8折".
                var f = list[i].discount.toFloat() / 10.0f
                var s = list[i].rentDays.toString() + "天起" + BigDecimal(f.toString()).stripTrailingZeros().toPlainString() + "折"
                takeUpDiscountList!!.add(s)
            }
        }
        // The badge is touched only when choosePickUpService is not 1.
        if (currentStoreContractRes == null || currentStoreContractRes!!.choosePickUpService != 1) {
            if (min == 0) {
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.text = "最低0元"
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.visibility = View.VISIBLE
            } else if (min in 1..99) {
                // A minimum from 1 to 99 shows, for example, 75 as "最低7.5折". 0 shows "最低0元", and
                // 100 or more hides the badge.
                var f = min.toFloat() / 10.0f
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.text = "最低" + BigDecimal(f.toString()).stripTrailingZeros().toPlainString() + "折"
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.visibility = View.GONE
            }
        }
    }



























    /**是否正在开关车门*/


    /** 是否录入过识别图片（1=是，0=否） */

    /**百度活体检测请求码*/
















    
    //处理寻车指令发送结果：0 为成功，其余（含 null）为失败
    private fun onFindCarResult(fragment: OrderOngoingFragment, integer: Int?) {
        // 0 is success; any other value, null included, takes the failure path. Both paths show
        // "sending" at once, the outcome after 2 s and the pager again after 3 s.
        if (integer!=null && integer == 0) {
            ToolsAnalysysBury.findCar(
                fragment._mActivity as Context,
                fragment.currentStoreContractRes,
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString(),
                true,
                ""
            )
            // The wave loops (repeat 1000) until the 3-second step cancels it.
            fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                ?.playAnimation()
            fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                ?.repeatCount = 1000
            // The sending text names the find method when the car info has one.
            if (!fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay.isNullOrEmpty()) {
                fragment.requireView()
                    .findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.setText("寻车指令（${fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay ?: ""}）发送中...")
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.setText("寻车指令发送中...")
            }
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                ?.visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                .setTextColor(fragment._mActivity.resources.getColor(R.color.color_3EB2F2))
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                .setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
            fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                ?.visibility =
                View.GONE
            // After 2 s the whistle stops and the green success text appears.
            Handler().postDelayed({
                if (fragment.view == null) return@postDelayed
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)
                    ?.cancelAnimation()
                if (!fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay.isNullOrEmpty()) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.setText("寻车指令（${fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay ?: ""}）发送成功！")
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.setText("寻车指令发送成功！")
                }
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_2BB869))
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                    .setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility =
                    View.GONE
            }, 2000)
            // After 3 s the tip returns to the pager or hides, the wave parks at 0.5, and the
            // buttons are enabled again.
            Handler().postDelayed({
                if (fragment.view == null) return@postDelayed
                if (fragment.uvpOofGreenTipShow && fragment.currentStoreContractRes?.distributionType == 1) {
                    fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                        ?.visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.visibility = View.INVISIBLE
                } else {
                    fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                        ?.visibility =
                        View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.visibility = View.GONE
                    }
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                    ?.cancelAnimation()
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                    ?.progress = 0.5f
                fragment.setButtonClickEnabled(true)
            }, 3000)
        }else{
            // The failure path logs a failed find with a fixed reason.
            ToolsAnalysysBury.findCar(
                fragment._mActivity as Context,
                fragment.currentStoreContractRes,
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString(),
                false,
                "寻车指令发送失败"
            )
            fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                ?.playAnimation()
            fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                ?.repeatCount = 1000
            if (!fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay.isNullOrEmpty()) {
                fragment.requireView()
                    .findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.setText("寻车指令（${fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay ?: ""}）发送中...")
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.setText("寻车指令发送中...")
            }
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                ?.visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                .setTextColor(fragment._mActivity.resources.getColor(R.color.color_3EB2F2))
            fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                .setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
            fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.visibility =
                View.GONE
            // After 2 s the failure text appears in red.
            Handler().postDelayed({
                if (fragment.view == null) return@postDelayed
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)
                    ?.cancelAnimation()
                if (!fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay.isNullOrEmpty()) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.setText("寻车指令（${fragment.recordViewModel?.mGetCarInfoRes?.value?.findCarWay ?: ""}）发送失败！")
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.setText("寻车指令发送失败！")
                }
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                    ?.visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_EF2727))
                fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)!!
                    .setBackgroundResource(R.drawable.round_33bef5db_18radiusbg)
                fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                    ?.visibility = View.GONE
            }, 2000)
            Handler().postDelayed({
                if (fragment.view == null) return@postDelayed
                if (fragment.uvpOofGreenTipShow && fragment.currentStoreContractRes?.distributionType == 1) {
                    fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                        ?.visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.visibility = View.INVISIBLE
                } else {
                    fragment.requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                        ?.visibility =
                        View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.tv_oof_green_tip)
                        ?.visibility = View.GONE
                }
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                    ?.cancelAnimation()
                fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_wave)
                    ?.progress = 0.5f
                fragment.setButtonClickEnabled(true)
            }, 3000)
        }
    }








    // Opens the store record page; app versions from 5.12.0 on use the Flutter page
    private fun onContractInfo(orderInfo: ContractOrderInfo?) {
        // The record page is chosen by the app version of the first order; a null or empty order
        // list does nothing.
        if (null != orderInfo) {
            val lst = orderInfo.orderInfo
            if (lst.isNullOrEmpty()) return
            val appVersion = lst!![0].appVersion
            if (Tools.compareToVersion(appVersion, "5.12.0") >= 0) {
                // type is 2 while time remains (days and hours both ≤ 0) and 1 once the return
                // time has passed.
                val type = if (((currentStoreContractRes?.remainOrOverDaysNew ?: 0) <=0) && (currentStoreContractRes?.remainOrOverHoursNew ?: 0) <=0) 2 else 1
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            StoreRecordFlutterFragment.newInstance(
                                currentStoreContractRes?.contractId!! , oilType,
                                type,
                                currentStoreContractRes?.contractStatus ?: 0,
                                currentStoreContractRes?.distributionType ?: 1)

                        )
                    )
            } else {
                // Older versions get the native record page. contractId!! throws when no contract
                // is loaded.
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            StoreRecordFragment.newInstance(
                                currentStoreContractRes?.contractId!!,
                                true,currentStoreContractRes?.contractStatus,oilType)

                        )
                    )
            }
        }
    }

    private fun onBooleanEvent(aBoolean: Boolean?) {
        // Any non-null value, true or false, opens the service-fee page when a contract is loaded.
        if (null != aBoolean && currentStoreContractRes != null) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    ServiceFeePayFragment.newInstance(
                        currentStoreContractRes?.contractId
                    )
                )
            )
        }
    }

    /**
     * Chooses the re-rent path from isSmqcSerivcePlaceOrder and choosePickUpService.
     */
    fun rerent(){
        // The local copy shadows the field, so every read below sees the same contract object.
        var currentStoreContractRes = currentStoreContractRes
        ToolsAnalysysBury.setContinueRentInfo(
            currentStoreContractRes,
            view!!.findViewById<TextView>(R.id.tv_oof_car_no)?.text.toString(),
            view!!.findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString()
        )

        // With the on-site service ordered, pick-up service 1 opens renewal type 1 and anything
        // else opens the door-to-door choice dialog.
        if (currentStoreContractRes?.isSmqcSerivcePlaceOrder == 1) {
            if (currentStoreContractRes?.choosePickUpService == 1) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RenewalStoreFragment.newInstance(
                            currentStoreContractRes?.contractId.orEmpty(),
                            1
                        )
                    )
                )
            } else {
                // The dialog is built once and reused until dialogDismiss drops it.
                if (dialogRentChooseDoorToDoor == null) {
                    dialogRentChooseDoorToDoor = DialogRentChooseDoorToDoor(_mActivity)
                }
                dialogRentChooseDoorToDoor?.show()
            }
        } else {
            if (currentStoreContractRes?.choosePickUpService == 1) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RenewalStoreFragment.newInstance(
                            currentStoreContractRes?.contractId.orEmpty(),
                            1
                        )
                    )
                )
            } else {
                // Without that service, and without pick-up service 1, the calendar opens through
                // the 171 path of dialogDismissEvent.
                dialogDismissEvent(DialogSureEvent(171))
            }
        }
    }


    // Refreshes the current contract, then opens the re-rent screen for the event's re-rent type
    // (1: pick-up car screen, 2: return store list), filled from the current contract's stores.
    @Subscribe
    fun rerentEvent(event: ReRentEvent) {
        // The reload runs asynchronously, so everything below uses the contract already held.
        mOnGoingViewModule?.searchCurrentStoreContract(contractId)
        if (event.rerentType == 1) {
            // Type 1 with the send service builds the pick-up as a send point. Missing ids or shop
            // sequences throw through !!.
            if (currentStoreContractRes != null && currentStoreContractRes!!.chooseSendService == 1) {
                currentStoreContractRes?.let {
                    val pickUpInfo = SendPickUpInfo()
                    // A non-zero real shop sequence marks a virtual store (storeType 2), and 0
                    // marks a physical one.
                    if (currentStoreContractRes!!.realPickUpShopSeq!! != 0L) {
                        pickUpInfo.storeType = 2
                    } else {
                        pickUpInfo.storeType = 1
                    }
                    pickUpInfo.id = currentStoreContractRes!!.realPickUpStoreId!!
                    pickUpInfo.shopSeq = currentStoreContractRes!!.realPickUpShopSeq!!
                    pickUpInfo.storeName = currentStoreContractRes!!.realPickUpStoreName
                    pickUpInfo.operOrgCode = currentStoreContractRes!!.realPickUpOrgCode
                    pickUpInfo.deliveryServiceId = currentStoreContractRes!!.sendServiceId!!
                    pickUpInfo.poiName = currentStoreContractRes!!.sendPointName
                    pickUpInfo.poiAddress = currentStoreContractRes!!.sendPointAddress
                    if (!TextUtils.isEmpty(currentStoreContractRes!!.sendBaiduLatitude)) {
                        pickUpInfo.baidu_lat =
                            currentStoreContractRes!!.sendBaiduLatitude!!.toDouble()
                    }
                    if (!TextUtils.isEmpty(currentStoreContractRes!!.sendBaiduLongitude)) {
                        pickUpInfo.baidu_lng =
                            currentStoreContractRes!!.sendBaiduLongitude!!.toDouble()
                    }
                    val pLanReturnDateTime = currentStoreContractRes?.planReturnDateTime
                    val returnSendPickUpInfo = SendPickUpInfo()
                    // The return store uses storeType 1 when planReturnShopSeq is 0.
                    returnSendPickUpInfo.storeType =
                        if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) 1 else 2
                    returnSendPickUpInfo.id = if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnStoreId
                    returnSendPickUpInfo.shopSeq =
                        if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnShopSeq
                    val latLng = MapUtil.getCurrentLocation()
                    if (latLng != null) {
                        returnSendPickUpInfo.baidu_lat = latLng.latitude
                        returnSendPickUpInfo.baidu_lng = latLng.longitude
                    }
                    // Opens the pick page in mode 3 with the pick-up send point and the return
                    // point.
                    val fg = RouteUtils.getPickStoreCarFragment(
                        3,
                        pLanReturnDateTime,
                        null,
                        pickUpInfo,
                        returnSendPickUpInfo,
                        currentStoreContractRes,
                        storeId
                    )
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(fg))
                }
            } else {
                // Without the send service, the real pick-up store is passed as store info.
                val chooseStoreInfo = StoreBaseInfoForApp()
                chooseStoreInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                chooseStoreInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                chooseStoreInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {
                    chooseStoreInfo.storeType = 2
                } else {
                    chooseStoreInfo.storeType = 1
                }
                val pLanReturnDateTime = currentStoreContractRes?.planReturnDateTime
                val returnSendPickUpInfo = SendPickUpInfo()
                returnSendPickUpInfo.storeType =
                    if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) 1 else 2
                returnSendPickUpInfo.id = if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnStoreId
                returnSendPickUpInfo.shopSeq =
                    if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnShopSeq
                val latLng = MapUtil.getCurrentLocation()
                if (latLng != null) {
                    returnSendPickUpInfo.baidu_lat = latLng.latitude
                    returnSendPickUpInfo.baidu_lng = latLng.longitude
                }
                val fg = RouteUtils.getPickStoreCarFragment(
                    3,
                    pLanReturnDateTime,
                    chooseStoreInfo,
                    null,
                    returnSendPickUpInfo,
                    currentStoreContractRes,
                    storeId
                )
                BusManager.getBus().post(StartMainBrotherFragmentEvent(fg))
            }
        } else if (event.rerentType == 2) {
            // Type 2 keeps exactly one of the two pick-up descriptions and sets the other to null,
            // so the return list knows which kind it received.
            var pickUpInfo: SendPickUpInfo? = SendPickUpInfo()
            var chooseStoreInfo: StoreBaseInfoForApp? = StoreBaseInfoForApp()
            if (currentStoreContractRes != null && currentStoreContractRes!!.chooseSendService == 1) {
                currentStoreContractRes?.let {
                    if (currentStoreContractRes!!.realPickUpShopSeq!! != 0L) {
                        pickUpInfo!!.storeType = 2
                    } else {
                        pickUpInfo!!.storeType = 1
                    }
                    pickUpInfo!!.id = currentStoreContractRes!!.realPickUpStoreId!!
                    pickUpInfo!!.shopSeq = currentStoreContractRes!!.realPickUpShopSeq!!
                    pickUpInfo!!.storeName = currentStoreContractRes!!.realPickUpStoreName
                    pickUpInfo!!.operOrgCode = currentStoreContractRes!!.realPickUpOrgCode
                    pickUpInfo!!.deliveryServiceId = currentStoreContractRes!!.sendServiceId!!
                    pickUpInfo!!.poiName = currentStoreContractRes!!.sendPointName
                    pickUpInfo!!.poiAddress = currentStoreContractRes!!.sendPointAddress
                    if (!TextUtils.isEmpty(currentStoreContractRes!!.sendBaiduLatitude)) {
                        pickUpInfo!!.baidu_lat =
                            currentStoreContractRes!!.sendBaiduLatitude!!.toDouble()
                    }
                    if (!TextUtils.isEmpty(currentStoreContractRes!!.sendBaiduLongitude)) {
                        pickUpInfo!!.baidu_lng =
                            currentStoreContractRes!!.sendBaiduLongitude!!.toDouble()
                    }
                    // The send-service path drops the store form.
                    chooseStoreInfo = null
                }
            } else {
                chooseStoreInfo!!.storeType =
                    if (currentStoreContractRes != null && currentStoreContractRes!!.planPickUpShopSeq == 0L) {
                        1

                    } else {
                        2
                    }
                chooseStoreInfo!!.id =
                    if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planPickUpStoreId
                chooseStoreInfo!!.shopSeq =
                    if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planPickUpShopSeq
                chooseStoreInfo!!.cityCode =
                    currentStoreContractRes?.planPickUpCityId.toString()
                chooseStoreInfo!!.cityName =
                    currentStoreContractRes?.planPickUpCityName
                chooseStoreInfo!!.operOrgCode =
                    currentStoreContractRes?.realPickUpOrgCode
                // The store path drops the send form.
                pickUpInfo = null
            }
            val returnStoreInfo = StoreBaseInfoForApp()
            returnStoreInfo.storeType =
                if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) {
                    1

                } else {
                    2
                }
            returnStoreInfo.id = if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnStoreId
            returnStoreInfo.shopSeq = if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnShopSeq
            returnStoreInfo.cityCode = currentStoreContractRes?.planReturnCityId.toString()
            returnStoreInfo.cityName = currentStoreContractRes?.planReturnCityName
            val returnTime =
                currentStoreContractRes?.planReturnDateTime
            // Opens the return store list in mode 3.
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getStoreReturnListFragment(
                        3, chooseStoreInfo, pickUpInfo, returnStoreInfo, returnTime
                    )
                )
            )
        }
    }



    @Subscribe
    fun dialogDismissEvent(event: DialogSureEvent) {
        // 170 re-runs the type 1 re-rent, and 171 fills the shared calendar inputs and opens the
        // calendar in mode 0. Every contract field below is force-unwrapped and throws without a
        // loaded contract.
        if (event.operationType == 170) {//营业续租
            rerentEvent(ReRentEvent(1))
        } else if (event.operationType == 171) {//营业改约
            var sendPickUpInfo: SendPickUpInfo? = null
            var pickShopInfo: StoreBaseInfoForApp? = null
            val returnShopInfo: StoreBaseInfoForApp
            pickShopInfo = StoreBaseInfoForApp()
            returnShopInfo = StoreBaseInfoForApp()
            val currentStoreContractInfo = CurrentStoreContractInfo()
            // Door-to-door delivery uses the send info; otherwise the pick-up shop info
            if (currentStoreContractRes != null && currentStoreContractRes!!.getChooseSendService() == 1) {
                // The send service passes the real pick-up as send info and clears the shop form.
                sendPickUpInfo = SendPickUpInfo()
                sendPickUpInfo.setId(currentStoreContractRes!!.getRealPickUpStoreId()!!)
                sendPickUpInfo.setShopSeq(currentStoreContractRes!!.getRealPickUpShopSeq()!!)
                sendPickUpInfo.setOperOrgCode(currentStoreContractRes!!.getRealPickUpOrgCode())
                pickShopInfo = null
            } else {
                pickShopInfo.setId(currentStoreContractRes!!.getRealPickUpStoreId()!!)
                pickShopInfo.setShopSeq(currentStoreContractRes!!.getRealPickUpShopSeq()!!)
                pickShopInfo.setOperOrgCode(currentStoreContractRes!!.getRealPickUpOrgCode())
            }
            returnShopInfo.setId(currentStoreContractRes!!.getPlanReturnStoreId()!!)
            returnShopInfo.setShopSeq(currentStoreContractRes!!.getPlanReturnShopSeq()!!)
            returnShopInfo.setOperOrgCode(currentStoreContractRes!!.getPlanReturnOrgCode())
            currentStoreContractInfo.setContractId(currentStoreContractRes!!.getContractId())
            currentStoreContractInfo.setGoodsModelId(currentStoreContractRes!!.getGoodsModelId()!!)
            currentStoreContractInfo.setVehicleModelId(currentStoreContractRes!!.getVehicleModelId())
            // The real pick-up time is used as the planned pick-up time for the new booking.
            currentStoreContractInfo.setPlanPickUpDateTime(currentStoreContractRes!!.getRealPickUpTime())
            currentStoreContractInfo.setStoreType(if (currentStoreContractRes!!.getPlanReturnShopSeq() == 0L) 1 else 2)
            currentStoreContractInfo.setStoreId(currentStoreContractRes!!.getPlanReturnStoreId()!!)
            currentStoreContractInfo.setShopSeq(currentStoreContractRes!!.getPlanReturnShopSeq()!!)
            currentStoreContractInfo.setBusinessFree(currentStoreContractRes!!.getBusinessFree())
            currentStoreContractInfo.setLatestReturnTime(currentStoreContractRes!!.getPlanReturnDateTime()) //最晚还车时间
            // The shared CommonConfig fields are set, with takePoiInfo cleared, before the
            // calendar page opens.
            CommonConfig.sendPoiInfo = sendPickUpInfo
            CommonConfig.pickShopInfo = pickShopInfo
            CommonConfig.takePoiInfo = null
            CommonConfig.returnShopInfo = returnShopInfo
            CommonConfig.currentStoreContractInfo = currentStoreContractInfo
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    CalendarStoreReRentFragment.newInstance(0)
                )
            )
        }
    }

    @Subscribe
    fun dialogDismiss(event: DialogDismissEvent) {
        // Dismisses and drops the door-to-door dialog so rerent builds a new one next time.
        if (dialogRentChooseDoorToDoor != null) {
            if (dialogRentChooseDoorToDoor != null) {
                dialogRentChooseDoorToDoor!!.dismiss()
            }
            dialogRentChooseDoorToDoor = null
        }
    }



    /**
     * 选择接车点弹起 派车点
     */
    @Subscribe
    fun chooseSendCarPoi(event: SendVehicleEvent) {
        val sendPickUpInfo = event.sendPickUpInfo
        if (null != sendPickUpInfo) {

            // Type 5 updates the pick-up point on the contract, and type 3 opens the calendar for
            // a new pick-up after 200 ms.
            if (event.type == 5) {

                //更换派车点接车点
                var distance = "0"
                // The distance is computed only when the point has text coordinates, and the
                // selection also carries non-zero numeric ones.
                if (!TextUtils.isEmpty(sendPickUpInfo?.baiduLatitude) && !TextUtils.isEmpty(sendPickUpInfo?.baiduLongitude)) {
                    val latlng = LatLng(sendPickUpInfo?.baiduLatitude!!.toDouble(), sendPickUpInfo?.baiduLongitude!!.toDouble())
                    if (sendPickUpInfo?.baidu_lat != 0.toDouble() && sendPickUpInfo?.baidu_lng != 0.toDouble()) {
                        try {
                            // DistanceUtil gives metres, Tools.getKilometres converts them, and
                            // DecimalFormat "0.0" keeps one decimal, so 2.345 gives "2.3". Any
                            // error leaves "0".
                            val kilometres = Tools.getKilometres(DistanceUtil.getDistance(latlng, LatLng(sendPickUpInfo?.baidu_lat!!,
                                    sendPickUpInfo?.baidu_lng!!)).toInt())
                            val df = DecimalFormat("0.0")
                            distance = df.format(kilometres)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                // The update result reaches the return-store observer, which reloads the contract.
                if (null != mOnGoingViewModule) {
                    val body = UpdateContractPickUpReq(
                            contractId = currentStoreContractRes?.contractId,
                            planPickUpStoreId = sendPickUpInfo?.id,

                            planPickUpShopSeq = sendPickUpInfo?.shopSeq,
                            planDeliveryServiceId = sendPickUpInfo?.deliveryServiceId,
                            planPickUpPointName = sendPickUpInfo?.poiName,
                            planPickUpPointAddress = sendPickUpInfo?.poiAddress,
                            planPickUpPointLongitude = sendPickUpInfo?.baidu_lng.toString(),
                            planPickUpPointLatitude = sendPickUpInfo?.baidu_lat.toString(),
                            planPickUpPointDistance = distance
                    )
                    mOnGoingViewModule?.updateContractPickUp(body)
                }

            } else if (event.type == 3) {//更换派车点
                // Runs on the main dispatcher after a 200 ms delay.
                IOUtils.ioScope.launch(Dispatchers.Main) {//延迟加载
                    delay(200)

                    //合同包含派车服务
                    if (currentStoreContractRes != null && currentStoreContractRes?.chooseSendService == 1) {
                        if (null != currentStoreContractRes) {
                            // 签约点



                            val sendPointInfo = SendPickUpInfo()
                            val storeBaseInfo: CurrentStoreContractInfo //门店信息
                            storeBaseInfo = CurrentStoreContractInfo()

                            // 实际取车点
                            sendPointInfo.storeType = if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) 2 else 1
                            sendPointInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                            sendPointInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                            sendPointInfo.storeName = currentStoreContractRes?.realPickUpStoreName
                            sendPointInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                            //派车点
                            sendPointInfo.deliveryServiceId = currentStoreContractRes?.sendServiceId!!
                            sendPointInfo.poiName = currentStoreContractRes?.sendPointName
                            sendPointInfo.poiAddress = currentStoreContractRes?.sendPointAddress

                            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLatitude)) {
                                sendPointInfo.baidu_lat = currentStoreContractRes?.sendBaiduLatitude!!.toDouble()

                            }
                            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLongitude)) {
                                sendPointInfo.baidu_lng = currentStoreContractRes?.sendBaiduLongitude!!.toDouble()

                            }
                            storeBaseInfo.contractId = currentStoreContractRes?.contractId
                            storeBaseInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                            storeBaseInfo.vehicleModelId = currentStoreContractRes?.vehicleModelId ?: 0L
                            storeBaseInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                            // The booking's store is the chosen point: storeType 1 when its shop
                            // sequence is 0.
                            storeBaseInfo.storeType = if (sendPickUpInfo!!.shopSeq == 0L) 1 else 2
                            storeBaseInfo.storeId = sendPickUpInfo?.id ?: 0L
                            storeBaseInfo.shopSeq = sendPickUpInfo.shopSeq
                            storeBaseInfo.businessFree = currentStoreContractRes?.businessFree ?: 1
                            storeBaseInfo.latestReturnTime = currentStoreContractRes?.planReturnDateTime
                            // Opening and closing times come from the chosen point, or "" when it
                            // has none.
                            storeBaseInfo.businessTimeStart = if (!TextUtils.isEmpty(sendPickUpInfo?.deliveryServiceOpenTime)) sendPickUpInfo?.deliveryServiceOpenTime else ""
                            storeBaseInfo.businessTimeEnd = if (!TextUtils.isEmpty(sendPickUpInfo?.deliveryServiceCloseTime)) sendPickUpInfo?.deliveryServiceCloseTime else ""
                            // The send service keeps the real pick-up as sendPoiInfo and the
                            // chosen point as takePoiInfo.
                            CommonConfig.sendPoiInfo = sendPointInfo
                            CommonConfig.pickShopInfo = null
                            CommonConfig.takePoiInfo = sendPickUpInfo
                            CommonConfig.returnShopInfo = null
                            CommonConfig.currentStoreContractInfo = storeBaseInfo
                            BusManager.getBus().post(StartMainBrotherFragmentEvent(CalendarStoreReRentFragment.newInstance(1)))
                        }
                    } else {
                        // Without the send service, the real pick-up store becomes pickShopInfo.
                        val pickShopInfo = StoreBaseInfoForApp()
                        val storeBaseInfo: CurrentStoreContractInfo//门店信息
                        storeBaseInfo = CurrentStoreContractInfo()
                        // 签约取车点
                        pickShopInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                        pickShopInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                        pickShopInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        pickShopInfo.storeType = if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) 2 else 1
                        storeBaseInfo.contractId = currentStoreContractRes?.contractId
                        storeBaseInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                        storeBaseInfo.vehicleModelId = currentStoreContractRes?.vehicleModelId ?: 0L
                        storeBaseInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                        storeBaseInfo.storeType = if (sendPickUpInfo!!.shopSeq == 0L) 1 else 2
                        storeBaseInfo.storeId = sendPickUpInfo?.id ?: 0L
                        storeBaseInfo.shopSeq = sendPickUpInfo.shopSeq
                        storeBaseInfo.businessFree = currentStoreContractRes?.businessFree ?: 1
                        storeBaseInfo.latestReturnTime = currentStoreContractRes?.planReturnDateTime
                        storeBaseInfo.businessTimeStart = if (!TextUtils.isEmpty(sendPickUpInfo?.deliveryServiceOpenTime)) sendPickUpInfo?.deliveryServiceOpenTime else ""
                        storeBaseInfo.businessTimeEnd = if (!TextUtils.isEmpty(sendPickUpInfo?.deliveryServiceCloseTime)) sendPickUpInfo?.deliveryServiceCloseTime else ""
                        CommonConfig.sendPoiInfo = null
                        CommonConfig.pickShopInfo = pickShopInfo
                        CommonConfig.takePoiInfo = sendPickUpInfo
                        CommonConfig.returnShopInfo = null
                        CommonConfig.currentStoreContractInfo = storeBaseInfo
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(CalendarStoreReRentFragment.newInstance(1)))
                    }
                }
            }
        }
    }



    // This file shows part 24 of the OrderOngoingFragment class: its event handlers for store
    // orders, cancellation, contract lookup, deposit state and the robot contact click.
    // Members used here but declared in other parts:
    //   companion object



    private val storeId: Long
        /**
         * 支持主动跨店还车
         */
        get() = if (storeDetail != null && storeDetail?.crossStoreReturnStatus == 2) {
            // Yields the store id only when crossStoreReturnStatus is 2; otherwise, or before the
            // store detail arrives, it is 0.
            storeDetail?.id ?: 0L
        } else 0L


    //还车时 ，更新合约
    @Subscribe
    fun cancelService(event: StoreMainShopEvent) {
        // Type 5 changes the return store on the contract, and type 3 opens the calendar for a new
        // return store after 200 ms.
        if (event.type == 5) {
            val storeBaseInfoForApp = event.storeBaseInfoForApp
            // The result reaches the return-store observer in the member initData, which reloads
            // the contract.
            mOnGoingViewModule?.updateContractReturnStore(
                UpdateContractReturnStoreReq(
                    currentStoreContractRes?.contractId, storeBaseInfoForApp.id,
                    storeBaseInfoForApp.shopSeq, storeBaseInfoForApp.operOrgCode
                )
            )
        }else  if(event.type == 3){

            // The chosen store becomes returnShopInfo in both branches below.
            var storeBaseInfoForApp = event.storeBaseInfoForApp
            IOUtils.ioScope.launch(Dispatchers.Main) {
                delay(200)
                // The send service decides whether the pick-up is passed as a send point or as a
                // store.
                val sendFlag = currentStoreContractRes?.chooseSendService == 1
                if (sendFlag) {
                    if (currentStoreContractRes != null) {
                        val sendPoiInfo = SendPickUpInfo()
                        val currentStoreContractInfo = CurrentStoreContractInfo()
                        // A non-zero real shop sequence marks a virtual store (storeType 2).
                        if (currentStoreContractRes!!.realPickUpShopSeq != 0L) {
                            sendPoiInfo.storeType = 2
                        } else {
                            sendPoiInfo.storeType = 1
                        }
                        sendPoiInfo.id = currentStoreContractRes!!.realPickUpStoreId
                        sendPoiInfo.shopSeq = currentStoreContractRes!!.realPickUpShopSeq
                        sendPoiInfo.storeName = currentStoreContractRes?.realPickUpStoreName
                        sendPoiInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        sendPoiInfo.deliveryServiceId = currentStoreContractRes!!.sendServiceId
                        sendPoiInfo.poiName = currentStoreContractRes?.sendPointName
                        sendPoiInfo.poiAddress = currentStoreContractRes?.sendPointAddress
                        val latitude = currentStoreContractRes?.sendBaiduLatitude
                        if (!TextUtils.isEmpty(latitude)) {
                            sendPoiInfo.baidu_lat = latitude!!.toDouble()
                        }
                        val longitude = currentStoreContractRes?.sendBaiduLongitude
                        if (!TextUtils.isEmpty(longitude)) {
                            sendPoiInfo.baidu_lng = longitude!!.toDouble()
                        }
                        currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                        currentStoreContractInfo.goodsModelId = currentStoreContractRes!!.goodsModelId
                        currentStoreContractInfo.vehicleModelId =
                            currentStoreContractRes?.vehicleModelId ?: 0L
                        currentStoreContractInfo.planPickUpDateTime =
                            currentStoreContractRes?.realPickUpTime
                        // The booking's store is the current planned return store, not the chosen
                        // one.
                        currentStoreContractInfo.storeType =
                            if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) 1 else 2
                        currentStoreContractInfo.storeId =
                            currentStoreContractRes?.planReturnStoreId ?: 0L
                        currentStoreContractInfo.shopSeq =
                            currentStoreContractRes?.planReturnShopSeq ?: 0L
                        currentStoreContractInfo.businessFree =
                            currentStoreContractRes?.businessFree ?: 1
                        currentStoreContractInfo.latestReturnTime =
                            currentStoreContractRes?.planReturnDateTime
                        // The shared calendar inputs are set before navigating, with takePoiInfo
                        // cleared.
                        CommonConfig.sendPoiInfo = sendPoiInfo
                        CommonConfig.pickShopInfo = null
                        CommonConfig.takePoiInfo = null
                        CommonConfig.returnShopInfo = storeBaseInfoForApp
                        CommonConfig.currentStoreContractInfo = currentStoreContractInfo
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                CalendarStoreReRentFragment.Companion.newInstance(
                                    2
                                )
                            )
                        )
                    }
                } else {
                    // Without the send service, the real pick-up store is passed as store info.
                    val pickStoreInfo = StoreBaseInfoForApp()
                    val currentStoreContractInfo = CurrentStoreContractInfo()
                    pickStoreInfo.id = currentStoreContractRes!!.realPickUpStoreId
                    pickStoreInfo.shopSeq = currentStoreContractRes!!.realPickUpShopSeq
                    pickStoreInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                    if (currentStoreContractRes!!.realPickUpShopSeq != 0L) {
                        pickStoreInfo.storeType = 2
                    } else {
                        pickStoreInfo.storeType = 1
                    }
                    currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                    currentStoreContractInfo.goodsModelId = currentStoreContractRes!!.goodsModelId
                    currentStoreContractInfo.vehicleModelId =
                        currentStoreContractRes?.vehicleModelId ?: 0L
                    currentStoreContractInfo.planPickUpDateTime =
                        currentStoreContractRes?.realPickUpTime
                    currentStoreContractInfo.storeType =
                        if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) 1 else 2
                    currentStoreContractInfo.storeId =
                        currentStoreContractRes?.planReturnStoreId ?: 0L
                    currentStoreContractInfo.shopSeq =
                        currentStoreContractRes?.planReturnShopSeq ?: 0L
                    currentStoreContractInfo.businessFree =
                        currentStoreContractRes?.businessFree ?: 1
                    currentStoreContractInfo.latestReturnTime =
                        currentStoreContractRes?.planReturnDateTime
                    CommonConfig.sendPoiInfo = null
                    CommonConfig.pickShopInfo = pickStoreInfo
                    CommonConfig.takePoiInfo = null
                    CommonConfig.returnShopInfo = storeBaseInfoForApp
                    CommonConfig.currentStoreContractInfo = currentStoreContractInfo
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            CalendarStoreReRentFragment.Companion.newInstance(
                                2
                            )
                        )
                    )
                }
            }
        }
    }


    private fun getContactVersion() {
        mOnGoingViewModule?.getContractInfo(currentStoreContractRes?.contractId)
    }

    //刷新订单
    @Subscribe
    fun refreshStoreOrder(event: StoreRefreshOrderEvent) {
        // Re-fetches the user info, whose observer chain reloads the contract.
        commonVM?.getCarUserOrBuyerInfo(contractId)
    }

    @Subscribe
    fun payStoreOrderSuccess(event: PayStoreOrderSuccessEvent) {
        // After an order payment the contract is reloaded.
        mOnGoingViewModule?.searchCurrentStoreContract(contractId) //重新刷新数据
    }


    @Subscribe
    fun onEvaluationClickEvent(mEvaluationClickEvent: EvaluationClickEvent) {
        // Opens the evaluation page with the event's type for the current contract.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getSubmitEvaluationFragment(
                    mEvaluationClickEvent.type,
                    2,
                    currentStoreContractRes?.contractId
                )
            )
        )
    }


    /**
     * 机器人事件类型为3时，触发联系卡片的点击
     */
    @Subscribe
    fun setRobotEvent(event: RobotEvent) {
        if (event.type == 3) {
            // callOnClick runs the listener set in initEvent, that is, clickContactStore.
            view!!.findViewById<ConstraintLayout>(R.id.cl_oof_card_contact).callOnClick()
        }
    }


    /**
     * 担保成功后，查询合约保证金状态
     */
    @Subscribe
    fun getGuaranteeSuccess(event: StoreGuaranteeSuccess) {
        // The result arrives through the depositStateResp observers.
        depositVM?.queryContractDepositState(currentStoreContractRes?.contractId?:"")
    }





    override fun userEventBus(): Boolean = true

    override fun hasToolbar(): Boolean = false



    @Subscribe
    fun dismissCancelView(event: JumpVehicleRuleEvent) {
        // Self-pick orders open the model rule page with the contract's stores, times and vehicle;
        // missing values become "" or 0.
        if (currentStoreContractRes?.distributionType == 1) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance(
                        1
                        , currentStoreContractRes?.planPickUpOrgCode ?: ""
                        , currentStoreContractRes?.planPickUpStoreId ?: 0L
                        , currentStoreContractRes?.contractId ?: ""
                        , currentStoreContractRes?.goodsModelId ?: 0
                        , currentStoreContractRes?.vin ?: ""
                        , currentStoreContractRes?.planPickUpDateTime ?: ""
                        , currentStoreContractRes?.planReturnOrgCode ?: ""
                        , currentStoreContractRes?.planReturnDateTime ?: ""
                    )
                )
            )
        } else {
            // Other orders pass the distribution's use rules as JSON; a null list is serialised as
            // "null".
            val useRuleList = orderDistributionInfoRes?.useRuleList
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    VehicleUseRuleFragment
                        .newInstance(Gson().toJson(useRuleList))
                )
            )
        }


    }


    @Subscribe
    fun buySharedCardEvent(paySuccessEvent: PaySuccessEvent?) {
        paySuccessEvent?.let {
            // chargeType 14 with payStatus 0 hides the shared-card tip.
            if (it.chargeType == 14 && it.payStatus == 0) {//共享卡购买成功
                view!!.findViewById<RelativeLayout>(R.id.rl_shared_card_ongoing).isVisible = false
            }
        }
    }

    @Subscribe
    fun setRecycleViewData(event: StoreGuaranteeSendDataEvent) {
        // An empty or null list leaves the guarantee rows unchanged.
        if (event.data != null && event.data.isNotEmpty()) {
            storeGuaranteeAdapter?.setNewData(event.data)
        }
    }

    override fun onResume() {
        super.onResume()
        // The notification prompt shows only while notifications are disabled, and this is checked
        // again on each resume.
        if (Tools.areNotificationsEnabled(_mActivity)) {
            view!!.findViewById<ConstraintLayout>(R.id.ryService)?.isVisible = false
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.ryService)?.isVisible = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        membershipCodeDialog?.dismiss()
        membershipCodeDialog = null
        // Control subscriptions are cleared on pause, on stop and on destroy, so door and find-car
        // requests end when the page is left.
        mOnGoingViewModule?.clearControlDisposable()
        // The speech engine is released once the fragment is destroyed.
        textToSpeech?.shutdown()
        textToSpeech = null

    }

    override fun onStop() {
        super.onStop()
        mOnGoingViewModule?.clearControlDisposable()
    }

    override fun onPause() {
        super.onPause()
        mOnGoingViewModule?.clearControlDisposable()
    }

    /**
     * Counts down to the service-fee cancel time. It is shown only when the contract has a service
     * with a cancel time.
     */
    private fun setServiceFeeTimer() {
        if (currentStoreContractRes?.baserServiceInfo != null) {
            if (!TextUtils.isEmpty(currentStoreContractRes?.baserServiceInfo?.cancelTime)) {
                // Any running countdown is disposed first, so only one ticks at a time.
                if (serviceFeeDisposable != null) {
                    serviceFeeDisposable?.dispose()
                    serviceFeeDisposable = null
                }
                // Tools.stringToData3 turns the cancel time into milliseconds that are compared
                // with the current time.
                val endTime = Tools.stringToData3(currentStoreContractRes?.baserServiceInfo?.cancelTime)
                val currentTimeMillis = System.currentTimeMillis()
                // l is the whole number of seconds left; for example, a cancel time 605 s away
                // gives l = 605.
                val l = (endTime - currentTimeMillis) / 1000
                if (l > 0) {
                    // interval(0, 1 s) fires at once and then every second, and take(1 + l) stops
                    // after l + 1 values, so the countdown runs from l down to 0. It is disposed
                    // at ON_DESTROY.
                    serviceFeeDisposable =
                        Observable
                            .interval(0, 1, TimeUnit.SECONDS)
                            .take(1 + l)
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe { aLong ->
                                val delay = l - aLong
                                // At 0 the bar shows 00分00秒 and hides, the countdown stops, the
                                // contract reloads and a RefreshWaitingCarEvent is posted.
                                if (delay == 0L) {
                                    // Html.fromHtml with a flag exists only from API 24 on; older
                                    // devices keep the previous text.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                            Html.fromHtml(
                                                "请于<font color='#2C4155'><b> 00分00秒 </b></font>内完成费用支付，超时自动取消",
                                                HtmlCompat.FROM_HTML_MODE_COMPACT
                                            )
                                    }
                                    serviceFeeDisposable?.let {
                                        it.dispose()
                                        serviceFeeDisposable = null
                                    }
                                    view!!.findViewById<ConstraintLayout>(R.id.cl_service_pay).isVisible = false
                                    mOnGoingViewModule?.searchCurrentStoreContract(contractId)
                                    BusManager.getBus().post(RefreshWaitingCarEvent())
                                } else {
                                    // Minutes and seconds are padded to two digits: 605 gives
                                    // "10分05秒", 65 gives "01分05秒", and 9 gives "00分09秒".
                                    val minutes = delay / 60
                                    val seconds = delay % 60
                                    if (minutes >= 10) {
                                        if (seconds >= 10) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                                    Html.fromHtml(
                                                        "请于 <font color='#2C4155'><b>${minutes}分${seconds}秒</b></font> 内完成费用支付，超时自动取消",
                                                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        } else {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                                    Html.fromHtml(
                                                        "请于 <font color='#2C4155'><b>${minutes}分0${seconds}秒</b></font> 内完成费用支付，超时自动取消",
                                                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        }
                                    } else {
                                        if (seconds >= 10) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                                    Html.fromHtml(
                                                        "请于 <font color='#2C4155'><b>0${minutes}分${seconds}秒</b></font> 内完成费用支付，超时自动取消",
                                                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        } else {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                                    Html.fromHtml(
                                                        "请于 <font color='#2C4155'><b>0${minutes}分0${seconds}秒</b></font> 内完成费用支付，超时自动取消",
                                                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        }
                                    }
                                }
                            }
                } else {
                    // A cancel time already passed shows 00分00秒 without starting a countdown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                            Html.fromHtml(
                                "请于 <font color='#2C4155'><b> 00分00秒</b></font> 内完成费用支付，超时自动取消",
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                    }
                }
            }
        }
    }


    // ---- 用车中页面自身的视图查找、点击节流与状态辅助 ----

    /** Looks a view up in this fragment's content; the view must exist. */
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /** Registers a block that runs once the view and its view models are set up. */
    private fun observeAfterInitView(block: () -> Unit) {
        // Blocks run in the order they were added.
        afterInitViewBlocks.add(block)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is kept, so each new view of this fragment runs every block again.
        afterInitViewBlocks.forEach { it() }
    }

    /** Taps within one second of the last accepted tap are dropped. */
    private fun View.throttleClick(): Observable<Unit> = clicks().throttleFirst(1, TimeUnit.SECONDS)

    /**
     * Delivers on the main thread and disposes the chain at ON_DESTROY of the owner.
     */
    private fun <T> Observable<T>.bindUntilEvent(owner: LifecycleOwner) =
        observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))

    /** Runs block for a tap unless the previous accepted tap was less than shakeTime ms ago. */
    private fun View.noFastClickListener(shakeTime: Long = 1000, block: (View) -> Unit) {
        // lastClick belongs to this listener alone, and the first tap always passes. With
        // shakeTime 1000, a tap at t passes, one at t+400 is dropped and one at t+1000 passes.
        var lastClick = 0L
        setOnClickListener {
            val now = android.os.SystemClock.elapsedRealtime()
            // elapsedRealtime keeps counting through sleep and ignores clock changes.
            if (now - lastClick >= shakeTime) {
                lastClick = now
                block(it)
            }
        }
    }

    /** Runs block for a tap and ignores further taps until interval ms have passed in scope. */
    private fun View.setOnDebouncedListener(scope: kotlinx.coroutines.CoroutineScope, interval: Long = 500, block: (View) -> Unit) {
        // The first tap runs at once. Taps while the waiting job is active are dropped, and once
        // the scope is cancelled the job is no longer active and taps pass again.
        var waiting: kotlinx.coroutines.Job? = null
        setOnClickListener { v ->
            if (waiting?.isActive == true) return@setOnClickListener
            block(v)
            // The job only waits; the block has already run.
            waiting = scope.launch { delay(interval) }
        }
    }

    /** Shows the text, or hides the view when there is none. */
    private fun TextView.setTextOrHide(value: String?) {
        if (value.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            text = value
            visibility = View.VISIBLE
        }
    }

    /** The fee record tip group shown under the order record entry. */
    private fun clOofOrderRecordGroup(): View? = view?.findViewById(R.id.cl_oof_order_record_tip)

    /**
     * A null load type shows the loading view with an empty message.
     */
    private fun showProgress(loadType: BaseLoadType?) {
        BusManager.getBus().post(BaseLoadingEvent(loadType?.message ?: "", 3, 1))
    }

    private fun hideProgress() {
        BusManager.getBus().post(BaseLoadingEvent(0, 0))
    }

    /** Pay and renewal entries open the renewal calendar for the current contract. */
    private fun callService() {
        // Without a contract the tap does nothing; otherwise it logs the renewal tap and calls
        // rerent.
        if (currentStoreContractRes == null) return
        ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", currentStoreContractRes?.contractId, "续租")
        rerent()
    }

    /** Contact card: the driver who delivered the car when there is one, otherwise the store. */
    private fun clickContactStore() {
        ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", currentStoreContractRes?.contractId, "联系门店")
        val contractId = currentStoreContractRes?.contractId
        // Pick-up service 2, or a missing contract id, shows the store dialog. Otherwise the
        // driver list is queried, and its observer opens the dialog because clickChange is false.
        if (currentStoreContractRes?.choosePickUpService == 2 || TextUtils.isEmpty(contractId)) {
            showNewContactStoreDialog(false)
        } else {
            clickChange = false
            mStorePickViewModel?.queryFulfillmentDriverList(contractId!!)
        }
    }

    /** Change vehicle: opens the store's car list for the current pick-up store. */
    private fun clickChangeVehicle() {
        val res = currentStoreContractRes ?: return
        ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", res.contractId, "换车")
        // clickChange suppresses the contact dialog when a driver list arrives during the change.
        clickChange = true
        val storeBaseInfo = StoreBaseInfoForApp().apply {
            storeType = if (res.planPickUpShopSeq == 0L) 1 else 2
            id = res.planPickUpStoreId
            shopSeq = res.planPickUpShopSeq
            cityCode = res.planPickUpCityId.toString()
            cityName = res.planPickUpCityName
        }
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getPickStoreCarFragment(
                    5, res.planReturnDateTime, storeBaseInfo, null, null, res, storeId
                )
            )
        )
    }

    /** Route to the pick-up point (pick-up service 1) or to the store shown on the card. */
    private fun clickJumpMapSearchRoute() {
        if (currentStoreContractRes == null) return
        if (currentStoreContractRes?.choosePickUpService == 1) {
            CheckMapTool.getSendCarNavigation(_mActivity,
                ComUtility.objectToDouble(pickUpBaiduLatitude), ComUtility.objectToDouble(pickUpBaiduLongitude), 1,
                currentStoreContractRes?.contractId, currentStoreContractRes?.planPickUpStoreId.toString(), "实体网点",
                currentStoreContractRes?.pickUpPointName)
        } else {
            // Prefers the store coordinates from the combined response and falls back to the store
            // detail.
            val info = recordViewModel?.mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo?.value?.getmGetStoreDetailInfoForAppRes()
            CheckMapTool.getSendCarNavigation(_mActivity,
                ComUtility.objectToDouble(info?.baiduLatitude ?: storeDetail?.baiduLatitude),
                ComUtility.objectToDouble(info?.baiduLongitude ?: storeDetail?.baiduLongitude), 1,
                currentStoreContractRes?.contractId, currentStoreContractRes?.planPickUpStoreId.toString(), "实体门店",
                info?.storeName ?: storeDetail?.storeName)
        }
    }

    /** Route to the return address of the distribution order. */
    private fun clickMapEndLocation() {
        // Uses the kept distribution result when the first one is missing, and does nothing when
        // neither has a return point.
        val returnInfo = orderDistributionInfoRes?.returnInfo ?: mGetOrderDistributionInfoRes?.returnInfo ?: return
        CheckMapTool.getSendCarNavigation(_mActivity,
            ComUtility.objectToDouble(returnInfo.latitude), ComUtility.objectToDouble(returnInfo.longitude), 1,
            currentStoreContractRes?.contractId, currentStoreContractRes?.planReturnStoreId.toString(), "还车地址",
            storeDetail?.storeName)
    }

    /** Applies the user/buyer info that has just arrived (role and fee rights), which reloads the contract. */
    private fun takeCarTreatment() {
        onUserInfoLoaded(commonVM?.getCarUserOrBuyerInfoResLiveData?.value)
    }

    /** The first order of the contract, which carries the trade number. */
    private fun getMOrderInfo(): StoreOrderInfo? = mContractOrderInfo?.orderInfo?.firstOrNull()

    /**
     * True only when extractionSourcesName contains a fixed marker text; a null name gives false.
     */
    private fun isDiDiType(): Boolean = currentStoreContractRes?.extractionSourcesName?.contains("滴滴") == true

    //pickType 3 为平台取车
    private fun isPlatformPick(): Boolean = mSearchReturnStoreResponse?.getPickType() == 3

    /** True when orgId names the store this contract picks up from. */
    private fun isCurrentCarStore(orgId: Any?): Boolean {
        // Compares string forms: an orgId of 1024L becomes "1024" and matches the planned pick-up
        // store, the pick-up store or the allocation store. A null or empty id is false.
        val id = orgId?.toString()
        if (id.isNullOrEmpty()) return false
        val res = currentStoreContractRes ?: return false
        return id == res.planPickUpStoreId.toString() || id == res.pickupStoreId.toString()
                || id == res.allocationInfo?.storeId?.toString()
    }

    /** A door result belongs to this order only when its order code is the contract id. */
    private fun verifyCode(orderCode: String?): Boolean =
        !TextUtils.isEmpty(orderCode) && TextUtils.equals(orderCode, currentStoreContractRes?.contractId)

    private fun setCarStoreTip(isCurrentStore: Boolean) {
        mTvDriverTips?.run {
            text = if (isCurrentStore) "车辆已在取车门店，可直接取车" else "车辆正从其他门店调度中，请耐心等待"
            visibility = View.VISIBLE
        }
    }

    /**
     * TIPS_ZERO uses the dark text colour, and any other type uses the warning colour.
     */
    private fun showTipContent(content: String, type: Int) {
        mTvDriverTips?.run {
            text = content
            visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
            setTextColor(if (type == TIPS_ZERO) Color.parseColor("#2C4155") else Color.parseColor("#FF5A36"))
        }
    }

    private fun setShowDistributionInfo(visibility: Int) {
        mRlDriverInfoLayout?.visibility = visibility
        mTvDriverLocationAndStatus?.visibility = visibility
    }

    private fun setShowCarDistributionTopCard(autoIdentityCar: Boolean) {
        mTvDidiTripState?.run {
            text = if (autoIdentityCar) "车辆已送达，系统已自动识别车辆" else "车辆已送达，请核对车牌号"
            visibility = View.VISIBLE
        }
    }

    private fun setCurrentNullBg() {
        mRlDriverInfoLayout?.setBackgroundColor(Color.TRANSPARENT)
    }

    /** Takes the latest distribution info as the current one when none is kept yet; true when there is one. */
    private fun setCurrentIsNull(): Boolean {
        // Returns false only when neither a kept result nor a LiveData value exists.
        if (mGetOrderDistributionInfoRes == null) {
            mGetOrderDistributionInfoRes = mStorePickViewModel?.orderDistributionInfo?.value
        }
        return mGetOrderDistributionInfoRes != null
    }

    private fun setStorePickSubButtonHide() {
        btnFindCar?.visibility = View.GONE
        btnReturnCar?.visibility = View.GONE
    }

    private fun setStorePickSubButtonShow() {
        btnFindCar?.visibility = View.VISIBLE
        btnReturnCar?.visibility = View.VISIBLE
    }

    private fun showCancelPickCar(info: GetOrderDistributionInfoRes) {
        mGetOrderDistributionInfoRes = info
        setShowDistributionInfo(View.GONE)
        mTvDidiTripState?.run {
            text = "配送已取消"
            visibility = View.VISIBLE
        }
        setStorePickSubButtonHide()
    }

    private fun showStartServiceTip() {
        mTvDidiTripState?.run {
            text = "司机已开始服务，正在为您送车"
            visibility = View.VISIBLE
        }
        setShowDistributionInfo(View.VISIBLE)
    }

    private fun showTryEndPickCars(info: GetOrderDistributionInfoRes) {
        mGetOrderDistributionInfoRes = info
        setShowDistributionInfo(View.VISIBLE)
        mTvDriverLocationAndStatus?.text = "取车门店已变更，请按新门店取车"
    }

    private fun showCarReachedTip() {
        mTvDidiTripState?.run {
            text = "车辆已送达"
            visibility = View.VISIBLE
        }
    }

    private fun showCarDistributionComplete() {
        mTvDidiTripState?.run {
            text = "车辆已送到指定地点"
            visibility = View.VISIBLE
        }
    }

    /** Shows the driver who delivered the car (the last type-3 driver of the order). */
    private fun setReplaceDriverInfo() {
        // The last type-3 driver is kept, and only a found driver shows the driver row.
        mGetCarDriverTruthInfoResp = mStorePickViewModel?.fullDriverBean?.value?.ffOrderInfo?.lastOrNull { it.ffOrderType == 3 }
        mGetCarDriverTruthInfoResp?.let {
            employeePhone = it.employeePhone ?: ""
            mRlDriverInfoLayout?.visibility = View.VISIBLE
        }
    }

    /** Picks the car alone (no distribution): the card shows the pick-up store. */
    private fun startRobSingleCar(info: GetOrderDistributionInfoRes) {
        mGetOrderDistributionInfoRes = info
        setShowDistributionInfo(View.GONE)
        mDriverRlStore?.visibility = View.VISIBLE
        setStorePickSubButtonShow()
    }

    private fun startNeedEvaluateOrderDetail() {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getSubmitEvaluationFragment(1, 2, currentStoreContractRes?.contractId)
            )
        )
    }

    /** Draws the route line only while the car is outside the store's return radius. */
    private fun setShowRouteLinePolicy(context: Context, distance: Double?, radius: Double?) {
        // The car is outside when the distance is known and either exceeds the radius or has no
        // radius; for example, 1200 against 500 is outside. A null distance hides the status and
        // draws nothing.
        val outside = distance != null && (radius == null || distance > radius)
        mTvDriverLocationAndStatus?.visibility = if (outside) View.VISIBLE else View.GONE
        // The route plan uses the store coordinates from updateStoreDetail.
        if (outside && currentStoreContractRes != null) {
            mOnGoingViewModule?.setRoutePlan(
                currentStoreContractRes!!.contractStatus,
                LatLng(ComUtility.objectToDouble(baiduLatitude), ComUtility.objectToDouble(baiduLongitude))
            )
        }
    }

    /** Speaks the text once, dropping anything still being spoken. */
    private fun ttsSpeakOnceNow(text: String) {
        // After the first call the engine exists and QUEUE_FLUSH drops anything still being
        // spoken. The first call creates the engine and speaks only when initialisation succeeds.
        val tts = textToSpeech
        if (tts != null) {
            tts.speak(text, android.speech.tts.TextToSpeech.QUEUE_FLUSH, null, "ongoing")
            return
        }
        // Uses the application context, so the engine does not hold the activity.
        textToSpeech = android.speech.tts.TextToSpeech(_mActivity.applicationContext) { status ->
            if (status == android.speech.tts.TextToSpeech.SUCCESS) {
                textToSpeech?.speak(text, android.speech.tts.TextToSpeech.QUEUE_FLUSH, null, "ongoing")
            }
        }
    }

    //850 -> "850米"，1234 -> "1.2公里"
    private fun meter2DistanceSpeech(meter: Double): String =
        if (meter < 1000) "${meter.toInt()}米" else "${DecimalFormat("0.#").format(meter / 1000)}公里"

    /**
     * Hides the driver tip when its text is empty.
     */
    private fun setStoreCarSubText() {
        mTvDriverTips?.visibility = if (TextUtils.isEmpty(mTvDriverTips?.text)) View.GONE else View.VISIBLE
    }

    //1-显示 0-不显示
    private fun setDriverLoactionInfoVisibility(isShow: Any?) {
        mTvDriverLocationAndStatus?.visibility = if (TextUtils.equals("1", isShow?.toString())) View.VISIBLE else View.GONE
    }

    private fun hideOpenDoorLoadingHint() {
        lav_oof_open_door?.cancelAnimation()
        lav_oof_open_door?.visibility = View.GONE
        iv_oof_open_door_icon?.visibility = View.VISIBLE
    }

    /** Covers the door and return buttons while a door request or area check runs. */
    private fun setMaskVisibility(visible: Boolean) {
        v_oof_mask?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun dismissOpenDoorDialog() {
        // Looks in both the child and the parent fragment manager, because the open-Bluetooth
        // dialog is added to the parent one.
        listOfNotNull(childFragmentManager, fragmentManager).forEach { fm ->
            (fm.findFragmentByTag("open_blue_dialog") as? androidx.fragment.app.DialogFragment)?.dismissAllowingStateLoss()
        }
    }

    /** Resets the door countdown and in-progress flag after a door flow ends. */
    private fun setTimeDefaultValue() {
        openCount = 5
        openOrCloseDooring = false
    }

    private fun hideTakeCarEleFenceSkeleton() {
        nsv_oof_content?.visibility = View.VISIBLE
    }

    /** Starts face liveness for the named user, as the check event does. */
    private fun appStartFaceLiveness(userName: String?, identityCard: String?) {
        // Same start as the startFaceLiveEvent observer, with the user name and identity card
        // added.
        val intent = Intent(context, FaceLivenessExpActivity::class.java)
        intent.putExtra("step", hasFaceRecognitionImg)
        intent.putExtra("operationType", 4)
        intent.putExtra("userName", userName)
        intent.putExtra("identityCard", identityCard)
        if (!TextUtils.isEmpty(currentStoreContractRes?.contractId)) {
            intent.putExtra("orderSeq", currentStoreContractRes?.contractId)
        }
        startActivityForResult(intent, motionRequestCodeBD)
    }

    //1 活体通过后开门，其余提示失败并恢复按钮
    private fun handleLivenessResult(result: Int?) {
        // Result 1 opens the door; any other value re-enables the buttons and shows a failure
        // toast.
        if (result == 1) {
            reportVehicleCondition()
        } else {
            setButtonClickEnabled(true)
            ToastNoicon.getToastView(_mActivity, "人脸识别未通过，请重试")
        }
    }

    private fun showLimitRobSingleErrorDialog(msg: String?) {
        androidx.appcompat.app.AlertDialog.Builder(_mActivity)
            .setMessage(msg)
            .setPositiveButton("我知道了", null)
            .show()
    }

    private fun showControlErrorDialog(activity: Activity, reason: String?) {
        androidx.appcompat.app.AlertDialog.Builder(activity)
            .setTitle("操作失败")
            .setMessage(reason)
            .setPositiveButton("我知道了", null)
            .show()
    }

    /** Shows the message with its icon; confirming routes to the store. */
    private fun initDialogAndJump(iconRes: Int, msg: String) {
        androidx.appcompat.app.AlertDialog.Builder(_mActivity)
            .setIcon(iconRes)
            .setMessage(msg)
            .setNegativeButton("取消", null)
            .setPositiveButton("去门店") { _, _ -> clickJumpMapSearchRoute() }
            .show()
    }

    /** Reloads the contract once the car is in the pick-up code area. */
    private fun getRobSingleCarOrder() {
        // Prefers the contract's id and falls back to the fragment's contractId.
        val id = currentStoreContractRes?.contractId ?: contractId
        if (!TextUtils.isEmpty(id)) mOnGoingViewModule?.searchCurrentStoreContract(id)
    }

    private fun getRobSingleCarOrderTips() {
        mOnGoingViewModule?.getServerServiceDiscountInfo(currentStoreContractRes?.contractId ?: contractId)
    }

    /** Reloads the driving record, whose amounts the fee card shows. */
    private fun getRobAmount() {
        val id = currentStoreContractRes?.contractId ?: contractId
        if (!TextUtils.isEmpty(id)) mOnGoingViewModule?.searchDrivingRecord(id)
    }

    /** Keeps the delivering driver of role roleType as the one whose store the tip checks. */
    private fun getFullDriverInfo(roleType: String, ffOrderType: Int, employeePhone: String?) {
        // With no drivers loaded yet, it queries them, and role "1" sets clickChange so that the
        // reply does not open the contact dialog. Otherwise it keeps the last driver of the given
        // type, optionally matching the phone.
        val drivers = mStorePickViewModel?.fullDriverBean?.value?.ffOrderInfo
        if (drivers.isNullOrEmpty()) {
            clickChange = TextUtils.equals("1", roleType)
            currentStoreContractRes?.contractId?.let { mStorePickViewModel?.queryFulfillmentDriverList(it) }
            return
        }
        mGetCarDriverTruthInfoResp = drivers.lastOrNull {
            it.ffOrderType == ffOrderType && (employeePhone == null || it.employeePhone == employeePhone)
        }
    }

    private fun getContractDepositState() {
        val id = currentStoreContractRes?.contractId ?: contractId
        if (!TextUtils.isEmpty(id)) depositVM?.getContractDepositStatus(id)
    }

    /**
     * Writes the content to the status label, or "" when it is null.
     */
    private fun refreshDepositState(status: Int, content: String?) {
        view?.findViewById<TextView>(R.id.tv_oof_deposit_status_1)?.text = content ?: ""
    }

    private fun loadDiscountTip() {
        tv_ongoing_discount?.run {
            text = mDiscountrecommendInfo ?: ""
            visibility = if (mDiscountrecommendInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** After a find-car request the find button rests for 30 seconds. */
    private fun openBlurrTime() {
        // The button is re-enabled in lifecycleScope after 30 seconds, or never if the fragment is
        // destroyed first.
        btnFindCar?.isEnabled = false
        lifecycleScope.launch {
            delay(30_000L)
            btnFindCar?.isEnabled = true
        }
    }

    /** Explains a needed permission, then asks for it; a refusal leads to the app settings. */
    private inner class PermissionManager {
        /**
         * SCAN_QRCODE asks for the camera, and any other code asks for CALL_PHONE; a refusal opens
         * the app's detail settings.
         */
        fun showPermissionDialog(requestCode: Int, content: String) {
            androidx.appcompat.app.AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    val permission = if (requestCode == SCAN_QRCODE) Manifest.permission.CAMERA else Manifest.permission.CALL_PHONE
                    RxPermissions(_mActivity).requestEach(permission).subscribe { p ->
                        if (!p.granted) {
                            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                        }
                    }
                }
                .show()
        }
    }

    /** Opens and closes whole screens (activities) on behalf of this page. */
    private inner class ActivityLauncher {
        fun finishSingleActivity(cls: Class<*>) {
            com.telnerex.reframe.base.view.activity.BaseActivityManager.instance.finishActivity(cls)
        }

        fun startActivity(cls: Class<*>) {
            _mActivity.startActivity(Intent(_mActivity, cls))
        }
    }
}
