package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.reframe.loader.LoaderManager

class VehicleDetailModifyOrderFragment(pageNum : Int) : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {
    private var isCheckChargeCareFree = false
    private var bookVehicleModel: GoodsVehicleModel? = null
    private var orderInfo: SearchCurrentStoreContractRes? = null
    private var pickShopInfo: SendPickUpInfo? = null
    private var returnShopInfo: SendPickUpInfo? = null
    private var planPickupDate: String = ""
    private var planReturnDate: String = ""

    /**
     * Fills the top of the page: member rules hint, hassle-free charging option, pickup and return
     * places, vehicle details, rental dates, and stores the return shop id.
     */
    fun initTopPage(){
        // Uses requireView(), so this must run only between view creation and destruction, or it
        // throws IllegalStateException.
        var tv_vdf_member_ship = requireView().findViewById<TextView>(R.id.tv_vdf_member_ship)
        tv_vdf_member_ship?.setText(Html.fromHtml("用车前请仔细阅读<font color='#38B43C'>《会员守则》</font>"))

        // Hassle-free charging option
        orderInfo?.apply {
            // Only 0 and 1 are handled. Any other value, or a null orderInfo, leaves the checkbox
            // and isCheckChargeCareFree as they were, which starts as false.
            if (this.isExistHassleFreeCharge == 0){
                requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).isChecked = false
                this@VehicleDetailModifyOrderFragment.isCheckChargeCareFree = false
            }else if (orderInfo?.isExistHassleFreeCharge == 1){
                requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).isChecked = true
                this@VehicleDetailModifyOrderFragment.isCheckChargeCareFree = true
            }
        }

        // Pickup place: store name when deliveryServiceId is -1, otherwise the POI name
        if(pickShopInfo?.deliveryServiceId == -1L){
            // storeName is null-checked before the !! length read, so the !! cannot throw. Both
            // branches show storeName.
            if (pickShopInfo != null && pickShopInfo?.storeName != null && (pickShopInfo?.storeName?.length!! > 12)){
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.setText(pickShopInfo?.storeName)
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.setText(pickShopInfo?.storeName)
            }
        }else{
            // poiName is null-checked before the !! length read. Both branches show poiName.
            if (pickShopInfo != null && pickShopInfo?.poiName != null && (pickShopInfo?.poiName?.length!! > 12)){
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.setText(pickShopInfo?.poiName)
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.setText(pickShopInfo?.poiName)
            }
        }

        // Return place: store name when deliveryServiceId is -1, otherwise the POI name
        if(returnShopInfo?.deliveryServiceId == -1L){
            if (returnShopInfo != null && returnShopInfo?.storeName != null && (returnShopInfo?.storeName?.length!! > 12)){
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.setText(returnShopInfo?.storeName)
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.setText(returnShopInfo?.storeName)
            }
        }else{
            if (returnShopInfo != null && returnShopInfo?.poiName != null && (returnShopInfo?.poiName?.length!! > 12)){
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.setText(returnShopInfo?.poiName)
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.setText(returnShopInfo?.poiName)
            }
        }

        // Vehicle views, dates and the stored return shop id are all skipped when bookVehicleModel
        // is null.
        if (bookVehicleModel != null) {
            // Vehicle name with licence plate type
            var numView: String = ""
            // A null or empty plate type leaves numView empty, so the title ends with a trailing
            // space, for example "ModelX ".
            if (!TextUtils.isEmpty(bookVehicleModel?.licensePlateType)){
                // Only "1" gives 沪牌. Every other non-empty value gives 普牌.
                numView = if (bookVehicleModel?.licensePlateType.equals("1")){
                    "沪牌"
                }else{
                    "普牌"
                }
            }
            // A null goodsModelName is printed as the text "null" by the string template.
            requireView().findViewById<MediumBoldTextView>(R.id.nbtv_vdf_car_name)?.setText("${bookVehicleModel?.goodsModelName} $numView")
            requireView().findViewById<MediumBoldTextView>(R.id.tvToolBarTitle)?.setText("${bookVehicleModel?.goodsModelName} $numView")

            // Model year and capacity
            if (!TextUtils.isEmpty(bookVehicleModel?.modelYear) && !TextUtils.isEmpty(bookVehicleModel?.vehicleCapacityqinlu)){
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText("${bookVehicleModel?.modelYear} ${bookVehicleModel?.vehicleCapacityqinlu}")
            }else if(!TextUtils.isEmpty(bookVehicleModel?.modelYear)){
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText("${bookVehicleModel?.modelYear}")
            }else if(!TextUtils.isEmpty(bookVehicleModel?.vehicleCapacityqinlu)){
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText("${bookVehicleModel?.vehicleCapacityqinlu}")
            }else{
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility = View.GONE
            }

            // Fuel (3) or hybrid (1) vehicle
            if (bookVehicleModel?.oilType == 3 || bookVehicleModel?.oilType == 1) {
                requireView().findViewById<ImageView>(R.id.iv_vdf_scal_image).setBackgroundResource(R.drawable.vehicle_detail_top_oil_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_vdf_tram)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_type)?.setText(if (bookVehicleModel?.oilType == 3) "燃油车" else "油电混动")
                requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_door)?.setText("${bookVehicleModel?.doorsNum}门${bookVehicleModel?.approvedSeats}座")
                requireView().findViewById<View>(R.id.v_vdf_physical_ey)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_physical_ey)?.visibility = View.GONE
                // The fuel-cost line is hidden for fuel and hybrid vehicles and shown with text
                // only for electric ones.
                requireView().findViewById<TextView>(R.id.tv_vdf_fuel_cost)?.visibility = View.GONE
            }
            // Electric vehicle
            if (bookVehicleModel?.oilType == 0) {
                requireView().findViewById<ImageView>(R.id.iv_vdf_scal_image).setBackgroundResource(R.drawable.vehicle_detail_top_electric_vehicle_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_vdf_tram)?.visibility = View.GONE
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_mileage)?.setText("${bookVehicleModel?.mileage}km")
                requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_type)?.setText("纯电车")
                requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_door)?.setText("${bookVehicleModel?.doorsNum}门${bookVehicleModel?.approvedSeats}座")
                requireView().findViewById<View>(R.id.v_vdf_physical_ey)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_physical_ey)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_fuel_cost)?.setText("每公里节省0.5元燃油费")
            }
            // Shows R.drawable.order_vehicle_tongyong_type when no picture is loaded from the URL.
            LoaderManager.getLoader().loadFromNetDisDiskCache(requireView().findViewById<ImageView>(R.id.iv_vdf_vehicle), bookVehicleModel?.androidPicUrl, R.drawable.order_vehicle_tongyong_type)
            // Pickup date
            if(!TextUtils.isEmpty(planPickupDate)){
                val startTimeDate = DateNewUtil.getMonthDay(planPickupDate)
                val startTimeMin = DateNewUtil.getTimeMin(planPickupDate)
                val startTimetag = DateNewUtil.dateToWeek(planPickupDate)
                requireView().findViewById<TextView>(R.id.tv_vdf_start_month_time)?.setText(startTimeDate)
                requireView().findViewById<TextView>(R.id.tv_vdf_start_week)?.setText("$startTimetag $startTimeMin")
            }
            // Return date
            if (!TextUtils.isEmpty(planReturnDate)){
                val endTimeDate = DateNewUtil.getMonthDay(planReturnDate)
                val endTimeMin = DateNewUtil.getTimeMin(planReturnDate)
                val endTimetag = DateNewUtil.dateToWeek(planReturnDate)
                requireView().findViewById<TextView>(R.id.tv_vdf_end_month_time).setText(endTimeDate)
                requireView().findViewById<TextView>(R.id.tv_vdf_end_week).setText("$endTimetag $endTimeMin")
            }

            // Store the return shop id in shared preferences
            ApiUtils.setSharedPreferencesValue(_mActivity as Context,"returnShopId", "${returnShopInfo?.shopSeq}")
        }
    }
}
