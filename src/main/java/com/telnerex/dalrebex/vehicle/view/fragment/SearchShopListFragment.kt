/*
 * Shows a city's rental shops as a paged list beside an area picker and a recommendation tab, and
 * sends the chosen shop back to earlier screens over the event bus. initView reads the launch
 * arguments, requests page 1 for the stored city and subscribes to the view model's area, shop,
 * last-used and error streams. Each shop result goes through setShopListView, which replaces or
 * appends to shopInfoList according to the shared first and num counters. Area taps, the recommend
 * tab, the day-rent toggle, reload, load-more and a city change from ChooseCityFragment each reset
 * or advance those counters before asking the view model again. The areaFirstEnter, shopFirstEnter
 * and recommendClick flags decide when the companion recommendation lists on
 * SearchShopListViewModel replace the fetched list; those lists are cleared on city change and on
 * destroy.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.adapter.AreaCodeListShopAdapter
import com.telnerex.dalrebex.vehicle.adapter.SearchListShopAdapter
import com.telnerex.dalrebex.vehicle.di.searchShopModule
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.entity.AreaInfo
import com.telnerex.dalrebex.vehicle.utils.FilterShopUtils
import com.telnerex.dalrebex.vehicle.viewmodel.SearchShopListViewModel
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.db.DbHelp.RecommendHelper
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.event.AppointChooseShopEvent
import com.telnerex.module_base.event.AppointOrderShopEvent
import com.telnerex.module_base.event.ChoosedPointEvent
import com.telnerex.module_base.event.SearchPoiShopEvent
import com.telnerex.module_base.event.SearchShopEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.reframe.base.loading.CommonLoadingState
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.vehicle_fragment_search_shop_list.*

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance

/**
 * Needs an arguments bundle before initView runs, because initView reads it with arguments!!;
 * newInstance supplies one.
 */
class SearchShopListFragment : BaseFragment(), KodeinAware {
    /**
     * Built on first access. It extends parentKodein and adds the three modules, so the view model
     * below comes from this child container rather than from the parent alone.
     */
    override val kodein: LazyKodein =
        Kodein.lazy {
            extend(parentKodein)
            import(vehicleHttpClientModule)
            import(vehicleServiceModule)
            import(searchShopModule)
        }
    /**
     * Resolved lazily through the container above; the first use is the initial page request in
     * initView.
     */
    private val searchShopViewModel: SearchShopListViewModel by instance<SearchShopListViewModel>()
    private var recommendHelper: RecommendHelper? = null
    private var searchListShopAdapter: SearchListShopAdapter? = null
    var areaCodeListShopAdapter:AreaCodeListShopAdapter?=null
    private val filterMap = HashMap<Int, Int>()
    /**
     * Backing list for the shop adapter. It stays null until the first non-empty result. On a
     * replacing load it points at the very list object that was emitted, so later clear and addAll
     * calls change that object.
     */
    private var shopInfoList: MutableList<ShopInfo>? = null
    var token = ""
    var authId = ""
    var city = ""
    /**
     * Selected area id. 0 is the whole-city entry added in the area stream, and the recommend tab
     * and a city change reset to it. 1 sends requests to getLastShopList with load-more off. Any
     * other id pages through getCityShopList.
     */
    var areaId: Int? = 0
    var areas: String? = ""
    /**
     * Paging mode: 1 means the next non-empty result is appended to shopInfoList; any other value
     * means it replaces it.
     */
    var first: Int? = 0
    /**
     * 1-based page number sent to getCityShopList with a page size of 20. For example, a first
     * load-more sets first to 1 and num to 2.
     */
    var num: Int = 1
    /**
     * Read from the arguments and later overwritten with 1 or 0 by the toggle. The value 1 drops
     * businessTag 1 shops from last-used results. On the default route, 1 or 3 makes a selection
     * post a delayed SearchShopEvent, and any other value posts AppointChooseShopEvent.
     */
    var dayRentShop: Int? = 1
    /**
     * Decides whether the search entry is shown and which event a selection posts: 1, 3 and 4 each
     * have their own branch, and every other value uses the dayRentShop rule.
     */
    var fromPage: Int? = 0
    private var baseReloadTv: TextView? = null
    /**
     * Paired with isOpenTake when 1 and with isOpenSend when 2. When the paired flag is true, city
     * switching is locked.
     */
    private var whichPoint = 0
    private var shopSeq = 0
    private var isOpenSend = false
    private var isOpenTake = false
    private var mediumTypeFace: Typeface? = null
    /**
     * Allows the recommendation check in the area stream to run once. onFragmentResult re-arms it
     * after a city change.
     */
    private var areaFirstEnter = true
    /**
     * Allows the recommendation override in setShopListView to run once. The recommend tab and a
     * city change re-arm it.
     */
    private var shopFirstEnter = true
    /**
     * While true, every rebuilt area adapter has its selection cleared, so no area appears picked
     * while recommendations are shown.
     */
    var recommendClick = false
    var pickShopInfo: ShopInfo? = null
    private var returnShopInfo: ShopInfo? = null

