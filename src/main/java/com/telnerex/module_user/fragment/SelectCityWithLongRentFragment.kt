/*
 * Shows a four-column grid of long-rent cities fetched from the server, and sends the tapped city
 * to a long-rent screen. onViewCreated sets up the title, back button and an empty adapter, then
 * calls initData. initData requests the list on an IO thread and handles the result on the main
 * thread. The server returns ChangRentCityInfo items, which are converted into TopCityInfo so the
 * shared SelectCityAdapter can display them. The tap handler then reads those converted items from
 * the adapter. selectCityAdapter is the state shared by setup, the response handler and the tap
 * handler.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.util.ArrayMap
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.adapter.SelectCityAdapter
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.TopCityInfo
import com.telnerex.module_base.entity.longrent.ChangRentCityInfo
import com.telnerex.module_base.entity.longrent.GetLongRentCityListRes
import com.telnerex.module_base.event.ChangeLongRentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.net.ApiService
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.telnerex.module_user.R

class SelectCityWithLongRentFragment: BaseFragment() {

    /**
     * Created in onViewCreated and refilled by initData's response. Safe calls skip the work while
     * it is null.
     */
    private var selectCityAdapter: SelectCityAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_city_with_long_rent
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ComTitleView>(R.id.titleViewSelectCityLongRent)
            .setTitle("政企长租")
        requireView().findViewById<ComTitleView>(R.id.titleViewSelectCityLongRent)
            .setBackClick {
                pop()
            }

        // The 4 columns here must match the span count given to GridSpaceItemDecoration on the
        // next line.
        val layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rcvCity).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rcvCity).addItemDecoration(GridSpaceItemDecoration(4, Tools.dp2px(context, 12f), Tools.dp2px(context, 12f)))

        // The adapter starts empty so the grid exists before the request completes. The converted
        // list replaces this empty list later.
        selectCityAdapter = SelectCityAdapter(arrayListOf<TopCityInfo>())
        requireView().findViewById<RecyclerView>(R.id.rcvCity).adapter = selectCityAdapter
        initData()
        // Hand the city back to an open long-rent page, otherwise open one for it
        selectCityAdapter?.setOnItemClickListener { adapter, view, position ->
            try {
                val topCityInfo =
                    adapter.data[position] as TopCityInfo
                // Calls RouteUtils.getLongRentFragment with an empty name only to get the runtime
                // class of the returned instance, which findFragment then uses as the lookup key.
                val longRentFragment = findFragment(RouteUtils.getLongRentFragment("").javaClass)
                if (longRentFragment != null) {
                    // The event carries the fixed value 2 together with the city name, so the open
                    // long-rent screen can take the new city before this screen is popped.
                    BusManager.getBus().post(ChangeLongRentEvent(2, topCityInfo.cityName))
                    pop()
                } else {
                    // When no long-rent screen exists, the city name is passed in when the new
                    // fragment is built.
                    BusManager.getBus()
                        .post(StartMainBrotherFragmentEvent(RouteUtils.getLongRentFragment(topCityInfo.cityName )))
                }
            }catch (ex:Exception){
                // A failed cast or lookup is only printed, and the tap has no effect.
                ex.printStackTrace()
            }
        }
    }

    private fun initData(){
        // No filter fields are added. The empty map is still used both for the headers and as the
        // request parameters.
        val params = ArrayMap<String, Any?>()
        ApiUtils.getMDApiRequest()
            .create(ApiService::class.java)
            .getLongRentCityList(
                AppInfoUtil.getAppReleaseVersionName(_mActivity),
                AppInfoUtil.getAppPreVersionName(_mActivity),
                ApiUtils.getGlobalHeaders(_mActivity, true, params),
                params
            ).subscribeOn(Schedulers.io())//在子线程执行
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetLongRentCityListRes>>(){
                override fun _onNext(data: HttpResult<GetLongRentCityListRes>) {
                    // A non-zero storeCode shows the server's message. A zero code with a null
                    // body changes nothing.
                    if (data.storeCode == 0){
                        if (data.data != null){
                            // A fresh list is built for each response. If the server list is null
                            // or empty, this empty list is set and the grid is cleared.
                            val topCityInfoList: MutableList<TopCityInfo> = ArrayList()
                            val changRentCityInfoList: List<ChangRentCityInfo>? = data.data?.list
                            if (changRentCityInfoList != null && changRentCityInfoList.isNotEmpty()) {
                                for (tmpResChangRentCityInfo in changRentCityInfoList) {
                                    val topCityInfo = TopCityInfo()
                                    topCityInfo.cityId = tmpResChangRentCityInfo.cityId
                                    topCityInfo.cityName = tmpResChangRentCityInfo.cityName
                                    // A null coordinate becomes "0" and therefore 0.0; for
                                    // example, lat "31.2" gives 31.2, and a null lat gives 0.0.
                                    topCityInfo.lat = (tmpResChangRentCityInfo.lat ?: "0").toDouble()
                                    topCityInfo.lon = (tmpResChangRentCityInfo.lon ?: "0").toDouble()
                                    // The same coordinates are written to both the lat/lon pair
                                    // and the latitude/longitude pair, so code reading either pair
                                    // gets the same values.
                                    topCityInfo.latitude = (tmpResChangRentCityInfo.lat ?: "0").toDouble()
                                    topCityInfo.longitude = (tmpResChangRentCityInfo.lon ?: "0").toDouble()
                                    topCityInfo.provinceId = tmpResChangRentCityInfo.cityId
                                    topCityInfo.abbrCityName = tmpResChangRentCityInfo.abbrCityName
                                    topCityInfoList.add(topCityInfo)
                                }
                            }
                            // Replaces the adapter's whole list, so items from a previous response
                            // do not remain.
                            selectCityAdapter?.setNewData(topCityInfoList)
                        }
                    }else{
                        ToastNoicon.getToastView(_mActivity, data.message)
                    }
                }

                override fun _onError(status: Int, message: String) {
                    // Shows the error message from the subscriber as a toast, and leaves the grid
                    // unchanged.
                    ToastNoicon.getToastView(_mActivity, message)
                }

            })
    }
}
