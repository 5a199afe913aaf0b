package com.telnerex.dalrebex_module_store.view.vehicleDetail

import com.airbnb.lottie.LottieAnimationView
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.constant.JumpPage
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager

class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {

    private var contractId: String = ""

    private var bookVehicleModel: GoodsVehicleModel? = null
    private var calAmountForModifyContractRes: CalAmountForModifyContractRes? = null

    private var packageId: Long = 0

    private var pickShopInfo : SendPickUpInfo? = null
    private var returnShopInfo :SendPickUpInfo? = null
    private var planPickupDate:String ?=""
    private var planReturnDate:String ?=""

    private var prepaidInfo :CalContractAmountUseCardCouponAndServiceRes? = null

    private fun initEventLambda11( unit: Unit) {

        pop()
    }

    private fun initEventLambda12( unit: Unit) {

        // A deliveryServiceId of -1 opens the store detail page. Any other value, including a null
        // pickShopInfo, opens the delivery point page.
        if (pickShopInfo?.deliveryServiceId == -1L) {
            start(StoreDetailFragment.newInstance(pickShopInfo!!.storeType!!,pickShopInfo!!.id!!,pickShopInfo!!.shopSeq!!,0,1))
        } else {
            val middlePoint = SendVehOrderInfo()
            middlePoint.planPickPointName = pickShopInfo?.poiName
            middlePoint.planPickPointAddress = pickShopInfo?.poiAddress
            middlePoint.planPickPointLatitude = ComUtility.objectToDouble(pickShopInfo?.baidu_lat)!!
            middlePoint.planPickPointLongitude = ComUtility.objectToDouble(pickShopInfo?.baidu_lng)!!
            val currentLatLng = MapUtil.getCurrentLocation()
            val endLatLng = LatLng(ComUtility.objectToDouble(pickShopInfo?.baidu_lat)!!, ComUtility.objectToDouble(pickShopInfo?.baidu_lng)!!)
            // With no current location, hubDistance stays unset and the next page gets no
            // distance.
            currentLatLng?.let {
                val result = MapUtil.getDistanceFromAToB(currentLatLng, endLatLng)
                // Under 1000 the distance is shown in metres, otherwise in km. For example, 1500
                // becomes "1.5km".
                if (result < 1000) {
                    middlePoint.hubDistance = result.toString() + "m"
                } else {
                    middlePoint.hubDistance = (result / 1000.0).toString() + "km"
                }
            }
            // Mode 1 carries the send info and leaves the pickup info null. The return flow uses
            // mode 2 the other way round.
            start(RouteUtils.getSendCarFinishFragment(1, middlePoint, null))
        }
        // true marks the pickup point for analytics, and the return handler passes false.
        uploadAnalysys(true)
    }

    private fun initEventLambda13( unit: Unit) {

        // This is the pickup test with the branches swapped. A null returnShopInfo takes the point
        // page branch, and only -1 opens the store detail page.
        if (returnShopInfo == null || returnShopInfo?.deliveryServiceId != -1L) {
            val middlePoint = PickUpVehOrderInfo()
            middlePoint.planReturnPointName = returnShopInfo?.poiName
            middlePoint.planReturnPointAddress = returnShopInfo?.poiAddress
            middlePoint.planReturnPointLatitude = ComUtility.objectToDouble(returnShopInfo?.baidu_lat)!!
            middlePoint.planReturnPointLongitude = ComUtility.objectToDouble(returnShopInfo?.baidu_lng)!!


            val currentLatLng = MapUtil.getCurrentLocation()
            val endLatLng = LatLng(ComUtility.objectToDouble(returnShopInfo?.baidu_lat)!!, ComUtility.objectToDouble(returnShopInfo?.baidu_lng)!!)
            currentLatLng?.let {
                val result = MapUtil.getDistanceFromAToB(currentLatLng, endLatLng)
                if (result < 1000) {
                    middlePoint.hubDistance = result.toString() + "m"
                } else {
                    middlePoint.hubDistance = (result / 1000.0).toString() + "km"
                }
            }
            start(RouteUtils.getSendCarFinishFragment(2,null,middlePoint))
        } else {
            start(StoreDetailFragment.newInstance(returnShopInfo!!.storeType!!,returnShopInfo!!.id!!,returnShopInfo!!.shopSeq!!,1,2))
        }
        uploadAnalysys(false)
    }

