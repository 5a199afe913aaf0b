package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.mvp.presenter.TimeVehicleDetailPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.dalrebex.vehicle.view.adapter.RentCarPackageAdapter
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.FeePackage
import com.telnerex.module_base.entity.OrderVehicleReduce
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.widget.GradientColorTextViewForManagerName

// Chooses the car picture by model and body colour, shows the time-package prepaid
// options, and shows the knock-off reduction banner.
class TimeVehicleDetailFragment : BaseMvpFragment<TimeVehicleDetailView, TimeVehicleDetailPresenter>(), TimeVehicleDetailView {

    private var vehicle: Vehicle? = null


    private var feePackageList: MutableList<FeePackage> = ArrayList()
    /**
     * A LinkedHashMap keeps discount types in the order the server sent them.
     */
    private val discountPackageTypeMap: MutableMap<String, String> = LinkedHashMap()
    private var packageAdapter: RentCarPackageAdapter? = null
    private var orderVehicleReduce: OrderVehicleReduce? = null

    /**
     * -1 means no package is preselected.
     */
    private var packageId = -1L

    /**
     * Does nothing while no vehicle is set. Model names must match exactly, and any other name
     * falls through to the generic picture.
     */
    private fun setCarImg() {
        if (vehicle == null) return
        // This model uses its own drawable for both placeholder and error. Every other branch uses
        // the generic car on error.
        if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "荣威E50") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_new_e50)
                    .error(R.drawable.vehicle_new_e50)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "之诺1E") {
            // Other body colours leave the picture unchanged
            when (vehicle!!.bodyColor) {
                // Body colours 1 and 2 use the blue placeholder. Colours 0 and 3 use the silver
                // one, and any other colour loads nothing.
                1, 2 -> Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_new_bmw_blue)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
                0, 3 -> Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_new_bmw_silver)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
            }
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "奇瑞EQ") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_new_eq)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "普力马EV") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_haimabig)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "北汽EV160") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_bjcarbig)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "众泰E200") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_ztbig)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))

        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "宝马i3") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_bmw_i3)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))

        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "长安新奔奔EV") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_big_car)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))

        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "荣威ERX5") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_big_car)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else {
            // The generic picture is both placeholder and error for models not listed above.
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_big_car)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        }


    }

    /**
     * The list and map are rebuilt from scratch on each call. A null prepaidInfo leaves both empty
     * and hides the package section.
     */
    override fun packagePrepaidInfo(prepaidInfo: PrepaidInfo?) {
        feePackageList.clear()
        // The id resets to -1 on every call. It stays -1 when there is no best package, including
        // when prepaidInfo is null.
        packageId = -1
        val discountPackageType=prepaidInfo?.discountPackageType
        discountPackageTypeMap.clear()
        // Keys equal values, so a type listed twice collapses to one entry. First-seen order is
        // kept.
        if(discountPackageType!=null&&discountPackageType.size>0){
            for (index in 0 until discountPackageType.size){
                discountPackageTypeMap[discountPackageType[index]] = discountPackageType[index]
            }
        }

        // The best package goes first, so it heads the list passed to the adapter. Its id becomes
        // the preselected packageId.
        if (prepaidInfo?.bestPackage != null) {
            packageId = prepaidInfo.bestPackage.packageId
            // This mutates the incoming object, so the flag stays set on that instance after this
            // call.
            prepaidInfo.bestPackage.isBest = 1
            feePackageList.add(prepaidInfo.bestPackage)
        }
        if (prepaidInfo?.standardConfig!= null) {
            if (prepaidInfo.bestPackage!=null) {
                // If the best package has packageType 1, the standard config is left out. With no
                // best package, the standard config is always added.
                if (prepaidInfo.bestPackage.packageType != 1) {


                    feePackageList.add(prepaidInfo.standardConfig)
                }
            } else {

                feePackageList.add(prepaidInfo.standardConfig)
            }
        }
        if (prepaidInfo?.feePackageList!= null && prepaidInfo.feePackageList.size > 0) {
            for (index in 0 until prepaidInfo.feePackageList.size) {
                // Entries with packageType 1 are skipped. So are entries whose isBest is not 0, so
                // the best package already added at the front is not listed twice.
                if (prepaidInfo.feePackageList.get(index).packageType != 1 && prepaidInfo.feePackageList.get(index).isBest == 0) {

                    feePackageList.add(prepaidInfo.feePackageList.get(index))
                }
            }
        }

        // An empty list hides the section rather than showing an empty adapter.
        if (feePackageList.size > 0) {
            requireView().findViewById<LinearLayout?>(R.id.llTimePackage).visibility = View.VISIBLE
            // If the adapter is still null, the section becomes visible but no data is pushed.
            packageAdapter?.setData(feePackageList, discountPackageTypeMap)
        } else {
            requireView().findViewById<LinearLayout?>(R.id.llTimePackage).visibility = View.GONE
        }

    }

    /**
     * A null value hides the reduction banner. A non-null one fills its picture, title and time
     * range.
     */
    override fun showOrderVehicleReduce(prepaidInfo: OrderVehicleReduce?) {
        orderVehicleReduce = prepaidInfo
        if (orderVehicleReduce != null) {
            requireView().findViewById<FrameLayout?>(R.id.fl_car_details_knock).visibility = View.VISIBLE
            // A failed or missing activity picture falls back to the default banner drawable.
            Glide.with(_mActivity as FragmentActivity).load(orderVehicleReduce?.activityPicture).error(R.drawable.base_icon_unbanner).into(requireView().findViewById<ImageView>(R.id.iv_car_details_knock))
            requireView().findViewById<GradientColorTextViewForManagerName?>(R.id.tv_car_details_knock_content).text = orderVehicleReduce?.title
            requireView().findViewById<TextView?>(R.id.tv_car_details_knock_time).text = "${orderVehicleReduce?.startTime} - ${orderVehicleReduce?.endTime}"
        } else {
            requireView().findViewById<FrameLayout?>(R.id.fl_car_details_knock).visibility = View.GONE
        }
    }
}
