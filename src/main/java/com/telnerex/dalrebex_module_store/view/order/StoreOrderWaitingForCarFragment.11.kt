package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.view.guarantee.StoreGuaranteeFragment
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.CheckMapTool
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_user.fragment.CheckUpSuccessFragment
import com.telnerex.module_user.fragment.DriveCertificationFailFragment
import com.telnerex.module_user.fragment.DriveCertificationFragment
import com.telnerex.module_user.fragment.IdCardAuthenticationFragment
import com.telnerex.module_user.fragment.IdCardSuccessFragment
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_store_order_waitingforcar.*

class StoreOrderWaitingForCarFragment : BaseFragment() {

    private var contractId: String? = null                  //合约id
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var vehicleDetailInfoForApp: GetVehicleDetailInfoForApp? = null
    private var currentUserRole: Int = 0

    private var viewModel: StorePickViewModel? = null
    private var depositVM: DepositVM? = null
    private var statusString: String? = null

    companion object {
        fun newInstance(contractId: String): StoreOrderWaitingForCarFragment {
            val bundle = Bundle()
            val fragment = StoreOrderWaitingForCarFragment()
            bundle.putString("contractId", contractId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun onSendCarClick() {
        if (currentStoreContractRes?.choosePickUpService == 2) {
            // A planReturnShopSeq of 0 selects shopType 1; any other value, including null,
            // selects 2.
            val shopType = if (currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreDetailFragment.newInstance(
                        shopType,
                        currentStoreContractRes?.planReturnStoreId!!,
                        currentStoreContractRes?.planReturnShopSeq!!,
                        1,
                        2
                    )
                )
            )
        } else {
            // The pick-up point of the contract is copied into the planReturn* fields, so the
            // send-car finish page targets the pick-up location.
            val dto = PickUpVehOrderInfo()
            dto.planReturnPointName = currentStoreContractRes?.pickUpPointName
            dto.planReturnPointAddress = currentStoreContractRes?.pickUpPointAddress
            dto.planReturnPointLatitude = ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude)
            dto.planReturnPointLongitude = ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude)
            val currentLatLng: LatLng? = MapUtil.getCurrentLocation()
            val endLatLng = LatLng(ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude), ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude))
            // hubDistance is only filled when a current location is available; otherwise it keeps
            // the dto's default.
            currentLatLng?.apply {
                val distance = MapUtil.getDistanceFromAToB(this, endLatLng)
                // A distance under 1000 is shown in whole metres, e.g. 850 gives "850m". Above
                // 99000 it is capped at ">99km". Everything else, including exactly 99000, is
                // divided by 1000 and formatted by Tools.getDecimalOneZero, so 12345 becomes
                // 12.345 before formatting and then gets "km" appended.
                if (distance < 1000) {
                    dto.hubDistance = "${distance}m"
                } else if (distance > 99000) {
                    dto.hubDistance = ">99km"
                } else {
                    dto.hubDistance = Tools.getDecimalOneZero(distance / 1000F) + "km"
                }
            }
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getSendCarFinishFragment(2, null, dto)
                )
            )
        }
    }

    private fun onNavigateClick() {
        val shopInfo = viewModel?.storeDetailInfo?.value
        val shopSeq: String
        val shopType: String
        // Only storeType 1 uses the store id as the sequence. Every other case, including a null
        // shopInfo, falls through to shopSeq.toString(), which yields "null" for a null value.
        if (shopInfo?.storeType == 1) {
            shopSeq = shopInfo.id.toString()
            shopType = "实体门店"
        } else {
            shopSeq = shopInfo?.shopSeq.toString()
            shopType = "虚拟门店"
        }
        CheckMapTool.getSendCarNavigation(_mActivity, ComUtility.objectToDouble(shopInfo?.baiduLatitude),
            ComUtility.objectToDouble(shopInfo?.baiduLongitude), 0, currentStoreContractRes?.contractId, shopSeq, shopType, shopInfo?.storeName)
    }

    private fun onCancelServiceClick() {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(CancelServiceStoreFragment.newInstance(4, currentStoreContractRes)))
    }

    private fun onVehicleDetailClick() {
        // Falls back to model id 0 and an empty name when vehicle details are not loaded.
        RouteUtils.toVehicleDetailUniApp(_mActivity, vehicleDetailInfoForApp?.goodsModelId?.toLong()
                ?: 0L, vehicleDetailInfoForApp?.goodsModelName ?: ""
        )
    }

    private fun onGotoSetClick() {
        Tools.gotoSet(_mActivity)
    }

    //交由身份认证跳转按钮处理
    private fun performIdCardClick() {
        // callOnClick reuses the listener already attached to the view, so both entry points share
        // one routing path.
        tv_to_idcard.callOnClick()
    }

    //交由驾照认证跳转按钮处理
    private fun performDriverClick() {
        tv_to_driver.callOnClick()
    }

    //交由押金跳转按钮处理
    private fun performDepositClick() {
        tv_to_deposit.callOnClick()
    }

    private fun onCertificateAuth() {
        val bean = viewModel?.idCardLiveData?.value
        if (bean != null) {
            // userPageFrom is set before any routing, so it is set even when no page is opened for
            // the current state.
            CommonConfig.userPageFrom = 4
            // States 1 and 5 reopen the authentication page. State 2 opens face certification only
            // for identityType 1 or 5. State 7 splits on the same identity types. Any other state
            // opens nothing.
            if (bean.state == 1 || bean.state == 5) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(bean.state, bean.identityType)))
            } else if (bean.state == 2) {
                if (bean.identityType == 1 || bean.identityType == 5) {
                    //跳转人脸识别
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification("")))
                }
            } else if (bean.state == 6) BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardSuccessFragment.newInstance(true)))
            else if (bean.state == 7) {
                if (bean.identityType == 1 || bean.identityType == 5)
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(bean.state, bean.identityType)))
                else
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardSuccessFragment.newInstance(true)))
            }
            // The click is recorded whenever ID card info exists, whether or not a page was
            // opened.
            ToolsAnalysysBury.btn_click(_mActivity, statusString, "", "身份认证")
        }
    }

    private fun onLicenseAuth() {
        val idCardInfo = viewModel?.idCardLiveData?.value
        val resultLicenseInfo = viewModel?.driverLiveData?.value
        if (idCardInfo != null) {
            // The licence flow is only reachable after ID card states 3, 4 or 6. Otherwise a toast
            // asks the user to finish ID authentication first. When no ID card info is loaded,
            // nothing happens and nothing is recorded.
            if (idCardInfo.state == 3 || idCardInfo.state == 4 || idCardInfo.state == 6) {
                CommonConfig.userPageFrom = 4
                if (resultLicenseInfo != null) {
                    // Licence states other than 1, 4 and 6 open no page, and a null licence result
                    // opens none either.
                    if (resultLicenseInfo.state == 1) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(DriveCertificationFragment()))
                    } else if (resultLicenseInfo.state == 4) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(DriveCertificationFailFragment.newInstance(resultLicenseInfo)))
                    } else if (resultLicenseInfo.state == 6) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(CheckUpSuccessFragment.newInstance(resultLicenseInfo)))
                    }
                }
            } else {
                ToastNoicon.getToastView(_mActivity, "请先完成身份认证哦~")
            }
            ToolsAnalysysBury.btn_click(_mActivity, statusString, "", "驾照认证")
        }
    }

    private fun onGuaranteeDeposit() {
        val depositState = viewModel?.depositLiveData?.value
        if (depositState?.depositInfo?.depositStatus == 4) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreGuaranteeFragment.newInstance(
                        currentStoreContractRes?.contractId ?: "",
                        vehicleDetailInfoForApp?.goodsModelId.toString(),
                        "",
                        2,
                        currentUserRole
                    )
                )
            )
        } else if (depositState?.depositInfo?.depositStatus == 5) {
            // A replenish request is sent only when offsetAmount is non-empty and parses to a
            // value above zero.
            if (!TextUtils.isEmpty(depositState?.depositInfo?.offsetAmount) && (depositState?.depositInfo?.offsetAmount?.toFloat() ?: 0F) > 0F) {
                depositVM?.replenishDeposit(currentStoreContractRes?.contractId ?: "", depositState?.depositInfo?.offsetAmount ?: "")
            }
        }
    }
}
