/*
 * Shows a list of recently used and previously searched shops and turns a tap on one into
 * event-bus messages. initData asks the view model for both lists, using the tab type that
 * initView reads from the fragment arguments. initView subscribes to the view model's history
 * LiveData; each non-null emission rebuilds the adapter, item decoration and click handling. A
 * click converts the entry's coordinates to a map point and posts events. Tab type 2 posts an
 * appointment choice or a pick-shop route event. Any other tab posts ChoosedPointEvent and then,
 * after a delay, a SearchShopEvent.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.di.searchShopModule
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.entity.SearchShopInfo
import com.telnerex.dalrebex.vehicle.view.adapter.SearchShopAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.SearchShopHistoryDecoration
import com.telnerex.dalrebex.vehicle.viewmodel.SearchShopViewModel
import com.telnerex.module_base.entity.PoiInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.event.AppointChooseShopEvent
import com.telnerex.module_base.event.ChoosedPointEvent
import com.telnerex.module_base.event.SearchShopEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.telnerex.reframe.util.RxSchedulers
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.vehicle_fragment_search_shop_history.*
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance

class SearchShopHistoryFragment : BaseFragment() {

    /**
     * Built lazily on first access; it extends the parent container and adds the HTTP client,
     * service and search-shop modules, so the view model below can be resolved from them.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(searchShopModule)
    }

    /**
     * Resolved from kodein by the delegate; initData, both clear handlers and the LiveData
     * subscription share this one instance.
     */
    private val searchShopViewModel by instance<SearchShopViewModel>()

    override val layoutId: Int
        get() = R.layout.vehicle_fragment_search_shop_history

    companion object {
        /**
         * The bundle keys must match the ones initView reads back; a mismatch leaves the fields at
         * getInt's default of 0.
         */
        fun newInstance(tabType:Int, whichPoint:Int, shopSeq:Int):
                SearchShopHistoryFragment {
            val fragment = SearchShopHistoryFragment()
            val bundle = Bundle()
            bundle.putInt("tabType", tabType)
            bundle.putInt("whichPoint", whichPoint)
            bundle.putInt("shopSeq", shopSeq)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Passes the tabType field, which is 0 until initView copies the argument into it.
        searchShopViewModel.getLastShopListAndHistoryShopList(ApiUtils.getToken(context),
            ApiUtils.getAuthId(context), tabType)
    }

    private var searchShopAdapter:SearchShopAdapter?= null
    /**
     * Nullable because arguments?.getInt gives null when the fragment has no arguments bundle; the
     * value 2 selects the appointment branch of the item click.
     */
    var tabType:Int? = 0
    /**
     * Used with !! in the tab-2 branch, so a fragment created without arguments fails there.
     */
    var whichPoint:Int?= 0
    var shopSeq:Int = 0
    /**
     * Kept between emissions so the previous decoration can be removed first; otherwise each new
     * list would stack another decoration on the RecyclerView.
     */
    private var decor:SearchShopHistoryDecoration?= null
    override fun initView(view: View?) {
        super.initView(view)

        tabType = arguments?.getInt("tabType")
        whichPoint = arguments?.getInt("whichPoint")
        // A missing bundle falls back to 0.
        shopSeq = arguments?.getInt("shopSeq")?:0

        // Pull-to-refresh is off; only load-more is enabled, with a classic footer.
        searchHistorySRL.setEnableRefresh(false)
        searchHistorySRL.setEnableLoadMore(true)
        searchHistorySRL.setRefreshFooter(ClassicsFooter(context))


        // Clears the stored history for this auth id, then requests both lists again.
        ivDeleteHistory.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "搜索页", "", "清除搜索历史")

            searchShopViewModel.clearSearchHistoryShopInfo(ApiUtils.getAuthId(context))

            searchShopViewModel.getLastShopListAndHistoryShopList(ApiUtils.getToken(context),
                ApiUtils.getAuthId(context), tabType)
        }

        // Work is subscribed on the io scheduler and observed on the UI scheduler. AutoDispose
        // ends the subscription at ON_DESTROY.
        searchShopViewModel.searchHistoryShopsLiveData
            .toReactiveStream()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(Consumer {

                // Null emissions are ignored, so the list keeps its previous adapter.
                if (it != null) {
                    searchShopAdapter = SearchShopAdapter(_mActivity, tabType?:0)
                    searchShopAdapter?.setOnListItemClickListeiner(object:SearchShopAdapter.ListItemClickListener{
                        override fun onItemClick(position: Int, searchShopInfo: SearchShopInfo?) {
                            // An entry missing either coordinate is ignored entirely, including
                            // analytics.
                            if (searchShopInfo?.latitude == null || searchShopInfo.longitude == null) return
                            // The analytics position argument is 0 for a used shop or a history
                            // entry with a positive shopSeq. It is -1 for a null or non-positive
                            // shopSeq; for example, shopSeq 0 gives -1. The list size comes from
                            // the emission captured as it.
                            if (searchShopInfo.isUsedShop == 1) {
                                ToolsAnalysysBury.listClick(_mActivity, MapUtil.getCity(),
                                    "搜索页","最近使用", 0, searchShopInfo.address,
                                    "${searchShopInfo.shopSeq}",
                                    searchShopInfo.shopName, it.searchShopInfos.size)
                            } else {
                                val shopSeq = searchShopInfo.shopSeq
                                if (shopSeq != null && shopSeq > 0) {
                                    ToolsAnalysysBury.listClick(_mActivity, MapUtil.getCity(),
                                        "搜索页","搜索历史", 0, searchShopInfo.address,
                                        "${searchShopInfo.shopSeq}",
                                        searchShopInfo.shopName, it.searchShopInfos.size)
                                } else {
                                    ToolsAnalysysBury.listClick(_mActivity, MapUtil.getCity(),
                                        "搜索页","搜索历史", -1, searchShopInfo.address,
                                        "${searchShopInfo.shopSeq}",
                                        searchShopInfo.shopName, it.searchShopInfos.size)
                                }
                            }

                            val bdShopPoint : LatLng
                            // POI entries are divided by 1e6, so 31230416 becomes 31.230416. Other
                            // entries go through MapUtil.gpsTobaidu.
                            if (searchShopInfo.isPoi == 1) {
                                // POI coordinates are stored as micro-degrees
                                bdShopPoint = LatLng(searchShopInfo.latitude!! / 1e6, searchShopInfo.longitude!! / 1e6)
                            } else {
                                val point = MapUtil.gpsTobaidu(searchShopInfo.latitude!!, searchShopInfo.longitude!!)
                                bdShopPoint = point
                            }

                            // Reads the fragment field explicitly, not the adapter's property of
                            // the same name.
                            if (this@SearchShopHistoryFragment.tabType == 2) {


                                // Only the POI path uses the converted point. The non-POI ShopInfo
                                // below copies the raw latitude and longitude.
                                if (searchShopInfo.isPoi == 1) {
                                    val poiInfo = PoiInfo()
                                    poiInfo.latitude = bdShopPoint.latitude
                                    poiInfo.longitude = bdShopPoint.longitude
                                    poiInfo.poiName = searchShopInfo.shopName
                                    poiInfo.poiAddress = searchShopInfo.address
                                    val pickShopInfo = RouteUtils.getSelectPickShop(1, null,
                                        poiInfo, whichPoint!!, shopSeq)
                                    BusManager.getBus().post(StartMainBrotherFragmentEvent(pickShopInfo))
                                } else {
                                    val shopInfo = ShopInfo()
                                    // shopSeq!! throws if a non-POI entry has no sequence.
                                    shopInfo.shopSeq = searchShopInfo.shopSeq!!
                                    shopInfo.longitude = searchShopInfo.longitude!!
                                    shopInfo.latitude = searchShopInfo.latitude!!
                                    shopInfo.shopName = searchShopInfo.shopName
                                    shopInfo.shopOpenTime = searchShopInfo.shopOpenTime
                                    shopInfo.shopCloseTime = searchShopInfo.shopCloseTime
                                    shopInfo.address = searchShopInfo.address
                                    shopInfo.restrict = searchShopInfo.isRestrict
                                    shopInfo.bookingPickvehAmount = searchShopInfo.bookingPickvehAmount
                                    shopInfo.bookingReturnvehAmount = searchShopInfo.bookingReturnvehAmount
                                    // ChoosedPointEvent is posted before AppointChooseShopEvent,
                                    // so subscribers see them in that order.
                                    BusManager.getBus().post(ChoosedPointEvent())

                                    BusManager.getBus().post(AppointChooseShopEvent(whichPoint!!, shopInfo))

                                }
                            } else {
                                // ChoosedPointEvent goes out at once. SearchShopEvent follows 600
                                // ms later through a Handler on the current thread's looper.
                                BusManager.getBus().post(ChoosedPointEvent())

                                Handler().postDelayed(Runnable {
                                    // The POI variant also carries a ShopInfo with the raw
                                    // coordinates. A null shopSeq becomes 0 in both variants.
                                    if (searchShopInfo.isPoi == 1) {
                                        val shop = ShopInfo()
                                        shop.latitude = searchShopInfo.latitude!!
                                        shop.longitude = searchShopInfo.longitude!!
                                        shop.shopName = searchShopInfo.shopName
                                        shop.address = searchShopInfo.address
                                        BusManager.getBus().post(SearchShopEvent(searchShopInfo.shopSeq ?: 0,bdShopPoint, shop))
                                    } else {
                                        BusManager.getBus().post(SearchShopEvent(searchShopInfo.shopSeq ?: 0,bdShopPoint))
                                    }
                                }, 600)

                            }

                        }
                    })
                    // The adapter gets the keyword, list and tab type. The view model keeps a
                    // reference to the same list.
                    searchShopAdapter?.searchKeyword = it.keyword
                    searchShopAdapter?.searchShops = it.searchShopInfos
                    searchShopAdapter?.tabType = tabType
                    searchShopViewModel.searchShopInfos = it.searchShopInfos
                    searchHistoryRV.adapter = searchShopAdapter

                    // A new LinearLayoutManager is set on every emission, together with the new
                    // adapter.
                    searchHistoryRV.layoutManager = LinearLayoutManager(context)
                    decor?.let {
                        searchHistoryRV.removeItemDecoration(it)
                    }
                    // The decoration receives the same list. activity!! throws if the fragment is
                    // detached when an emission arrives.
                    decor = SearchShopHistoryDecoration(activity!!, it.searchShopInfos)
                    searchHistoryRV.addItemDecoration(decor!!)

                    val footView = LayoutInflater.from(context).inflate(R.layout.vehicle_search_shop_history_clear, searchHistoryRV,false)
                    // The footer repeats the delete icon's action: clear the history, then reload
                    // both lists.
                    searchShopAdapter?.footerClickListener = (View.OnClickListener {
                        ToolsAnalysysBury.btn_click(_mActivity, "搜索页", "", "清除搜索历史")

                        searchShopViewModel.clearSearchHistoryShopInfo(ApiUtils.getAuthId(context))

                        searchShopViewModel.getLastShopListAndHistoryShopList(ApiUtils.getToken(context),
                            ApiUtils.getAuthId(context), tabType)

                    })
                }

            })

    }

    /**
     * Tells BaseFragment that this fragment has no toolbar of its own.
     */
    override fun hasToolbar(): Boolean {
        return false
    }
}
