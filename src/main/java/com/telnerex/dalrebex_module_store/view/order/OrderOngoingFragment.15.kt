package com.telnerex.dalrebex_module_store.view.order

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.VehicleDetailRulesBean
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SearchDrivingRecordAndGetStoreOrderPrepaymentInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.loader.LoaderManager
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

/**
 * Shows the ongoing-order card. Which of the three include layouts (pay, standard, timeout) is
 * visible is decided again on every initData pass.
 */
class OrderOngoingFragment : BaseFragment() {

    /**
     * Stays -1 until initData has read the vehicle details.
     */
    private var oilType = -1

    private var depositVM: DepositVM? = null

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    private var pickUpPointAddress: String = ""

    private var pickUpBaiduLatitude: String? = ""

    private var pickUpBaiduLongitude: String? = ""

    private var vehicleRemark: String = ""

    private var mOnGoingViewModule: OnGoingViewModule? = null

    private var detailAddress: String = ""

    private var currentUserRole: Int = 0

    private var buyerFeeAuth: Int = 0

    /**
     * These are kept as strings and default to "0" because the rules listener parses them with
     * toLong.
     */
    private var curOilAmount: String? = "0"

    private var takeOilAmount: String? = "0"

    private var contractId: String = ""

    /**
     * Stays -1 until initData copies the value from the car info.
     */
    private var bindTerminal = -1

    private var mRulesList: MutableList<VehicleDetailRulesBean> = ArrayList()

    /**
     * While true, the next initData pass rebuilds the rules list and attaches the animation
     * listeners. initData sets it back to false after every pass.
     */
    private var isFirstAnimation: Boolean = false

