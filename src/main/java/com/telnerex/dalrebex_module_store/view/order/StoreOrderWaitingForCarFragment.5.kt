package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.CancelRunOutDialog
import com.telnerex.dalrebex_module_store.dialog.ConfirmCancelOrderDialog
import com.telnerex.dalrebex_module_store.dialog.RightsAndInterestsDialogFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CancelContent
import com.telnerex.module_base.entity.FulfillmentOrderDriverBean
import com.telnerex.module_base.entity.FulfillmentOrderDriverInfo
import com.telnerex.module_base.entity.GetCancelContractConditionRes
import com.telnerex.module_base.entity.GetCancelPickUpServiceDamageTimeRes
import com.telnerex.module_base.entity.GetContractPrePayInfoRes
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.ModifyContractButtonRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.loader.LoaderManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment

/**
 * 描述：店取待取车页面
 */
class StoreOrderWaitingForCarFragment : BaseFragment() {
    private var distributionType: Int = 0
    private var contractId: String? = null
    private var viewModel: StorePickViewModel? = null
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    var storeDetail: GetStoreDetailInfoForAppRes? = null
    private var vehicleDetailInfoForApp: GetVehicleDetailInfoForApp? = null
    private var vehicleHelpUrl: String? = null
    private var employeePhone: String? = null

    companion object {
        @JvmStatic
        fun newInstance(contractId: String) = StoreOrderWaitingForCarFragment().apply {
            // The id is stored under "contractId", the key the fragment reads it back by.
            val args = Bundle()
            args.putString("contractId", contractId)
            arguments = args
        }
    }

    /**
     * Must run while the fragment view exists, since every view!! throws otherwise.
     */
    private fun onVehicleDetailLoaded(vehicleDetailInfoForApp: GetVehicleDetailInfoForApp?) {
        if (vehicleDetailInfoForApp == null) {
            return
        }
        //保存详细车辆信息
        this@StoreOrderWaitingForCarFragment.vehicleDetailInfoForApp = vehicleDetailInfoForApp
        vehicleHelpUrl = vehicleDetailInfoForApp.vehicleHelpUrl
        var carNums = ""
        var plateNums = ""
        plateNums =
            if (vehicleDetailInfoForApp.licensePlateType == 1) "沪牌" else if (vehicleDetailInfoForApp.licensePlateType == 2) "普牌" else ""
        // For a duplicate model, only the model name is shown; plate type, year and capacity are
        // left out.
        if (currentStoreContractRes != null && currentStoreContractRes!!.mdModelIsDuplicate == 1) {
            carNums = ""
            view!!.findViewById<MediumBoldTextView>(R.id.tv_vehicle_model).text = vehicleDetailInfoForApp.goodsModelName ?: ""
        } else {
            view!!.findViewById<MediumBoldTextView>(R.id.tv_vehicle_model).text = (vehicleDetailInfoForApp.goodsModelName ?: "") + " " + plateNums
            // carNums starts with " | " so it can be appended straight to the detail line. It
            // stays empty when both year and capacity are empty.
            if (!TextUtils.isEmpty(vehicleDetailInfoForApp.modelYear) && !TextUtils.isEmpty(
                    vehicleDetailInfoForApp.vehicleCapacity
                )
            ) {
                carNums = " | " + vehicleDetailInfoForApp.modelYear
                carNums += (" " + vehicleDetailInfoForApp.getVehicleCapacity())
            } else if (!TextUtils.isEmpty(vehicleDetailInfoForApp.modelYear)) {
                carNums = " | " + vehicleDetailInfoForApp.modelYear
            } else if (!TextUtils.isEmpty(vehicleDetailInfoForApp.vehicleCapacity)) {
                carNums = " | " + vehicleDetailInfoForApp.vehicleCapacity
            }
        }

        // Only oilType 0, 1 and 2 have their own labels; every other value, including unknown
        // ones, is shown as 燃油车.
        when (vehicleDetailInfoForApp.oilType) {
            0 -> {//纯电动
                view!!.findViewById<TextView>(R.id.tv_vehicle_detail).text = "纯电动" + " | " + vehicleDetailInfoForApp.doorsNum + "门" + vehicleDetailInfoForApp.approvedSeats + "座" + carNums
            }
            1 -> {//油电混动
                view!!.findViewById<TextView>(R.id.tv_vehicle_detail).text = "油电混动" + " | " + vehicleDetailInfoForApp.doorsNum + "门" + vehicleDetailInfoForApp.approvedSeats + "座" + carNums
            }
            2 -> {//燃料电池
                view!!.findViewById<TextView>(R.id.tv_vehicle_detail).text = "燃料电池" + " | " + vehicleDetailInfoForApp.doorsNum + "门" + vehicleDetailInfoForApp.approvedSeats + "座" + carNums
            }
            else -> {
                view!!.findViewById<TextView>(R.id.tv_vehicle_detail).text = "燃油车" + " | " + vehicleDetailInfoForApp.doorsNum + "门" + vehicleDetailInfoForApp.approvedSeats + "座" + carNums
            }
        }
        LoaderManager.getLoader().loadFromNet(view!!.findViewById<ImageView>(R.id.iv_store_vehicle), vehicleDetailInfoForApp.androidPicUrl)

        // The animator and the auth request start only after vehicle details arrive; a null result
        // skips both.
        initAnimator()
        //拉取用户授权信息
        viewModel?.getUserAuthInfo(
            if (currentStoreContractRes?.contractId != null) currentStoreContractRes?.contractId!!
            else ""
        )
    }

