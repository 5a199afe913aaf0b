package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.entity.UnFinishOrderCountRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.mylibrary.event.BusManager

/**
 * Detail page for one booked vehicle model, holding the pick-up and return shops, the booked model
 * and the prepaid amount result that the click handlers below read.
 */
class VehicleDetailFragment :BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(),VehicleDetailView {
    private var pickShopInfo: SendPickUpInfo?=null
    private var returnShopInfo: SendPickUpInfo?=null
    private var bookVehicleModel: GoodsVehicleModel?=null
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes?=null
    /**
     * Starts as "" rather than null; readers still fall back to "" because the type stays
     * nullable.
     */
    private var planPickupDate: String?="" //取车日期
    private var planReturnDate: String?="" //还车日期
    /**
     * Every lookup goes through view!!, so this must run only after the fragment's view exists, or
     * it throws.
     */
    private fun initEvent() {
        /**
         * 首次引导
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vehicle_location).click {
            // Stores 1 under "vehicle_detail_count" and hides the guide icon at once, so the
            // first-time guide state is saved in preferences, not just on screen.
            ApiUtils.setSharedPreferencesValueInt(_mActivity,"vehicle_detail_count",1)
            view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).visibility=View.GONE
        }

        /**
         * 引导 1/3
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vdf_deduction_amount).click {
            // Both the prepaid result and its card info must be present; otherwise the tap does
            // nothing. A null cardId inside the template would become the text "null".
            if (prepaidInfo!=null&&prepaidInfo?.accompanyingCardInfo!=null){
                BusManager.getBus().post(StartMainBrotherFragmentEvent(GoRouteUtils.goFreeCardDetailFragment("${prepaidInfo?.accompanyingCardInfo?.cardId}",
                        null,null,"${prepaidInfo?.accompanyingCardInfo?.buyAccompanyingCardActivityId}")))
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "车辆详情页",
                    "${prepaidInfo?.accompanyingCardInfo?.cardId}",
                    "去购买"
                )
            }
        }

        /**
         * 引导 2/3
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_fshd_time).click {
            // This row and the unit-price row open the same rule page with identical arguments.
            // Missing shop, model or date values fall back to "" or 0.
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance(
                        1,
                        pickShopInfo?.operOrgCode ?: "",
                        pickShopInfo?.id ?: 0,
                        "",
                        bookVehicleModel?.goodsModelId ?: 0,
                        "",
                        planPickupDate ?: "",
                        returnShopInfo?.operOrgCode ?: "",
                        planReturnDate ?: ""
                    )
                )
            )
        }
        /**
         * 引导 3/3
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_fshd_unit_price).click {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance(
                        1,
                        pickShopInfo?.operOrgCode ?: "",
                        pickShopInfo?.id ?: 0,
                        "",
                        bookVehicleModel?.goodsModelId ?: 0,
                        "",
                        planPickupDate ?: "",
                        returnShopInfo?.operOrgCode ?: "",
                        planReturnDate ?: ""
                    )
                )
            )
        }

        /**
         * 服务说明
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vdf_insurance).click {
            // The location parameter is added to whatever address is stored under "questionUrl".
            val mUrl= "${ApiUtils.getClauseAddressByKey(_mActivity,"questionUrl")}?localtion=CarAssure"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getWebViewExplainFragment(
                        mUrl,
                        "服务详情",
                        "CarAssure",
                        5
                    )
                )
            )
        }

        /**
         * 车辆交接指南
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vehicle_handover_guide).click {
            val mUrl = "${ApiUtils.getClauseAddressByKey(_mActivity,"handoverGuide")}" + "?type=1"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    BaseWebViewFragment.newInstance(
                        "车辆交接指南",
                        mUrl,
                        "",
                        0.0,
                        0.0,
                        0,
                        "",
                        0,
                        "",
                        "",
                        "",
                        0,
                        0
                    )
                )
            )
        }

        /**
         * 展开引导气泡
         */
        view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).click {
            // Expanding the bubble is handed to the Lottie view's own click handler, so the expand
            // behaviour lives in one place.
            view!!.findViewById<LottieAnimationView>(R.id.lottie_guide).callOnClick()
        }

        /**
         * 车辆详情
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vdf_vehicle_details).click {
            // A missing model id is sent as 0L and a missing name as "".
            RouteUtils.toVehicleDetailUniApp(_mActivity,(bookVehicleModel?.goodsModelId?:0).toLong(),bookVehicleModel?.goodsModelName?:"")
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "车辆详情页",
                "",
                "点击车辆"
            )
            // After opening the details, a click is forwarded to the guide icon, which in turn
            // clicks the Lottie view.
            view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).callOnClick()
        }

        /**
         * 返回
         */
        view!!.findViewById<ImageView>(R.id.base_title_return_id).click {
            pop()
        }

