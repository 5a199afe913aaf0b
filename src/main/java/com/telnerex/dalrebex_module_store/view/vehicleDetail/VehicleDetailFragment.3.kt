package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.reframe.loader.ILoader
import com.telnerex.reframe.loader.LoaderManager

class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(), VehicleDetailView {
    var bookVehicleModel: GoodsVehicleModel? = null
    var pickShopInfo: SendPickUpInfo? = null
    var returnShopInfo: SendPickUpInfo? = null
    private var planPickupDate: String = ""
    private var planReturnDate: String = ""


    /**
     * Must run only while the fragment's view exists, since every lookup dereferences view with
     * !!. Place texts are set even when the shop infos are null, but the vehicle and date section
     * is skipped when bookVehicleModel is null.
     */
    fun initTopPage() {
        //用车前请仔细阅读
        view!!.findViewById<TextView>(R.id.tv_vdf_member_ship)?.text = Html.fromHtml("用车前请仔细阅读<font color='#48D391'>《会员守则》</font>")
        // A deliveryServiceId of -1 marks in-store pickup, which shows the store name. Any other
        // id, or a null pickShopInfo, shows poiName instead. With a null pickShopInfo the text is
        // set to null.
        if ((pickShopInfo != null) && (pickShopInfo?.deliveryServiceId == -1L)){ //店内取车
            if (pickShopInfo?.storeName?.length?:0 > 12){
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.text = pickShopInfo?.storeName
            }else{
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.text = pickShopInfo?.storeName
            }

        }else{
            if (pickShopInfo?.poiName?.length?:0 > 12) {
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.text = pickShopInfo?.poiName
            }else {
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.text = pickShopInfo?.poiName
            }
        }
        // Same rule for the return side: -1 means in-store return and shows storeName, otherwise
        // poiName is shown.
        if ((returnShopInfo != null) && (returnShopInfo?.deliveryServiceId ==-1L)) {//店内还车
            if (returnShopInfo?.storeName?.length?:0 > 12){
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.text = returnShopInfo?.storeName
            }else{
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.text = returnShopInfo?.storeName
            }
        }else{
            if (returnShopInfo?.poiName?.length?:0 > 12) {
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.text = returnShopInfo?.poiName
            }
            else view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.text = returnShopInfo?.poiName
        }
        if(bookVehicleModel != null){
            //车牌
            var licenseText = ""
            // A null or empty licensePlateType leaves the plate label empty. "1" maps to 沪牌, and
            // any other non-empty value maps to 普牌.
            if (!TextUtils.isEmpty(bookVehicleModel?.licensePlateType)) {
                licenseText = if ("1" == bookVehicleModel?.licensePlateType) {
                    "沪牌"
                } else {
                    "普牌"
                }

            }
            // A missing goodsModelId is stored as "0". Both values are assigned before
            // setRegisterSuperProperty is called.
            CommonConfig.carId = bookVehicleModel?.goodsModelId?.toString()?:"0"
            CommonConfig.carModel = bookVehicleModel?.goodsModelName
            ToolsAnalysysBury.setRegisterSuperProperty(context)

            view!!.findViewById<MediumBoldTextView>(R.id.nbtv_vdf_car_name)?.text =  "${bookVehicleModel?.goodsModelName} $licenseText"
            view!!.findViewById<MediumBoldTextView>(R.id.tvToolBarTitle)?.text =  "${bookVehicleModel?.goodsModelName} ${if (licenseText == "") "" else licenseText}"
            //出厂年份+加载能力
            if (!TextUtils.isEmpty(bookVehicleModel?.modelYear) && !TextUtils.isEmpty(bookVehicleModel?.vehicleCapacityqinlu)) {
                // The divider and the text are always shown or hidden together. Example: modelYear
                // "2020" and capacity "5座" render as "2020 5座". With only one present, that one is
                // shown alone.
                view!!.findViewById<View>(R.id.v_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText(bookVehicleModel?.modelYear + " " + bookVehicleModel?.vehicleCapacityqinlu)
            } else if (!TextUtils.isEmpty(bookVehicleModel?.modelYear)) {
                view!!.findViewById<View>(R.id.v_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText(bookVehicleModel?.modelYear)
            } else if (!TextUtils.isEmpty(bookVehicleModel?.vehicleCapacityqinlu)) {
                view!!.findViewById<View>(R.id.v_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText(bookVehicleModel?.vehicleCapacityqinlu)
            } else {
                view!!.findViewById<View>(R.id.v_vdf_licensePlateType).setVisibility(View.GONE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setVisibility(View.GONE)
            }

            // An oilType other than 0, 1 or 3, or a null oilType, matches no branch, so these
            // views keep their previous state.
            when(bookVehicleModel?.oilType){
                //oilType 1：油电混动；3：燃油车；
                1, 3 -> {
                   view!!.findViewById<ImageView>(R.id.iv_vdf_scal_image).setBackgroundResource(R.drawable.vehicle_detail_top_oil_bg)
                    view!!.findViewById<LinearLayout>(R.id.ll_vdf_tram)?.visibility = View.GONE
                   // Inside this branch 3 means fuel and anything else, which here can only be 1,
                   // means hybrid.
                   view!!.findViewById<TextView>(R.id.tv_vdf_vehicle_type)?.text = if (bookVehicleModel?.oilType == 3) "燃油车" else "油电混动"
                   view!!.findViewById<TextView>(R.id.tv_vdf_vehicle_door)?.text = "${bookVehicleModel?.doorsNum}门${bookVehicleModel?.approvedSeats}座"
                    view!!.findViewById<View>(R.id.v_vdf_physical_ey)?.visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_vdf_physical_ey)?.visibility = View.GONE
                   view!!.findViewById<TextView>(R.id.tv_vdf_fuel_cost)?.visibility = View.GONE
                }
                //oilType 0：纯电
                0 -> {
                    view!!.findViewById<ImageView>(R.id.iv_vdf_scal_image).setBackgroundResource(R.drawable.vehicle_detail_top_electric_vehicle_bg)
                    view!!.findViewById<LinearLayout>(R.id.ll_vdf_tram)?.visibility = View.GONE
                    // Only the electric branch fills the mileage text. Example: mileage 300
                    // renders "300km".
                    view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_mileage)?.text = "${bookVehicleModel?.mileage}km"
                    view!!.findViewById<TextView>(R.id.tv_vdf_vehicle_type)?.text = "纯电车"
                    view!!.findViewById<TextView>(R.id.tv_vdf_vehicle_door)?.text = "${bookVehicleModel?.doorsNum}门${bookVehicleModel?.approvedSeats}座"
                    view!!.findViewById<View>(R.id.v_vdf_physical_ey)?.visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_vdf_physical_ey)?.visibility = View.GONE
                   view!!.findViewById<TextView>(R.id.tv_vdf_fuel_cost)?.text = "每公里节省0.5元燃油费"
                }
            }
            val loader: ILoader = LoaderManager.getLoader()
            loader.loadFromNetDisDiskCache(view!!.findViewById<ImageView>(R.id.iv_vdf_vehicle), bookVehicleModel?.androidPicUrl, R.drawable.order_vehicle_tongyong_type)

            // An empty date leaves the start date views unchanged. A non-empty one is split into
            // month-day, weekday and hour-minute, shown as "<week> <time>".
            if (planPickupDate.isNotEmpty()) {
                val monthDay = DateNewUtil.getMonthDay(planPickupDate)
                val hourMinTime = DateNewUtil.getTimeMin(planPickupDate)
                val dateToWeek = DateNewUtil.dateToWeek(planPickupDate)
                view!!.findViewById<TextView>(R.id.tv_vdf_start_month_time)?.text = monthDay
                view!!.findViewById<TextView>(R.id.tv_vdf_start_week)?.text = "$dateToWeek $hourMinTime"
            }
            // Same handling for the return date. An empty value leaves the end date views
            // unchanged.
            if (planReturnDate.isNotEmpty()) {
                val monthDay = DateNewUtil.getMonthDay(planReturnDate)
                val hourMinTime = DateNewUtil.getTimeMin(planReturnDate)
                val date = DateNewUtil.dateToWeek(planReturnDate)
                view!!.findViewById<TextView>(R.id.tv_vdf_end_month_time).text = monthDay
                view!!.findViewById<TextView>(R.id.tv_vdf_end_week).text = "$date $hourMinTime"
            }

            //储存还车网点
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "${returnShopInfo?.shopSeq}")

        }

        // The vehicle-detail hint image is shown only while the stored "vehicle_detail_count" is
        // 0.
        if (ApiUtils.getIntValue(_mActivity, "vehicle_detail_count") == 0){
            //计数为0时显示查看车辆详情提示
            view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).visibility = View.VISIBLE
        }else{
            view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).visibility = View.GONE
        }

    }

}
