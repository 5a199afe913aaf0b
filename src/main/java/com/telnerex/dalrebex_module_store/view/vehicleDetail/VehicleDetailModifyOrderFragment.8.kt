package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.QueryGuaranteeServiceFeesRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView

class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {

    private var baseServiceAdapter:StoreBaseServiceAdapter? = null
    private var pickShopInfo: SendPickUpInfo? = null
    private var returnShopInfo: SendPickUpInfo? = null
    private var planPickupDate: String = ""
    private var planReturnDate: String = ""
    private var bookVehicleModel: GoodsVehicleModel? = null

    private var layoutManager:GridLayoutManager? = null
    private var chooseTime :Boolean = false
    private var baseServiceList:List<StoreBaseServiceInfo> = ArrayList()
    private var mBillingMethodList:List<VehicleDetailBillingMethodInfo> = ArrayList()

    private var dailyOrderPackage: GetPackageRentAmountListRes? = null

    private var calAmountForModifyContractRes: CalAmountForModifyContractRes? = null

    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null

    override fun showQueryDailyOrderPackageError(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun queryServiceFeeInfoList(queryGuaranteeServiceFeesRes: QueryGuaranteeServiceFeesRes?) {
        if (queryGuaranteeServiceFeesRes != null) {
            // grayFlag 1 selects the qlServiceFeesDetails list; any other value selects
            // oldServiceFeesDetails. The same flag later picks the per-service day caps or the
            // fixed 7-day text.
            val details =
                if (queryGuaranteeServiceFeesRes.grayFlag == 1) queryGuaranteeServiceFeesRes.qlServiceFeesDetails else queryGuaranteeServiceFeesRes.oldServiceFeesDetails
            if (details.isNullOrEmpty()) {
                return
            }

            // One column per service keeps every option in a single row, e.g. 3 services give 3
            // spans.
            layoutManager?.spanCount = details.size

            // chooseTime true means the time was just changed, so the user's service selection and
            // the description text are kept. Only the price is recalculated, and the flag is reset
            // below.
            if (!chooseTime) {
                for (info in details) {
                    // Guarantee types are mapped to fee types before any selection logic, which
                    // compares fee types only: 1 becomes 5, 2 becomes 4, 3 becomes 35.
                    when (info.getGuaranteeServiceType()) {
                        1 -> info.setBaseServiceFeeType(5)
                        2 -> info.setBaseServiceFeeType(4)
                        3 -> info.setBaseServiceFeeType(35)
                    }
                }
                baseServiceList = details
                // Only the first item whose type is 5, 4 or 35, in list order, is checked here.
                // Other items keep whatever checked value they already had.
                if (details.size < 3) {//默认选中列表中第一个类型为5、4或35的服务
                    run out@ {
                        baseServiceList.forEach{
                            if (it.baseServiceFeeType == 5) {
                                it.checked = (it.baseServiceFeeType == 5)
                                return@out
                            } else if (it.baseServiceFeeType == 4) {
                                it.checked = (it.baseServiceFeeType == 4)
                                return@out
                            }else if (it.baseServiceFeeType == 35) {
                                it.checked = (it.baseServiceFeeType == 35)
                                return@out
                            }
                        }
                    }
                } else {//默认选中类型为5的服务
                    // Every item of type 5 is checked and every other item is cleared, so several
                    // can be checked if the list holds more than one type 5.
                    for (info in baseServiceList) {
                        info.checked = (info.baseServiceFeeType == 5)
                    }
                }
                baseServiceAdapter?.setNewData(baseServiceList)

                // These defaults are read only when a matching service sets its Have flag, which
                // also overwrites them.
                var yhDay = 15
                var yhCapped = 2
                var yhHave = false

                var sxDay = 15
                var sxCapped = 2
                var sxHave = false

                // If a type appears more than once, the last entry's days and cap win.
                for (info in baseServiceList) {
                    if (info.baseServiceFeeType == 4) {
                        yhHave = true
                        yhDay = info.maxChargingDays
                        yhCapped = info.capped
                    } else if (info.baseServiceFeeType == 35) {
                        sxHave = true
                        sxDay = info.maxChargingDays
                        sxCapped = info.capped
                    }
                }
                // capped 1 means the day limit is shown. If neither service is present,
                // tv_service_desc keeps its previous text.
                if (yhHave && sxHave) {
                    if (queryGuaranteeServiceFeesRes.grayFlag == 1) {
                        if (yhCapped == 1 && sxCapped == 1) {
                            if (yhDay == sxDay) {
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享/尊享服务最多收取 $yhDay 天费用"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享服务最多收取 $yhDay 天费用，尊享服务最多收取 $sxDay 天费用"
                            }
                        } else if (yhCapped == 1) {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享服务最多收取 $yhDay 天费用"
                        } else if (sxCapped == 1) {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = "尊享服务最多收取 $sxDay 天费用"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = ""
                        }

                    } else {//固定最多收取7天
                        requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享/尊享服务最多收取 7 天费用"
                    }
                } else if (yhHave) {
                    if (queryGuaranteeServiceFeesRes.grayFlag == 1) {
                        if (yhCapped == 1) {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享服务最多收取 $yhDay 天费用"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = ""
                        }
                    } else {//固定最多收取7天
                        requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享服务最多收取 7 天费用"
                    }

                } else if (sxHave) {
                    if (queryGuaranteeServiceFeesRes.grayFlag == 1) {
                        if (sxCapped == 1) {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = "尊享服务最多收取 $sxDay 天费用"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = ""
                        }
                    } else {//固定最多收取7天
                        requireView().findViewById<TextView>(R.id.tv_service_desc).text = "尊享服务最多收取 7 天费用"
                    }
                }
            }
            chooseTime = false
            // This runs for every non-empty response, including when chooseTime was set.
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
        }
    }

    private fun uploadAnalysysCarDetail() {
        val jiBieStr = if (bookVehicleModel?.oilType == 0) {
            "电动车"
        } else {
            "燃油车"
        }
        // Whole minutes between pickup and return, minus one, later truncated to Int.
        val timeDiff = DateUtil.getMinute(DateUtil.getDate(planPickupDate), planReturnDate) - 1
        val takeNoStr: String?
        val takeWayStr: String?
        val takeAddrStr: String
        // storeType 1 reports id, any other value reports shopSeq. A null pickShopInfo turns into
        // the text "null".
        if (pickShopInfo?.storeType == 1) {
            takeNoStr = pickShopInfo?.id.toString()
        } else {
            takeNoStr = pickShopInfo?.shopSeq.toString()
        }
        // deliveryServiceId -1 marks a store pickup, named by storeName. Anything else reports
        // poiName.
        if (pickShopInfo?.deliveryServiceId == -1L) {
            takeWayStr = if (pickShopInfo?.storeType == 1) "实体门店" else "虚拟门店"
            takeAddrStr = pickShopInfo?.storeName ?: ""
        } else {
            takeWayStr = "实体网点"
            takeAddrStr = pickShopInfo?.poiName ?: ""
        }
        val returnNoStr: String?
        val returnWayStr: String?
        val returnAddrStr: String
        if (returnShopInfo?.storeType == 1) {
            returnNoStr = returnShopInfo?.id.toString()
        } else {
            returnNoStr = returnShopInfo?.shopSeq.toString()
        }
        if (returnShopInfo?.deliveryServiceId == -1L) {
            returnWayStr = if (returnShopInfo?.storeType == 1) "实体门店" else "虚拟门店"
            returnAddrStr = returnShopInfo?.storeName ?: ""
        } else {
            returnWayStr = "实体网点"
            returnAddrStr = returnShopInfo?.poiName ?: ""
        }

        // Each assignment replaces the string, so only the last package name is kept, with a
        // trailing "_". A non-empty moreTimeCanUsePackage replaces anything taken from
        // canUsePackageCal.
        var packageNameStr: String = ""
        if (!dailyOrderPackage?.canUsePackageCal.isNullOrEmpty()) {
            dailyOrderPackage?.canUsePackageCal?.forEach { item ->
                item.packageInfo?.let {
                    packageNameStr = "${it.packageName}" + "_"
                }
            }
        }
        if (!dailyOrderPackage?.moreTimeCanUsePackage.isNullOrEmpty()) {
            dailyOrderPackage?.moreTimeCanUsePackage?.forEach { item ->
                packageNameStr = "${item.packageName}" + "_"
            }
        }

        // Door and amount are read from the views, so this must run after those views are filled.
        ToolsAnalysysBury.carDetail(_mActivity,
            bookVehicleModel?.goodsModelName,
            jiBieStr,
            requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_door).text.toString(),
            timeDiff.toInt(),
            planPickupDate,
            takeNoStr,
            takeWayStr,
            takeAddrStr,
            pickShopInfo?.cityName,
            planReturnDate,
            returnNoStr,
            returnWayStr,
            returnAddrStr,
            returnShopInfo?.cityName,

            packageNameStr,
            requireView().findViewById<MediumBoldTextView>(R.id.tv_amount).text.toString(),
            bookVehicleModel?.mileage ?: 0,
            ""
            )

    }

