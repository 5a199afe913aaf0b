package com.telnerex.dalrebex_module_store.view.main

import android.view.View
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.event.RefreshStoreRentChannelEvent
import com.telnerex.module_base.event.RentVehicleInfoEvent
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.util.BLUtils
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {
    private var currentCityModel: Int = 0

    private var rentVehicleInfo: RentVehicleInfo? = null

    private var pickVehicleTime = ""
    private var returnVehicleTime = ""


    // Handles the rent vehicle info event: updates the pickup and return city,
    // shop and time details, refreshes the views, and saves the result to
    // shared preferences.
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun setChannelRentVehiclInfo(event: RentVehicleInfoEvent) {
        // The first event this fragment receives is always handled as a pickup choice (type 0),
        // whatever type it carried. The mode then switches to 1, so later events keep their own
        // type.
        if (currentCityModel == 0) {
            event.chooseType = 0
            currentCityModel = 1
        }
        channelCityView()
        val rentVehicleInfo = event.rentVehicleInfo
        // Created before any branch runs, so the safe-call assignments below actually store values
        // instead of being skipped on null.
        if (this.rentVehicleInfo == null) {
            this.rentVehicleInfo = RentVehicleInfo()
        }
        if (event.chooseType == 0) {
            BLUtils.setStringValue(
                _mActivity,
                "select_city",
                rentVehicleInfo.cityAllName
            )
            // If the event has no pickup city code, the fallback code is saved here and is also
            // used for the integer below.
            BLUtils.setStringValue(
                _mActivity,
                "select_city_id",
                rentVehicleInfo.pickCityCode ?: "310100"
            )
            CommonConfig.homePagePickupCityId =
                (rentVehicleInfo.pickCityCode ?: "310100").toInt()
            this.rentVehicleInfo?.pickCity = rentVehicleInfo.pickCity
            this.rentVehicleInfo?.pickCityCode = rentVehicleInfo.pickCityCode
            this.rentVehicleInfo?.pickPoiName = rentVehicleInfo.pickPoiName
            this.rentVehicleInfo?.pickPoinAddress = rentVehicleInfo.pickPoinAddress
            this.rentVehicleInfo?.pickPoilatitude = rentVehicleInfo.pickPoilatitude
            this.rentVehicleInfo?.pickPoilongitude = rentVehicleInfo.pickPoilongitude

            // For type 0, the return city and return city code follow the pickup city.
            this.rentVehicleInfo?.returnCity = rentVehicleInfo.pickCity
            this.rentVehicleInfo?.returnCityCode = rentVehicleInfo.pickCityCode
            this.rentVehicleInfo?.returnPoiName = rentVehicleInfo.returnPoiName
            this.rentVehicleInfo?.returnPoilatitude = rentVehicleInfo.returnPoilatitude
            this.rentVehicleInfo?.returnPoilongitude = rentVehicleInfo.returnPoilongitude
            this.rentVehicleInfo?.returnPoinAddress = rentVehicleInfo.pickPoinAddress
            view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                this.rentVehicleInfo?.pickCity
            view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text =
                this.rentVehicleInfo?.pickPoiName
            channelCityView()
        } else if (event.chooseType == 1) {
            BLUtils.setStringValue(
                _mActivity,
                "select_city",
                rentVehicleInfo.cityAllName
            )

            BLUtils.setStringValue(
                _mActivity,
                "select_city_id",
                rentVehicleInfo.pickCityCode ?: "310100"
            )

            CommonConfig.homePagePickupCityId =
                (rentVehicleInfo.pickCityCode ?: "310100").toInt()
            // If the new pickup city matches the current return city, only the pickup fields
            // change and the chosen return store is kept. Otherwise the return side is reset to
            // mirror the pickup store. Two null cities also count as equal.
            if (rentVehicleInfo.pickCity.equals(this.rentVehicleInfo?.returnCity)) {
                this.rentVehicleInfo?.pickCity = rentVehicleInfo.pickCity
                this.rentVehicleInfo?.pickPoiName = rentVehicleInfo.pickPoiName
                this.rentVehicleInfo?.pickPoinAddress = rentVehicleInfo.pickPoinAddress
                this.rentVehicleInfo?.pickCityCode = rentVehicleInfo.pickCityCode
                this.rentVehicleInfo?.pickPoilatitude = rentVehicleInfo.pickPoilatitude
                this.rentVehicleInfo?.pickPoilongitude = rentVehicleInfo.pickPoilongitude
            } else {
                this.rentVehicleInfo?.pickCity = rentVehicleInfo.pickCity
                this.rentVehicleInfo?.pickPoiName = rentVehicleInfo.pickPoiName
                this.rentVehicleInfo?.pickCityCode = rentVehicleInfo.pickCityCode
                this.rentVehicleInfo?.pickPoilatitude = rentVehicleInfo.pickPoilatitude
                this.rentVehicleInfo?.pickPoilongitude = rentVehicleInfo.pickPoilongitude
                this.rentVehicleInfo?.pickPoinAddress = rentVehicleInfo.pickPoinAddress

                this.rentVehicleInfo?.returnCity = rentVehicleInfo.pickCity
                this.rentVehicleInfo?.returnCityCode = rentVehicleInfo.pickCityCode
                this.rentVehicleInfo?.returnPoiName = rentVehicleInfo.pickPoiName
                this.rentVehicleInfo?.returnPoilatitude = rentVehicleInfo.pickPoilatitude
                this.rentVehicleInfo?.returnPoilongitude = rentVehicleInfo.pickPoilongitude
                this.rentVehicleInfo?.returnPoinAddress = rentVehicleInfo.pickPoinAddress
                view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).text =
                    CommonNewUtils.getFormatCity(this.rentVehicleInfo?.returnCity!!)
                view!!.findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text =
                    this.rentVehicleInfo?.returnPoiName
            }
            view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                this.rentVehicleInfo?.pickCity
            view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text =
                this.rentVehicleInfo?.pickPoiName
            // Types 1 and 2 both show the return section and turn the toggle on. The toggle's
            // state is then read back and saved below.
            view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
            showViewPagerReturnHintChannel()
        } else if (event.chooseType == 2) {
            this.rentVehicleInfo?.returnCity = rentVehicleInfo.returnCity
            this.rentVehicleInfo?.returnCityCode = rentVehicleInfo.returnCityCode
            this.rentVehicleInfo?.returnPoiName = rentVehicleInfo.returnPoiName
            this.rentVehicleInfo?.returnPoilatitude = rentVehicleInfo.returnPoilatitude
            this.rentVehicleInfo?.returnPoilongitude = rentVehicleInfo.returnPoilongitude
            this.rentVehicleInfo?.returnPoinAddress = rentVehicleInfo.pickPoinAddress
            view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).text =
                this.rentVehicleInfo?.returnCity
            view!!.findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text =
                this.rentVehicleInfo?.returnPoiName
            view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
            showViewPagerReturnHintChannel()
        }
        // Times come from the fragment's fields, not from the event. This step also runs for a
        // chooseType that matches no branch.
        this.rentVehicleInfo?.pickTime = pickVehicleTime
        this.rentVehicleInfo?.returnTime = returnVehicleTime
        // Reading the toggle keeps the saved flag in line with what is on screen.
        this.rentVehicleInfo?.btnCrossPointOpen =
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
        val json = Gson().toJson(this.rentVehicleInfo)
        ApiStoreCacheUtils.setSharedPreferencesRentValue(
            _mActivity,
            "rentVehicleInfo",
            json
        )

        ApiStoreCacheUtils.setSharedPreferencesValue(
            _mActivity, "currentCityModel",
            currentCityModel
        )
        // EventBus allows cancelling only from a POSTING-mode handler. This stops subscribers with
        // lower priority than 2 from also handling the event.
        EventBus.getDefault().cancelEventDelivery(event)
        // Posted only after the info and mode are saved to preferences, so receivers that read
        // them see the new values.
        EventBus.getDefault().post(RefreshStoreRentChannelEvent())
    }

}
