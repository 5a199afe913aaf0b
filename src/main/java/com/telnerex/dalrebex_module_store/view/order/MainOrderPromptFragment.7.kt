package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.math.BigDecimal

// Handlers that fill the order prompt views with data from the store, vehicle, contract and deposit results.
class MainOrderPromptFragment : BaseFragment() {

    // 门店信息
    private var storeDetail: GetStoreDetailInfoForAppRes? = null
    // 存在车辆信息，合同码
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    private fun onStoreDetail(storeDetail: GetStoreDetailInfoForAppRes?) {
        if (storeDetail != null) {
            this.storeDetail = storeDetail

            // view!! throws if this runs after the fragment's view is destroyed. The same address
            // goes to all four return and pickup cards.
            view!!.findViewById<TextView>(R.id.tvPickupStoreAddress).text =
                "门店地址: ${storeDetail.detailAddress}"
            view!!.findViewById<TextView>(R.id.tvUseReturnCarStoreAddress).text =
                "门店地址: ${storeDetail.detailAddress}"
            view!!.findViewById<TextView>(R.id.tvOtherReturnCarStoreAddress).text =
                "门店地址: ${storeDetail.detailAddress}"
            view!!.findViewById<TextView>(R.id.tvOverTimeReturnCarStoreAddress).text =
                "门店地址: ${storeDetail.detailAddress}"
        }
    }

    private fun onDepositState(res: QueryContractDepositStateRes?) {
        if (res != null && res.depositInfo != null) {
            val depositPayable = res.depositInfo?.depositStatus != null
                    && res.depositInfo?.depositStatus == 4
            if (depositPayable || res.depositInfo?.depositStatus == 5) {
            }
        }
        if (currentStoreContractRes?.modifyGoodsModelInfo != null && currentStoreContractRes?.baserServiceInfo != null) {
            return
        }
        if (currentStoreContractRes?.modifyGoodsModelInfo == null
            && currentStoreContractRes?.baserServiceInfo == null
        ) {
            return
        }
    }

