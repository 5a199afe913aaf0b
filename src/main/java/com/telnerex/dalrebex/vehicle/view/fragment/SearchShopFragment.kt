/*
 * Shows search results for shops and points of interest in a paged list and sends the row the user
 * picks to other screens over the event bus. initView reads the arguments from newInstance, sets
 * up load-more paging and three filter toggles, and each toggle pushes a 0 or 1 into
 * SearchShopViewModel. initData subscribes on the UI thread to three view-model streams: shop
 * results, POI result pages and the no-more-data flag. Both result streams share one adapter,
 * which is created only if none exists: shop results replace its list, while POI results add to
 * it. A click saves the row to history, then posts SearchShopEvent when tabType is not 2, or for
 * tab 2 opens a pick-shop fragment or posts AppointChooseShopEvent.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.di.searchShopModule
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.entity.SearchShopInfo
import com.telnerex.dalrebex.vehicle.view.adapter.SearchShopAdapter
import com.telnerex.dalrebex.vehicle.viewmodel.SearchShopViewModel
import com.telnerex.module_base.entity.PoiInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.event.AppointChooseShopEvent
import com.telnerex.module_base.event.ChoosedPointEvent
import com.telnerex.module_base.event.SearchShopAnalysysEvent
import com.telnerex.module_base.event.SearchShopEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance
import java.util.concurrent.TimeUnit

/**
 * Meant to be built through newInstance so that the arguments read in initView exist; views are
 * always looked up through requireView, so they must only be touched while the view exists.
 */
class SearchShopFragment : BaseFragment() {

    /**
     * Extends the parent container with the HTTP, service and search modules; searchShopViewModel
     * below is resolved from this container when it is first used.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(searchShopModule)
    }
    override val layoutId: Int = R.layout.vehicle_fragment_search_shop
    private val searchShopViewModel: SearchShopViewModel by instance()
    /**
     * Only the value 2 selects the appointment path in the click handlers; any other value,
     * including null, takes the SearchShopEvent path.
     */
    var tabType: Int? = 0
    /**
     * Stays null until the first non-null emission from either result stream; from then on both
     * streams update this same instance.
     */
    private var searchShopAdapter: SearchShopAdapter? = null
    /**
     * Unwrapped with !! when routing, so it must not be null; initView falls back to 0 when no
     * arguments are present.
     */
    var whichPoint: Int? = 0
    /**
     * Only its emptiness is checked, and that decides whether checkbox6 is shown.
     */
    private var orderSeqString: String? = ""
    var shopSeq: Int = 0