    private fun initEventLambda14( unit: Unit) {

        start(RouteUtils.startUserGuideFragment())
    }

    private fun initEventLambda15( unit: Unit) {

        showProgressDialog("")
        // When WAITING_FOR_PAGE is 1, the contract info is reloaded instead of recalculating the
        // amount. The progress dialog is shown before either call.
        if (JumpPage.WAITING_FOR_PAGE == 1) {
            presenter?.listContractBaseInfo(contractId)
        } else {
            calAmount()
        }
        // The analytics label is the submit button's current text, so it follows any change to
        // that label.
        ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",contractId,view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).text.toString())
    }

    private fun initEventLambda16( unit: Unit) {

        // calAmountForModifyContractRes must be set before this tap, or the !! throws.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(VehicleStoreAdvanceModifyOrderFragment.newInstance(calAmountForModifyContractRes!!,packageId,contractId)))
        ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",contractId,"变更明细")
    }

    private fun initEventLambda17( unit: Unit) {

        start(MyWebFragment.newInstance(ApiUtils.getClauseAddressByKey(_mActivity, "claimProcess"), "", false))
        ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","申领流程")
    }

    private fun initEventLambda4( unit: Unit) {

        // Without an accompanying card the tap does nothing, and no analytics event is sent.
        if (prepaidInfo?.accompanyingCardInfo != null) {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(GoRouteUtils.goFreeCardDetailFragment(prepaidInfo!!.accompanyingCardInfo!!.cardId.toString(),null,null,prepaidInfo!!.accompanyingCardInfo!!.buyAccompanyingCardActivityId.toString())))
            ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",prepaidInfo!!.accompanyingCardInfo!!.cardId.toString(),"去购买")
        }
    }

    private fun initEventLambda5( unit: Unit) {

        // Missing store, model or date fields are sent as "" or 0 rather than blocking the page.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModelRuleFragment.newInstance(1,pickShopInfo?.operOrgCode ?: "",pickShopInfo?.id ?: 0,"",bookVehicleModel?.goodsModelId ?: 0,"",planPickupDate ?: "", returnShopInfo?.operOrgCode ?: "",planReturnDate ?: "")))

    }

    private fun initEventLambda6( unit: Unit) {

        // This builds the same rule page with the same arguments as the handler above.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModelRuleFragment.newInstance(1,pickShopInfo?.operOrgCode ?: "",pickShopInfo?.id ?: 0,"",bookVehicleModel?.goodsModelId ?: 0,"",planPickupDate ?: "", returnShopInfo?.operOrgCode ?: "",planReturnDate ?: "")))

    }

    private fun initEventLambda7( unit: Unit) {

        // The location query is appended to the configured address, so that address must carry no
        // query of its own.
        var serverUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=CarAssure"
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(serverUrl,"服务详情","CarAssure",5)))

    }

    private fun initEventLambda8( unit: Unit) {

        val url = ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide") + "?type=1"
        BusManager.getBus().post(StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆交接指南", url, "", 0.0, 0.0, 0, "", 0, "", "", "", 0, 0)))

    }

    private fun initEventLambda9( unit: Unit) {

        // This forwards the tap to the guide animation's own click handler, so both entry points
        // behave the same.
        view!!.findViewById<LottieAnimationView>(R.id.lottie_guide).callOnClick()

    }

    private fun initEventLambda10( unit: Unit) {

        // A missing model id is passed as 0 and a missing name as "".
        RouteUtils.toVehicleDetailUniApp(_mActivity,bookVehicleModel?.goodsModelId?.toLong() ?: 0,bookVehicleModel?.goodsModelName ?: "")
        ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","点击车辆")

    }
}
