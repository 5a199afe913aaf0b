package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.RefreshOfferDetailStoreEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import org.greenrobot.eventbus.Subscribe

class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>()
        , VehicleDetailView {

    //服务费
    private var baseServiceAdapter: StoreBaseServiceAdapter? = null
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    private var refreshSharedCardList = false
    private var suiXiangCard35 = false
    private var suiXiangCard4 = false
    /**
     * These starting values stay until refreshPrepaidInfo receives an event with needRefresh set.
     */
    private var userCardNo: Long = -2L
    private var activityId: Long = -1L
    private var couponSeq: Long = -2L
    private var userAccompanyingCardId: Long = -1L
    private var setServiceFee = true
    private var baseServiceList: MutableList<StoreBaseServiceInfo> = ArrayList()
    private var mBillingMethodList: MutableList<VehicleDetailBillingMethodInfo> = ArrayList()

    /**
     * 周/月包折扣优惠
     */
    private fun setWeekOrMonth(data: CalContractAmountUseCardCouponAndServiceRes?) {
        // The font is loaded from assets on every call.
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        requireView().findViewById<MediumBoldTextView>(R.id.tvFavorAmount).typeface = typeface// 设置Typeface对象
        val activityDeduction = data?.activityDeduction

        val tvFavorAmount = requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor)
        // The group is hidden first and only made visible by the day checks below. The discount
        // text is still set while the group is hidden.
        tvFavorAmount.gone()
        requireView().findViewById<MediumBoldTextView>(R.id.tvFavorAmount).text = activityDeduction?.selfOperatedDiscountAmount
        // Elvis binds tighter than "in", so a null activityDay counts as 0. Days 7 to 29 show the
        // week badge, 30 or more the month badge, and fewer than 7 leave the group hidden.
        if (activityDeduction?.activityDay?:0 in 7..29) {
            requireView().findViewById<ImageView>(R.id.ivWeekOrMonth).setBackgroundResource(R.mipmap.icon_order_page_week)
            val tvFavorAmount = requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor)
            tvFavorAmount.visible()
        } else {
            if (activityDeduction?.activityDay?:0 >= 30) {
                requireView().findViewById<ImageView>(R.id.ivWeekOrMonth)
                        .setBackgroundResource(R.mipmap.icon_order_page_month)
                val tvFavorAmount = requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor)
                tvFavorAmount.visible()
            }
        }
    }

    override fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>) {
        if (result.isSuccess) {
            val data = result.data
            //自营活动 更新下页面数据
            val or = findFragment(RouteUtils.getVehicleOfferDetailsStoreFragment2().javaClass)
            // The event is posted only while the offer detail store fragment is on the stack and
            // the result carries an activity deduction. A failed result does nothing.
            if (or != null) {
                if (data?.activityDeduction != null) {
                    BusManager.getBus().post(RefreshOfferDetailStoreEvent(
                            data.activityDeduction
                            , data.canUseCouponRentAmount
                            , data.accompanyingCardInfo
                            , data.amount,
                            data?.selfOperatedDiscountId
                    ))
                }
            }


        }
    }

    private fun setBottomData() {
        // Both card flags are reset on every call, so a card type from an earlier result is not
        // carried over.
        suiXiangCard35 = false
        suiXiangCard4 = false
        val data = prepaidInfo
        val accompanyingCardInfo = data?.accompanyingCardInfo
        requireView().findViewById<MediumBoldTextView>(R.id.tv_amount).text = data?.amount.toString()
        requireView().findViewById<TextView>(R.id.tv_amount_discount).text = "${data?.standardCalAmount
                ?: 0}元"
        // When the two amounts are equal, including both null, the struck price becomes INVISIBLE
        // rather than GONE, so its layout space is kept.
        if (data?.amount == data?.standardCalAmount) {
            //隐藏
            requireView().findViewById<TextView>(R.id.tv_amount_discount).visibility = View.INVISIBLE
        } else {
            //显示
            requireView().findViewById<TextView>(R.id.tv_amount_discount).visibility = View.VISIBLE
        }
        val activityDeduction = data?.activityDeduction
        val mClAmount: ConstraintLayout? = requireView().findViewById(R.id.cl_vdf_advance_amount)
        mClAmount?.visibility = View.VISIBLE
        val mTvAmount: MediumBoldTextView? = requireView().findViewById(R.id.tv_amount)
        mTvAmount?.textSize = 18f
        // 优惠明细隐藏时不更新买卡与抵扣文案
        var showDiscountDetails = true
        // Only the first matching branch runs. The details row is shown if any of the total
        // deduction, the buy-card amount, the card count or the coupon count is above zero.
        // Otherwise an accompanying card id above 0 shows it. Failing that, it is shown only when
        // the self-operated amount is non-empty and above 0.
        when {
            (activityDeduction?.discountTotalAmount?.toFloat() ?: 0f) > 0 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            }
            (activityDeduction?.recommendCarActivityDeductibleAmount?.toFloat() ?: 0f) > 0 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            }
            (activityDeduction?.userCardNum ?: 0) > 0 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            }
            (activityDeduction?.couponNum ?: 0) > 0 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            }
            else -> {
                if (accompanyingCardInfo != null && accompanyingCardInfo.userAccompanyingCardId > 0L) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
                } else {
                    if (TextUtils.isEmpty(activityDeduction?.selfOperatedDiscountAmount)) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.GONE
                        showDiscountDetails = false
                    } else {
                        if ((activityDeduction?.selfOperatedDiscountAmount?.toFloat() ?: 0f) > 0f) {
                            requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.GONE
                            showDiscountDetails = false
                        }
                    }
                }
            }
        }
        // The buy-card and deduction labels are updated only while the details row is visible, so
        // a hidden row keeps its old text.
        if (showDiscountDetails) {
            if ((activityDeduction?.recommendCarActivityDeductibleAmount?.toFloat() ?: 0f) > 0) {
                requireView().findViewById<TextView>(R.id.tv_vdf_buy_card).text = "买卡再减" + "${activityDeduction?.recommendCarActivityDeductibleAmount + "元  "}"
                requireView().findViewById<TextView>(R.id.tv_vdf_buy_card).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_vdf_buy_card).visibility = View.GONE
            }
            var mDeductionAmount: String? = ""
            // A zero total always reads "已抵扣0元", whatever its raw form. A total of "12.5" reads
            // "已抵扣12.5元".
            if ((activityDeduction?.discountTotalAmount?.toFloat() ?: 0f) == 0f) {
                mDeductionAmount = "已抵扣0元"
                requireView().findViewById<TextView>(R.id.tv_vdf_deduction).text = mDeductionAmount

            } else {
                mDeductionAmount = "已抵扣" + "${activityDeduction?.discountTotalAmount + "元"}"
                requireView().findViewById<TextView>(R.id.tv_vdf_deduction).text = mDeductionAmount

            }
        }
        // The shared card row is hidden first and shown again only when
        // buyAccompanyingCardActivityId is above 0.
        requireView().findViewById<RelativeLayout>(R.id.rl_shared_card).visibility = View.GONE
        accompanyingCardInfo?.let {
            if (it.buyAccompanyingCardActivityId > 0L) {
                val mWith = it.reduceToBestMatchAmount
                requireView().findViewById<RelativeLayout>(R.id.rl_shared_card).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).setAnimation("lottie_store_package_card.json")
                // A repeat count of 0 plays the animation once each time this row is filled.
                requireView().findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).repeatCount = 0
                requireView().findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).playAnimation()
                requireView().findViewById<MediumBoldTextView>(R.id.tv_card_with2).text = mWith ?: ""
            }
            if (it.userAccompanyingCardId > 0L) {
                userAccompanyingCardId = it.userAccompanyingCardId
                val listCE = prepaidInfo?.accompanyingCardInfoExemptionAmount
                if (listCE?.isNotEmpty() == true) {
                    for (amount in listCE) {
                        // Type 35 takes priority. Type 4 is only looked for when no type 35 entry
                        // exists, so at most one flag ends up true.
                        if (amount.amountType == 35) {
                            suiXiangCard35 = true
                            break
                        }
                    }
                    if (!suiXiangCard35) {
                        for (amount in listCE) {
                            if (amount.amountType == 4) {
                                suiXiangCard4 = true
                                break
                            }
                        }
                    }
                    if (suiXiangCard35) {
                        // The default service choice is applied only when refreshSharedCardList is
                        // false. It checks every service whose fee type matches the card and
                        // unchecks the rest.
                        if (!refreshSharedCardList) {//加载默认服务费
                            if (baseServiceList?.isNotEmpty() == true) {
                                for (i in 0 until baseServiceList.size) {
                                    baseServiceList[i].setChecked(baseServiceList[i].baseServiceFeeType == 35)
                                }
                                baseServiceAdapter?.setNewData(baseServiceList)
                            }
                        }

                    } else if (suiXiangCard4) {
                        if (!refreshSharedCardList) {//加载默认服务费
                            if (baseServiceList?.isNotEmpty() == true) {
                                for (i in 0 until baseServiceList.size) {
                                    baseServiceList[i].setChecked(baseServiceList[i].baseServiceFeeType == 4)
                                }
                                baseServiceAdapter?.setNewData(baseServiceList)
                            }

                        }
                    }
                }
            }

        }
        // This is a one-shot flag, cleared before the call so the recalculation runs once per
        // arming. refreshPrepaidInfo sets it again.
        if (setServiceFee) {
            setServiceFee = false
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList, false)
        }
    }


    override fun showMessage(msg: String?) {
        // Null or empty messages raise no toast.
        if (msg != null && msg != "") {
            ToastNoicon.getToastView(_mActivity, msg)
        }
    }

    override fun showProgressDialog(msg: String?) {
        // Loading state goes out over the event bus and the msg argument is ignored.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))

    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    private fun calculationDistance(sendPickUpInfo: SendPickUpInfo?, isSendVeh: Int?): String {
        // Requires both sendPickUpInfo and its distance to be non-null, otherwise a
        // NullPointerException is thrown.
        return sendPickUpInfo?.distance!!
    }

    /**
     * 抵扣刷新
     */
    @Subscribe
    fun refreshPrepaidInfo(event: RefreshPrepaidEvent) {
        // When needRefresh is true, the selection is stored in the fields and the amounts are
        // recalculated. Otherwise it is passed as locals to the offer calculation and the fields
        // stay unchanged.
        if (event.needRefresh) {
            userCardNo = event.userCardNo
            activityId = event.activityId
            couponSeq = event.couponSeq.toLong()

            userAccompanyingCardId = event.userAccompanyingCardId
            // An accompanying card id of 0 marks the card as deselected, and refreshSharedCardList
            // stops setBottomData from reapplying its default service choice. Any other id checks
            // only services of fee type 5.
            if (userAccompanyingCardId == 0L) {
                setServiceFee = true
                refreshSharedCardList = true
            } else {
                setServiceFee = true
                refreshSharedCardList = false
                for (i in 0 until baseServiceList.size) {
                    baseServiceList[i].setChecked(baseServiceList[i].baseServiceFeeType == 5)
                }
                baseServiceAdapter?.setNewData(baseServiceList)
            }
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)

        } else {
            val userCardNo: Long = event.userCardNo
            val activityId: Long = event.activityId
            val couponSeq: Long = event.couponSeq.toLong()

            val userAccompanyingCardId: Long = event.userAccompanyingCardId
            getCalContractAmountUseCardCouponAndServiceByOffer(baseServiceList, mBillingMethodList, userCardNo, activityId, couponSeq, userAccompanyingCardId)
        }


    }


}
