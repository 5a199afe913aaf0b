package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.CommonIvAndTvOneButtonDialogFragment
import com.telnerex.module_base.dialog.CommonOneButtonDialogFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.UnFinishOrderCountRes
import com.telnerex.module_base.event.OrderSuccessShowEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import java.util.ArrayList

class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(), VehicleDetailView {
    private var grayFlag = 0 // 灰度标记，为1时按 capped4 和 maxChargingDays4 封顶天数，否则最多按7天计算
    private var capped4 = 2 // 为1时开启封顶天数限制
    private var maxChargingDays4 = 15 // 最大封顶天数
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null// 询价信息
    private var isCheckChargeCareFree = false // 是否点击了 充电无忧
    private var isShowChargeCareFreeDialog = true // 充电无忧是否显示弹窗的标记 true显示
    private var chargeWayAmount: Double = 0.0 // 计费方式的费用
    private var baseServiceList: List<StoreBaseServiceInfo> = ArrayList() // 基础服务列表

    /**
     * 请求下单成功
     */
    override fun orderSuccess(createContractRes: CreateContractRes) {
        // The amount is null if no quote has been stored yet.
        BusManager.getBus().post(
            OrderSuccessShowEvent(
                true,
                3,
                prepaidInfo?.amount,
                createContractRes.contractId
            )
        )

        // Flag 0 pops every entry above the main fragment but keeps the main fragment itself on
        // the stack.
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        ToastNoicon.getToastView(_mActivity, "下单成功")
    }

    /**
     * 预约失败提示弹窗
     */
    override fun pickedUpOrderDialog() {
        ToolsAnalysysBury.dialogShow(_mActivity, "预约失败", "业务规则提示", "预约失败,请稍后重试", "")
        // The dialog is created once and reused; its text is reset on every call.
        if (dialogNoTitleTwoMsgOneButton == null) {
            dialogNoTitleTwoMsgOneButton = DialogNoTitleTwoMsgOneButton(_mActivity)
        }
        dialogNoTitleTwoMsgOneButton?.let {
            it.setData(
                "预约失败",
                "预约失败,请稍后重试",
                _mActivity.resources.getString(R.string.tv_know),
                0
            )
            it.show()
        }
    }

    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null

    /**
     * 不允许创建多个订单
     */
    override fun notCreateMultipleOrders() {
        val fragment = CommonOneButtonDialogFragment(false, 1, null)
        fragment.show((context as FragmentActivity).supportFragmentManager, "CommonOneButtonDialogFragment")
    }

