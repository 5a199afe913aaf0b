package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ActivityDeductionInfo
import com.telnerex.module_base.entity.CalAccompanyingCardInfo
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.event.AddChargeCareFreeEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import org.greenrobot.eventbus.Subscribe

class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {
    private var isCheckChargeCareFree = false
    private var baseServiceList: List<StoreBaseServiceInfo> = ArrayList()
    /**
     * Starting values until refreshPrepaidInfo stores the event's selections.
     */
    private var userCardNo: Long = -2
    private var activityId: Long = -1
    private var couponSeq: Long = -2
    private var userAccompanyingCardId: Long = -1
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    private var contractIdChooseServiceIds: java.util.ArrayList<Int>? = null
    private var baseServiceAdapter: StoreBaseServiceAdapter? = null
    private var refreshSharedCardList = false
    private var mBillingMethodList: List<VehicleDetailBillingMethodInfo> = ArrayList()
    private var setServiceFee = true
    private var firstSet = true
    private fun setBottomData() {
        val accompanyingCardInfo: CalAccompanyingCardInfo? = prepaidInfo?.accompanyingCardInfo
        var chooseId = 4  // 默认选中的服务费类型
        view!!.findViewById<MediumBoldTextView>(R.id.tv_amount).text = "${prepaidInfo?.amount}"
        view!!.findViewById<TextView>(R.id.tv_amount_discount).text = "${prepaidInfo?.standardCalAmount ?: 0}元"
        // When prepaidInfo is null both sides are null and compare equal, so the discount figure
        // is hidden.
        if (prepaidInfo?.amount == prepaidInfo?.standardCalAmount) {
            view!!.findViewById<TextView>(R.id.tv_amount_discount).visibility = View.INVISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_amount_discount).visibility = View.VISIBLE
        }
        val activityDeductionInfo: ActivityDeductionInfo? = prepaidInfo?.activityDeduction
        view!!.findViewById<ConstraintLayout>(R.id.cl_vdf_advance_amount)?.visibility = View.VISIBLE
        view!!.findViewById<MediumBoldTextView>(R.id.tv_amount)?.textSize = 18F

