/*
 * Shows a four-column grid of cities fetched from the server with saleType 2, and sends the tapped
 * city to a card shop screen. onViewCreated sets up the title and back button and attaches an
 * empty adapter. It then calls initData, which requests the cities on an IO thread and fills the
 * adapter on the main thread. Taps read the adapter's current data, so they can only act on items
 * the request has already loaded. selectCityAdapter is the one piece of state shared by the view
 * setup, the response handler and the click handler.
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
import com.telnerex.module_base.entity.GetAllTopCityInfoRes
import com.telnerex.module_base.entity.TopCityInfo
import com.telnerex.module_base.event.CityEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.net.ApiService
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.MapUtil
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

class SelectCityWithFreeCardFragment : BaseFragment() {

    /**
     * Created in onViewCreated. The response and click code reach it through safe calls, so while
     * it is null they do nothing.
     */
    private var selectCityAdapter: SelectCityAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_city_with_free_card
    }

    /**
     * Left empty because all view setup happens in onViewCreated.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ComTitleView>(R.id.titleViewSelectCityFreeCard)
            .setTitle("用卡城市选择")
        requireView().findViewById<ComTitleView>(R.id.titleViewSelectCityFreeCard)
            .setBackClick {
                pop()
            }

        // The column count 4 must match the span count passed to GridSpaceItemDecoration below, or
        // the spacing will not line up with the columns.
        val layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rcvCity).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rcvCity).addItemDecoration(GridSpaceItemDecoration(4, Tools.dp2px(context, 12f), Tools.dp2px(context, 12f)))

        // The adapter starts with an empty list so the grid is attached before any data arrives.
        // initData replaces that list later.
        selectCityAdapter = SelectCityAdapter(arrayListOf<TopCityInfo>())
        requireView().findViewById<RecyclerView>(R.id.rcvCity).adapter = selectCityAdapter
        initData()
        // Hand the city back to an open card shop, otherwise open the card shop for it
        selectCityAdapter?.setOnItemClickListener { adapter, view, position ->
            try {
                // Fails if the item is not a TopCityInfo. The catch below absorbs that failure.
                val topCityInfo =
                    adapter.data[position] as TopCityInfo
                // Looks for an ECardShopFragment instance already present. Its presence decides
                // whether this screen returns the city or starts a new shop.
                val eCardShopFragment = findFragment(ECardShopFragment::class.java)
                if (eCardShopFragment != null) {
                    BusManager.getBus().post(CityEvent(topCityInfo.cityName))
                    pop()
                } else {
                    // The city is stored through MapUtil before the start event is posted, so it
                    // is already recorded when the card shop is requested.
                    MapUtil.setSelectCity(topCityInfo.cityName)
                    BusManager.getBus()
                        .post(StartMainBrotherFragmentEvent(RouteUtils.getECardShopFragment()))
                }
            }catch (ex:Exception){
                // Any failure in the lookup or cast is only printed, and the tap has no effect.
                ex.printStackTrace()
            }
        }
    }

    private fun initData(){
        // The same map is passed both to getGlobalHeaders and as the request parameters, so the
        // headers are built from exactly what is sent.
        val params = ArrayMap<String, Any?>()
        params["saleType"] = 2
        ApiUtils.getMDApiRequest()
            .create(ApiService::class.java)
            .getAllSaleCardCityInfo(
                AppInfoUtil.getAppReleaseVersionName(_mActivity),
                AppInfoUtil.getAppPreVersionName(_mActivity),
                ApiUtils.getGlobalHeaders(_mActivity, true, params),
                params
            ).subscribeOn(Schedulers.io())//在子线程执行
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetAllTopCityInfoRes>>(){
                override fun _onNext(data: HttpResult<GetAllTopCityInfoRes>) {
                    val cityRes = data.data
                    // Both conditions are required. On a non-zero storeCode or a null body the
                    // grid keeps its current content and no message is shown.
                    if (data.storeCode == 0 && cityRes != null){
                        // setNewData replaces the whole list, so repeated responses do not add
                        // duplicate cities.
                        selectCityAdapter?.setNewData(cityRes.cityList)
                    }
                }

                override fun _onError(status: Int, message: String) {
                    // Shows the error message passed to the subscriber as a toast.
                    ToastNoicon.getToastView(_mActivity, message)
                }

            })
    }
}