    private fun onStoreDetailLoaded(storeDetailInfoForAppRes: GetStoreDetailInfoForAppRes?) {
        if (storeDetailInfoForAppRes == null) {
            return
        }
        storeDetail = storeDetailInfoForAppRes
        // Store pictures are set only when chooseSendService is 2.
        if (currentStoreContractRes != null && currentStoreContractRes!!.chooseSendService == 2) {
            setStorePagerImg()
        }

    }

    private fun onContractPrePayInfoLoaded(contractPrePayInfoRes: GetContractPrePayInfoRes?) {
        if (contractPrePayInfoRes == null) {
            return
        }
        val totalAmount = contractPrePayInfoRes.totalAmount.toString() + "元"
        val style = SpannableStringBuilder(totalAmount)
        // The size and bold spans end at length - 1, so they cover only the amount and leave the
        // trailing "元" in normal style. For example, "99元" has length 3, so the spans cover
        // indices 0–1, which is "99".
        style.setSpan(
            AbsoluteSizeSpan(16, true),
            0,
            totalAmount.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        style.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            totalAmount.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        view!!.findViewById<TextView>(R.id.tv_prepay_amount).text = style
    }

    private fun onCancelContractConditionLoaded(cancelContractCondition: GetCancelContractConditionRes?) {
        if (cancelContractCondition == null) {
            return
        }
        // The cancel event is reported only once vehicle details have loaded. continueUseCarType 1
        // is reported as 备车中, any other value as 待取车.
        if (vehicleDetailInfoForApp != null) {
            val state = if (currentStoreContractRes != null && currentStoreContractRes!!.continueUseCarType == 1) "备车中" else "待取车"
            val carNums = "" + vehicleDetailInfoForApp!!.doorsNum + "门" + vehicleDetailInfoForApp!!.approvedSeats + "座"
            ToolsAnalysysBury.reportCancelOrder(
                _mActivity,
                currentStoreContractRes,
                "0",
                vehicleDetailInfoForApp!!.goodsModelName,
                carNums,
                state,
                cancelContractCondition.isUseEarlyBird == 1
            )
        }
        // With no cancellations left, the run-out dialog is shown instead of any confirm or rights
        // dialog.
        if (cancelContractCondition.remainCount > 0) {
            // The contract id is copied onto the condition before the dialog is built, so the
            // dialog sees it.
            cancelContractCondition.contractId = currentStoreContractRes?.contractId
            // The keep-car option is offered only when contractStatus is 2 and continueUseCarType
            // is above 1; the same flag is given to the dialog and to its cancel callback.
            val keepCarFlag = (currentStoreContractRes != null && currentStoreContractRes!!.contractStatus == 2 && currentStoreContractRes!!.continueUseCarType > 1)
            val confirmCancelOrderDialog = ConfirmCancelOrderDialog(cancelContractCondition,keepCarFlag,distributionType)
            //使用早鸟
            if (cancelContractCondition.isUseEarlyBird == 1) {
                confirmCancelOrderDialog.show(
                    (context as FragmentActivity).supportFragmentManager,
                    "ConfirmCancelOrderDialog"
                )
            } else if (TextUtils.isEmpty(cancelContractCondition.damageAmount)) { //没有损坏金额
                if (cancelContractCondition.inspectorDelayUserRight != null) {
                    //弹出权益弹窗
                    val rightsFrag = RightsAndInterestsDialogFragment.newInstance(
                        cancelContractCondition.inspectorDelayUserRight.cancelCouponAmount,
                        cancelContractCondition.inspectorDelayUserRight.continueUseCarCouponAmount,
                        cancelContractCondition.inspectorDelayUserRight.continueUseCarReduceAmount
                    )
                    rightsFrag.setCallBack(RightsAndInterestsCallBack(this))
                    rightsFrag.show(_mActivity.supportFragmentManager, "rightsAndInterestsDialogFragment")
                } else {
                    confirmCancelOrderDialog.show(
                        (context as FragmentActivity).supportFragmentManager,
                        "ConfirmCancelOrderDialog"
                    )
                }
            } else {
                confirmCancelOrderDialog.show((context as FragmentActivity).supportFragmentManager, "ConfirmCancelOrderDialog")
            }

            //取消按钮回调
            confirmCancelOrderDialog.setCallBackListener(CancelCallBackListener(keepCarFlag,this))
        } else {
            // Falls back to an empty string, so the !! on the next lines cannot throw.
            var contractId = if (currentStoreContractRes?.contractId != null) currentStoreContractRes?.contractId else ""
            val cancelRunOutDialog = CancelRunOutDialog(
                contractId!!,
                CancelRunOutFunction(this)
            )
            cancelRunOutDialog.show(
                (context as FragmentActivity).supportFragmentManager,
                "CancelRunOutDialog"
            )
        }
    }

    private fun onPickServiceStateChanged(cancel: Boolean) {
        // Only a cancelled state changes the views; false leaves them as they are.
        if (cancel) {
            view!!.findViewById<TextView>(R.id.tv_pick_service_msg).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_pick_service_cancel).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_pick_service_des).visibility = View.GONE
        }
    }

    private fun onEvaluateReasonsLoaded(getEvaluateReasonsRes: GetEvaluateReasonsRes?) {
        if (getEvaluateReasonsRes == null) {
            return
        }
        val cancelList: MutableList<CancelContent> =
            java.util.ArrayList<CancelContent>()
        // A null or empty tag list posts no navigation event, so nothing opens. A null
        // distributionType is passed on as 2.
        if (getEvaluateReasonsRes.tagContent != null && !getEvaluateReasonsRes.tagContent.isEmpty()) {
            for (str in getEvaluateReasonsRes.tagContent) {
                val cancelContent = CancelContent()
                cancelContent.setContent(str)
                cancelContent.setId("")
                cancelContent.setIsCheck(0)
                cancelList.add(cancelContent)
            }
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.cancelStoreOrderFragment(
                        getEvaluateReasonsRes.remainCancelNum,
                        cancelList,
                        currentStoreContractRes?.contractId,
                        currentStoreContractRes?.distributionType ?: 2
                    )
                )
            )

        }
    }

    private fun onToastMessageReceived(str: String?) {
        if (!TextUtils.isEmpty(str)) {
            ToastNoicon.getToastView(_mActivity, str)
        }
    }

    private fun onFulfillmentOrderLoaded(fulfillmentOrder: FulfillmentOrderDriverBean?) {
        if (fulfillmentOrder == null) {
            return
        }
        var fulfillmentHasDriverInfo: FulfillmentOrderDriverInfo? = null
        if (fulfillmentOrder.ffOrderInfo != null && fulfillmentOrder.ffOrderInfo.isNotEmpty()) {
            // The loop does not break, so when several entries have ffOrderType 2, the last one is
            // used as the driver info.
            for (one in fulfillmentOrder.ffOrderInfo) {
                if (one.ffOrderType == 2) {
                    fulfillmentHasDriverInfo = one
                }
            }
        }
        // employeePhone is only overwritten when a driver entry exists; otherwise any earlier
        // value is kept while the dialog opens in its no-driver form.
        if (fulfillmentHasDriverInfo != null) {
            employeePhone = fulfillmentHasDriverInfo.employeePhone
            showNewContactStoreDialog(true)
        } else {
            showNewContactStoreDialog(false)
        }
    }

    private fun onCancelPickUpServiceDamageTimeLoaded(cancelPickUpServiceDamageTimeRes: GetCancelPickUpServiceDamageTimeRes?) {
        if (cancelPickUpServiceDamageTimeRes == null) {
            return
        }
        val damageTime = cancelPickUpServiceDamageTimeRes.damageTime
        // A damage time that is empty or shorter than 12 characters leaves the description text
        // unchanged. The text set below does not include the time itself.
        if (TextUtils.isEmpty(damageTime) || damageTime.length < 12) {
            return
        }
        view!!.findViewById<TextView>(R.id.tv_pick_service_des).text = "取消服务后，进入用车中可重新下单上门取车服务哦~"
    }

    private fun onModifyContractButtonLoaded(res: ModifyContractButtonRes?) {
        if (res == null) {
            return
        }
        // canModify 1 opens the modify page; any other value shows the server text, or an empty
        // toast when it is null.
        if (res.canModify == 1) {
            BusManager.getBus()
                .post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStoreOrderInfoFragment()))
        } else {
            ToastUtil.showToast(res.text?:"")
        }
    }


}