    companion object {

        // Fills the ongoing order card from the loaded contract, vehicle and store info
        private fun initData(
            info: SearchDrivingRecordAndGetStoreOrderPrepaymentInfo?,
            fragment: OrderOngoingFragment
        ) {
            // Every step below reads from these four parts. If any one is null, nothing on the
            // card is touched and the previous content stays on screen.
            if (info?.getmSearchDrivingRecordRes() != null && info.getmGetCarInfoRes() != null && info.getmGetVehicleDetailInfoForApp() != null && info.getmGetStoreDetailInfoForAppRes() != null) {
                fragment.oilType = info.getmGetVehicleDetailInfoForApp().oilType

                // Both requests take the contract id from currentStoreContractRes, not from info.
                // When that object is null, an empty id is sent.
                fragment.depositVM?.queryContractDepositState(
                    fragment.currentStoreContractRes?.contractId ?: ""
                )
                fragment.mOnGoingViewModule?.searchCurrentStoreContractDiscountRecommend(
                    fragment.currentStoreContractRes?.contractId ?: ""
                )

                // A non-empty payOrderNo always selects the pay card, whatever the remaining or
                // overdue counters say.
                if (null != fragment.currentStoreContractRes?.payOrderNo && fragment.currentStoreContractRes?.payOrderNo != "") {
                    // Both amounts are strings parsed with toFloat. A null counts as 0, but a
                    // non-numeric string throws NumberFormatException. For example, contract 300
                    // with prepaid 200 shows 300 plus "含预付款200元", while contract 150 with prepaid
                    // 200 shows the prepaid 200. Equal amounts take the prepayment branch.
                    if ((info.getmSearchDrivingRecordRes()?.contractTotalAmount?.toFloat() ?: 0.0f) > (info.getmSearchDrivingRecordRes()?.preTotalAmount?.toFloat()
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
                    if (fragment.currentStoreContractRes?.billingTagType == 3) {
                        fragment.tv_oofk01_pay_button?.visibility = View.GONE
                    } else {
                        fragment.tv_oofk01_pay_button?.visibility = View.VISIBLE
                    }
                    // This runs after both branches above, so the pay card label always ends up as
                    // 订单费用, even when the prepayment branch set 已付预付款.
                    fragment.tv_oofk01_pay_desc?.text = "订单费用"
                    // compareTo returns 1 only when the amount is above zero. Zero, negative or
                    // empty amounts all show 0 元. A non-empty, non-numeric string makes the
                    // BigDecimal constructor throw.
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
                    // This runs after the amount text was set, so buyerFeeAuth 2 always blanks the
                    // renewal-fee line.
                    if (fragment.buyerFeeAuth == 2) {
                        fragment.tv_oofk01_day_time?.text =
                            ""
                    }
                    fragment.iv_oofk01_use_day_icon?.visibility = View.GONE
                    // The hour and minute are cut from fixed positions: index 8–9 and 10–11. A
                    // 14-digit value with "1430" at those positions renders as 14:30. A value
                    // shorter than 12 characters throws StringIndexOutOfBoundsException.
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
                    fragment.tv_oofk01_renewal?.visibility = View.GONE
                    fragment.tv_oofk01_due_soon?.visibility = View.GONE
                    fragment.include_standard_g01?.visibility = View.GONE
                    fragment.include_timeout_K0203?.visibility = View.GONE
                    fragment.include_pay_k01?.visibility = View.VISIBLE
                } else {
                    //即将到期
                    if ((fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0) <= 0 && (fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0) <= 0 && fragment.currentStoreContractRes?.dueTagType == 1) {
                        fragment.include_standard_g01?.visibility = View.GONE
                        fragment.include_timeout_K0203?.visibility = View.GONE
                        fragment.include_pay_k01?.visibility = View.VISIBLE
                        fragment.tv_oofk01_due_soon?.visibility = View.VISIBLE
                        // The buttons depend on billingTagType only when distributionType is 1:
                        // value 1 shows renewal, value 2 shows pay, and any other value shows
                        // neither. Every other distribution type shows neither button.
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

                        // This uses the same fixed-position slicing as stopPayTime, so
                        // planReturnDateTime needs at least 12 characters.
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

                        if ((info.getmSearchDrivingRecordRes()?.contractTotalAmount?.toFloat()
                                ?: 0.0f) > (info.getmSearchDrivingRecordRes()?.preTotalAmount?.toFloat()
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
                        var tag = false
                        // tag records whether a used-time text was written, so the remaining-time
                        // text starts with " / " only when it follows one. If neither used counter
                        // is positive, tv_oofg01_use_day keeps its previous text and no separator
                        // is added.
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
                        // In this branch the counters are at or below 0, so Math.abs removes the
                        // sign for display. For example, -1 day and -5 hours shows "还剩 1天5小时". If
                        // both are 0, tv_oofg01_surplus_day keeps whatever text it had.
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

                        fragment.tv_oofg01_day_time?.let {
                            it.text = DateNewUtil.getStartPlanReturnTime(
                                fragment.currentStoreContractRes?.billStartTime,
                                fragment.currentStoreContractRes?.planReturnDateTime
                            )
                        }

                        // billingTagType 3 hides renewal whatever the distribution type is.
                        // Otherwise the button is visible only for distributionType 1.
                        if (fragment.currentStoreContractRes?.billingTagType == 3) {
                            fragment.tv_oofg01_renewal?.visibility = View.GONE
                        } else if (fragment.currentStoreContractRes?.distributionType == 1) {
                            fragment.tv_oofg01_renewal?.visibility = View.VISIBLE
                        } else {
                            fragment.tv_oofg01_renewal?.visibility = View.GONE
                        }

                        fragment.include_pay_k01?.visibility = View.GONE
                        fragment.include_timeout_K0203?.visibility = View.GONE
                        fragment.include_standard_g01?.visibility = View.VISIBLE
                        if ((info.getmSearchDrivingRecordRes()?.contractTotalAmount?.toFloat()
                                ?: 0.0f) > (info.getmSearchDrivingRecordRes()?.preTotalAmount?.toFloat()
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
                        fragment.include_standard_g01?.visibility = View.GONE
                        fragment.include_timeout_K0203?.visibility = View.VISIBLE
                        fragment.include_pay_k01?.visibility = View.GONE
                        // This first visibility choice for the renewal button is overwritten by
                        // the block further down that checks billingTagType and distributionType.
                        // The later rules are the ones that take effect.
                        if (fragment.currentStoreContractRes?.returnTimeType == 3) {
                            fragment.tv_oofk0203_renewal?.visibility = View.INVISIBLE
                        } else if (null != fragment.currentStoreContractRes && fragment.currentStoreContractRes?.distributionType == 2) {
                            fragment.tv_oofk0203_renewal?.visibility = View.INVISIBLE
                        } else {
                            fragment.tv_oofk0203_renewal?.visibility = View.VISIBLE
                        }
                        //已超时
                        if ((fragment.currentStoreContractRes?.realUseDaysNew ?: 0) > 0 && (fragment.currentStoreContractRes?.realUseHoursNew ?: 0) > 0) {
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
                            fragment.tv_oofk0203_use_day_desc2?.text = "已强行续租"
                        }

                        //超时还车
                        if ((info.getmSearchDrivingRecordRes()?.contractTotalAmount?.toFloat()
                                ?: 0.0f) > (info.getmSearchDrivingRecordRes()?.preTotalAmount?.toFloat()
                                ?: 0.0f)
                        ) {
                            //显示合同金额
                            //显示预付款
                            fragment.tv_oofk0203_pay_time?.let {
                                it.text = "含预付款${info.getmSearchDrivingRecordRes()?.preTotalAmount ?: ""}元"
                            }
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

                        // This overrides the renewal visibility set near the top of this branch.
                        // billingTagType 3 hides the button outright. distributionType 1 shows it
                        // unless returnTimeType is 3. Everything else hides it.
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
                if (res.realMileage == 0) {
                    fragment.iv_oof_mileage?.let {
                        it.text = ((res.realMileage * 0.075).toInt() * 10).toString() + "km"
                    }
                } else {
                    fragment.iv_oof_mileage?.let {
                        it.text = res.realMileage.toString() + "km"
                    }
                }

                // An empty or null vehicleNo clears the text, so an earlier plate number is not
                // left behind.
                if (!TextUtils.isEmpty(res.vehicleNo)) {
                    fragment.tv_oof_car_no?.let {
                        it.text = res.vehicleNo
                    }
                } else {
                    fragment.tv_oof_car_no?.let {
                        it.text = ""
                    }
                }
                // Null amounts are stored as "0" so that the toLong comparison in the wave
                // listener has a number to parse.
                fragment.curOilAmount = res.curOilAmount ?: "0"
                fragment.takeOilAmount = res.takeOilAmount ?: "0"
                fragment.bindTerminal = res.bindTerminal
                // Vehicle controls and the range progress appear only for bindTerminal 1 with
                // distributionType 1. supportSeek 1 shows an active look button, 2 hides it, and
                // any other value shows it with the dimmed icon and colour.
                if (res.bindTerminal == 1 && fragment.currentStoreContractRes?.distributionType == 1) {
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
                        fragment.cl_oof_look?.visibility = View.GONE
                    } else {
                        //远程寻车
                        fragment.cl_oof_look?.visibility = View.VISIBLE
                        fragment.iv_oof_look_icon?.setBackgroundResource(R.drawable.control_icon_unlook)
                        fragment.tv_oof_look?.setTextColor(
                            ContextCompat.getColor(
                                fragment._mActivity as Context,
                                R.color.color_30333333
                            )
                        )
                    }

                    fragment.lottie_progress?.visibility = View.VISIBLE

                    fragment.iv_oof_mileage_unit?.visibility = View.VISIBLE
                    fragment.iv_oof_mileage?.visibility = View.VISIBLE

                    // This runs after the supportSeek choice, so role 1 hides the look control in
                    // every case.
                    if (fragment.currentUserRole == 1) {
                        fragment.cl_oof_look?.visibility = View.GONE
                    }
                } else {
                    fragment.cl_oof_open_door?.visibility = View.GONE
                    fragment.cl_oof_close_door?.visibility = View.GONE
                    fragment.cl_oof_look?.visibility = View.GONE
                    fragment.lottie_progress?.visibility = View.INVISIBLE

                    fragment.iv_oof_mileage_unit?.visibility = View.INVISIBLE
                    fragment.iv_oof_mileage?.visibility = View.INVISIBLE
                }
                fragment.initAnnouncementUltraViewPager(fragment.vehicleRemark)

                // This block runs only while isFirstAnimation is true, and the flag is set to
                // false after every full pass. That means the rules list is rebuilt, and the two
                // animator listeners below are attached, only once; they are not stacked again on
                // later refreshes.
                if (fragment.isFirstAnimation) {
                    fragment.mRulesList.clear()
                    fragment.mRulesList.add(
                        VehicleDetailRulesBean(
                            "油费规则",
                            true,
                            "油量还>取 - 退E币",
                            "油量还<取 - 补油费"
                        )
                    )
                    // oilType 3 plays only the truck ripple. Every other type also plays the power
                    // progress animation that the range listener below drives.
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
                    fragment.mVehicleRulesAdapter.setNewData(fragment.mRulesList)

                    // A Ref.BooleanRef gives the listener lambda a mutable flag. The rules title
                    // is rewritten only on the first frame whose value passes 0.5, for example
                    // 0.51, and every later frame is ignored.
                    val isFirstHalfAnimation = Ref.BooleanRef()
                    isFirstHalfAnimation.element = true

                    fragment.lottie_wave?.addAnimatorUpdateListener { animator ->
                        run {
                            try {
                                // Any exception in this listener is swallowed, including a
                                // non-numeric animatedValue or an oil amount that toLong cannot
                                // parse, such as "12.5". When that happens the first rule keeps
                                // its default right title.
                                val curValue = animator!!.animatedValue.toString().toDouble()
                                if (isFirstHalfAnimation.element) {
                                    if (curValue > 0.5) {
                                        isFirstHalfAnimation.element = false
                                        val mDataItems =
                                            fragment.mVehicleRulesAdapter.data
                                        //第一个item的标题右边显示剩余油量价格
                                        if (fragment.curOilAmount!!.toLong() >= fragment.takeOilAmount!!.toLong()) {
                                            mDataItems[0].rightTitle = "油量还 ${fragment.curOilAmount}>=取 "
                                        } else {
                                            mDataItems[0].rightTitle = "油量还 ${fragment.curOilAmount}<取 "
                                        }
                                        // rightTitle is changed on the adapter's own data list,
                                        // and that same list is passed back so the change is
                                        // redrawn.
                                        fragment.mVehicleRulesAdapter.setNewData(mDataItems)
                                    }
                                }
                            } catch (exception: Exception) {

                            }
                        }
                    }

                    // This listener has no one-shot flag. Every frame after 0.5 sets the progress
                    // again. For example, curRange "150" with wholeRange 300 gives 50, so progress
                    // is 0.5. An empty curRange counts as 0, and a null wholeRange counts as 100.
                    fragment.lottie_progress?.addAnimatorUpdateListener { animator ->
                        run {
                            val curValue = animator!!.animatedValue.toString().toDouble()
                            if (curValue > 0.5) {
                                val curRange = if ((res.curRange ?: "") == "") {
                                    "0"
                                } else {
                                    res.curRange
                                }
                                // toInt truncates before dividing by 100f. For example, 200 of 300
                                // gives 66, so progress is 0.66, not 0.667.
                                val radio =
                                    (((curRange!!.toDouble()) / (res.wholeRange
                                        ?: 100).toDouble()) * 100).toInt()
                                fragment.lottie_progress?.progress = radio / 100f
                            }
                        }
                    }

                }
                fragment.isFirstAnimation = false


                val androidPicUrl = info.getmGetVehicleDetailInfoForApp().androidPicUrl
                // The picture is loaded only for a non-empty URL. An empty URL leaves the view as
                // it was, and the placeholder is not applied.
                if (androidPicUrl.isNotEmpty()) {
                    LoaderManager.getLoader().loadFromNetDisDiskCache(
                        fragment.iv_oof_vehicle_picture,
                        info.getmGetVehicleDetailInfoForApp().androidPicUrl,
                        R.drawable.order_vehicle_tongyong_type
                    )
                }

                // The quantity check control is set up only for distributionType 1. oilType 0 gets
                // the 查电量 label, 3 gets 查油量, and any other type gets 查油量 plus the extra by-oil
                // control.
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

                        fragment.cl_oof_check_electric_by_oil?.visibility = View.VISIBLE
                    }

                }

                // This runs after the terminal block and overrides it: for oilType 3 and 1 the
                // mileage views are always hidden. Only other types show the charging icon and
                // text colour.
                if (info.getmGetVehicleDetailInfoForApp().oilType == 3) {
                    fragment.iv_oof_mileage_unit?.setBackgroundResource(R.drawable.icon_oil)
                    // These two lines use direct access instead of ?., unlike the neighbouring
                    // view calls.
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

                val goodsModelName = info.getmGetVehicleDetailInfoForApp().goodsModelName
                // An empty model name leaves the previous car name in place.
                if (goodsModelName.isNotEmpty()) {
                    fragment.tv_oof_car_name?.let {
                        it.text = info.getmGetVehicleDetailInfoForApp().goodsModelName ?: ""
                    }
                }

                val distance: Int
                var name = ""
                val curL = MapUtil.getCurrentLocation()
                // choosePickUpService 1 measures to the contract's pickup point. Otherwise it
                // measures to the store. Kotlin's toString on a null coordinate stores the text
                // "null" in the fragment fields.
                if (null != fragment.currentStoreContractRes && fragment.currentStoreContractRes?.choosePickUpService == 1) {
                    fragment.pickUpBaiduLatitude =
                        (fragment.currentStoreContractRes?.pickUpBaiduLatitude).toString()
                    fragment.pickUpBaiduLongitude =
                        (fragment.currentStoreContractRes?.pickUpBaiduLongitude).toString()
                    fragment.pickUpPointAddress =
                        fragment.currentStoreContractRes?.pickUpPointAddress ?: ""
                    name = fragment.currentStoreContractRes?.pickUpPointName ?: ""
                    fragment.tv_oof_card_address?.text = fragment.pickUpPointAddress
                    // With no current location, distance is 0 and the card shows "0m".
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

                // Below 1000 the value is shown in metres, for example 850 gives "850m". From 1000
                // up it is shown in km, for example 12345 passes 12.345 to
                // Tools.getDecimalOneZero.
                if (distance < 1000) {
                    fragment.tv_shop_distance?.text = distance.toString() + "m"
                } else {

                    fragment.tv_shop_distance?.text =
                        Tools.getDecimalOneZero(distance / 1000f) + "km"
                }
                // This runs last, so role 2 overrides all earlier choices. A visible pay button is
                // swapped for tvCreateOrderPersonToPayRenewal, and all three renewal buttons are
                // hidden.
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

                // This also runs after the card branches, so buyerFeeAuth 2 hides the prepayment
                // notes whichever branch showed them.
                if (fragment.buyerFeeAuth == 2) {
                    gone(fragment.tv_oofk0203_pay_time)

                    gone(fragment.tv_oofk01_pay_time2)
                }
            }
        }

    }


}