    /**
     * Clears all four compound drawables of the given view. It is applied to the city label in
     * exactly the cases where the city click handler returns early.
     */
    private fun setRightDrawable(tvTitle: TextView) {
        tvTitle.setCompoundDrawables(null, null, null, null)
    }

    override val layoutId = R.layout.vehicle_fragment_search_shop_list

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        token = ApiUtils.getToken(_mActivity)
        authId = ApiUtils.getAuthId(_mActivity)
        // Bundle.getInt returns 0 for a missing key, so dayRentShop is null only when there are no
        // arguments. The !! at the request below depends on this.
        dayRentShop = arguments?.getInt("dayRentShop")
        fromPage = arguments?.getInt("fromPage")
        whichPoint = arguments?.getInt("whichPoint") ?: 0
        shopSeq = arguments?.getInt("shopSeq") ?: 0
        isOpenSend = arguments!!.getBoolean("isOpenSend", false)
        isOpenTake = arguments!!.getBoolean("isOpenTake", false)

        // Each serialized shop is read only when present and otherwise stays null. pickShopInfo is
        // passed with every shop-list request and into the shop adapter.
        if (arguments?.getSerializable("pickShopInfo") != null) {
            pickShopInfo = (arguments?.getSerializable("pickShopInfo") as ShopInfo)
        }
        if (arguments?.getSerializable("returnShopInfo") != null) {
            returnShopInfo = (arguments?.getSerializable("returnShopInfo") as ShopInfo)
        }
        recommendHelper = RecommendHelper.getInstance(context)
        mediumTypeFace = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        tv_recommend.typeface = mediumTypeFace
        // Locks the city label visually when whichPoint 1 has isOpenTake set or whichPoint 2 has
        // isOpenSend set. Any other whichPoint leaves it untouched.
        when (whichPoint) {
            1 -> if (isOpenTake) {
                setRightDrawable(choose_city_name)
            }
            2 -> if (isOpenSend) {
                setRightDrawable(choose_city_name)
            }
        }
        // fromPage 1 hides the search entry. Otherwise the entry is shown, and the cross hint
        // appears only for dayRentShop 2 with fromPage other than 3; only that case logs a page
        // view.
        if (fromPage == 1) {
            tvStartSearch.visibility = View.GONE
        } else {
            if (dayRentShop == 2) {
                if (fromPage == 3) {
                    tvCrossHint.visibility = View.GONE
                } else {
                    tvCrossHint.visibility = View.VISIBLE
                    ToolsAnalysysBury.pageView(
                        _mActivity,
                        "预约用车网点列表",
                        ""
                    )
                }
            } else {
                tvCrossHint.visibility = View.GONE
            }
            tvStartSearch.visibility = View.VISIBLE
        }
        searchListShopRecyclerView.layoutManager = LinearLayoutManager(context)
        searchAreaRecyclerView.layoutManager = LinearLayoutManager(context)
        // The reload text view is found inside the error layout. If the id is absent, this stays
        // null and the listener in initEvent is skipped through the safe call.
        baseReloadTv = net_error_view.findViewById(R.id.tv_month_title)
        searchListShopSRL.setRefreshFooter(ClassicsFooter(_mActivity))

