/*
 * Hosts a Flutter city-search screen and turns its method-channel calls into native navigation and
 * event-bus posts. initView starts the Flutter view on a fixed route and engine id and installs
 * the channel handler. It then reads the "json" and "what" arguments stored by newInstance and,
 * when json is non-empty, sends it to Flutter as "get_all_cities". A "dimiss" call hides the
 * keyboard and pops. A "click_item" call maps the chosen city and acts on what: 5 opens either a
 * store list or a map-point picker, and 4 reports the city, pops and runs the callback.
 */
package com.telnerex.module_base.flutter

import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.R
import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.entity.ActivityCityInfo
import com.telnerex.module_base.entity.AllCityBean
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.TopCityInfo
import com.telnerex.module_base.event.CityEvent
import com.telnerex.module_base.event.JumpStoreListFragmentParamsEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.google.gson.Gson

class SearchCityFlutterFragment : BaseFlutterFragment() {

    /**
     * Only newInstance sets this, so a fragment built any other way leaves it uninitialized; the
     * handler checks isInitialized before calling it.
     */
    private lateinit var callback: () -> Unit
    /**
     * Selects the click_item branch (4 or 5); any other value only records the selected city id.
     * It is assigned in initView after the handler is installed, which works because the handler
     * reads it only when a call arrives.
     */
    private var what = 0
    private var route = "/CitySearchView?"
    private val engineId = "/toCitySearchView"

    private var topCityInfoList: List<TopCityInfo> = ArrayList()
    private var json = ""

    companion object {
        fun newInstance(json: String, what: Int,callback: () -> Unit): SearchCityFlutterFragment {
            val args = Bundle()
            args.putString("json", json)
            args.putInt("what", what)
            val fragment = SearchCityFlutterFragment()
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_flutter_search_city

    override fun initView(view: View?) {
        super.initView(view)
        initFlutter(route, engineId, R.id.fragment_flutter_search_city_container)
        // Every call goes to methodChannel first and is then matched by name here; any other
        // method name gets no further handling.
        channel?.setMethodCallHandler { call, result ->
            methodChannel(call, result)
            if (call.method == "dimiss") {
                hideSoftInput()
                pop()
            } else if (call.method == "click_item") {
                hideSoftInput()
                // The Flutter arguments must be a map, otherwise this cast throws. The map is
                // serialized to JSON with fastjson and parsed back with Gson so that its keys fill
                // the TopCityInfo fields.
                var parmas = call.arguments as HashMap<*, *>
                var json = JSON.toJSONString(parmas)
                var topCityInfo = Gson().fromJson<TopCityInfo>(json, TopCityInfo::class.java)
                val city = topCityInfo.cityName
                val activityCityInfo = ActivityCityInfo()
                activityCityInfo.latitude = topCityInfo.lat
                activityCityInfo.longitude = topCityInfo.lon
                // Runs for every value of what, before the branch below.
                MapUtil.setSelectCityId(topCityInfo.cityId.toInt())
                activityCityInfo.city = city
                val cityInfo = AllCityBean()
                cityInfo.cityId = topCityInfo.cityId.toInt()
                cityInfo.city = topCityInfo.cityName
                cityInfo.latitude = topCityInfo.lat
                cityInfo.longitude = topCityInfo.lon
                if (what == 5) {
                    // A missing secondAppKey, or one different from CommonConfig.secondAppKey,
                    // sends the city to the store list. Only an exact match builds a pick-up
                    // location and opens the map-point fragment with the item's chooseType.
                    if (topCityInfo.secondAppKey == null || topCityInfo.secondAppKey != CommonConfig.secondAppKey){
                        BusManager.getBus().post(JumpStoreListFragmentParamsEvent(cityInfo))
                    }else{
                        var rentVehicleInfo = RentVehicleInfo()
                        rentVehicleInfo.pickCity = city
                        rentVehicleInfo.cityAllName = topCityInfo.cityName;
                        rentVehicleInfo.pickCityCode = topCityInfo.cityId.toString();
                        rentVehicleInfo.pickPoilongitude = topCityInfo.lon.toString() + "";
                        rentVehicleInfo.pickPoilatitude =topCityInfo.lat.toString() + "";
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getPoiPointMapFragment(
                                    topCityInfo.chooseType,
                                    rentVehicleInfo,
                                    "SearchCityFlutterFragment"
                                )
                            )
                        )
                    }
                } else if (what == 4) {
                    BusManager.getBus().post(CityEvent(city))
                    pop()
                    if (::callback.isInitialized) callback()
                }
            }
        }
        json = arguments?.getString("json") ?: ""
        what = arguments?.getInt("what") ?: 0
        // An absent argument becomes "", so the city list is sent to Flutter only when the caller
        // passed data.
        if (!json.isNullOrEmpty()) {
            channel?.invokeMethod("get_all_cities", json)
        }

    }

}