    companion object {
        /**
         * The four bundle keys must match the ones read in initView; a key missing there reads
         * back as 0 or null.
         */
        fun newInstance(tabType:Int, orderSeqString: String,whichPoint:Int,shopSeq:Int): SearchShopFragment {
            val searchShopFragment = SearchShopFragment()
            val bundle = Bundle()
            bundle.putInt("tabType", tabType)
            bundle.putInt("whichPoint", whichPoint)
            bundle.putInt("shopSeq", shopSeq)
            bundle.putString("orderSeqString", orderSeqString)
            searchShopFragment.arguments = bundle
            return searchShopFragment
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Shop result stream: each non-null emission posts an analytics event, builds or refreshes
        // the adapter, and then logs the search with a label made from the filter toggles.
        searchShopViewModel.searchShopsLiveData
            .toReactiveStream()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(autoDisposable(scopeProvider))
            .subscribe {
                if (it != null) {
                    BusManager.getBus().post(SearchShopAnalysysEvent())//打入埋点标签
                    // The listener below captures `it` from this first emission, so the result
                    // count it logs on every later click comes from this emission, not from the
                    // list currently shown.
                    if (searchShopAdapter == null) {
                        searchShopAdapter =
                            SearchShopAdapter(_mActivity, tabType ?: 0)
                        searchShopAdapter?.setOnListItemClickListeiner(object : SearchShopAdapter.ListItemClickListener{
                            override fun onItemClick(position: Int, searchShopInfo: SearchShopInfo?) {
                                // Non-shop rows (isPoi == 1) are logged with -1, the string "-1"
                                // and a blank name; all other rows are logged with 0, their
                                // address, shopSeq as a string and shopName.
                                if (searchShopInfo != null && searchShopInfo.isPoi == 1) {//非门店 ,shopseq 弹出-1
                                    ToolsAnalysysBury.listClick(
                                        _mActivity,
                                        MapUtil.getSelectCity(),
                                        "搜索页",
                                        "搜索结果",
                                        -1,
                                        searchShopInfo.address,
                                        "-1",
                                        "",
                                        it.searchShopInfos.size)
                                    } else {
                                    ToolsAnalysysBury.listClick(
                                        _mActivity,
                                        MapUtil.getSelectCity(),
                                        "搜索页",
                                        "搜索结果",
                                        0,
                                        searchShopInfo?.address,
                                        (searchShopInfo?.shopSeq).toString(),
                                        searchShopInfo?.shopName,
                                        it.searchShopInfos.size)
                                     }
                                // Rows without both coordinates skip history and dispatch
                                // entirely; hideSoftInput at the end still runs.
                                if (searchShopInfo?.latitude != null && searchShopInfo.longitude != null) {
                                    // POI coordinates are only divided, so a stored latitude of
                                    // 31230000 becomes 31.23; other rows pass their raw values
                                    // through MapUtil.gpsTobaidu.
                                    val latLng = if (searchShopInfo.isPoi == 1) LatLng(searchShopInfo.latitude!! / 1E06, searchShopInfo.longitude!! / 1E06) else MapUtil.gpsTobaidu(
                                        searchShopInfo.latitude!!,
                                        searchShopInfo.longitude!!)

                                    // History is saved before dispatch on both tab paths.
                                    searchShopViewModel.saveSearchHistoryShopInfo(searchShopInfo)

                                    // ChoosedPointEvent is posted right away, while
                                    // SearchShopEvent follows 600 ms later on a Handler bound to
                                    // the current thread's looper, which is the UI thread because
                                    // of observeOn; listeners therefore see the two events in that
                                    // order.
                                    if (tabType == null || tabType != 2) {
                                        Handler().postDelayed({//传结果
                                            // Both branches unwrap shopSeq with !!, so POI rows
                                            // also need it. The POI branch also sends a ShopInfo
                                            // holding the raw, unconverted coordinates, while the
                                            // shop branch sends only the sequence number and the
                                            // converted position.
                                            if (searchShopInfo.isPoi == 1) {//非门店 与 门店 分发
                                                val shopInfo = ShopInfo()
                                                shopInfo.latitude = searchShopInfo.latitude!!
                                                shopInfo.longitude = searchShopInfo.longitude!!
                                                shopInfo.shopName = searchShopInfo.shopName
                                                shopInfo.address = searchShopInfo.address
                                                BusManager.getBus().post(SearchShopEvent(searchShopInfo.shopSeq!!, latLng, shopInfo))
                                            } else {
                                                BusManager.getBus().post(SearchShopEvent(searchShopInfo.shopSeq!!,latLng))
                                            }
                                        }, 600)
                                        BusManager.getBus().post(ChoosedPointEvent())//点击搜索地址
                                    } else {
                                        // On tab 2, POI rows open the pick-shop fragment with the
                                        // converted position, while shop rows copy their fields
                                        // into a ShopInfo that keeps the raw coordinates.
                                        if(searchShopInfo.isPoi==1){
                                            val poiInfo = PoiInfo()
                                            poiInfo.latitude = latLng.latitude
                                            poiInfo.longitude = latLng.longitude
                                            poiInfo.poiName = searchShopInfo.shopName
                                            poiInfo.poiAddress = searchShopInfo.address
                                            // The returned fragment is not shown here; it is
                                            // handed over inside StartMainBrotherFragmentEvent.
                                            val targetFragment = RouteUtils.getSelectPickShop(
                                                1,null, poiInfo,
                                                whichPoint!!,shopSeq)
                                            BusManager.getBus().post(StartMainBrotherFragmentEvent(
                                                targetFragment
                                            ))
                                        }else{
                                            val shopInfo=ShopInfo()
                                            shopInfo.shopSeq=searchShopInfo.shopSeq!!
                                            shopInfo.longitude=searchShopInfo.longitude!!
                                            shopInfo.latitude=searchShopInfo.latitude!!
                                            shopInfo.shopName=searchShopInfo.shopName
                                            shopInfo.shopOpenTime=searchShopInfo.shopOpenTime
                                            shopInfo.shopCloseTime=searchShopInfo.shopCloseTime
                                            shopInfo.address=searchShopInfo.address
                                            shopInfo.restrict=searchShopInfo.isRestrict
                                            shopInfo.bookingPickvehAmount=searchShopInfo.bookingPickvehAmount
                                            shopInfo.bookingReturnvehAmount=searchShopInfo.bookingReturnvehAmount
                                            // AppointChooseShopEvent goes out before
                                            // ChoosedPointEvent, so subscribers get the chosen
                                            // shop first.
                                            BusManager.getBus().post(AppointChooseShopEvent(whichPoint!!,shopInfo))
                                            BusManager.getBus().post(ChoosedPointEvent())//点击搜索地址
                                        }
                                    }
                                }

                                // Runs for every click, including rows with no coordinates.
                                hideSoftInput()//点击搜索地址 隐藏 键盘
                            }
                        })
                        // The list is set before the adapter is attached, so no notify call is
                        // needed here.
                        searchShopAdapter?.apply {
                            searchKeyword = it.keyword
                            searchShops = it.searchShopInfos
                            this.tabType = this@SearchShopFragment.tabType
                        }
                        // Each lookup runs findViewById again; the layout manager is set after the
                        // adapter.
                        requireView().findViewById<RecyclerView>(R.id.searchRecyclerView).adapter = searchShopAdapter
                        requireView().findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager =
                            LinearLayoutManager(context)
                    } else {
                        // Shop results always replace the whole list and redraw it in full.
                        searchShopAdapter?.apply {
                            searchKeyword = it.keyword
                            searchShops = it.searchShopInfos
                            this.tabType = this@SearchShopFragment.tabType
                            notifyDataSetChanged()
                        }
                    }

                    // The label comes from the two toggles: neither checked gives an empty string,
                    // only checkbox2 or only checkbox3 gives that toggle's own label, and both
                    // checked give the combined label.
                    var shopLabel: String = ""
                    if(requireView().findViewById<CheckedTextView>(R.id.checkbox2)!=null&&requireView().findViewById<CheckedTextView>(R.id.checkbox2).isChecked){
                        shopLabel="非内部限制"
                    }
                    if(requireView().findViewById<CheckedTextView>(R.id.checkbox3)!=null&&requireView().findViewById<CheckedTextView>(R.id.checkbox3).isChecked){
                        if (TextUtils.isEmpty(shopLabel)) {
                            shopLabel="免取还车服务费"
                        } else {
                            shopLabel="非内部限制_免取还服务费"
                        }
                    }
                    // Logs the keyword, the number of results in this emission and the filter
                    // label; the last argument is always empty here.
                    ToolsAnalysysBury.search(
                        _mActivity,
                        it.keyword,
                        it.searchShopInfos.size,
                        shopLabel,
                        ""
                        )
                }
            }


        // POI result stream: later pages are appended to the adapter's list, and the load-more
        // footer is closed after each one.
        searchShopViewModel.searchPoiLiveData.toReactiveStream()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(autoDisposable(scopeProvider))
            .subscribe {
                if (it != null) {
                    if (searchShopAdapter == null) {
                        searchShopAdapter =
                            SearchShopAdapter(_mActivity, tabType ?: 0)
                        searchShopAdapter?.setOnListItemClickListeiner(object : SearchShopAdapter.ListItemClickListener{
                            // Unlike the shop listener, this one logs no analytics and does not
                            // hide the keyboard.
                            override fun onItemClick(position: Int,searchShopInfo: SearchShopInfo?) {
                                // POI entries are divided by 1E06; other entries go through
                                // gpsTobaidu.
                                if (searchShopInfo?.latitude != null && searchShopInfo.longitude != null) {
                                    val latLng = if (searchShopInfo.isPoi == 1) LatLng(searchShopInfo.latitude!! / 1E06, searchShopInfo.longitude!! / 1E06) else MapUtil.gpsTobaidu(
                                        searchShopInfo.latitude!!,
                                        searchShopInfo.longitude!!)
                                    searchShopViewModel.saveSearchHistoryShopInfo(searchShopInfo)
                                    // The fragment is popped with onBackPressed straight away; the
                                    // delayed SearchShopEvent, which always carries a ShopInfo
                                    // here, is still posted 600 ms later because the Handler keeps
                                    // the runnable after this screen has gone. No
                                    // ChoosedPointEvent is sent on this path.
                                    if (tabType == null || tabType != 2) {
                                        Handler().postDelayed({
                                            val shopInfo = ShopInfo()
                                            shopInfo.latitude = searchShopInfo.latitude!!
                                            shopInfo.longitude = searchShopInfo.longitude!!
                                            shopInfo.shopName = searchShopInfo.shopName
                                            shopInfo.address = searchShopInfo.address
                                            BusManager.getBus().post(SearchShopEvent(searchShopInfo.shopSeq!!, latLng, shopInfo))
                                        }, 600)
                                        activity?.onBackPressed()
                                    } else {
                                        // On tab 2 every row goes to the pick-shop fragment as a
                                        // PoiInfo, whatever its isPoi value.
                                        val poiInfo = PoiInfo()
                                        poiInfo.latitude = latLng.latitude
                                        poiInfo.longitude = latLng.longitude
                                        poiInfo.poiName = searchShopInfo.shopName
                                        poiInfo.poiAddress = searchShopInfo.address
                                        val targetFragment = RouteUtils.getSelectPickShop(
                                            1,null, poiInfo,
                                            whichPoint!!,shopSeq)
                                        BusManager.getBus().post(StartMainBrotherFragmentEvent(
                                            targetFragment
                                        ))
                                    }
                                }

                            }
                        })
                        searchShopAdapter?.apply {
                            searchKeyword = it.keyword
                            searchShops = it.searchShopInfos
                            this.tabType = this@SearchShopFragment.tabType
                        }
                        requireView().findViewById<RecyclerView>(R.id.searchRecyclerView).adapter = searchShopAdapter
                        requireView().findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager = LinearLayoutManager(context)
                    } else {
                        // New results are appended to the list the adapter already holds, which
                        // may be a list set by the shop stream; if that list is null, nothing is
                        // added.
                        searchShopAdapter?.apply {
                            searchKeyword = it.keyword
                            (searchShops as MutableList<SearchShopInfo>?)?.let { it1 -> it1.addAll(it.searchShopInfos) }
                            this.tabType = this@SearchShopFragment.tabType
                            notifyDataSetChanged()
                        }
                    }
                    // This is the only place the load-more footer is finished, so the footer stops
                    // only when a POI emission arrives.
                    requireView().findViewById<SmartRefreshLayout>(R.id.searchSRefresh).finishLoadMore()
                }
            }


        // A true value shows the no-more-data footer and a false value re-enables loading.
        // requireView throws if the view is already gone, and that case is caught and only
        // printed.
        searchShopViewModel.loadMoreDataStatusLiveData.toReactiveStream()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(autoDisposable(scopeProvider))
            .subscribe{
                try {
                    if (it) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.searchSRefresh).finishLoadMoreWithNoMoreData()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.searchSRefresh).resetNoMoreData()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

    }

    /**
     * The view parameter is not used; every view is looked up through requireView.
     */
    override fun initView(view: View?) {
        // Bundle.getInt returns 0 for a missing key, so tabType becomes null only when there are
        // no arguments at all.
        tabType = arguments?.getInt("tabType")
        whichPoint = arguments?.getInt("whichPoint") ?: 0
        shopSeq = arguments?.getInt("shopSeq") ?: 0
        orderSeqString = arguments?.getString("orderSeqString")
        // TextUtils.isEmpty treats null as empty, so checkbox6 stays hidden unless a non-empty
        // order sequence was passed in.
        if (!TextUtils.isEmpty(orderSeqString)) {
            if(requireView().findViewById<CheckedTextView>(R.id.checkbox6)!=null){
                requireView().findViewById<CheckedTextView>(R.id.checkbox6).visibility = View.VISIBLE
            }
        } else {
            if(requireView().findViewById<CheckedTextView>(R.id.checkbox6)!=null){
                requireView().findViewById<CheckedTextView>(R.id.checkbox6).visibility = View.GONE
            }
        }
        // Only load-more is enabled, and pull-to-refresh is turned off.
        requireView().findViewById<SmartRefreshLayout>(R.id.searchSRefresh).setEnableRefresh(false)//是否启用下拉刷新功能
        requireView().findViewById<SmartRefreshLayout>(R.id.searchSRefresh).setEnableLoadMore(true)//是否启用上拉加载更多功能
        requireView().findViewById<SmartRefreshLayout>(R.id.searchSRefresh).setRefreshFooter(ClassicsFooter(context))
        // Each load-more gesture posts 1 into the view model; the footer keeps its loading state
        // until finishLoadMore or finishLoadMoreWithNoMoreData is called.
        requireView().findViewById<SmartRefreshLayout>(R.id.searchSRefresh).setOnLoadMoreListener {
            searchShopViewModel.searchShopInfoLoadMoreLiveData.postValue(1)
        }

        // CheckedTextView does not toggle itself when clicked, so each handler flips isChecked by
        // hand and sets the text color: dark when unchecked, white when checked. It then posts the
        // new state. Clicks are dropped for a second after one that was handled, and the
        // subscription ends at ON_DESTROY.
        if(requireView().findViewById<CheckedTextView>(R.id.checkbox2)!=null){
            requireView().findViewById<CheckedTextView>(R.id.checkbox2).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)//只响应1秒内的第一次点击
                .observeOn(RxSchedulers.ui)
                .`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    val checked=requireView().findViewById<CheckedTextView>(R.id.checkbox2).isChecked
                    if(checked){
                        requireView().findViewById<CheckedTextView>(R.id.checkbox2).isChecked=false
                        requireView().findViewById<CheckedTextView>(R.id.checkbox2).setTextColor(Color.parseColor("#333333"))
                    }else if(!checked){
                        requireView().findViewById<CheckedTextView>(R.id.checkbox2).isChecked=true
                        requireView().findViewById<CheckedTextView>(R.id.checkbox2).setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    // Runs after the flip, so the view model gets the new state.
                    postNeedLimit()
                }
        }

        if(requireView().findViewById<CheckedTextView>(R.id.checkbox3)!=null){
            requireView().findViewById<CheckedTextView>(R.id.checkbox3).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)//只响应1秒内的第一次点击
                .observeOn(RxSchedulers.ui)
                .`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    val checked=requireView().findViewById<CheckedTextView>(R.id.checkbox3).isChecked
                    if(checked){
                        requireView().findViewById<CheckedTextView>(R.id.checkbox3).isChecked=false
                        requireView().findViewById<CheckedTextView>(R.id.checkbox3).setTextColor(Color.parseColor("#333333"))
                    }else if(!checked){
                        requireView().findViewById<CheckedTextView>(R.id.checkbox3).isChecked=true
                        requireView().findViewById<CheckedTextView>(R.id.checkbox3).setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    postNeedPay()
                }
        }

        if(requireView().findViewById<CheckedTextView>(R.id.checkbox6)!=null){
            requireView().findViewById<CheckedTextView>(R.id.checkbox6).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)//只响应1秒内的第一次点击
                .observeOn(RxSchedulers.ui)
                .`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    val checked=requireView().findViewById<CheckedTextView>(R.id.checkbox6).isChecked
                    if(checked){
                        requireView().findViewById<CheckedTextView>(R.id.checkbox6).isChecked=false
                        requireView().findViewById<CheckedTextView>(R.id.checkbox6).setTextColor(Color.parseColor("#333333"))
                    }else if(!checked){
                        requireView().findViewById<CheckedTextView>(R.id.checkbox6).isChecked=true
                        requireView().findViewById<CheckedTextView>(R.id.checkbox6).setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    postAllowReturn()
                }
        }


    }

    /**
     * Sends 1 when checkbox3 is checked and 0 when it is not; postValue hands the value to the
     * main thread, and values posted in quick succession may be merged into the last one.
     */
    private fun postNeedPay() {
        val checked:Int=if(requireView().findViewById<CheckedTextView>(R.id.checkbox3).isChecked){
            1
        }else{
            0
        }
        searchShopViewModel.needPayLiveData.postValue(checked)
    }

    /**
     * Same 0/1 mapping for checkbox2, sent to needLimmitLiveData.
     */
    private fun postNeedLimit() {
        val checked:Int=if(requireView().findViewById<CheckedTextView>(R.id.checkbox2).isChecked){
            1
        }else{
            0
        }
        searchShopViewModel.needLimmitLiveData.postValue(checked)
    }

    /**
     * Unlike the other two, this one checks for a missing checkbox6 first and sends 0 in that
     * case.
     */
    private fun postAllowReturn(){
        val checked:Int=if(requireView().findViewById<CheckedTextView>(R.id.checkbox6)!=null&&
                            requireView().findViewById<CheckedTextView>(R.id.checkbox6).isChecked){
            1
        }else{
            0
        }
        searchShopViewModel.allowReturnLiveData.postValue(checked)
    }

    override fun hasToolbar(): Boolean = false

}