        /**
         * 附近线下分控门店
         */
        view!!.findViewById<TextView>(R.id.tv_fshd_choose_store).click {
            // A deliveryServiceId of -1 marks a self-operated store. A null pickShopInfo never
            // equals -1L, so it goes to the else branch. In the self-operated branch, storeType,
            // id and shopSeq must be non-null, or the !! throws.
            if (pickShopInfo?.deliveryServiceId==-1L){ //自营
                start(
                    StoreDetailFragment.newInstance(
                        pickShopInfo?.storeType!!,
                        pickShopInfo?.id!!,
                        pickShopInfo?.shopSeq!!,
                        0,
                        1
                ))
            } else {
                val data=SendVehOrderInfo()
                data.planPickPointName=pickShopInfo?.poiName
                data.planPickPointAddress=pickShopInfo?.poiAddress
                data.planPickPointLatitude=ComUtility.objectToDouble(
                    pickShopInfo?.baidu_lat
                )
                data.planPickPointLongitude=ComUtility.objectToDouble(
                    pickShopInfo?.baidu_lng
                )
                // Without a current location, hubDistance stays unset. Under 1000 the distance is
                // shown in metres, otherwise in km: 2500 / 1000.0 gives "2.5km".
                val locationPoint = MapUtil.getCurrentLocation()
                val to = LatLng(ComUtility.objectToDouble(pickShopInfo?.baidu_lat), ComUtility.objectToDouble(pickShopInfo?.baidu_lng))
                if (locationPoint != null) {
                    val distanceFromAToB = MapUtil.getDistanceFromAToB(locationPoint, to)
                    if (distanceFromAToB < 1000) {
                        data.hubDistance= "${distanceFromAToB}m"
                    } else {
                        data.hubDistance= "${distanceFromAToB / 1000.0}km"
                    }
                }
                // Mode 1 carries the send info and leaves the pick-up slot null.
                start(RouteUtils.getSendCarFinishFragment(1,data,null))
            }
            //app 下单页点击"门店选择"cta事件埋点
            uploadAnalysys(true)
        }

        /**
         * 网点入口
         */
        view!!.findViewById<TextView>(R.id.tv_fshd_return_choose_store).click {
            // Same rule as the pick-up entry, using the return shop and opening the store detail
            // with 1 and 2 instead of 0 and 1.
            if (returnShopInfo?.deliveryServiceId==-1L){ //自营
                start(
                    StoreDetailFragment.newInstance(
                        returnShopInfo?.storeType!!,
                        returnShopInfo?.id!!,
                        returnShopInfo?.shopSeq!!,
                        1,
                        2
                ))
            } else {
                val data=PickUpVehOrderInfo()
                data.planReturnPointName=returnShopInfo?.poiName
                data.planReturnPointAddress=returnShopInfo?.poiAddress
                data.planReturnPointLatitude=ComUtility.objectToDouble(
                    returnShopInfo?.baidu_lat
                )
                data.planReturnPointLongitude=ComUtility.objectToDouble(
                    returnShopInfo?.baidu_lng
                )
                val locationPoint = MapUtil.getCurrentLocation()
                val to = LatLng(ComUtility.objectToDouble(returnShopInfo?.baidu_lat), ComUtility.objectToDouble(returnShopInfo?.baidu_lng))
                if (locationPoint != null) {
                    val distanceFromAToB = MapUtil.getDistanceFromAToB(locationPoint, to)
                    if (distanceFromAToB < 1000) {
                        data.hubDistance= "${distanceFromAToB}m"
                    } else {
                        data.hubDistance= "${distanceFromAToB / 1000.0}km"
                    }
                }
                // Mode 2 carries the pick-up info in the third slot; the analytics call below gets
                // false for return, while the pick-up entry passes true.
                start(RouteUtils.getSendCarFinishFragment(2,null,data))
            }
            uploadAnalysys(false)
        }

        view!!.findViewById<RelativeLayout>(R.id.rl_fshd_user_guide).setOnDebouncedClickListener {
            start(RouteUtils.startUserGuideFragment())
        }

        view!!.findViewById<View>(R.id.sdv_store_home_cancel).setOnDebouncedClickListener {
            ToolsAnalysysBury.element_click("下单页", "按钮", "立即预定", "", "", "")
            // Calls unFinishOrderCount directly with a locally built result of 0, false, 0, not
            // one from the presenter.
            unFinishOrderCount(UnFinishOrderCountRes(0,false,0))
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "车辆详情页",
                "",
                "立即预定"
            )
        }

        // A visibility of 0 equals View.VISIBLE. It is read at click time from this same row.
        view!!.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).setOnDebouncedClickListener(onNoDoubleClick={
            val isHaveDeduction=view!!.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility == 0
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    VehicleStoreAdvanceFragment.newInstance(prepaidInfo,isHaveDeduction)
                )
            )
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "车辆详情页",
                "",
                "预付款明细"
            )
            ToolsAnalysysBury.element_click("下单页", "按钮", "费用明细", "", "", "")
        })

        view!!.findViewById<RelativeLayout>(R.id.rl_fshd_claim_process).setOnDebouncedClickListener {
            start(MyWebFragment.newInstance(ApiUtils.getClauseAddressByKey(_mActivity,"claimProcess"),"",false))
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "车辆详情页",
                "",
                "申领流程"
            )
        }
    }

}