    override fun unFinishOrderCount(unFinishOrderCountRes: UnFinishOrderCountRes?) {
        unFinishOrderCountRes?.let {
            // A null isLimit counts as no limit and goes on to the service checks. A null response
            // does nothing at all.
            if (it.isLimit == true) {
                val info = CommonIvAndTvOneButtonDialogFragment(
                    "已同时下单${it.unFinishOrderCount}笔，当前无法再下单"
                ) {}
                info.show(
                    (_mActivity as FragmentActivity).supportFragmentManager,
                    "CommonIvAndTvOneButtonDialogFragment"
                )
            } else {

                // 用车天数
                var count = 0
                // Package days plus extra days. A missing quote or missing field adds 0, so the
                // count can be 0.
                if (prepaidInfo != null && prepaidInfo?.packageRentAmount != null) {
                    count = ((prepaidInfo?.packageRentAmount?.packageDayNum ?: 0)
                            + (prepaidInfo?.packageRentAmount?.outStandardDayNum
                        ?: 0))
                }

                // The day count is capped in one of three ways. If grayFlag is 1 and capped4 is 1,
                // it is capped at maxChargingDays4. If grayFlag is 1 and capped4 is anything else,
                // including the default 2, there is no cap. In every other case the cap is 7.
                // Example: 5 package days + 4 extra days = 9 becomes 7 when grayFlag is 0, and
                // stays 9 when grayFlag is 1 with a cap of 15.
                if (grayFlag == 1) {
                    if (capped4 == 1) {
                        if (count > maxChargingDays4) {
                            count = maxChargingDays4
                        }
                    }
                } else if (count > 7) {
                    count = 7
                }

                var isChargeCareFree = false
                var isBestService = false

                var unitAmountPrice = "0"

                var vehicleDamageProtection = ""
                var vehicleDamageProtectionInsuranceCostShow = ""
                var vehicleDamageProtectionInsuranceCostShow1 = ""

                // 遍历基础服务，取单价和车损保障的第一段
                for (storeBaseServiceInfos in baseServiceList) {
                    // Type 5 counts only when it is ticked, while type 4 below counts whether
                    // ticked or not. If several entries match, the last one wins. Only the text
                    // before the first comma is kept, so "a,b" gives "a".
                    if (storeBaseServiceInfos.checked && storeBaseServiceInfos.baseServiceFeeType == 5) {
                        isChargeCareFree = true
                        vehicleDamageProtection = storeBaseServiceInfos.vehicleDamageProtection ?: ""
                        if (vehicleDamageProtection.isNotEmpty() && vehicleDamageProtection.contains(",")) {
                            val split1 = vehicleDamageProtection.split(",")
                            vehicleDamageProtectionInsuranceCostShow = split1[0]
                        } else {
                            vehicleDamageProtectionInsuranceCostShow = vehicleDamageProtection
                        }
                    }

                    if (storeBaseServiceInfos.baseServiceFeeType == 4) {
                        isBestService = true
                        unitAmountPrice = storeBaseServiceInfos.unitAmount ?: "0"
                        vehicleDamageProtection = storeBaseServiceInfos.vehicleDamageProtection ?: ""
                        if (vehicleDamageProtection.isNotEmpty() && vehicleDamageProtection.contains(",")) {
                            val split1 = vehicleDamageProtection.split(",")
                            vehicleDamageProtectionInsuranceCostShow1 = split1[0]
                        } else {
                            vehicleDamageProtectionInsuranceCostShow1 = vehicleDamageProtection
                        }
                    }
                }

                // This is the unit price times the capped day count; "20" over 7 days gives 140.
                // An empty price gives 0f. A non-empty price must parse as a float, or toFloat
                // throws.
                val cappedAmount =
                    if (!TextUtils.isEmpty(unitAmountPrice)) Tools.multiply(
                        unitAmountPrice.toFloat(),
                        count
                    ) else 0f

                // 没有点击过充电无忧且门店有充电无忧，或两项服务都已勾选时，跳转购买页面；否则直接下单
                if (!isCheckChargeCareFree && CommonConfig.shoreHasChargeFree) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            BuyChargeCareFreeOrBestServiceFragment.newInstance(
                                isShowChargeCareFreeDialog,
                                chargeWayAmount.toString(),
                                isChargeCareFree,
                                isBestService,
                                cappedAmount,
                                unitAmountPrice,
                                grayFlag,
                                capped4,
                                maxChargingDays4,
                                vehicleDamageProtectionInsuranceCostShow,
                                vehicleDamageProtectionInsuranceCostShow1
                            )
                        )
                    )
                } else if (isChargeCareFree && isBestService) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            BuyChargeCareFreeOrBestServiceFragment.newInstance(
                                false,
                                chargeWayAmount.toString(),
                                isChargeCareFree,
                                isBestService,
                                cappedAmount,
                                unitAmountPrice,
                                grayFlag,
                                capped4,
                                maxChargingDays4,
                                vehicleDamageProtectionInsuranceCostShow,
                                vehicleDamageProtectionInsuranceCostShow1
                            )
                        )
                    )
                } else {
                    createOrder()
                }
            }
        }

    }

    /**
     * 跳转押金页面
     */
    override fun toDeposit(msg: String) {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getDetopitNewFragment()
            )
        )
    }

    /**
     * 返回主页面
     */
    override fun UnionPayDialog() {
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
    }

    override fun showMyIllegal(msg: String) {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getViolationFragment(
                    msg
                )
            )
        )
    }

    private var loginDialog: LoginDialog? = null

    /**
     * 显示活体识别弹窗
     */
    override fun showLivenessDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity,
            "认证提示弹窗",
            "系统提示",
            "暂未检测到有效的认证照片，无法预约车辆",
            ""
        )
        // Listeners are attached only when the dialog is built. hideLivenessDialog clears the
        // field, so the next call builds a new dialog.
        if (loginDialog == null) {
            loginDialog = LoginDialog(
                _mActivity, "暂未检测到有效的认证照片，无法预约车辆", "请联系客服进行处理",
                "取消", "联系客服"
            )
            loginDialog?.setCancelable(false)
            loginDialog?.setOnClickSure {
                hideLivenessDialog()
            }
            // This button closes the dialog and then asks for CALL_PHONE before placing the call
            // directly.
            loginDialog?.setOnClickCacncle {
                hideLivenessDialog()
                try {
                    RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe {
                            if (it.granted) { //拥有电话权限
                                var intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                                // 开启系统拨号器
                                _mActivity.startActivity(intent)
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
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
        }
        loginDialog?.show()
    }

    private fun hideLivenessDialog() {
        if (loginDialog != null) {
            loginDialog?.dismiss()
            loginDialog = null
        }
    }

    /**
     * 显示用户人脸认证弹框   请先进行人脸识别后再进行预约
     */
    override fun showUpdataFaceDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity,
            "认证提示弹窗",
            "系统提示",
            "根据相关法律规定，您需要先进行人脸信息验证才可租车",
            ""
        )
        if (depositDoubleDialog == null) {
            depositDoubleDialog = DepositDoubleDialog(
                _mActivity, "",
                "根据相关法律规定，您需要先进行人脸信息验证才可租车"
                , "取消", "去人脸验证"
            )
            depositDoubleDialog?.setOnClickSure {
                dissmissDepositDialog()
            }
            depositDoubleDialog?.setOnClickCacncle {
                dissmissDepositDialog()
                // A value of 0 runs in-app liveness detection. Any other value goes to the foreign
                // certification flow.
                if (CommonConfig.isForeign == 0) {
                    //去我要认证
                    startLivenessActivity()
                } else {
                    //外籍跳转到认证流程
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.startForeignCertification("", true)
                        )
                    )
                }
            }
        }
        depositDoubleDialog?.show()
    }

    /**
     * 显示用户已有订单时间重叠弹框   isSeparate 为 2 时提示用车人已有订单的时间重复
     */
    override fun showOrderTimeOverlapDialog(isSeparate: Int) {
        // Only the value 2 picks the message about the user's existing order; every other value
        // uses the generic overlap text.
        val isSeparateStr = if (isSeparate == 2) "用车人已有订单的用车时间，与本次订单时间重复" else "用车时间与已有订单时间重合"
        val info = CommonIvAndTvOneButtonDialogFragment(
            isSeparateStr
        ) {}
        info.show((_mActivity as FragmentActivity).supportFragmentManager, "CommonIvAndTvOneButtonDialogFragment")
    }

    private var depositDoubleDialog: DepositDoubleDialog? = null
    /**
     * The field is cleared after dismissing, so the next showUpdataFaceDialog builds a new dialog
     * with fresh listeners.
     */
    private fun dissmissDepositDialog() {
        if (depositDoubleDialog != null) {
            depositDoubleDialog?.dismiss()
            depositDoubleDialog = null
        }
    }
    fun startLivenessActivity() {
        // 需要获取的权限，进行授权
        val list = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The count is reset on every call, because requestEach sends one result per permission to
        // the same subscriber.
        grantedCount = 0

        try {
            RxPermissions(_mActivity).requestEach(*list)
                .subscribe {
                    // Every result increases the count, granted or not. The screen opens only on
                    // the third result, and only if that result was granted.
                    grantedCount++
                    if (it.granted && grantedCount == 3) {
                        // 进入活体检测页面
                        ToolsAnalysysBury.cameraPermission("个人中心_我要认证")
                        val bundle = Bundle()
                        bundle.putInt("verifyType", 1)
                        (_mActivity).startActivity(Intent(_mActivity, LivenessActivity::class.java).putExtra("livenessBundle", bundle))
                    } else if (!it.granted) {
                        ToolsAnalysysBury.cameraPermissionNo("个人中心_我要认证")
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var grantedCount = 0
}
