package com.telnerex.dalrebex_module_store.view.order

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.NewContactStoreDialog
import com.telnerex.dalrebex_module_store.view.guarantee.StoreGuaranteeFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreGuaranteePositionEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 *  门店 待取车状态
 */
class StoreOrderWaitingForCarFragment : BaseFragment() {
    private var depositVM: DepositVM? = null

    //当前状态 string
    private var statusString: String? = null

    //合同id
    private var contractId: String? = null

    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    private var viewModel: StorePickViewModel? = null

    internal var storeDetail: GetStoreDetailInfoForAppRes? = null

    private var vehicleDetailInfoForApp: GetVehicleDetailInfoForApp? = null

    private var currentUserRole: Int = 0

    private var employeePhone: String? = null

    private fun toWechatApp() {
        //get your service account name
        val userName = "YOUR_MINI_PROGRAM_USER_NAME"
        // createWXAPI needs a context, so nothing is sent once the fragment is detached.
        if (activity == null) {
            return
        }
        //get your account APPID
        val appId = "YOUR_WECHAT_APP_ID"
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        val api = WXAPIFactory.createWXAPI(activity!!, appId)
        api.sendReq(req)
    }

    /**
     * 拨打电话
     * @param phone
     */
    fun callPhone(phone: String?) {
        // ACTION_DIAL only opens the dialer with the number filled in. It places no call and needs
        // no call permission.
        val i = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        i.data = data
        startActivity(i)
    }

    // 押金担保：需先完成身份认证和驾照认证
    private fun onDepositGuaranteeClick(v: View) {
        ToolsAnalysysBury.btn_click(_mActivity, statusString, "", "押金担保")
        val idCard = viewModel?.idCardLiveData?.value
        val driverLicense = viewModel?.driverLiveData?.value
        if (idCard != null && driverLicense != null) {
            // Identity states 1, 2, 5 and 7 block the deposit flow with the identity toast.
            // Driver-licence states 1, 4 and 6 block it with the licence toast. If either LiveData
            // value is still null, the click does nothing and shows no toast.
            if (idCard.state != 1 && idCard.state != 2 && idCard.state != 5 && idCard.state != 7) {
                if (driverLicense.state != 1 && driverLicense.state != 4 && driverLicense.state != 6) {
                    // Both checks passed, so the click is forwarded through ll_deposit_finfish,
                    // which in turn clicks tv_to_deposit. Every entry path therefore ends in
                    // onToDepositClick.
                    view!!.findViewById<LinearLayout>(R.id.ll_deposit_finfish).callOnClick()
                    return
                }
                ToastNoicon.getToastView(_mActivity, "请先完成驾照认证哦~")
                return
            }
            ToastNoicon.getToastView(_mActivity, "请先完成身份认证哦~")
        }
    }

    private fun onDepositFinishClick(v: View) {
        // Forwards the click so that the deposit logic lives only in the tv_to_deposit handler.
        view!!.findViewById<TextView>(R.id.tv_to_deposit).callOnClick()
    }

    // 押金状态 1、4 进入担保页；5 补缴押金
    private fun onToDepositClick(v: View) {
        val value = viewModel?.depositLiveData?.value
        // Deposit status 1 or 4 opens the guarantee page. Status 5 may trigger a top-up. Any other
        // status, or no deposit data, does nothing.
        if (value?.depositInfo?.depositStatus != 1 && value?.depositInfo?.depositStatus != 4) {
            if (value?.depositInfo?.depositStatus == 5) {
                // An empty offsetAmount would make toFloat throw, so it is skipped here. A
                // non-empty, non-numeric value would still throw.
                if (!TextUtils.isEmpty(value.depositInfo?.offsetAmount)) {
                    // Only a positive shortfall is sent for replenishment, so "0" or "-3" sends
                    // nothing.
                    if ((value.depositInfo?.offsetAmount?.toFloat() ?: 0.0f) > 0.0f) {
                        depositVM?.replenishDeposit(currentStoreContractRes?.contractId ?: "",
                                value.depositInfo?.offsetAmount ?: "")
                    }
                }
            }
            return
        }
        val fragment = StoreGuaranteeFragment.newInstance(currentStoreContractRes?.contractId ?: "",
                vehicleDetailInfoForApp?.goodsModelId.toString(), "", 2, currentUserRole)
        BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
    }

    private fun onRebackRuleClick(v: View) {
        val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=DepositRules"
        BusManager.getBus().post(StartMainBrotherFragmentEvent(
                RouteUtils.getWebViewExplainFragment(url, "退还/解冻规则", "DepositRules", 12)))
    }