        val discountTotalAmount = activityDeductionInfo?.discountTotalAmount?.toFloat() ?: 0F
        val recommendCarActivityDeductibleAmount = activityDeductionInfo?.recommendCarActivityDeductibleAmount?.toFloat()
                ?: 0F
        // The elvis operators bind tighter than the comparisons, so each term reads as (value ?:
        // 0) > 0. The row shows when any discount, card count, coupon count, bound card or
        // self-operated discount is positive. The isEmpty test keeps toFloat from running on null
        // or empty text.
        if (discountTotalAmount > 0F || recommendCarActivityDeductibleAmount > 0F || activityDeductionInfo?.userCardNum ?: 0 > 0 || activityDeductionInfo?.couponNum ?: 0 > 0 || (accompanyingCardInfo != null && accompanyingCardInfo.userAccompanyingCardId > 0)
                || (!TextUtils.isEmpty(activityDeductionInfo?.selfOperatedDiscountAmount) && activityDeductionInfo?.selfOperatedDiscountAmount?.toFloat() ?: 0F > 0F)) {
            view!!.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            if (recommendCarActivityDeductibleAmount > 0F) {
                view!!.findViewById<TextView>(R.id.tv_vdf_buy_card).text = "买卡再减${activityDeductionInfo?.recommendCarActivityDeductibleAmount}元  "
                view!!.findViewById<TextView>(R.id.tv_vdf_buy_card).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.tv_vdf_buy_card).visibility = View.GONE
            }
            // A missing activityDeductionInfo or discountTotalAmount also reads as 0 here, so the
            // text shows 0 rather than null.
            if (discountTotalAmount == 0f) {
                view!!.findViewById<TextView>(R.id.tv_vdf_deduction).text = "已抵扣0元"
            } else {
                view!!.findViewById<TextView>(R.id.tv_vdf_deduction).text = "已抵扣${activityDeductionInfo?.discountTotalAmount}元"
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.GONE
        }
        //隐藏掉上一次操作的卡信息卡片
        view!!.findViewById<RelativeLayout>(R.id.rl_shared_card).visibility = View.GONE
        if (accompanyingCardInfo != null) {
            if (accompanyingCardInfo.buyAccompanyingCardActivityId > 0) {
                val reduceToBestMatchAmount = accompanyingCardInfo.reduceToBestMatchAmount
                view!!.findViewById<RelativeLayout>(R.id.rl_shared_card).visibility = View.VISIBLE
                view!!.findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).setAnimation("lottie_store_package_card.json")
                // A repeatCount of 0 plays the animation once without looping.
                view!!.findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).repeatCount = 0
                view!!.findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).playAnimation()
                view!!.findViewById<MediumBoldTextView>(R.id.tv_card_with2).text = reduceToBestMatchAmount ?: ""
            }
            if (accompanyingCardInfo.userAccompanyingCardId > 0) {
                userAccompanyingCardId = accompanyingCardInfo.userAccompanyingCardId
                // The default service selection runs on the first pass only; later passes with a
                // bound card take the exemption-based branch below instead.
                if (firstSet) {
                    firstSet = false
                    var isCheckBottomServiceFeeType = false
                    if (contractIdChooseServiceIds?.isNotEmpty() == true) {
                        isCheckBottomServiceFeeType = true
                        // Priority is 35, then 4, then 5. For example [5, 4] picks 4, [35, 4]
                        // picks 35, and [7] falls back to 5.
                        val haveShareService = haveServiceType(35, contractIdChooseServiceIds!!)
                        if (haveShareService) {
                            chooseId = 35   //已选取
                        } else {
                            // 设置默认选取费用类型：有4则选4，否则选5
                            val haveRushService = haveServiceType(4, contractIdChooseServiceIds!!)
                            if (haveRushService) {
                                chooseId = 4 //已选取
                            } else {
                                chooseId = 5  //默认
                            }
                        }
                    }
                    // Skipped when refreshSharedCardList is set, so a refresh that cleared the
                    // card keeps the current service choice. Items are checked by fee type, so
                    // none end up checked if no item has chooseId.
                    if (isCheckBottomServiceFeeType && !refreshSharedCardList) {
                        // 切换选中的服务项
                        if (baseServiceList.isNotEmpty()) {
                            for (index in 0 until baseServiceList.size) {
                                baseServiceList[index].isChecked = baseServiceList[index].baseServiceFeeType == chooseId
                            }
                            baseServiceAdapter?.setNewData(baseServiceList)
                        }
                    }
                } else {
                    // Re-checks the type-4 items only when some exemption entry has amountType 4;
                    // otherwise the current selection stays as it is.
                    val accompanyingCardInfoExemptionAmount = prepaidInfo?.accompanyingCardInfoExemptionAmount
                    if (!accompanyingCardInfoExemptionAmount.isNullOrEmpty()) {
                        var result = false
                        for (bean in accompanyingCardInfoExemptionAmount) {
                            if (bean.amountType == 4) {
                                result = true
                            }
                        }
                        if (result && !refreshSharedCardList) {
                            // 切换选中的服务项
                            if (baseServiceList.isNotEmpty()) {
                                for (index in 0 until baseServiceList.size) {
                                    baseServiceList[index].isChecked = baseServiceList[index].baseServiceFeeType == 4
                                }
                                baseServiceAdapter?.setNewData(baseServiceList)
                            }
                        }
                    }
                }
            } else {
                // Same first-pass default selection as above, for card info that has no bound
                // card.
                if (firstSet) {
                    firstSet = false
                    var isCheckBottomServiceFeeType = false
                    if (contractIdChooseServiceIds?.isNotEmpty() == true) {
                        isCheckBottomServiceFeeType = true
                        val haveShareService = haveServiceType(35, contractIdChooseServiceIds!!)
                        if (haveShareService) {
                            chooseId = 35   //已选取
                        } else {
                            // 设置默认选取费用类型：有4则选4，否则选5
                            val haveRushService = haveServiceType(4, contractIdChooseServiceIds!!)
                            if (haveRushService) {
                                chooseId = 4 //已选取
                            } else {
                                chooseId = 5  //默认
                            }
                        }
                    }
                    if (isCheckBottomServiceFeeType && !refreshSharedCardList) {
                        // 切换选中的服务项
                        if (baseServiceList.isNotEmpty()) {
                            for (index in 0 until baseServiceList.size) {
                                baseServiceList[index].isChecked = baseServiceList[index].baseServiceFeeType == chooseId
                            }
                            baseServiceAdapter?.setNewData(baseServiceList)
                        }
                    }
                }
            }
        } else {
            // Same first-pass default selection again, for when prepaidInfo carries no card info.
            if (firstSet) {
                firstSet = false
                var isCheckBottomServiceFeeType = false
                if (contractIdChooseServiceIds?.isNotEmpty() == true) {
                    isCheckBottomServiceFeeType = true
                    val haveShareService = haveServiceType(35, contractIdChooseServiceIds!!)
                    if (haveShareService) {
                        chooseId = 35   //已选取
                    } else {
                        // 设置默认选取费用类型：有4则选4，否则选5
                        val haveRushService = haveServiceType(4, contractIdChooseServiceIds!!)
                        if (haveRushService) {
                            chooseId = 4 //已选取
                        } else {
                            chooseId = 5  //默认
                        }
                    }
                }
                if (isCheckBottomServiceFeeType && !refreshSharedCardList) {
                    // 切换选中的服务项
                    if (baseServiceList.isNotEmpty()) {
                        for (index in 0 until baseServiceList.size) {
                            baseServiceList[index].isChecked = baseServiceList[index].baseServiceFeeType == chooseId
                        }
                        baseServiceAdapter?.setNewData(baseServiceList)
                    }
                }
            }
        }
        // One-shot flag: a pass with it set requests one more calculation and clears it, so later
        // passes request nothing until refreshPrepaidInfo sets it back to true.
        if (setServiceFee) {
            setServiceFee = false
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
        }
    }

    /**
     * True if any element equals serviceType; an empty list gives false.
     */
    private fun haveServiceType(serviceType: Int, list: ArrayList<Int>): Boolean {
        var result = false
        for (bean in list.iterator()) {
            if (bean == serviceType) {
                result = true
            }
        }
        return result
    }

    override fun showMessage(msg: String?) {
        // Null or empty messages show no toast.
        if(msg!=null && msg != ""){
            ToastNoicon.getToastView(_mActivity,msg)
        }
    }

    override fun showProgressDialog(msg: String?) {
        // The loading state goes out as a bus event; msg is not used.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    private fun calculationDistance(sendPickUpInfo: SendPickUpInfo?, isSendVeh: Int?): String {
        // Requires sendPickUpInfo and its distance to be non-null; either being null throws
        // NullPointerException.
        val distance = sendPickUpInfo?.distance!!
        return distance
    }

    @Subscribe
    fun addChargeCareFreeEvent(event: AddChargeCareFreeEvent) {
        view!!.findViewById<CheckBox>(R.id.cbChargeCareFree).isChecked = true
        isCheckChargeCareFree = true
    }

    /**
     * 刷新预授权费用
     */
    @Subscribe
    fun refreshPrepaidInfo(event: RefreshPrepaidEvent) {
        // A refresh stores the new card, activity, coupon and accompanying-card ids before
        // recalculating; other events only price the offer.
        if (event.needRefresh) {
            userCardNo = event.userCardNo
            activityId = event.activityId
            couponSeq = event.couponSeq.toLong()
            userAccompanyingCardId = event.userAccompanyingCardId
            // An id of 0 suppresses the automatic re-selection in setBottomData; any other id
            // forces the type-5 items to be checked before recalculating.
            if(userAccompanyingCardId==0L){
                setServiceFee = true
                refreshSharedCardList = true
            }else{
                setServiceFee = true
                refreshSharedCardList = false
                // 切换选中的服务项
                for (index in 0 until baseServiceList.size) {
                    baseServiceList[index].isChecked = baseServiceList[index].baseServiceFeeType == 5
                }
                baseServiceAdapter?.setNewData(baseServiceList)
            }
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
        } else {
            // Calculates with the event's values without storing them, so the saved card, activity
            // and coupon selections stay as they were.
            getCalContractAmountUseCardCouponAndServiceByOffer(baseServiceList, mBillingMethodList, event.userCardNo, event.activityId, event.couponSeq.toLong(), event.userAccompanyingCardId)
        }
    }
}
