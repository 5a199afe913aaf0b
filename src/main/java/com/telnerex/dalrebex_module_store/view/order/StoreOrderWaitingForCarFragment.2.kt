package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.vehicleDetail.CancelRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

class StoreOrderWaitingForCarFragment : BaseFragment() {
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    /**
     * The value 2 hides the charge entry whenever a fee response arrives.
     */
    private var buyerFeeAuth: Int = 0
    /**
     * Holds 0.0 until a fee response with at least one rule arrives.
     */
    private var chargeWayAmount: Double = 0.0
    private var commonVM: CommonVm? = null
    private var depositVM: DepositVM? = null
    private var viewModel: StorePickViewModel? = null

    /**
     * The values are read when this is called. Without a contract, it passes empty strings, zeros
     * and null times.
     */
    private fun initCancelRuleView() {
        // 首个参数：车辆详情缺失或 oilType 不为 0 时为 true
        loadRootFragment(R.id.fl_cancel_rule, CancelRuleFragment.newInstance(viewModel?.getVehicleDetailInfoForApp?.value?.oilType != 0, currentStoreContractRes?.planPickUpOrgCode ?: "", currentStoreContractRes?.planPickUpStoreId ?: 0, currentStoreContractRes?.contractId ?: "", currentStoreContractRes?.goodsModelId ?: 0, currentStoreContractRes?.vin
                ?: "", currentStoreContractRes?.planPickUpDateTime, currentStoreContractRes?.planReturnOrgCode
                , currentStoreContractRes?.planReturnDateTime), false, false)
    }

    private fun initViewModel() {
        // The font is loaded once and passed to the contract observer, so each emission reuses it
        // instead of reading the asset again.
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        viewModel?.showLoadingDialog?.observe(this, Observer {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
        depositVM?.depositStatusResp?.observe(this) {
            // A null status leaves the label's previous text in place.
            if (it != null) {
                val sb= StringBuffer()
                sb.append("可选: ")
                if (it.isShowZhimaDeposit == 1){
                    sb.append("芝麻免押/")
                }
                sb.append("在线支付/")
                if (it.isShowDepositBalance == 1){
                    sb.append("押金余额/")
                }
                if (it.isFreeEnterpriseDeposit == 1){
                    sb.append("企业免押/")
                }
                val str=sb.toString()
                // At least "在线支付/" is always appended, so the text always ends with a slash, which
                // is cut here: "可选: 芝麻免押/在线支付/" becomes "可选: 芝麻免押/在线支付".
                requireView().findViewById<TextView>(R.id.tv_guarantee_label).text=str.subSequence(0, str.length-1)
            }
        }
        // A null response changes nothing, so both views keep their last visibility.
        commonVM?.batteryServiceFeeResLiveData?.observe(this) { res ->
            if (res != null) {
                // 优先处理费用规则
                if (res.rules.isNullOrEmpty()) {
                    // 无费用规则，隐藏所有充电相关界面
                    requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                    requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
                } else {
                    // 有费用规则，先设置金额，再处理权益显示优先级
                    chargeWayAmount = res.rules[0].price.toDouble()
                    // Only the first rule's price is kept. It is stored before the contract check,
                    // so it updates even when the entry stays hidden. A null contract falls
                    // through to the last branch and shows nothing.
                    if (currentStoreContractRes != null && currentStoreContractRes!!.isExistHassleFreeCharge == 0) {
                        // 无权益，显示金额和支付入口
                        requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).visible()
                        requireView().findViewById<TextView>(R.id.tvChargeCarefreeAmount).text = "${Tools.subZeroAndDot(chargeWayAmount)}元"
                        requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
                    } else if (currentStoreContractRes != null && currentStoreContractRes!!.isExistHassleFreeCharge == 1) {
                        // 有权益，隐藏金额入口，显示权益标识
                        requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                        requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).visible()
                    } else {
                        // 其他情况，默认不显示
                        requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                        requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
                    }
                }

                // 最高优先级：如果有权益，优先显示权益标识（无论是否有费用规则）
                if (currentStoreContractRes != null && currentStoreContractRes!!.isExistHassleFreeCharge == 1) {
                    // This runs after the rules branch, so a contract with isExistHassleFreeCharge
                    // 1 shows the icon even when the rules are empty and the first branch hid it.
                    requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                    requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).visible()
                }

                // 特殊逻辑：buyerFeeAuth 为 2 时不显示充电按钮
                if (buyerFeeAuth == 2) {
                    // This check comes last, so it hides the entry even after the
                    // isExistHassleFreeCharge 0 branch made it visible; the icon is left as set
                    // above.
                    requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                }
            }
        }
        viewModel?.orderDistributionInfo?.observe(this, Observer {
            initViewModel_lambda_7(this, it)
        })
        viewModel?.searchCurrentStoreContractRes?.observe(this, Observer {
            initViewModel_lambda_8(this, typeface, it)
        })
        viewModel?.getVehicleDetailInfoForApp?.observe(this, Observer {
            initViewModel_lambda_9(this, it)
        })
        viewModel?.storeDetailInfo?.observe(this, Observer {
            initViewModel_lambda_11(this, it)
        })
        viewModel?.prePayInfoRes?.observe(this, Observer {
            initViewModel_lambda_12(this, it)
        })
        viewModel?.cancelContractConditionRes?.observe(this,
                Observer {
                    initViewModel_lambda_13(this, it)
                }
        )
        viewModel?.cancelSuccess?.observe(this, Observer {
            initViewModel_lambda_14(this, it)
        })
        viewModel?.getEvaluateReasonsRes?.observe(this, Observer {
            initViewModel_lambda_15(this, it)
        })
        viewModel?.errorMsg?.observe(this, Observer {
            initViewModel_lambda_16(this, it)
        })
        viewModel?.fullDriverBean?.observe(this, Observer {
            initViewModel_lambda_17(this, it)
        })
        viewModel?.cancelPickUpServiceDamageTimeRes?.observe(this, Observer {
            initViewModel_lambda_18(this, it)
        })
        // 查询改签按钮
        viewModel?.modifyContractButton?.observe(this, Observer {
            initViewModel_lambda_19(it)
        })
        // 查询实名信息
        viewModel?.idCardLiveData?.observe(this, Observer {
            initViewModel_lambda_20(this, it)
        })
        // 查询驾驶证信息
        viewModel?.driverLiveData?.observe(this, Observer {
            initViewModel_lambda_21(this, it)
        })
        // 查询押金信息
        viewModel?.depositLiveData?.observe(this, Observer {
            initViewModel_lambda_22(this, it)
        })
        // 查询订单信息
        viewModel?.contractOrderInfo?.observe(this, Observer {
            initViewModel_lambda_23(this, it)
        })
        // 补缴押金
        depositVM?.replenishDepositResp?.observe(this, Observer {
            initViewModel_lambda_24(this, it)
        })
        // 门店自助选中充电玩法结果
        viewModel?.toPayChargeCarefreeLiveData?.observe(this, Observer {
            initViewModel_lambda_25(this, it)
        })
    }

}