    private fun onRebackRuleTipClick(v: View) {
        // The tip reuses the rule link's handler, so both open the same page.
        view!!.findViewById<TextView>(R.id.tv_reback_rule).callOnClick()
    }

    private fun onGuaranteeItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Both guarantee lists report only the tapped position, using the same event.
        BusManager.getBus().post(StoreGuaranteePositionEvent(position))
    }

    private fun onGuaranteeSecondItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        BusManager.getBus().post(StoreGuaranteePositionEvent(position))
    }

    private fun toSendCarFinishFragment(chooseType: Int) {
        val sendVehOrderInfo = SendVehOrderInfo()
        // Type 3 builds the card from the pickup point. Every other type builds it from the return
        // point.
        if (chooseType == 3) {
            sendVehOrderInfo.planPickPointName = view!!.findViewById<MediumBoldTextView?>(R.id.tv_pick_type)?.text.toString()//取
            // A null address is concatenated as the text "null" after the label.
            val address: String = "取车地址：" + orderDistributionInfoRes?.pickUpInfo?.address
            sendVehOrderInfo.planPickPointAddress = address
            sendVehOrderInfo.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.latitude)
            sendVehOrderInfo.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.longitude)
            //如果有权限在去算距离
            val startPoint = MapUtil.getCurrentLocation()
            val endPoint = LatLng(ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.latitude),
                    ComUtility.objectToDouble(orderDistributionInfoRes?.pickUpInfo?.longitude))
            // Without a current location, hubDistance is left unset.
            if (startPoint != null) {
                val distance = MapUtil.getDistanceFromAToB(startPoint, endPoint)
                // The distance is shown in metres below 1000 and in kilometres from 1000 up. For
                // example, 1500 becomes "1.5km".
                if (distance < 1000) {
                    sendVehOrderInfo.hubDistance = "${distance}m"
                } else {
                    sendVehOrderInfo.hubDistance = "${distance / 1000.0}km"
                }
            }
        } else {
            sendVehOrderInfo.planPickPointName = view!!.findViewById<MediumBoldTextView?>(R.id.tv_return_type)?.text.toString()//还
            val address: String = "还车地址：" + orderDistributionInfoRes?.returnInfo?.address
            sendVehOrderInfo.planPickPointAddress = address
            sendVehOrderInfo.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude)
            sendVehOrderInfo.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude)
            //如果有权限在去算距离
            val startPoint = MapUtil.getCurrentLocation()
            val endPoint = LatLng(ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude),
                    ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude))
            if (startPoint != null) {
                val distance = MapUtil.getDistanceFromAToB(startPoint, endPoint)
                if (distance < 1000) {
                    sendVehOrderInfo.hubDistance = "${distance}m"
                } else {
                    sendVehOrderInfo.hubDistance = "${distance / 1000.0}km"
                }
            }
        }
        BusManager.getBus().post(StartMainBrotherFragmentEvent(
                RouteUtils.getSendCarFinishFragment(chooseType, sendVehOrderInfo, null)))
    }

    fun getRealPhone(): String {
        // The customer-service number wins whenever objectToString gives a non-null value for it.
        // Otherwise the store's general tel is used.
        return if (null != ComUtility.objectToString(storeDetail?.customerServiceTel)) {
            ComUtility.objectToString(storeDetail?.customerServiceTel)
        } else {
            ComUtility.objectToString(storeDetail?.tel)
        }

    }

    private fun showNewContactStoreDialog(isShowDriver: Boolean) {
        val dialog = NewContactStoreDialog(1, isShowDriver, storeDetail) {
            // Dialog choice "1" dials the employee only when a number is known. Choice "2" dials
            // the store only when its details are loaded. Choice "3" opens the WeChat mini
            // program.
            if (it == "1" && !TextUtils.isEmpty(employeePhone)) {
                callPhone(employeePhone)
            }
            if (it == "2" && storeDetail != null) {
                callPhone(getRealPhone())
            }
            if (it == "3") {//打开微信
                toWechatApp()
            }
        }
        dialog.show(_mActivity.supportFragmentManager, "NewContactStoreDialog")
    }

    companion object {
        fun newInstance(contractId: String): StoreOrderWaitingForCarFragment {
            val args = Bundle()
            val fragment = StoreOrderWaitingForCarFragment()
            // The key "contractId" must match the key used when the argument is read back.
            args.putString("contractId", contractId)
            fragment.arguments = args
            return fragment
        }
    }
}
