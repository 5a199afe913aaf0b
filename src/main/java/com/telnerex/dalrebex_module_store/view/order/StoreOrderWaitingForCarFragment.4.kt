package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

/**
 * Shows a store-rental order before the car is in use: preparing (status 1) and awaiting pickup
 * (status 2). Status 3 removes this page, and status 5 hands off to another main fragment.
 */
class StoreOrderWaitingForCarFragment : BaseFragment() {


    private var isfristUp = true
    private var viewModel: StorePickViewModel? = null
    private var commonVM: CommonVm? = null
    private var depositVM: DepositVM? = null
    private var userVM: UserVM? = null
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var buyerFeeAuth = 0
    /**
     * This is assigned only for status 1 or 2. Reading it before either status has been seen
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var statusString: String
    /**
     * This method never assigns it, so the status-5 and status-3 events carry whatever value was
     * set elsewhere, starting from "".
     */
    private var contractId: String = ""
    private var currentUserRole = 0

    private var distributionType = 0


    /***************************************************************************/
    /**********************Observe**********************************************/
    /***************************************************************************/
    private fun observeCurrentStoreContract(
        context: StoreOrderWaitingForCarFragment,
        typeface: Typeface,
        it: SearchCurrentStoreContractRes?
    ) {
        it?.let {
            if (TextUtils.isEmpty(it.contractId)) {
                // With flags 0, every entry above the main fragment is popped and the main
                // fragment stays.
                context._mActivity.supportFragmentManager.popBackStack(
                    RouteUtils.getMainFragment().id,
                    0
                )
            } else if (it.contractStatus == 5) {
                // This uses the fragment's contractId field, not the one in the response.
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.getDefaultValue(contractId)))
            } else {
                currentStoreContractRes = it
                distributionType = it.distributionType
                //押金状态、满意度问卷只在首次获取
                if (isfristUp) {
                    depositVM?.getContractDepositStatus(it.contractId?:"")
                    userVM?.getSatisfactionQuestion(it.contractId?:"",1, 1)
                }
                // Distribution type 2 swaps the direct-sale block for the distribution block and
                // hides the add-on, survey and pickup-tip views. The battery fee is fetched only
                // in the other branch.
                if (it.distributionType == 2) {
                    requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                    requireView().findViewById<TextView>(R.id.tvCompany)?.visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.flSatisfactionSurvey).gone()

                    requireView().findViewById<LinearLayout>(R.id.promptInvoice)?.visibility = View.VISIBLE

                    requireView().findViewById<LinearLayout>(R.id.llDirectSale)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.clDistribution)?.visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvPickupBeforeDescTip)?.visibility = View.GONE
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvCompany)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.promptInvoice)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llDirectSale)?.visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.clDistribution)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvPickupBeforeDescTip)?.visibility = View.VISIBLE
                    commonVM?.getBatteryServiceFee(it.planPickUpStoreId,it.vehicleModelId)
                }
                // The cancel-rule view is built only when it is shown. Early-bird orders and
                // type-2 orders never call initCancelRuleView here.
                if (it.isUseEarlyBird == 1 || it.distributionType == 2) {
                    requireView().findViewById<FrameLayout>(R.id.fl_cancel_rule).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_cancel_rule).visibility =
                        View.VISIBLE
                    initCancelRuleView()
                }
                //更换车型待支付
                if (it.modifyGoodsModelInfo != null) {
                    if (it.modifyGoodsModelInfo.payStatus == 1) {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_vehicle_pay).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_vehicle_pay_title).text =
                            Html.fromHtml("将为您更换车型为<font color='#38b43c'><b>" + it.modifyGoodsModelInfo.goodsName + "</b></font>")
                        requireView().findViewById<TextView>(R.id.tv_vehicle_pay_amount).text =
                            "${it.modifyGoodsModelInfo.totalAmount}" + "元"
                        requireView().findViewById<TextView>(R.id.tv_vehicle_pay_amount).typeface =
                            typeface
                        // This runs on every update whose change has payStatus 1, not only the
                        // first one.
                        setModifyGoodsCancelTimer()
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_vehicle_pay).visibility =
                            View.GONE
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_vehicle_pay).visibility =
                        View.GONE
                }
                //待支付的增值服务费用
                if (it.baserServiceInfo != null) {
                    if (it.baserServiceInfo.payStatus == 1) {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pay_amount).text =
                            "${it.baserServiceInfo.totalAmount}" + "元"
                        // Only the first item decides the title: amountType 48 and 49 get their
                        // own wording. Any other type, or an empty list, leaves the title as it
                        // was.
                        if (it.baserServiceInfo.item.size>0){
                            if (it.baserServiceInfo.item[0].amountType == 48){
                                requireView().findViewById<TextView>(R.id.tv_pay_title).text = Html.fromHtml("您有1笔<font color='#48D391'><b>增值服务费</b></font>待支付")
                            }
                        }
                        if (it.baserServiceInfo.item.size>0){
                            if (it.baserServiceInfo.item[0].amountType == 49){
                                requireView().findViewById<TextView>(R.id.tv_pay_title).text = Html.fromHtml("您有1笔<font color='#48D391'><b>充电无忧服务费</b></font>待支付")
                                // For amountType 49 with buyerFeeAuth 2, the card is hidden again,
                                // but setServiceFeeTimer below still runs.
                                if (buyerFeeAuth==2){
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility =
                                        View.GONE
                                }
                            }

                        }
                        setServiceFeeTimer()
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility =
                            View.GONE
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility =
                        View.GONE
                }
                val line1Info = it.planPickUpDateTime
                val line2Info = it.planReturnDateTime
                val continueUseCarType = it.continueUseCarType
                if (it.contractStatus == 1) {
                        // The page-view event is reported at most once per fragment instance,
                        // because the flag shared with the requests above is cleared here.
                        if (isfristUp) {
                            isfristUp = false
                            ToolsAnalysysBury.pageView(
                                context._mActivity,
                                "备车中页面",
                                ""
                            )
                    }
                    statusString = "备车中页面"
                    //1：待取车（orderService.continueUseCarType = 1）
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).visibility =
                        View.VISIBLE
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).visibility =
                        View.INVISIBLE
                    if (continueUseCarType == 1) {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "待取车"
                        // Role 1 overrides the text just set, so this check must follow it.
                        if (currentUserRole == 1) {
                            requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                                "待用车人取车"
                        }
                        // line1Info is read by position: characters 4–5 are the month, 6–7 the
                        // day, 8–9 the hour and 10–11 the minute. The length check of at least 12
                        // keeps substring from throwing. When the check fails, tv_status_info
                        // keeps its previous text.
                        if (!TextUtils.isEmpty(line1Info) && line1Info.length >= 12) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text =
                                Html.fromHtml("门店计划于 <font color='#2C4155'><b>" + line1Info.substring(
                                    4,
                                    6
                                ) + "月" + line1Info.substring(6, 8) + "日" + line1Info.substring(
                                    8,
                                    10
                                ) + ":" + line1Info.substring(
                                    10,
                                    12
                                ) + "前</b></font> 为您备好车辆~")
                        }

                    } else if (continueUseCarType == 2) {
                        //2：送车延迟，请耐心等待
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "送车延迟，请耐心等待"
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status)
                            .setTextColor(resources.getColor(R.color.cloor_F4914F))
                        if (!TextUtils.isEmpty(line1Info) && line1Info.length >= 12) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text =
                                Html.fromHtml("门店计划于<font color='#48D391'><b>" + line1Info?.substring(
                                    4,
                                    6
                                ) + "月" + line1Info?.substring(6, 8) + "日" + line1Info?.substring(
                                    8,
                                    10
                                ) + ":" + line1Info?.substring(
                                    10,
                                    12
                                ) + "前</b></font> 为您备好车辆~")
                        }
                    } else if (continueUseCarType == 3) {
                        //3：送车延迟，您将获得权益赔偿
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "送车延迟，您将获得权益赔偿"
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status)
                            .setTextColor(resources.getColor(R.color.cloor_F4914F))
                        // The info line is cleared only when both amounts are empty. If just one
                        // is empty, the sentence is still built.
                        if (TextUtils.isEmpty(it.continueUseCarReduceAmount) && TextUtils.isEmpty(
                                it.continueUseCarCouponAmount
                            )
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text = ""
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text = " E管家送车迟到,本单将自动减免" + it.continueUseCarReduceAmount + "元,并送您一张" + it.continueUseCarCouponAmount + "元优惠券(下一单可用)"
                        }
                    }
                } else if (it.contractStatus == 2) {
                    //待取车
                    if (isfristUp) {
                        isfristUp = false
                        ToolsAnalysysBury.pageView(
                            context._mActivity,
                            "待取车页面",
                            ""
                        )
                    }
                    statusString = "待取车页面"
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).visibility =
                        View.INVISIBLE
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).visibility =
                        View.VISIBLE
                    if (continueUseCarType == 1) {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "待取车"
                        if (currentUserRole == 1) {
                            requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                                "待用车人取车"
                        }
                        if (!TextUtils.isEmpty(line1Info) && line1Info.length >= 12) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text =
                                Html.fromHtml("请于 <font color='#48D391'><b>" + line1Info?.substring(
                                    4,
                                    6
                                ) + "月" + line1Info?.substring(
                                    6,
                                    8
                                ) + "日" + line1Info?.substring(8, 10) + ":" + line1Info?.substring(
                                    10,
                                    12
                                ) + "前</b></font> 到达取车点联系门店交接车辆")
                        }
                    } else {
                        //取车延迟
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "取车延迟"
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status)
                            .setTextColor(resources.getColor(R.color.cloor_F4914F))
                        // orderRemainTime uses the same layout as line1Info: month at 4–5, day at
                        // 6–7, hour at 8–9, minute at 10–11.
                        var timeStemp = it.orderRemainTime
                        if (!TextUtils.isEmpty(timeStemp) && timeStemp.length >= 12) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text = "您已取车超时，订单将为您保留至" + timeStemp.substring(
                                4,
                                6
                            ) + "月" + timeStemp.substring(
                                6,
                                8
                            ) + "日" + timeStemp.substring(8, 10) + ":" + timeStemp.substring(
                                10,
                                12
                            ) + "！取车将按照实际取车时间开始计费，还车时间不变"
                        }
                    }
                } else if (it.contractStatus == 3) {
                    //用车中 不在此页面显示
                    context.fragmentManager?.beginTransaction()?.remove(context)
                        ?.commitAllowingStateLoss()
                    BusManager.getBus()
                        .post(
                            StortOrderStatusChangeEvent(
                                2,
                                3,
                                contractId
                            )
                        )
                }

                if (it.planUseDaysNew > 0 && it.planUseHoursNew > 0) {
                    //6665天22小时
                    val text = it.planUseDaysNew.toString() + "天" + it.planUseHoursNew + "小时"
                    // `suffix` is the index of "天", which splits the day digits from the hour
                    // digits. For "3天5小时" it is 1, so the spans cover "3" (0..1) and "5" (2..3).
                    // The end index `length - 2` drops the two characters of "小时".
                    val suffix = (text as CharSequence).indexOf("天")
                    val span = SpannableStringBuilder(text)
                    span.setSpan(
                        AbsoluteSizeSpan(16, true),
                        0,
                        suffix,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    ) //字号16，true表示单位为dip，后两个参数表示作用范围的起止位置
                    // This span is written only when both days and hours are above zero, because
                    // the range depends on "天" being present.
                    span.setSpan(
                        AbsoluteSizeSpan(16, true),
                        suffix + 1,
                        text.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    span.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        suffix,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    span.setSpan(
                        StyleSpan(Typeface.BOLD),
                        suffix + 1,
                        text.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.tv_day_num).text = span
                } else if (it.planUseDaysNew > 0) {
                    // For "3天" the length is 2, so the span covers indices 0..1, which is the
                    // digits only and excludes "天".
                    val text2 = it.planUseDaysNew.toString() + "天"
                    val span2 = SpannableStringBuilder(text2)
                    span2.setSpan(
                        AbsoluteSizeSpan(16, true),
                        0,
                        text2.length - 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    span2.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        text2.length - 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.tv_day_num).text = span2
                } else if (it.planUseHoursNew > 0) {
                    // For "5小时" the length is 3, so the span covers 0..1. `length - 2` always
                    // leaves off "小时", whatever the number of digits.
                    val text3 = it.planUseHoursNew.toString() + "小时"
                    val span3 = SpannableStringBuilder(text3)
                    span3.setSpan(
                        AbsoluteSizeSpan(16, true),
                        0,
                        text3.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    span3.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        text3.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.tv_day_num).text = span3
                }
                // This uses the same 4..12 positions as the status lines and gives "MM/dd HH:mm -
                // MM/dd HH:mm" for pickup and return.
                requireView().findViewById<TextView>(R.id.tv_use_time).text =
                    line1Info?.substring(
                        4,
                        6
                    ) + '/' + line1Info?.substring(6, 8) + ' ' + line1Info?.substring(
                        8,
                        10
                    ) + ':' + line1Info?.substring(10, 12) + " - " + line2Info?.substring(
                        4,
                        6
                    ) + '/' + line2Info?.substring(6, 8) + ' ' + line2Info?.substring(
                        8,
                        10
                    ) + ':' + line2Info?.substring(10, 12);

                // Send service 1 shows the send point instead of the planned store, and both
                // pickup labels get the same name.
                if (it.chooseSendService == 1) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).text =
                        it.sendPointName ?: ""
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).text =
                        it.sendPointName ?: ""
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).text =
                        it.planPickUpStoreName ?: ""
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).text =
                        it.planPickUpStoreName ?: ""
                }
                // Pick-up service 1 shows the pick-up point instead of the planned return store.
                if (it.choosePickUpService == 1) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_return_store).text =
                        it.pickUpPointName ?: ""
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_return_store).text =
                        it.planReturnStoreName ?: ""
                }

                viewModel?.getVehicleDetailInfoForApp(
                    it.goodsModelId,
                    it.planPickUpOrgCode ?: "",
                    it.billingType,
                    it.vehicleModelId
                )
                viewModel?.getUserAuthInfo(it.contractId ?: "")
                viewModel?.getContractPrePayInfo(it.contractId ?: "", 0)

                // A nonzero shop sequence selects store type 2, and zero selects type 1. Store
                // details are requested only for distribution type 1.
                var pickUpStoreTypeCode =
                    if (it.planPickUpShopSeq != 0L) 2 else 1
                if (it.distributionType == 1) {
                    viewModel?.getStoreDetailInfoForApp(
                        pickUpStoreTypeCode,
                        it.planPickUpStoreId,
                        it.planPickUpShopSeq
                    )
                }
                // For pick-up service 2, the views change only when isSmqcSerivcePlaceOrder is 1.
                // Otherwise their previous visibility is kept.
                if (it.choosePickUpService == 2) {
                    if (it.isSmqcSerivcePlaceOrder == 1) {
                        requireView().findViewById<LinearLayout>(R.id.ll_pick_service).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pick_service_msg).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pick_service_cancel).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_pick_service_des).visibility =
                            View.GONE
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_pick_service).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pick_service_msg).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_pick_service_cancel).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pick_service_des).visibility =
                        View.VISIBLE

                    // The damage-time request is made only when the cancel option is shown.
                    viewModel?.getCancelPickUpServiceDamageTime(it.contractId ?: "")
                }
                // Role 2 hides these two blocks whatever the branches above decided. This check
                // must stay after them, or they would show the blocks again.
                if (currentUserRole == 2) {
                    requireView().findViewById<LinearLayout>(R.id.ll_pick_service).gone()
                    requireView().findViewById<FrameLayout>(R.id.fl_cancel_rule).gone()

                }
            }
        }

    }

}