        // City comes from the stored select_city preference, falling back to the given default
        // when it is unset.
        city = BLUtils.getStringValue(context, "select_city","上海市")
        choose_city_name.text = city
        // Page 1 in replace mode, so the first result fills shopInfoList instead of appending to
        // it.
        first = 0
        num = 1
        searchShopViewModel.getCityShopList(areaId, city, num, 20, dayRentShop!!,pickShopInfo)
        // When the view model reports IDLE, the footer's load-more state is finished. The null
        // check covers emissions that arrive after the synthetic view is gone.
        searchShopViewModel.refresh.toReactiveStream().autoDispose(scopeProvider)
            .subscribe {
                if (it === CommonLoadingState.IDLE) {
                    if (searchListShopSRL != null) searchListShopSRL.finishLoadMore(0)
                }
            }
        searchShopViewModel.areaInfoLiveData.toReactiveStream()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe {
                // Null arrives from onDestroy, which posts null to clear the stream, so it is
                // ignored here.
                if (it == null) return@subscribe
                (it as MutableList<AreaInfo>).add(0, AreaInfo(0, "全部"))
                // A new adapter and listener are built on every emission, replacing the previous
                // ones.
                areaCodeListShopAdapter = AreaCodeListShopAdapter(_mActivity)
                areaCodeListShopAdapter?.shopAreaInfos = it
                areaCodeListShopAdapter?.setOnItemClickListener(object :AreaCodeListShopAdapter.OnItemClickListener{
                    // Each area tap disables the recommend tab until setShopListView or the error
                    // handler enables it again. The tap also turns sorting back on and resets
                    // paging to a replacing page 1.
                    override fun onItemClick(area: String?, areaid: Int?, position: Int?) {
                        tv_recommend.isEnabled = false
                        areaCodeListShopAdapter?.setSelectedPosition(position)
                        areaCodeListShopAdapter?.notifyDataSetChanged()
                        needSort = true
                        areaId = areaid
                        areas = area
                        first = 0
                        num = 1
                        // Area 1 with a token fetches the last-used list with load-more off.
                        // Without a token, an empty list is posted to cityShopInfoLiveData, so
                        // setShopListView shows the no-data layout.
                        if (areaId != 1) {
                            searchListShopSRL.setEnableLoadMore(true)
                            searchShopViewModel.getCityShopList(
                                areaId,
                                city,
                                num,
                                20,
                                dayRentShop!!,
                                pickShopInfo
                            )
                        } else {
                            if (!TextUtils.isEmpty(token)) {
                                searchListShopSRL.setEnableLoadMore(false)
                                searchShopViewModel.getLastShopList(token, authId)
                            } else {
                                val shopList = ArrayList<ShopInfo>()
                                searchShopViewModel.cityShopInfoLiveData.postValue(shopList)
                            }
                        }
                        // Restores the unselected look of the recommend tab: grey background,
                        // default typeface and hidden underline view.
                        tv_recommend.setBackgroundColor(
                            context!!.resources.getColor(
                                R.color.color_F3F3F3
                            )
                        )
                        tv_recommend.typeface = null
                        view_recommend.visibility = View.GONE
                        recommendClick = false
                        searchListShopRecyclerView.scrollToPosition(0)
                        // Logs the area tap only when an area name exists, dayRentShop is 2 and
                        // fromPage is not 3.
                        if (!TextUtils.isEmpty(areas) && dayRentShop == 2) {
                            if (fromPage != 3) {
                                ToolsAnalysysBury.btn_click(
                                    _mActivity,
                                    "预约用车网点列表",
                                    choose_city_name.text.toString(),
                                    areas
                                )
                            }
                        }
                    }
                })
                searchAreaRecyclerView.adapter = areaCodeListShopAdapter
                Log.e("tttttt","222222")
                // On the first area emission, checks whether any recommendations exist: the
                // nearest and hub companion lists, or stored entries for the current mainTabType.
                // If so, the recommend row is shown and the area selection is cleared with -1.
                if (areaFirstEnter) {
                    areaFirstEnter = false
                    val nearArrayList = ArrayList<ShopInfo>()
                    if (SearchShopListViewModel.nearestList.size > 0) {
                        nearArrayList.addAll(SearchShopListViewModel.nearestList)
                    }
                    if (SearchShopListViewModel.transportationHubList.size > 0) {
                        nearArrayList.addAll(SearchShopListViewModel.transportationHubList)
                    }
                    val mainShopList = recommendHelper?.getAllByType(CommonConfig.mainTabType)
                    if (nearArrayList.size > 0 || (mainShopList != null && mainShopList!!.size > 0)) {
                        areaCodeListShopAdapter?.setSelectedPosition(-1)
                        areaCodeListShopAdapter?.notifyDataSetChanged()
                        rl_recommend.visibility = View.VISIBLE
                        recommendClick = true
                    }
                }
                // Later emissions rebuild the adapter, so the -1 selection is applied again to the
                // new instance while recommendations are active.
                if (recommendClick) {
                    areaCodeListShopAdapter?.setSelectedPosition(-1)
                    areaCodeListShopAdapter?.notifyDataSetChanged()
                }
            }
        searchShopViewModel.cityShopInfoLiveData.toReactiveStream()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe {
                // Both area and whole-city requests land here, and so does the empty list posted
                // for area 1 without a token.
                setShopListView(it)
            }
        searchShopViewModel.shopLastInfoLiveData.toReactiveStream()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe {
                // Day-rent values other than 1 show the last-used list unfiltered.
                if (dayRentShop != 1) {
                    setShopListView(it)
                } else {
                    if (it != null && it.size > 0) {
                        // keep only shops whose businessTag is not 1
                        val allShops = ArrayList(it)
                        (it as MutableList<ShopInfo>).clear()
                        for (info in allShops) {
                            if (info.businessTag != 1) {
                                it.add(info)
                            }
                        }
                    }
                    setShopListView(it)
                }
            }
        searchShopViewModel.errorMessage.toReactiveStream()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe {
                // A failed request enables the recommend tab again, since an area tap had disabled
                // it, and shows the message as a toast.
                tv_recommend.isEnabled = true
                ToastNoicon.getToastView(_mActivity, it)
            }
    }

    /**
     * Merges one result into shopInfoList, updates the load-more footer and the adapter, and
     * applies the one-time recommendation override. It finishes by toggling the list or empty
     * layout. first and num must already be set by the caller that made the request.
     */
    fun setShopListView(shopList: List<ShopInfo>) {
        val city_name = choose_city_name.text.toString().trim()
        // On page 1 the old items are dropped first. An empty page-1 result therefore leaves an
        // empty list and shows the no-data layout.
        if (num == 1) {
            shopInfoList?.clear()
        }
        if (shopList.size > 0) {
            if (first != 1) {
                shopInfoList = shopList as MutableList<ShopInfo>
            } else {
                shopInfoList?.addAll(shopList)
            }
            // No more pages once the total or this page is below 20. Example: page 1 and page 2
            // each bring 20, giving 40, so load-more stays on. If page 3 then brings 7, the footer
            // ends.
            if (shopInfoList!!.size < 20) {
                searchListShopSRL.setNoMoreData(true)
                searchListShopSRL.finishLoadMoreWithNoMoreData()
            } else if (shopList.size < 20) {
                searchListShopSRL.setNoMoreData(true)
                searchListShopSRL.finishLoadMoreWithNoMoreData()
            } else {
                searchListShopSRL.setNoMoreData(false)
            }
            // The adapter is created on the first non-empty result only. Its constructor receives
            // the dayRentShop, whichPoint, fromPage and shopSeq values current at that moment, and
            // later results only replace shopInfos.
            if (searchListShopAdapter == null) {
                searchListShopAdapter = SearchListShopAdapter(
                    dayRentShop ?: 1,
                    whichPoint, fromPage ?: 0, shopSeq, _mActivity,pickShopInfo, returnShopInfo
                )
                // The shown list is whatever getShopInfoDistanceList returns for shopInfoList,
                // shopSeq and needSort, so needSort decides whether this pass reorders it.
                if (searchListShopAdapter != null) searchListShopAdapter!!.shopInfos = (
                    FilterShopUtils.getShopInfoDistanceList(
                        shopInfoList!!,
                        shopSeq,
                        needSort
                    )
                )
                searchListShopAdapter?.selectCity = city_name
                // A selection logs analytics, then posts an event chosen by fromPage, then may
                // record the shop as commonly used, and finally navigates back. The listener
                // captures the shopList of the call that built the adapter, and that list's size
                // is what the analytics receives.
                searchListShopAdapter?.setOnItemClickListener(object :
                    SearchListShopAdapter.OnItemClickListener {
                    override fun onItemClick(
                        shopSeq: Int?,
                        latLng: LatLng,
                        shopInfo: ShopInfo
                    ) {
                        // The analytics area label depends on areaId: fixed labels for 0 and 1,
                        // and the tapped area name for any other id.
                        when (areaId) {
                            0 -> ToolsAnalysysBury.listClick(
                                _mActivity,
                                city,
                                "网点列表页",
                                "全部区域",
                                0,
                                shopInfo?.address,
                                shopInfo?.shopSeq.toString(),
                                shopInfo?.shopName,
                                shopList.size
                            )
                            1 -> ToolsAnalysysBury.listClick(
                                _mActivity,
                                city,
                                "网点列表页",
                                "最近使用",
                                0,
                                shopInfo?.address,
                                shopInfo?.shopSeq.toString(),
                                shopInfo?.shopName,
                                shopList.size
                            )
                            else -> ToolsAnalysysBury.listClick(
                                _mActivity,
                                city,
                                "网点列表页",
                                areas,
                                0,
                                shopInfo?.address,
                                shopInfo?.shopSeq.toString(),
                                shopInfo?.shopName,
                                shopList.size
                            )
                        }
                        // fromPage 1 posts SearchPoiShopEvent and fromPage 4 posts
                        // AppointOrderShopEvent, both at once. fromPage 3, and day-rent 1 or 3 on
                        // the default route, post SearchShopEvent 600 ms later. Any other case
                        // posts AppointChooseShopEvent.
                        when (fromPage) {
                            1 -> BusManager.getBus().post(
                                SearchPoiShopEvent(
                                    shopSeq!!,
                                    latLng,
                                    shopInfo
                                )
                            )
                            // Handler() binds to the current thread's looper, so this post runs
                            // 600 ms later, after the back navigation below has already been
                            // issued.
                            3 -> Handler().postDelayed({
                                BusManager.getBus().post(
                                    SearchShopEvent(
                                        shopSeq!!,
                                        latLng
                                    )
                                )
                            }, 600)
                            4 -> BusManager.getBus().post(
                                AppointOrderShopEvent(
                                    whichPoint,
                                    shopInfo
                                )
                            )
                            else -> if (dayRentShop == 1 || dayRentShop == 3) {
                                Handler().postDelayed({
                                    BusManager.getBus().post(
                                        SearchShopEvent(
                                            shopSeq!!,
                                            latLng
                                        )
                                    )
                                }, 600)
                            } else {
                                BusManager.getBus().post(
                                    AppointChooseShopEvent(
                                        whichPoint,
                                        shopInfo
                                    )
                                )
                            }
                        }
                        // For mainTabType 0 or 4 and a stored token, the shop is saved as commonly
                        // used, with type 2 for tab 4 and 1 otherwise. The !! calls throw if the
                        // shop lacks shopSeq or areaCode.
                        if(CommonConfig.mainTabType == 0||CommonConfig.mainTabType == 4){
                            if(!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){
                                var shopType =  if(CommonConfig.mainTabType == 4) 2 else 1
                                searchShopViewModel.addCommonlyUsedShop(shopInfo?.shopSeq!!,shopInfo?.areaCode!!,shopType)
                            }
                        }
                        activity?.onBackPressed()
                    }
                })
                searchListShopRecyclerView.adapter = searchListShopAdapter
            } else {
                if (searchListShopAdapter != null) searchListShopAdapter!!.shopInfos = (
                    FilterShopUtils.getShopInfoDistanceList(
                        shopInfoList!!,
                        shopSeq,
                        needSort
                    )
                )
                searchListShopAdapter?.selectCity = city_name
                searchListShopAdapter?.notifyDataSetChanged()
            }
        } else {
            // An empty page after earlier ones keeps the current items and ends paging. With
            // nothing loaded, the adapter list is set to null.
            if (shopInfoList != null && shopInfoList!!.size > 0) {
                searchListShopAdapter?.shopInfos = shopInfoList
                searchListShopSRL.setNoMoreData(true)
                searchListShopSRL.finishLoadMoreWithNoMoreData()
            } else {
                searchListShopAdapter?.shopInfos = null
            }
            searchListShopAdapter?.selectCity = city_name
            searchListShopAdapter?.notifyDataSetChanged()
        }
        // Runs once per arming. It collects nearest shops as recommendType 1, commonly used as 2
        // and hubs as 3, in that order, setting recommendType on the objects held by the companion
        // lists.
        if (shopFirstEnter) {
            shopFirstEnter = false
            val recommendShopList = ArrayList<ShopInfo>()
            val nearArrayList = ArrayList<ShopInfo>()
            val likeArrayList = ArrayList<ShopInfo>()
            val tradeArrayList = ArrayList<ShopInfo>()
            if (SearchShopListViewModel.nearestList.size > 0) {
                nearArrayList.addAll(SearchShopListViewModel.nearestList)
                if (nearArrayList.size > 0) {
                    for (item in nearArrayList) {
                        item.recommendType = 1
                        recommendShopList.add(item)
                    }
                }
            }
            if (SearchShopListViewModel.commonlyUsedShopList.size > 0) {
                likeArrayList.addAll(SearchShopListViewModel.commonlyUsedShopList)
                if (likeArrayList.size > 0) {
                    for (item in likeArrayList) {
                        item.recommendType = 2
                        recommendShopList.add(item)
                    }
                }
            }
            if (SearchShopListViewModel.transportationHubList.size > 0) {
                tradeArrayList.addAll(SearchShopListViewModel.transportationHubList)
                if (tradeArrayList.size > 0) {
                    for (item in tradeArrayList) {
                        item.recommendType = 3
                        recommendShopList.add(item)
                    }
                }
            }
            // If any recommendations exist, they replace the fetched content. Sorting is switched
            // off so the nearest, commonly used and hub order holds, and load-more is disabled.
            if (recommendShopList.size > 0) {
                shopInfoList?.clear()
                shopInfoList?.addAll(recommendShopList)
                needSort = false
                searchListShopAdapter?.shopInfos = (
                    FilterShopUtils.getShopInfoDistanceList(
                        shopInfoList!!,
                        shopSeq,
                        needSort
                    )
                )
                searchListShopAdapter?.selectCity = city_name
                searchListShopAdapter?.notifyDataSetChanged()
                searchListShopSRL.setEnableLoadMore(false)
            }
        }
        Log.e("ttttt","33333")
        // Visibility follows shopInfoList alone, so a null list and an empty list both show the
        // no-data layout.
        if (shopInfoList != null && shopInfoList!!.size > 0) {
            searchListShopRecyclerView.visibility = View.VISIBLE
            layout_no_data.visibility = View.GONE
        } else {
            searchListShopRecyclerView.visibility = View.GONE
            layout_no_data.visibility = View.VISIBLE
        }
        // Re-enables the recommend tab that an area tap disabled.
        tv_recommend.isEnabled = true
    }

    /**
     * Each click stream takes at most one click per second, except the toggle and the search
     * entry, and every subscription is disposed at ON_DESTROY.
     */
    override fun initEvent(view: View?) {
        //推荐网点的点击事件，不使用排序
        tv_recommend.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui).autoDispose(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)).subscribe {
                // Selects the recommend tab and re-arms shopFirstEnter. The whole-city page-1
                // result that follows is then replaced by the recommendation lists whenever they
                // hold any shops.
                needSort = false
                tv_recommend.setBackgroundColor(
                    context!!.resources.getColor(R.color.vcehicle_color_FFFFFF)
                )
                tv_recommend.setTypeface(mediumTypeFace)
                view_recommend.setVisibility(View.VISIBLE)
                recommendClick =true
                areaCodeListShopAdapter?.setSelectedPosition(-1)
                areaCodeListShopAdapter?.notifyDataSetChanged()
                areaId = 0
                first = 0
                num = 1
                shopFirstEnter = true
                searchShopViewModel.getCityShopList(areaId, city, num, 20, dayRentShop!!, pickShopInfo)
                searchListShopRecyclerView.scrollToPosition(0)
            }
        backImg.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui).autoDispose(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)).subscribe {
                activity?.onBackPressed()
            }
        choose_city_name.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui).autoDispose(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)).subscribe {
                // City switching is ignored in the same cases that initView used to clear the
                // label drawables. Otherwise, the chooser opens with request code 100, which
                // onFragmentResult handles.
                if (whichPoint == 1) {
                    if (isOpenTake) {
                        return@subscribe
                    }
                } else if (whichPoint == 2) {
                    if (isOpenSend) {
                        return@subscribe
                    }
                }
                startForResult(ChooseCityFragment.newInstance(1), 100)
            }
        // Outside area 1, load-more appends the next page. Area 1 sends no request and only resets
        // the counters; its load-more is disabled when that area is chosen.
        searchListShopSRL.setOnLoadMoreListener {
            if (areaId != 1) {
                first = 1
                num = num + 1
                searchShopViewModel.getCityShopList(
                    areaId,
                    city,
                    num,
                    20,
                    dayRentShop!!,
                    pickShopInfo
                )
            } else {
                first = 0
                num = 1
            }
        }
        // Reload repeats page 1 of the current area, with the same area-1 split as an area tap but
        // without the token check.
        baseReloadTv?.setOnClickListener {
            first = 0
            num = 1
            if (areaId != 1) {
                searchListShopSRL.setEnableLoadMore(true)
                searchShopViewModel.getCityShopList(
                    areaId,
                    city,
                    num,
                    20,
                    dayRentShop!!,
                    pickShopInfo
                )
            } else {
                searchListShopSRL.setEnableLoadMore(false)
                searchShopViewModel.getLastShopList(token, authId)
            }
        }
        // Checked sets dayRentShop to 1 and unchecked sets it to 0, replacing whatever value came
        // from the arguments. The current area then reloads from page 1.
        tbn_ebi.clicks().subscribeOn(RxSchedulers.ui).autoDispose(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)).subscribe {
            val dayRent = tbn_ebi.isChecked
            if (dayRent) {
                dayRentShop = 1
                ToolsAnalysysBury.pageView(_mActivity, "全部网点页", "仅看预约网点")
            } else {
                dayRentShop = 0
                ToolsAnalysysBury.pageView(_mActivity, "全部网点页", "")
            }
            first = 0
            num = 1
            if (areaId != 1) {
                searchListShopSRL.setEnableLoadMore(true)
                searchShopViewModel.getCityShopList(
                    areaId,
                    city,
                    num,
                    20,
                    dayRentShop!!,
                    pickShopInfo
                )
            } else {
                searchListShopSRL.setEnableLoadMore(false)
                searchShopViewModel.getLastShopList(token, authId)
            }
        }
        tvStartSearch.clicks().subscribeOn(RxSchedulers.ui).autoDispose(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)).subscribe {
                // dayRentShop is passed in two argument positions, together with whichPoint and
                // shopSeq. The !! throws when there were no arguments.
                start(RouteUtils.getSearchShopsFragment(-1, 1, "", dayRentShop!!,dayRentShop!!,whichPoint,shopSeq)
                )
            }
    }

    /**
     * Passed to getShopInfoDistanceList. It starts true and area taps set it true again; the
     * recommend tab and the recommendation override set it false.
     */
    var needSort = true

    /**
     * Only request code 100, from the city chooser, is handled. The recommend UI and both
     * first-enter flags are reset and the companion recommendation lists are emptied, so the next
     * override cannot reuse entries from the previous city.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            rl_recommend.setVisibility(View.GONE)
            tv_recommend.setBackgroundColor(
                context!!.resources.getColor(R.color.vcehicle_color_FFFFFF)
            )
            tv_recommend.setTypeface(mediumTypeFace)
            view_recommend.setVisibility(View.VISIBLE)
            recommendClick =false
            areaFirstEnter = true
            shopFirstEnter = true
            SearchShopListViewModel.nearestList.clear()
            SearchShopListViewModel.transportationHubList.clear()
            SearchShopListViewModel.commonlyUsedShopList.clear()
            // Without data, only the reset above happens and no new request is made.
            if (data != null) {
                areaId = 0
                first = 0
                num = 1
                // The chosen city comes from the "city" key of the returned bundle.
                city = data.getString("city")
                // Logged before the label is updated, so the analytics receive the old label text
                // and the new city.
                ToolsAnalysysBury.change_city(
                    _mActivity,
                    "切换搜索网点",
                    choose_city_name.text.toString(),
                    city
                )
                choose_city_name.text = city
                searchShopViewModel.getCityShopList(areaId, city, num, 20, dayRentShop!!, pickShopInfo)
            }
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * The live data are cleared by posting null, which the area subscriber ignores. The companion
     * lists are shared by every instance of this fragment, so they are emptied here as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchShopViewModel?.let {
            it.areaInfoLiveData.postValue(null)
            it.cityShopInfoLiveData.postValue(null)
            SearchShopListViewModel.nearestList.clear()
            SearchShopListViewModel.transportationHubList.clear()
            SearchShopListViewModel.commonlyUsedShopList.clear()
        }
    }

    /**
     * When a ChoosedPointEvent is received, this fragment is popped off the stack.
     */
    @Subscribe
    fun closePage(event: ChoosedPointEvent) {
        pop()
    }

    companion object {
        /**
         * Only dayRentShop and fromPage are stored. whichPoint and shopSeq then read as 0, both
         * open flags as false, and both shops as null in initView.
         */
        fun newInstance(
            dayRentShop: Int,
            fromPage: Int
        ): SearchShopListFragment {
            val searchShopListFragment = SearchShopListFragment()
            val bundle = Bundle()
            bundle.putInt("dayRentShop", dayRentShop)
            bundle.putInt("fromPage", fromPage)
            searchShopListFragment.arguments = bundle
            return searchShopListFragment
        }
    }
}