    override fun showQueryDailyOrderPackageByPackageIdSuccess(calModifyRes: CalAmountForModifyContractRes, calRes: CalContractAmountUseCardCouponAndServiceRes) {
        calAmountForModifyContractRes = calModifyRes
        prepaidInfo = calRes
        // setBottomData must run before uploadAnalysysCarDetail, which reads tv_amount from the
        // screen.
        setBottomData()
        setBottomButtonText()
        uploadAnalysysCarDetail()

        // 设置 favor 周包月信息
        setWeekOrMonth(calRes)
    }

    private fun setWeekOrMonth(data: CalContractAmountUseCardCouponAndServiceRes?) {
        // 配置字体
        val tf = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        requireView().findViewById<MediumBoldTextView>(R.id.tvFavorAmount).typeface = tf

        val activityDeduction = data?.activityDeduction
        // 先隐藏周月包优惠金额
        requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor).gone()

        // 设置周包月优惠金额
        requireView().findViewById<MediumBoldTextView>(R.id.tvFavorAmount).text = activityDeduction?.selfOperatedDiscountAmount

        // A null activityDay counts as 0. 7 to 29 days shows the week icon, and 30 or more shows
        // the month icon.
        if ((activityDeduction?.activityDay ?: 0) >= 7 && (activityDeduction?.activityDay ?: 0) < 30) {
            requireView().findViewById<ImageView>(R.id.ivWeekOrMonth).setBackgroundResource(R.mipmap.icon_order_page_week)
            requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor).visible()
        } else if ((activityDeduction?.activityDay ?: 0) >= 30) {
            requireView().findViewById<ImageView>(R.id.ivWeekOrMonth).setBackgroundResource(R.mipmap.icon_order_page_month)
            requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor).visible()
        }
    }

}
