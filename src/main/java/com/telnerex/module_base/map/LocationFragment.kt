/*
 * Gets a single device position from the Baidu location SDK, stores what it learns in MapUtil and
 * shared preferences, and announces the result on the event bus. onViewCreated sets up the
 * LocationClient and starts one fix at once. Each result stops the client, so every later fix
 * needs a StartLocationEvent or StoreMainStartLocationEvent. The isUpdateHomeStoreInfo flag, set
 * by whichever of these started the fix, decides whether the home-store events follow the general
 * LocationReceiveEvent. A failed fix falls back to the CommonConfig coordinates and a fixed city.
 */
package com.telnerex.module_base.map

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.event.LocationInfoEvent
import com.telnerex.module_base.event.LocationReceiveEvent
import com.telnerex.module_base.event.LocationSuccessStoreMainEvent
import com.telnerex.module_base.event.StartLocationEvent
import com.telnerex.module_base.event.StoreMainStartLocationEvent
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils

import org.greenrobot.eventbus.Subscribe

class LocationFragment : BaseFragment() {
    /**
     * Null until onViewCreated builds it, and stays null if setup throws; startLocation and
     * stopLocation check for null and then do nothing.
     */
    private var locationClient: LocationClient? = null

    //是否是在主页的定位界面
    private var isUpdateHomeStoreInfo = false

    companion object {
        fun newInstance(): LocationFragment {
            val args = Bundle()
            val fragment = LocationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onViewCreated constructs the LocationClient, because the SDK
        // expects privacy consent before a client is created.
        LocationClient.setAgreePrivacy(true)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            locationClient = LocationClient(_mActivity)
            //通过LocationClientOption设置LocationClient相关参数
            val option = LocationClientOption()
            // bd09ll makes the SDK return Baidu latitude/longitude coordinates, which are then
            // stored in MapUtil and posted.
            option.coorType = "bd09ll"
            option.scanSpan = 0 //如果设置为0，则代表单次定位
            // The address and location-description options make the SDK fill province, city,
            // district, adCode, addrStr and locationDescribe, all of which locationSuccess reads.
            option.setIsNeedAddress(true)
            option.isOpenGps = true
            option.setLocationNotify(true)
            option.setIgnoreKillProcess(false)
            option.setEnableSimulateGps(false)
            option.setIsNeedLocationDescribe(true)
            //设置locationClientOption
            locationClient!!.locOption = option
            //注册LocationListener监听器
            locationClient!!.registerLocationListener(myLocationListener)
            // The first fix, started here, also posts the home-store events.
            isUpdateHomeStoreInfo = true
            startLocation()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Built by a property initializer, so it exists by the time onViewCreated registers it.
     */
    private val myLocationListener: BDAbstractLocationListener =
        object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // Stopping first makes every start yield one result. It also lets startLocation
                // run again, since startLocation skips a client that is still started.
                stopLocation()
                // Only the two locType codes checked here count as a fix; any other code, or a
                // null location, takes the fallback path.
                if (location != null && (location.locType == 61 || location.locType == 161)) {
                    locationSuccess(location)
                } else {
                    locationFailed()
                }
            }
        }

    private fun locationFailed() {
        MapUtil.islocationSuccess = false
        val curLatitude = CommonConfig.currentLatitude
        val curLongitude = CommonConfig.currentLongitude
        // The current location, city and selected city id are overwritten with fixed fallbacks, so
        // later readers of MapUtil still get values without a fix.
        MapUtil.setCurrentLocation(LatLng(curLatitude, curLongitude))
        val curCityName: String = "上海市"
        MapUtil.setCity(curCityName)
        MapUtil.setSelectCityId(310100)
        // Posted with false so subscribers can tell these are the fallback coordinates.
        BusManager.getBus().post(
            LocationReceiveEvent(
                curLatitude,
                curLongitude,
                curCityName,
                false
            )
        )
        if (isUpdateHomeStoreInfo) {
            BusManager.getBus().post(
                LocationSuccessStoreMainEvent(
                    curLatitude,
                    curLongitude,
                    false
                )
            )
        }
    }


