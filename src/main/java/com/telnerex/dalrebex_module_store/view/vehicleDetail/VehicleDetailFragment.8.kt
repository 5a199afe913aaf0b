package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.QueryGuaranteeServiceFeesRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.net.mode.HttpResult

class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(),
    VehicleDetailView {

    private var bookVehicleModel: GoodsVehicleModel? = null //车辆详情数据

    private var baseServiceAdapter: StoreBaseServiceAdapter? = null //不计免赔服务的适配器
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null//计算的总费用

    private var pickShopInfo: SendPickUpInfo? = null //提车信息

    private var returnShopInfo: SendPickUpInfo? = null //还车信息

    private var layoutManager: GridLayoutManager? = null
    private var planPickupDate: String = ""                 //提车时间

    private var planReturnDate: String = ""                 //还车时间

    private var mBillingMethodList: MutableList<VehicleDetailBillingMethodInfo> = mutableListOf()

    //<editor-fold desc="免赔开始">
    // 是否有优享服务
    private var haveType4 = false

    // 是否有尊享服务
    private var haveType35 = false

    // 是否开启日赁上限
    var capped4: Int = 2
    var maxChargingDays4: Int = 15

    var capped35: Int = 2

    var maxChargingDays35: Int = 15

    private var chooseTime: Boolean = false

    var grayFlag = 0
    var baseServiceList: MutableList<StoreBaseServiceInfo> = mutableListOf()

    /**
     * 查询服务费列表
     */
    @SuppressLint("SetTextI18n")
    override fun queryServiceFeeInfoList(queryGuaranteeServiceFeesRes: QueryGuaranteeServiceFeesRes?) {
        queryGuaranteeServiceFeesRes?.let {
            grayFlag = it.grayFlag
            // grayFlag 1 selects qlServiceFeesDetails, and any other value selects
            // oldServiceFeesDetails. A null or empty list skips everything below, including the
            // amount recalculation.
            val data = if (it.grayFlag == 1) {
                queryGuaranteeServiceFeesRes.qlServiceFeesDetails

            } else {
                queryGuaranteeServiceFeesRes.oldServiceFeesDetails
            }
            data?.let {
                if (it.isNotEmpty()) {
                    // One column per service, so all options sit in a single row.
                    layoutManager?.spanCount = it.size
                    // chooseTime is reset to false at the end of every non-empty response, so
                    // defaults are reapplied on the next response unless chooseTime is set to true
                    // again before it arrives. When it is true, baseServiceList keeps the previous
                    // list and the new data is ignored apart from spanCount.
                    if (!chooseTime) {//第一次进来的时候设置默认选择的选项
                        it.forEach { info ->
                            when (info.guaranteeServiceType) {
                                // Maps guaranteeServiceType 1, 2 and 3 to fee types 5, 4 and 35.
                                // Any other type keeps its existing baseServiceFeeType.
                                1 -> info.baseServiceFeeType = 5
                                2 -> info.baseServiceFeeType = 4
                                3 -> info.baseServiceFeeType = 35
                            }
                        }
                        baseServiceList = it
                        // With fewer than 3 entries, only the first entry of type 5, 4 or 35 in
                        // list order is checked, and the loop stops there. Other entries keep
                        // their current isChecked. With 3 or more, every entry is set, and only
                        // type 5 is checked.
                        if (it.size < 3) {
                            for (info in baseServiceList) {
                                if (info.baseServiceFeeType == 5) {
                                    info.isChecked = info.baseServiceFeeType == 5
                                    break
                                }
                                if (info.baseServiceFeeType == 4) {
                                    info.isChecked = info.baseServiceFeeType == 4
                                    break
                                }
                                if (info.baseServiceFeeType == 35) {
                                    info.isChecked = info.baseServiceFeeType == 35
                                    break
                                }
                            }
                        } else {
                            baseServiceList.forEach { info ->
                                info.isChecked = info.baseServiceFeeType == 5
                            }
                        }
                        baseServiceAdapter?.setNewData(baseServiceList)
                        // haveType4 and haveType35 are never reset here, so once set they stay
                        // true for later responses. capped and maxChargingDays take the values of
                        // the last matching entry. Only capped == 1 counts as capped, and the
                        // default of 2 means uncapped.
                        for (info in baseServiceList) {
                            if (info.baseServiceFeeType == 4) {
                                haveType4 = true
                                capped4 = info.capped
                                maxChargingDays4 = info.maxChargingDays
                            } else if (info.baseServiceFeeType == 35) {
                                haveType35 = true
                                capped35 = info.capped
                                maxChargingDays35 = info.maxChargingDays
                            }
                        }
                        // When neither type 4 nor type 35 is present, tv_service_desc is left
                        // unchanged. For grayFlag other than 1, the text is fixed at 7 days and
                        // capped is ignored.
                        if(haveType4&&haveType35){
                            if(queryGuaranteeServiceFeesRes.grayFlag==1){
                                if(capped4==1&&capped35==1){
                                    if(maxChargingDays4==maxChargingDays35){
                                        // requireView throws if this response arrives after the
                                        // fragment's view is destroyed.
                                        requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享/尊享服务最多收取 $maxChargingDays4 天费用"
                                    }else{
                                        requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享服务最多收取 $maxChargingDays4 天费用，尊享服务最多收取 $maxChargingDays35 天费用"
                                    }
                                }else if(capped4==1){
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享服务最多收取 $maxChargingDays4 天费用"
                                }else if(capped35==1){
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text="尊享服务最多收取 $maxChargingDays35 天费用"
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text=""
                                }
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享/尊享服务最多收取 7 天费用"
                            }
                        }else if(haveType4){
                            if(queryGuaranteeServiceFeesRes.grayFlag==1){
                                if(capped4==1){
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享服务最多收取 $maxChargingDays4 天费用"
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text=""
                                }
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享服务最多收取 7 天费用"
                            }
                        }else if(haveType35){
                            if(queryGuaranteeServiceFeesRes.grayFlag==1){
                                if(capped35==1){
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text="尊享服务最多收取 $maxChargingDays35 天费用"
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text=""
                                }
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text="尊享服务最多收取 7 天费用"
                            }
                        }
                    }
                    chooseTime = false
                    // Recalculates the price from baseServiceList even when the defaults above
                    // were skipped.
                    getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
                }
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="全日订单 套餐">
    private var dailyOrderPackage: GetPackageRentAmountListRes? = null

    override fun showQueryDailyOrderPackageError(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * 上传车辆详情埋点
     */
    @SuppressLint("StringFormatInvalid")
    private fun uploadAnalysysCarDetail() {
        // A null bookVehicleModel or any oilType other than 0 is reported as a fuel car.
        val carType = if (0 == bookVehicleModel?.oilType) "电动车" else "燃油车"// 用户选中车型
        val rentTime = DateUtil.getMinute(
            DateUtil.getDate(planPickupDate),
            planReturnDate
        ) - 1
        var pickupStoreCity = pickShopInfo?.cityName
        var returnStoreCity = returnShopInfo?.cityName
        var packageName = ""
        // storeType 1 uses id, otherwise shopSeq. A null value becomes the text "null" through
        // Kotlin's nullable toString.
        val pickupStoreId =
            (if (pickShopInfo?.storeType == 1) pickShopInfo?.id
            else pickShopInfo?.shopSeq).toString()
        // deliveryServiceId -1 marks a store pickup, labelled by storeType and named by storeName.
        // Any other value is reported as a delivery point named by poiName.
        val pickupStoreType = if (pickShopInfo?.deliveryServiceId == -1L) {
            if (pickShopInfo?.storeType == 1) "实体门店"
            else "虚拟门店"
        } else "实体网点"
        val pickupStoreName = if (pickShopInfo?.deliveryServiceId == -1L) {
            pickShopInfo?.storeName ?: ""
        } else pickShopInfo?.poiName ?: ""
        val returnStoreId =
            (if (returnShopInfo?.storeType == 1) returnShopInfo?.id else returnShopInfo?.shopSeq).toString()
        val returnStoreType = if (returnShopInfo?.deliveryServiceId == -1L) {
            if (returnShopInfo?.storeType == 1) "实体门店"
            else "虚拟门店"
        } else "实体网点"
        val returnStoreName = if (returnShopInfo?.deliveryServiceId == -1L) {
            returnShopInfo?.storeName ?: ""
        } else returnShopInfo?.poiName ?: ""
        if (dailyOrderPackage != null) {
            if (!dailyOrderPackage!!.canUsePackageCal.isNullOrEmpty()) {
                dailyOrderPackage!!.canUsePackageCal?.forEach {
                    it.packageInfo?.let { info ->
                        packageName = "${info.packageName}_"
                    }
                }
            }

            if (!dailyOrderPackage!!.moreTimeCanUsePackage.isNullOrEmpty()) {
                dailyOrderPackage!!.moreTimeCanUsePackage?.forEach {
                    packageName = "${it.packageName}_"
                }
            }
        }
        // Reads the displayed text of the door and amount views, so requireView throws if the view
        // is gone. rentTime is truncated to Int.
        ToolsAnalysysBury.carDetail(_mActivity, bookVehicleModel?.goodsModelName, carType, requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_door).text.toString(), rentTime.toInt(),
            planPickupDate, pickupStoreId, pickupStoreType, pickupStoreName, pickupStoreCity, planReturnDate, returnStoreId,
            returnStoreType, returnStoreName, returnStoreCity, packageName, requireView().findViewById<MediumBoldTextView>(R.id.tv_amount).text.toString(), bookVehicleModel?.mileage ?: 0, "")
    }

    override fun showQueryDailyOrderPackageByPackageIdSuccess(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>) {
        if (result.isSuccess) {
            prepaidInfo = result.data
            setBottomData()
            // Runs after setBottomData, so the amount read from tv_amount is whatever that step
            // left on screen.
            uploadAnalysysCarDetail()
            setWeekOrMonth(result.data)
        } else {
            showMessage(result.message)
        }
    }
    //</editor-fold>
}
