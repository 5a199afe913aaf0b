/*
 * Runs the vehicle app's shop-finding queries through the repository and publishes their outcomes
 * as LiveData for the screen to observe. The queries cover combined shop/POI search, POI-only
 * search, recent and history shops, city info and per-city shop lists. Each query method follows
 * the same pipeline: it turns the repository's Either into a SimpleViewState, puts idle and
 * loading states in front, and turns stream errors into an Error state. It then dispatches on the
 * state to post to refresh, error and a result LiveData. The two search methods record the last
 * keyword in searchKeyword, and the history query's failure paths read it back.
 */
package com.telnerex.dalrebex.vehicle.viewmodel

import androidx.lifecycle.MutableLiveData

import arrow.core.Either
import arrow.core.Option
import arrow.core.some

import com.telnerex.dalrebex.vehicle.entity.AreaInfo
import com.telnerex.dalrebex.vehicle.entity.CityShopInfo
import com.telnerex.dalrebex.vehicle.entity.NewCityInfo
import com.telnerex.dalrebex.vehicle.entity.SearchShopInfo
import com.telnerex.dalrebex.vehicle.entity.SearchShopInfoWithKeyword
import com.telnerex.dalrebex.vehicle.repository.VehicleDataSourceRepository
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.loading.CommonLoadingState
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.telnerex.reframe.util.RxSchedulers
import com.uber.autodispose.AutoDispose

import java.util.HashMap

/**
 * Every query chain is bound to this view model through AutoDispose.autoDisposable(this), so
 * subscriptions end with the view model's scope. The save and clear history calls are passed
 * straight to the repository.
 */
class SearchShopViewModel(private val repo: VehicleDataSourceRepository) : BaseViewModel() {
    //错误信息
    val error = SingleLiveData<Option<Throwable>>()

    //是否显示网路等待提示
    val refresh = SingleLiveData<CommonLoadingState>()

    /**
     * Each post pairs the list with the keyword captured when the request started, so a late
     * response keeps its own keyword rather than the current searchKeyword.
     */
    val searchShopsLiveData = SingleLiveData<SearchShopInfoWithKeyword>()
    val searchPoiLiveData = SingleLiveData<SearchShopInfoWithKeyword>()
    /**
     * On success this is posted with an empty keyword; on failure it is posted with searchKeyword.
     */
    val searchHistoryShopsLiveData = SingleLiveData<SearchShopInfoWithKeyword>()
    val shopLastInfoLiveData = MutableLiveData<List<ShopInfo>>()

    //获取城市信息
    val areaInfoLiveData = MutableLiveData<List<AreaInfo>>() // 城市区域列表
    val cityInfoLiveData = MutableLiveData<NewCityInfo>() // 城市列表
    val cityShopInfoLiveData = MutableLiveData<List<ShopInfo>>() // 城市门店列表
    var chooseCityName:String? = "" // 选择的城市名
    var chooseCitycityId:Int? = 0 // 选择的城市ID

    val needPayLiveData = MutableLiveData<Int>()
    val needLimmitLiveData = MutableLiveData<Int>()
    val allowReturnLiveData = MutableLiveData<Int>() // 允许返回
    val searchShopInfoLoadMoreLiveData = MutableLiveData<Int>()
    /**
     * Set by isNoMoreData: searchShopAndPOI passes the server's resultCode, and searchPOI always
     * passes 1.
     */
    val loadMoreDataStatusLiveData= MutableLiveData<Boolean>()//是否已无更多数据

