package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.constant.JumpPage
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.event.RefreshOfferDetailStoreEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager

class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {
    private var calAmountForModifyContractRes: CalAmountForModifyContractRes? = null

    /**
     * The refresh event is posted only while the offer details fragment is in the stack and
     * activityDeduction is non-null; otherwise nothing happens.
     */
    override fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(prepaidInfo: CalContractAmountUseCardCouponAndServiceRes) {
        findFragment(RouteUtils.getVehicleOfferDetailsStoreFragment2().javaClass)?.let {
            prepaidInfo.activityDeduction?.let {
                BusManager.getBus().post(
                    RefreshOfferDetailStoreEvent(
                        prepaidInfo.activityDeduction!!,
                        prepaidInfo.canUseCouponRentAmount,
                        prepaidInfo.accompanyingCardInfo,
                        prepaidInfo.amount,
                        prepaidInfo.selfOperatedDiscountId
                    )
                )
            }
        }
    }

    override fun calAmount() {
        createOrder()
    }

    // Shows the amount to pay or refund and the matching submit button text.
    private fun setBottomButtonText() {
        // The discount line is always hidden here, even when no calculation result exists yet.
        view!!.findViewById<TextView>(R.id.tv_amount_discount).setVisibility(View.GONE)
        if (null != calAmountForModifyContractRes) {
            view!!.findViewById<MediumBoldTextView>(R.id.tv_amount_title).setVisibility(View.VISIBLE)
            // Page mode 1 shows the prepayment amount. "去支付" appears only when the amount parses
            // above zero, so "0.00" gives "确认修改".
            if (JumpPage.WAITING_FOR_PAGE == 1) {
                view!!.findViewById<MediumBoldTextView>(R.id.tv_amount_title).setText("预付款")
                view!!.findViewById<MediumBoldTextView>(R.id.tv_amount).setText(if (null != calAmountForModifyContractRes?.amount) calAmountForModifyContractRes?.amount!! else "")
                if (!TextUtils.isEmpty(calAmountForModifyContractRes?.amount) && (if (null != calAmountForModifyContractRes?.amount) calAmountForModifyContractRes?.amount!!.toFloat() else 0f) > 0f) {
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).setText("去支付")
                } else {
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).setText("确认修改")
                }
            } else {
                // transType 1 means extra payment is due and 2 means a refund. A refund always
                // confirms, and other values leave the title and button as they were.
                if (calAmountForModifyContractRes?.transType == 1) {
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_amount_title).text = "需补交"

                    // An empty diffPrice leaves the submit text unchanged.
                    if (!TextUtils.isEmpty(calAmountForModifyContractRes?.diffPrice)) {
                        if ((if (null != calAmountForModifyContractRes?.diffPrice) calAmountForModifyContractRes?.diffPrice!!.toFloat() else 0f) > 0f) {
                            view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).text = "去支付"
                        } else {
                            view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).text = "确认修改"
                        }
                    }
                } else if (calAmountForModifyContractRes?.transType == 2) {
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_amount_title).text = "将退还"
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).text = "确认修改"
                }
                // Both transType branches show diffPrice, and null shows as empty.
                view!!.findViewById<MediumBoldTextView>(R.id.tv_amount).text = if (null != calAmountForModifyContractRes?.diffPrice) calAmountForModifyContractRes?.diffPrice!! else ""
            }
        }
    }
}
