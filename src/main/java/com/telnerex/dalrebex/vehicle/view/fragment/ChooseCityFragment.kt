/*
 * Shows a list of cities sorted and indexed by the first pinyin letter of their names, and returns
 * the picked city to the previous screen. initView reads the launch arguments, fills the
 * current-location header, sets up pinyin conversion and requests the city list. The subscription
 * made in initData receives that list, filters it, sorts it and feeds the adapter. A pick either
 * recenters the activity-wide MapViewModle or stores the choice in searchShopViewModel, depending
 * on requestCode. It then sets fragment result 100 with "areaId" and "city" and goes back. The map
 * field of listed city names decides whether a tap on the location header is accepted.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.analysys.ANSAutoPageTracker
import com.baidu.mapapi.model.LatLng
import com.telnerex.app.map.clusterutil.ui.MapViewModle
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.adapter.CitySortAdapter
import com.telnerex.dalrebex.vehicle.di.searchShopModule
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.dialog.OneButtonDialog
import com.telnerex.dalrebex.vehicle.entity.CityInfo
import com.telnerex.dalrebex.vehicle.utils.SideBar
import com.telnerex.dalrebex.vehicle.utils.Tools
import com.telnerex.dalrebex.vehicle.viewmodel.SearchShopViewModel
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.telnerex.reframe.util.RxSchedulers
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class ChooseCityFragment : BaseFragment(), ANSAutoPageTracker {

    /**
     * Used as a set of the listed city names, and the values are always empty. The header tap in
     * initEvent is ignored unless the header text is one of these keys.
     */
    private val map = HashMap<String, String>()

    /**
     * Built lazily on top of the parent container, with the modules that supply
     * searchShopViewModel and its HTTP services.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(searchShopModule)
    }

    private val searchShopViewModel: SearchShopViewModel by instance()

    /**
     * Shared with other fragments of the same activity and set in initView. While it is null,
     * moveMyLocal and moveCityLocal do nothing.
     */
    private var mapViewModel: MapViewModle? = null

    private var citySortAdapter: CitySortAdapter? = null

    /**
     * Read from the arguments, and 0 when absent. Only the value 1 turns on filtering against
     * CommonConfig.mapCity.
     */
    private var type = 0



    override val layoutId = R.layout.vehicle_fragment_choose_city


    /**
     * The toolbar back action goes through the activity's back handling, just as a finished pick
     * does.
     */
    override fun titleBack(view: View?) {
        _mActivity.onBackPressed()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The list arrives here asynchronously after getCityInfo in initView, and the subscription
        // is disposed at ON_DESTROY. Every emission rebuilds the whole list.
        searchShopViewModel.cityInfoLiveData.toReactiveStream().subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // A null or empty emission is ignored, so the adapter keeps whatever it showed
                // before.
                if (it != null && it.list != null && it.list.size > 0) {

                    val list: ArrayList<CityInfo> = it.list as ArrayList<CityInfo>

                    var list1: ArrayList<CityInfo> = ArrayList<CityInfo>()

                    // With type 1 and a non-empty mapCity, a city is kept only when mapCity has no
                    // non-empty value for its cityId. Otherwise every city is kept.
                    for (index in list.indices) {
                        // type 为 1 时排除 mapCity 中已有的城市
                        if (null != CommonConfig.mapCity && CommonConfig.mapCity.size > 0 && type == 1) {
                            val result: String = CommonConfig.mapCity.get(list.get(index).cityId) ?: ""
                            if (TextUtils.isEmpty(result)) {
                                list1.add(list.get(index))
                            }
                        } else {
                            list1.add(list.get(index))
                        }

                    }

                    if (list1.size > 0) {
                        for (index in list1.indices) {
                            // The name is converted to pinyin with no separator, and its first
                            // character is upper-cased. A name whose pinyin starts with "S" gets
                            // letters "S". A name whose first character isn't A–Z keeps its
                            // existing letters value.
                            val toPinyin =
                                Pinyin.toPinyin(list1.get(index).cityName, "")
                            val substring = toPinyin.substring(0, 1)
                            val upperCase = substring.toUpperCase()
                            if (upperCase.matches(Regex("[A-Z]"))) {
                                list1.get(index).letters = upperCase.toUpperCase()
                            }
                            // A null name is recorded under the empty key.
                            map[list1.get(index).cityName ?: ""] = ""
                        }
                    }


                    if (list1.size > 1) {

                        // compareValues puts cities with null letters before all others. Cities
                        // with equal letters keep their server order, because the sort is stable.
                        list1.sortWith(Comparator { o1, o2 -> compareValues(o1.letters, o2.letters) })
                    }
                    // The first non-empty emission creates the adapter and attaches it with a
                    // vertical linear layout. Later emissions only swap the data.
                    if (citySortAdapter == null) {
                        citySortAdapter = CitySortAdapter(activity!!, list1)
                        requireView().findViewById<RecyclerView>(R.id.country_lvcountry).adapter = citySortAdapter
                        requireView().findViewById<RecyclerView>(R.id.country_lvcountry).layoutManager =
                            LinearLayoutManager(context)
                    } else {
                        citySortAdapter?.let {
                            citySortAdapter!!.updateList(list1)
                            citySortAdapter!!.notifyDataSetChanged()
                        }
                    }
                    // Set again on each emission, so the latest listener replaces the earlier one.
                    citySortAdapter?.setOnItemClickListener(object : CitySortAdapter.OnItemClickListener {
                        override fun onItemClick(cityInfo: CityInfo?) {
                            // When requestCode is 0, the map is recentered. Picking the same name
                            // as the located city uses the device's position, and any other pick
                            // uses the city's own coordinates. Any other requestCode stores the
                            // pick in searchShopViewModel instead.
                            if (requestCode == 0) {
                                if (!localCity.isNullOrEmpty()) {
                                    if (localCity.equals(cityInfo?.cityName)) {
                                        moveMyLocal()
                                    } else {
                                        moveCityLocal(cityInfo)
                                    }
                                } else {
                                    moveCityLocal(cityInfo)
                                }
                            } else {
                                searchShopViewModel.chooseCityName = cityInfo?.cityName
                                searchShopViewModel.chooseCitycityId = cityInfo?.cityId
                            }
                            // A null pick sends no result but still closes the screen.
                            if (cityInfo != null) {
                                setFragmentResult(100, bundleOf("areaId" to cityInfo.cityId, "city" to cityInfo.cityName))
                            }
                            _mActivity.onBackPressed()
                        }
                    })


                }
            }
    }

    private var localCity: String? = null
    /**
     * Defaults to 0 when the arguments carry no "requestCode", as with newInstance(type).
     */
    internal var requestCode: Int = 0

    override fun initView(view: View?) {

        setTitleText("请选择城市")

        // Without arguments, nothing here runs, so localCity stays null and the header keeps its
        // layout text.
        arguments?.let {
            localCity = MapUtil.getCity()
            requestCode = it.getInt("requestCode")
            type = it.getInt("type")

            if (!localCity.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.vehicle_main_city_tv).text = localCity
                requireView().findViewById<TextView>(R.id.vehicle_main_city_unkonw_tv).text = "当前定位"
            } else {
                requireView().findViewById<TextView>(R.id.vehicle_main_city_tv).text = "全国"
                requireView().findViewById<TextView>(R.id.vehicle_main_city_unkonw_tv).text = "未获取位置"
                // The GPS hint is shown only when location services are off or the permission is
                // missing. Its click handler is in initEvent.
                if (!Tools.isLocServiceEnable(context as Activity) || !Tools.isLocationPermissionEnabled(this)) {
                    requireView().findViewById<TextView>(R.id.vehicle_main_city_gps_tv).visibility = View.VISIBLE
                }
            }
        }

        // This is the screen-view label for analytics. Codes other than 0 and 1 give an empty
        // label.
        val chooseLocationtype = when (requestCode) {
            0 -> "定位城市"
            1 -> "网点列表"
            else -> ""
        }

        ToolsAnalysysBury.trackViewScreen(context, "请选择城市", chooseLocationtype, "ChooseCityFragment")
        // Runs before the city list is requested, so the pinyin conversion in initData can use the
        // city dictionary.
        initPinyin()

        activity?.let {
            // Scoped to the activity, so recenter requests posted here reach the map screen that
            // shares the activity.
            mapViewModel = ViewModelProviders.of(it).get(MapViewModle::class.java)
        }

        searchShopViewModel.getCityInfo("")

        requireView().findViewById<SideBar>(R.id.sidebar).setTextView(requireView().findViewById<TextView>(R.id.dialog))

    }

    override fun initEvent(view: View?) {

        // The first character's code becomes the section key; for "S" that is 83. A null position,
        // meaning no adapter yet, or -1 means no scroll happens.
        requireView().findViewById<SideBar>(R.id.sidebar).setOnTouchingLetterChangedListener {
            if (it != null) {
                val char = it[0]
                val position = citySortAdapter?.getPositionForSection(char.toInt())
                if (position != null && position != -1) {
                    (requireView().findViewById<RecyclerView>(R.id.country_lvcountry).layoutManager as LinearLayoutManager).startSmoothScroll(
                        TopSmoothScroller(activity).apply { targetPosition = position })
                }
            }
        }

        // throttleFirst accepts one tap and drops any others in the following second.
        requireView().findViewById<TextView>(R.id.vehicle_main_city_tv).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {

                // A tap is ignored before the list has loaded, while the header reads "全国", or
                // when the located city was filtered out of the list.
                if (map.get(requireView().findViewById<TextView>(R.id.vehicle_main_city_tv).text.toString()) == null) {
                    return@subscribe
                }

                moveMyLocal()
                // The result takes its id and name from MapUtil, not from the header text.
                setFragmentResult(
                    100,
                    bundleOf("areaId" to MapUtil.getLocationCityId(), "city" to MapUtil.getCity())
                )
                _mActivity.onBackPressed()

            }

        requireView().findViewById<TextView>(R.id.vehicle_main_city_gps_tv).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {

                // Location services are checked first, so only one dialog appears per tap. If both
                // checks pass, the tap does nothing.
                if (!Tools.isLocServiceEnable(context as Activity)) {
                    val dialog: OneButtonDialog = OneButtonDialog.newInstance("定位服务未开启", "请在系统-设置中开启定位服务", "我知道了")
                    activity?.supportFragmentManager?.let { dialog.show(it, "OneButtonDialog") }
                    // Each dialog's only button just dismisses it.
                    dialog.setClickListener(object : OneButtonDialog.OneButtonClickListener {
                        override fun onButtonClick() {
                            dialog.dismiss()
                        }

                    })
                } else if (!Tools.isLocationPermissionEnabled(this)) {
                    val dialog: OneButtonDialog =
                        OneButtonDialog.newInstance("GPS定位未被授权", "请在手机设置-EVCARD中开启位置授权", "我知道了")
                    activity?.supportFragmentManager?.let { dialog.show(it, "OneButtonDialog") }
                    dialog.setClickListener(object : OneButtonDialog.OneButtonClickListener {
                        override fun onButtonClick() {
                            dialog.dismiss()
                        }

                    })
                }


            }


    }

    private fun initPinyin() {
        // This sets Pinyin's global configuration, adding the Chinese city-name dictionary.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(context)))
    }

    /**
     * Recenters on the last location in mapLocationLiveData. postValue lets observers receive it
     * on the main thread. If there is no location yet, nothing happens.
     */
    internal fun moveMyLocal() {
        val location = mapViewModel?.mapLocationLiveData?.value?.bdLocation
        val lat = location?.latitude
        val lng = location?.longitude
        if (lat != null && lng != null) {
            mapViewModel?.mapMoveCenterLiveData?.postValue(LatLng(lat, lng))
            setMainCityName(location?.city)
        }
    }

    internal fun moveCityLocal(cityInfo: CityInfo?) {
        val lat = cityInfo?.latitude
        val lng = cityInfo?.longitude
        if (lat != null && lng != null) {
            mapViewModel?.mapMoveCenterLiveData?.postValue(LatLng(lat.toDouble(), lng.toDouble()))
            setMainCityName(cityInfo?.cityName)
        }
    }

    private fun setMainCityName(city: String?) {
    }

    companion object {
        /**
         * initView reads the "requestCode" key, and "type" falls back to 0.
         */
        fun newInstance(localCity: String?, requestCode: Int): ChooseCityFragment {

            val chooseCityFragment = ChooseCityFragment()
            val bundle = Bundle()
            bundle.putString("localCity", localCity)
            bundle.putInt("requestCode", requestCode)
            chooseCityFragment.arguments = bundle
            return chooseCityFragment
        }

        /**
         * "requestCode" is not set here, so it reads as 0, and a pick recenters the map.
         */
        fun newInstance(type: Int): ChooseCityFragment {

            val chooseCityFragment = ChooseCityFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            chooseCityFragment.arguments = bundle
            return chooseCityFragment
        }

    }

    /**
     * SNAP_TO_START brings the first city of the touched letter to the top of the list instead of
     * just into view.
     */
    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * The toolbar carries the title set in initView and the back action in titleBack.
     */
    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * The local map shadows the name field. "desc" is added only for requestCode 0 or 1, and other
     * codes report page_name alone.
     */
    override fun registerPageProperties(): MutableMap<String, Any>? {
        val map = HashMap<String, Any>()
        map["page_name"] = "请选择城市"

        when (requestCode) {
            0 -> map["desc"] = "定位城市"
            1 -> map["desc"] = "网点列表"
        }
        return map
    }

    /**
     * No URL is reported for this page.
     */
    override fun registerPageUrl(): String? {
        return null
    }

}