    /**
     * Written at the start of both search methods; the history query reads it when it posts an
     * empty list after a failure.
     */
    var searchKeyword:String = ""
    var searchShopInfos :List<SearchShopInfo>? = null
    /**
     * 加载可搜索的网点及POI
     */
    fun searchShopAndPOI(keyword: String, isRestrict: Int, serviceCharge: Int, queryReturnShop: Int, orderSeq: String, orderVehicleType: Int, city: String?, pageNum: Int){
        // Stored before the request goes out, so a history failure that arrives later is tagged
        // with this keyword.
        searchKeyword = keyword
        // Vehicle type 3 is sent as 2 and any other value is sent unchanged, e.g. 1 stays 1 and 3
        // becomes 2.
        val newCityId = when (orderVehicleType == 3 ) {
            true -> 2
            false ->orderVehicleType
        }
        // If MapUtil has no current location, the search is sent with 0.0 for both coordinates.
        var lon = 0.0
        var lat = 0.0
        MapUtil.getCurrentLocation()?.let {
            lon = it.longitude
            lat = it.latitude
        }

        // The page size is fixed at 20 here, and a null city is sent as an empty string.
        repo.searchShopAndPOI(keyword, isRestrict ,serviceCharge,queryReturnShop,orderSeq,newCityId, lon, lat, city?:"",pageNum,20)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .map {
                // A Right carries the server response and becomes a Result state; a Left carries a
                // failure and becomes an Error state.
                when (it) {
                    is Either.Right -> SimpleViewState.result(it.b)
                    is Either.Left -> SimpleViewState.error(it.a)
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn {
                // Each startWith prepends to the stream, so the subscriber sees idle, then
                // loading, then the mapped state. Errors thrown by the stream come back as an
                // Error state here, so they reach the Error branch below; the subscribe call has
                // no error handler of its own.
                SimpleViewState.error(it)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                // Any other state, including the leading idle, falls through to the empty else
                // branch.
                when (it) {
                    is SimpleViewState.Refreshing -> refresh.postValue(CommonLoadingState.LOADING)
                    is SimpleViewState.Error -> {
                        // Loading is cleared before the error is posted, so the indicator never
                        // stays on after a failure.
                        refresh.postValue(CommonLoadingState.IDLE)
                        error.postValue(it.error.some())
                        val searchShopInfos = mutableListOf<SearchShopInfo>()
                        // An empty list is posted so observers clear stale results; it is tagged
                        // with the keyword this request was made for.
                        searchShopsLiveData.postValue(SearchShopInfoWithKeyword(keyword,searchShopInfos))
                    }

                    is SimpleViewState.Result -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        // A status of 0 means success. If data is null in that case, nothing is
                        // posted to searchShopsLiveData.
                        if (it.result.status == 0){
                            if (it.result.data != null) {
                                // The cast is made only after the null check, so the !! that
                                // follows cannot fail on null.
                                val searchShopInfos  = it.result.data as List<SearchShopInfo>?
                                searchShopsLiveData.postValue(SearchShopInfoWithKeyword(keyword,searchShopInfos!!))
                            }
                        }else{
                            // When status is not 0, an empty list clears the results, the server
                            // message goes to error, and the message is also shown as a toast.
                            val searchShopInfos = mutableListOf<SearchShopInfo>()
                            searchShopsLiveData.postValue(SearchShopInfoWithKeyword(keyword,searchShopInfos))
                            error.postValue(Error(it.result.message).some())
                            ToastUtil.showToast(it.result.message)
                        }
                        // Runs for every Result, including a successful one with null data, but
                        // not on the Error branch. After a stream failure, the load-more flag
                        // keeps its previous value.
                        isNoMoreData(it.result.resultCode)

                    }
                    else -> {}
                }
            }
    }
    private
    /**
     * A state of 1 posts true, meaning no more pages; any other value, e.g. 0, posts false.
     */
    fun isNoMoreData(state:Int){
        if (state == 1 ){
            loadMoreDataStatusLiveData.postValue(true)
        }else{
            loadMoreDataStatusLiveData.postValue(false)
        }
    }
    /**
     * Unlike searchShopAndPOI, the caller chooses the page size here, and the results go to
     * searchPoiLiveData.
     */
    fun searchPOI(city: String?, keyword: String, pageNum: Int,pageSize: Int){
        searchKeyword = keyword ;

        var lon = 0.0
        var lat = 0.0
        MapUtil.getCurrentLocation()?.let {
            lon = it.longitude
            lat = it.latitude
        }
        // The coordinates fall back to 0.0 when no location is known, and a null city is sent as
        // an empty string.
        repo.searchPois(city ?: "", keyword, lon, lat, pageNum,pageSize)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .map {
                when (it) {
                    is Either.Right -> SimpleViewState.result(it.b)
                    is Either.Left -> SimpleViewState.error(it.a)
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn {
                SimpleViewState.error(it)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Refreshing -> refresh.postValue(CommonLoadingState.LOADING)
                    is SimpleViewState.Error -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        error.postValue(it.error.some())
                        val searchShopInfos = mutableListOf<SearchShopInfo>()
                        searchPoiLiveData.postValue(SearchShopInfoWithKeyword(keyword,searchShopInfos))
                        // A failed POI request also marks the list as having no more data, which
                        // stops further paging.
                        isNoMoreData(1)
                    }

                    is SimpleViewState.Result -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        if (it.result.status == 0) {
                            if (it.result.data != null){
                                val searchPoiInfos  = it.result.data as List<SearchShopInfo>?
                                searchPoiLiveData.postValue(SearchShopInfoWithKeyword(keyword,searchPoiInfos!!))
                            }
                        } else {
                            error.postValue(Error(it.result.message).some())
                            val searchPoiInfos = mutableListOf<SearchShopInfo>()
                            searchPoiLiveData.postValue(SearchShopInfoWithKeyword(keyword,searchPoiInfos))
                        }
                        // Called with 1 whatever the status, so every POI response sets
                        // loadMoreDataStatusLiveData to true.
                        isNoMoreData(1)
                    }
                    else -> {}
                }
            }
    }

