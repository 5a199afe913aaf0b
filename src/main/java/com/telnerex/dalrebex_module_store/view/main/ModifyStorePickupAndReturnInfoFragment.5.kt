package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.widget.MediumBoldTextView

class ModifyStorePickupAndReturnInfoFragment : BaseFragment(){
    // 租车信息(修改门店)
    private var rentVehicleInfo: RentVehicleInfo? = null

    /**
     * Fills the return-point row from rentVehicleInfo, or shows the "请选择还车点" hint when there is no
     * return point name.
     */
    private fun showChannelReturnInfo(){
        if (rentVehicleInfo != null && !TextUtils.isEmpty(rentVehicleInfo!!.returnPoiName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = rentVehicleInfo?.returnPoiName
            // returnCity must be non-null whenever returnPoiName is non-empty, because the !!
            // throws otherwise.
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(rentVehicleInfo?.returnCity!!)
            CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))
        } else {
            // The text is cleared first because a TextView shows its hint only while its text is
            // empty.
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = ""
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.setHint("请选择还车点")
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))
        }
    }


    /**
     * 开启渠道切换(修改门店)
     */
    private fun openChannelView(){
        // Does nothing while rentVehicleInfo is null; requireView() throws if the fragment has no
        // view yet.
        if (rentVehicleInfo != null){
            requireView().findViewById<TextView>(R.id.tvPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPickByStore).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSAT).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSendCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.pickPioName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReturnPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbTakeCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvReturnPioName).visibility = View.VISIBLE

            //取车点、还车点
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickCity)){
                // Empty or null values skip the assignment, so the label keeps whatever text it
                // already showed.
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).text = rentVehicleInfo?.pickCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = rentVehicleInfo?.pickPoiName
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnCity)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).text = rentVehicleInfo?.returnCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnPoiName)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text = rentVehicleInfo?.returnPoiName
            }
            requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.VISIBLE
        }
    }

    /**
     * 关闭渠道切换(修改门店)
     */
    private fun closeChannelView(){
        // Same visibility and label steps as openChannelView, except the return row is hidden and
        // the return fields are overwritten.
        if (rentVehicleInfo != null){
            requireView().findViewById<TextView>(R.id.tvPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPickByStore).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSAT).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSendCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.pickPioName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReturnPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbTakeCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvReturnPioName).visibility = View.VISIBLE

            //取车点、还车点
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickCity)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).text = rentVehicleInfo?.pickCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = rentVehicleInfo?.pickPoiName
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnCity)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).text = rentVehicleInfo?.returnCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnPoiName)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text = rentVehicleInfo?.returnPoiName
            }
            // The return labels above were filled before the sync below, so they still hold the
            // previous return values while hidden.
            requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.GONE

            //还车信息同步为取车信息
            rentVehicleInfo?.returnCity = rentVehicleInfo?.pickCity
            // After this block every return field equals its pickup counterpart, including nulls,
            // so a null pickup value clears the matching return value.
            rentVehicleInfo?.returnCityCode = rentVehicleInfo?.pickCityCode
            rentVehicleInfo?.returnPoiName = rentVehicleInfo?.pickPoiName
            rentVehicleInfo?.returnPoinAddress = rentVehicleInfo?.pickPoinAddress
            rentVehicleInfo?.returnPoilongitude = rentVehicleInfo?.pickPoilongitude
            rentVehicleInfo?.returnPoilatitude = rentVehicleInfo?.pickPoilatitude
        }
    }
}