    private fun locationSuccess(location: BDLocation) {
        // The coordinates are saved as strings under both the current and the selected keys.
        BLUtils.setStringValue(_mActivity, "currentLatitude", location.latitude.toString()+"")
        BLUtils.setStringValue(_mActivity, "currentLongitude", location.longitude.toString()+"")
        BLUtils.setStringValue(context, "select_lat", location.latitude.toString()+"")
        BLUtils.setStringValue(context, "select_lon", location.longitude.toString()+"")
        //定位成功
        MapUtil.islocationSuccess = true
        MapUtil.setProvince(location.province)
        MapUtil.setFilterCity(location.city)
        val district = location.district
        // A district containing the matched text also becomes the city; otherwise the SDK's city
        // is used. The district is stored in every case, even when it is empty.
        if (!TextUtils.isEmpty(district)) {
            if (district.contains("嘉善")) {
                MapUtil.setCity(district)
                MapUtil.setDistrict(district)
            } else {
                MapUtil.setCity(location.city)
                MapUtil.setDistrict(district)
            }
        } else {
            MapUtil.setCity(location.city)
            MapUtil.setDistrict(district)
        }
        val adCode = location.adCode
        // adCode becomes the location city id only when present. When it is empty, the id gets the
        // same fixed value as the failure path and the stored adCode is left unchanged.
        if (!TextUtils.isEmpty(adCode)) {
            MapUtil.setLocationCityId(adCode.toInt())
            MapUtil.setAdCode(adCode)
        } else {
            MapUtil.setLocationCityId(310100)
        }
        val address = location.addrStr
        // Drops the first two characters, so "ABCDEFG" becomes "CDEFG"; an address of two
        // characters or fewer is not stored.
        if (address != null && address.length > 2) {
            val currentAddress = address.substring(2)
            MapUtil.setAddress(currentAddress)
        }
        val locationDescribe = location.locationDescribe
        if (!TextUtils.isEmpty(locationDescribe)) {
            // Strips the trailing marker and then a leading one, so a description wrapped in both
            // becomes the bare name; one without the trailing marker is stored whole. An empty
            // description leaves the previous building name in MapUtil, and that name is used
            // below.
            if (locationDescribe.endsWith("附近")) {
                var building = locationDescribe.replace("附近", "")
                if (building.startsWith("在")) {
                    building = building.replace("在", "")
                    MapUtil.setBuildingName(building)
                } else {
                    MapUtil.setBuildingName(building)
                }
            } else {
                MapUtil.setBuildingName(locationDescribe)
            }
        }
        MapUtil.setCurrentLocation(LatLng(location.latitude, location.longitude))
        BusManager.getBus().post(
            LocationReceiveEvent(
                location.latitude,
                location.longitude,
                location.city,
                true
            )
        )
        // Home-store subscribers also get the coordinates and a RentVehicleInfo whose pick-up and
        // return sides are both this position, named with MapUtil.buildingName.
        if (isUpdateHomeStoreInfo) {
            BusManager.getBus().post(
                LocationSuccessStoreMainEvent(
                    location.latitude,
                    location.longitude,
                    true
                )
            )
            val carCityInfo = RentVehicleInfo()
            carCityInfo.pickCity = location.city
            carCityInfo.pickPoiName = MapUtil.buildingName
            carCityInfo.pickPoilatitude = location.latitude.toString()
            carCityInfo.pickPoilongitude = location.longitude.toString()
            carCityInfo.pickPoinAddress = MapUtil.buildingName
            carCityInfo.returnCity = location.city
            carCityInfo.returnPoiName = MapUtil.buildingName
            carCityInfo.returnPoilatitude = location.latitude.toString()
            carCityInfo.returnPoilongitude = location.longitude.toString()
            carCityInfo.returnPoinAddress = MapUtil.buildingName
            BusManager.getBus().post(LocationInfoEvent(0, carCityInfo))
        }
    }


    private fun startLocation() {
        // A client that is already running is not restarted. An event arriving while a fix is
        // pending only changes isUpdateHomeStoreInfo, which then decides what that pending result
        // posts.
        if (locationClient != null && !locationClient!!.isStarted) {
            locationClient!!.start()
        }
    }


    private fun stopLocation() {
        if (locationClient != null) {
            locationClient!!.stop()
        }
    }

    /**
     * Requests a fix that posts only LocationReceiveEvent.
     */
    @Subscribe
    fun locationEvent(event: StartLocationEvent?) {
        isUpdateHomeStoreInfo = false
        startLocation()
    }


    /**
     * Requests a fix that also posts the home-store events.
     */
    @Subscribe
    fun storeMainlocationEvent(event: StoreMainStartLocationEvent?) {
        isUpdateHomeStoreInfo = true
        startLocation()
    }


    /**
     * Stops any pending fix once the fragment is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopLocation()
    }
}