    /**
     * No subscribeOn or observeOn is applied here. The repository stream goes through
     * globalHandleError() before it is mapped, and the result lands in shopLastInfoLiveData.
     */
    fun getLastShopList(token: String?, authId: String?) {
        repo.getLastShopList(token, authId)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> SimpleViewState.result(it.b)
                    is Either.Left -> SimpleViewState.error(it.a)
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn {
                SimpleViewState.error(it)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Refreshing -> refresh.postValue(CommonLoadingState.LOADING)
                    is SimpleViewState.Error -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        error.postValue(it.error.some())
                    }

                    is SimpleViewState.Result -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        if (it.result.status == 0) {
                            // When the status is 0, a null data value is posted as null and is not
                            // skipped.
                            val data = it.result.data as List<ShopInfo>?
                            shopLastInfoLiveData.postValue(data)
                        } else {
                            error.postValue(Error(it.result.message).some())
                        }
                    }
                    else -> {}
                }
            }
    }

    fun getLastShopListAndHistoryShopList(token: String?, authId: String?, tabType: Int?) {
        // The repository may return null. The safe calls then skip the whole chain: no loading
        // state, no result and no error is posted.
        repo.getLastShopListAndHistoryShopList(token, authId, tabType)
            ?.compose(globalHandleError())
            ?.map {
                when (it) {
                    is Either.Right -> SimpleViewState.result(it.b)
                    is Either.Left -> SimpleViewState.error(it.a)
                }
            }
            ?.startWith(SimpleViewState.loading())
            ?.startWith(SimpleViewState.idle())
            ?.onErrorReturn {
                SimpleViewState.error(it)
            }
            ?.`as`(AutoDispose.autoDisposable(this))
            ?.subscribe {
                when (it) {
                    is SimpleViewState.Refreshing -> refresh.postValue(CommonLoadingState.LOADING)
                    is SimpleViewState.Error -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        error.postValue(it.error.some())
                        val searchShopInfos = mutableListOf<SearchShopInfo>()
                        // Tagged with searchKeyword, the keyword of the most recent search, not a
                        // keyword passed to this method.
                        searchHistoryShopsLiveData.postValue(SearchShopInfoWithKeyword(searchKeyword,searchShopInfos))
                    }

                    is SimpleViewState.Result -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        if (it.result?.status == 0) {
                            if (it.result?.data != null) {
                                val data = it.result?.data
                                // Data is passed on without a cast; the null check above makes the
                                // !! succeed.
                                searchHistoryShopsLiveData.postValue(SearchShopInfoWithKeyword("", data!!))
                            }
                        } else {
                            // The message is read through a safe call, so a null result gives an
                            // Error with a null message.
                            error.postValue(Error(it.result?.message).some())
                            val searchShopInfos = mutableListOf<SearchShopInfo>()
                            searchHistoryShopsLiveData.postValue(SearchShopInfoWithKeyword(searchKeyword,searchShopInfos))
                        }
                    }
                    else -> {}
                }
            }
    }

    fun saveSearchHistoryShopInfo(searchShopInfo: SearchShopInfo?) {
        // Passes the shop directly to the repository; nothing is posted and no loading state is
        // shown.
        repo.saveSearchHistoryShopList(searchShopInfo)
    }

    /**
     * Delegates clearing for the given authId to the repository, with no LiveData update.
     */
    fun clearSearchHistoryShopInfo(authId: String?) {
        repo.clearSearchHistoryShopList(authId)
    }

    /**
     * 城市信息
     */
    fun getCityInfo(updatedTime: String?){
        // The updatedTime argument is passed unchanged to the repository. On success the city data
        // goes to cityInfoLiveData.
        repo.getCityInfo(updatedTime)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> SimpleViewState.result(it.b)
                    is Either.Left -> SimpleViewState.error(it.a)
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn {
                SimpleViewState.error(it)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Refreshing -> refresh.postValue(CommonLoadingState.LOADING)
                    is SimpleViewState.Error -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        error.postValue(it.error.some())
                    }

                    is SimpleViewState.Result -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        if (it.result.status == 0) {
                            // With status 0, a null NewCityInfo is posted as null.
                            val data = it.result.data as NewCityInfo?
                            cityInfoLiveData.postValue(data)
                        } else {
                            error.postValue(Error(it.result.message).some())
                        }
                    }
                    else -> {}
                }
            }
    }
    /**
     * 城市门店列表
     */
    fun  getCityShopList(area: Int?,
                         city: String?,
                         pageNum: Int,
                         pageSize: Int,
                         dayRentShop: Int){

        // The location is read once, and both coordinates come from the same value.
        val currentLocation = MapUtil.getCurrentLocation()
        val params = HashMap<String, Any?>()
        if (currentLocation != null) {
            params["lat"] = currentLocation.latitude
            params["lon"] = currentLocation.longitude
        } else {
            // Without a location, both coordinates are sent as the integer 0.
            params["lat"] = 0
            params["lon"] = 0
        }
        // positionFlag is sent as 2 on every call.
        params["positionFlag"] = 2
        // A null area or city is put into the map as a null value, not left out.
        params["area"] = area
        params["city"] = city
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        params["dayRentShop"] = dayRentShop

        repo.getCityShopList(params)
            .compose(globalHandleError())
            .map {
                when (it) {
                    is Either.Right -> SimpleViewState.result(it.b)
                    is Either.Left -> SimpleViewState.error(it.a)
                }
            }
            .startWith(SimpleViewState.loading())
            .startWith(SimpleViewState.idle())
            .onErrorReturn {
                SimpleViewState.error(it)
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is SimpleViewState.Refreshing -> refresh.postValue(CommonLoadingState.LOADING)
                    is SimpleViewState.Error -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        error.postValue(it.error.some())
                    }

                    is SimpleViewState.Result -> {
                        refresh.postValue(CommonLoadingState.IDLE)
                        if (it.result.status == 0) {
                            // An empty or missing shop list clears the area list. For example, a
                            // CityShopInfo with 0 shops posts null areas and the empty shop list,
                            // while a missing CityShopInfo posts null to both.
                            if(it.result.data as CityShopInfo? == null || (it.result.data as CityShopInfo?)?.shopList?.size == 0){
                                areaInfoLiveData.postValue(null)
                                cityShopInfoLiveData.postValue((it.result.data as CityShopInfo?)?.shopList)
                            }else{
                                // With a non-empty shop list, for example 3 shops, the area list
                                // and the shop list are posted together.
                                if ((it.result.data as CityShopInfo?)?.shopList != null ){
                                    areaInfoLiveData.postValue((it.result.data as CityShopInfo?)?.areaList)
                                    cityShopInfoLiveData.postValue((it.result.data as CityShopInfo?)?.shopList)
                                }else{
                                    // Reached when a CityShopInfo exists but its shopList is null,
                                    // so null is posted to both LiveData.
                                    areaInfoLiveData.postValue(null)
                                    cityShopInfoLiveData.postValue((it.result.data as CityShopInfo?)?.shopList)
                                }
                            }
                        }else{
                            // A non-zero status only posts the error. Both area and shop LiveData
                            // keep their previous values.
                            error.postValue(Error(it.result.message).some())
                        }
                    }
                    else -> {}
                }
            }
    }
}