    private fun onVehicle(app: GetVehicleDetailInfoForApp?) {
        if (app != null) {
            // contractStatus picks which cards get the picture. Status 1 fills both the wait-pay
            // and wait-pickup cards, status 3 fills four cards, and a null contract or other
            // status changes nothing. A failed load shows vehicle_big_car.
            if (currentStoreContractRes?.contractStatus == 1) {
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivWaitPayVehiclePic))
                view!!.findViewById<TextView>(R.id.tvWaitPayVehicleName).text = app.goodsModelName
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivWaitPickupVehiclePic))
                view!!.findViewById<TextView>(R.id.tvWaitPickupVehicleName).text = app.goodsModelName
            } else if (currentStoreContractRes?.contractStatus == 2) {
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivWaitPickupVehiclePic))
                view!!.findViewById<TextView>(R.id.tvWaitPickupVehicleName).text = app.goodsModelName
            } else if (currentStoreContractRes?.contractStatus == 3) {
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivRentWaitPayVehiclePic))
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivUseVehiclePic))
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivOtherVehiclePic))
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivOverTimeVehiclePic))
            } else if (currentStoreContractRes?.contractStatus == 4) {
                Glide.with(_mActivity).load(app.androidPicUrl).error(R.drawable.vehicle_big_car)
                    .into(view!!.findViewById<ImageView>(R.id.ivCollectVehiclePic))
            }
        }
    }

    private fun onPrepayment(res: GetStoreOrderPrepaymentInfoRes?) {
        if (res != null) {
            // Both discount labels are hidden first and shown again only for a positive discount,
            // so "0" or an empty value leaves them hidden.
            view!!.findViewById<TextView>(R.id.tvAmountDetail).gone()
            view!!.findViewById<TextView>(R.id.tvRentAmountDetail).gone()
            // toFloat throws on a non-numeric discountAmount. The ?: 0f default makes a null value
            // count as no discount.
            if (!TextUtils.isEmpty(res.discountAmount) && (res.discountAmount?.toFloat() ?: 0f) > 0) {
                view!!.findViewById<TextView>(R.id.tvAmountDetail).text =
                    "已优惠${res.discountAmount}元"
                view!!.findViewById<TextView>(R.id.tvAmountDetail).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvRentAmountDetail).text =
                    "已优惠${res.discountAmount}元"
                view!!.findViewById<TextView>(R.id.tvRentAmountDetail).visible()
            }
            // Reset to "0" first, so an empty, zero or negative total never leaves an amount from
            // an earlier result on screen.
            view!!.findViewById<TextView>(R.id.tvAmount)?.text = "0"
            if (!TextUtils.isEmpty(res.totalAmount)) {
                // The string is parsed with BigDecimal, so a non-numeric totalAmount throws here.
                // compareTo returns 1 only for values above zero, so "0.00" or "-5" take the else
                // branch.
                if (BigDecimal(res.totalAmount).compareTo(BigDecimal.ZERO) == 1) {
                    // The amount is shown only for contractStatus 1 (prepayment) and 3. Other
                    // statuses keep the "0" set above.
                    if (currentStoreContractRes?.contractStatus == 1) {
                        view!!.findViewById<TextView>(R.id.tvAmount)?.text = res.totalAmount
                        view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                            "请于${DateNewUtil.getTimeMin(res.stopPayTime)}前完成预付款支付，如超时，订单自动取消"
                    } else if (currentStoreContractRes?.contractStatus == 3) {
                        view!!.findViewById<TextView>(R.id.tvRentAmount)?.text = res.totalAmount
                    }
                } else {
                    if (currentStoreContractRes?.contractStatus == 3) {
                        view!!.findViewById<TextView>(R.id.tvRentAmount)?.text = "0"
                    }
                }

            }
            // Only stop times of at least 12 characters are formatted. A shorter or empty value
            // leaves tvPayTime with its previous text.
            if (!TextUtils.isEmpty(res.stopPayTime) && res.stopPayTime.length >= 12) {
                view!!.findViewById<TextView>(R.id.tvPayTime)?.text =
                    "请于${DateNewUtil.getTimeMin(res.stopPayTime)}前完成预付款支付，如超时，订单自动取消"
            }
        }
    }


    private fun onCarInfo(res: GetCarInfoRes?) {
        // An empty plate number leaves every plate label unchanged, not blanked.
        if (res != null && !TextUtils.isEmpty(res.vehicleNo)) {
            // 写入车牌号
            view!!.findViewById<TextView>(R.id.tvVehicleNo)?.text = res.vehicleNo
            view!!.findViewById<TextView>(R.id.tvUseVehicleNo)?.text = res.vehicleNo
            view!!.findViewById<TextView>(R.id.tvOtherVehicleNo)?.text = res.vehicleNo
            view!!.findViewById<TextView>(R.id.tvOverTimeVehicleNo)?.text = res.vehicleNo
            view!!.findViewById<TextView>(R.id.tvCollectVehicleNo)?.text = res.vehicleNo
        }
    }

    private fun onDrivingRecord(res: SearchDrivingRecordRes?) {
        if (res != null && !TextUtils.isEmpty(res.forceRenewAmount)) {

        }
    }

    private fun onSatisfaction(res: GetSatisfactionQuestionRes?) {
        // With no contract loaded, an empty contract id is sent.
        getCommonVm().getCarUserOrBuyerInfo(currentStoreContractRes?.contractId ?: "")
    }

    private fun onToast(s: String?) {
        // A null message shows an empty toast. The buyer info is then requested again, the same as
        // in onSatisfaction.
        ToastUtil.showToast(s ?: "")
        getCommonVm().getCarUserOrBuyerInfo(currentStoreContractRes?.contractId ?: "")
    }
}
