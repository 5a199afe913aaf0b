/*
 * Backs shop and place search and a city's shop list: each request method asks the repository for
 * data, turns the Either reply into a stream of view states, and posts those states to LiveData
 * fields the screen observes. Every request shares the refresh and error fields, so calls that
 * overlap interleave their loading and error signals on the same outputs. searchKeyword is written
 * by the two search methods and read by the history request, so history failures are tagged with
 * the last search keyword. The companion lists are overwritten by getCityShopList and are shared
 * by every instance.
 */
package com.telnerex.dalrebex.vehicle.viewmodel

import android.text.TextUtils
import android.util.Log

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
import com.telnerex.module_base.CommonConfig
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

class SearchShopListViewModel(private val repo: VehicleDataSourceRepository) : BaseViewModel() {


    /**
     * Companion fields are shared by all instances of this class and outlive any one view model;
     * getCityShopList replaces each list only when a reply carries a non-empty one, so an empty or
     * missing list keeps the previous value.
     */
    companion object {
        var nearestList: MutableList<ShopInfo> = mutableListOf()
        var transportationHubList: MutableList<ShopInfo> = mutableListOf()
        var commonlyUsedShopList: MutableList<ShopInfo> = mutableListOf()
    }

    /**
     * Receives a Throwable for transport failures and an Error built from the server message when
     * the status is non-zero.
     */
    val error: SingleLiveData<Option<Throwable>> = SingleLiveData()
    val errorMessage: SingleLiveData<String> = SingleLiveData()
    val refresh: SingleLiveData<CommonLoadingState> = SingleLiveData()
    /**
     * Each Search... field pairs its result list with a keyword, so an observer can ignore replies
     * for a keyword that is no longer current.
     */
    val searchShopsLiveData: SingleLiveData<SearchShopInfoWithKeyword> = SingleLiveData()
    val searchPoiLiveData: SingleLiveData<SearchShopInfoWithKeyword> = SingleLiveData()
    val searchHistoryShopsLiveData: SingleLiveData<SearchShopInfoWithKeyword> = SingleLiveData()
    /**
     * A plain MutableLiveData rather than SingleLiveData, so the last posted list, which may be
     * null, is kept and delivered again to any new observer.
     */
    val shopLastInfoLiveData = MutableLiveData<List<ShopInfo>>()
    val areaInfoLiveData: SingleLiveData<List<AreaInfo>> = SingleLiveData()
    val cityInfoLiveData: SingleLiveData<NewCityInfo> = SingleLiveData()
    val cityShopInfoLiveData: SingleLiveData<List<ShopInfo>> = SingleLiveData()


    var chooseCityName: String? = ""

    var chooseCitycityId: Int? = 0

    val needPayLiveData: MutableLiveData<Int> = MutableLiveData()

    val needLimmitLiveData: MutableLiveData<Int> = MutableLiveData()

    val allowReturnLiveData: MutableLiveData<Int> = MutableLiveData()

    val searchShopInfoLoadMoreLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Set only by isNoMoreData: true after a page that ends the results, false otherwise.
     */
    val loadMoreDataStatusLiveData: MutableLiveData<Boolean> = MutableLiveData()

    var searchShopInfos: MutableList<SearchShopInfo>? = null

    /**
     * Written by searchShopAndPOI and searchPOI; getLastShopListAndHistoryShopList uses it only on
     * its failure paths.
     */
    var searchKeyword: String = ""


    fun searchShopAndPOI(
            keyword: String, isRestrict: Int, serviceCharge: Int,
            queryReturnShop: Int, orderSeq: String, orderVehicleType: Int, city: String?, pageNum: Int) {
        // Results are tagged with the keyword of the call that started the request, not with
        // searchKeyword as it stands when each state arrives.
        searchKeyword = keyword
        // Without a fix the request goes out with latitude and longitude of 0.0; note that the
        // repository takes longitude before latitude.
        val currentLocation = MapUtil.getCurrentLocation()
        var lat = 0.0
        var lon = 0.0
        if (currentLocation != null) {
            lat = currentLocation.latitude
            lon = currentLocation.longitude
        }
        // Page size is fixed at 20 here, unlike searchPOI, and a null city is sent as an empty
        // string.
        val flowable = repo.searchShopAndPOI(
                keyword, isRestrict, serviceCharge, queryReturnShop, orderSeq, orderVehicleType,
                lon, lat, city ?: "", pageNum, 20
        )
                .subscribeOn(RxSchedulers.io)
                .observeOn(RxSchedulers.ui)
                .map {
                    // Right carries the HttpResult, whose own status still decides success; Left
                    // becomes an Error state.
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<List<SearchShopInfo>?>>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { e -> SimpleViewState.error(e) }

        flowable
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    // The idle state matches none of these branches and posts nothing.
                    if (it is SimpleViewState.Refreshing) {
                        refresh.postValue(CommonLoadingState.LOADING)
                    } else if (it is SimpleViewState.Error) {
                        refresh.postValue(CommonLoadingState.IDLE)
                        error.postValue(it.error.some())
                        // An empty list is posted so the screen can clear old results even when
                        // the request failed outright.
                        searchShopsLiveData.postValue(SearchShopInfoWithKeyword(keyword, ArrayList()))
                    } else if (it is SimpleViewState.Result) {
                        refresh.postValue(CommonLoadingState.IDLE)
                        if (it.result.status == 0) {
                            // With status 0 but null data nothing is posted to
                            // searchShopsLiveData, so the previous list stays on screen.
                            if (it.result.data != null) {
                                searchShopsLiveData.postValue(SearchShopInfoWithKeyword(keyword, it.result.data!!))
                            }
                        } else {
                            searchShopsLiveData.postValue(SearchShopInfoWithKeyword(keyword, ArrayList()))
                            error.postValue(Error(it.result.message).some())
                            // Only this method shows a toast on a non-zero status; searchPOI
                            // reports the same case through error alone.
                            ToastUtil.showToast(it.result.message)
                        }
                        // Runs for every reply, whatever its status, but not for the Error state,
                        // so a failed request leaves the load-more flag unchanged.
                        isNoMoreData(it.result.resultCode)
                    }
                }
    }

    /**
     * Only a state of exactly 1 posts true; any other value, such as 0 or -1, posts false.
     */
    private fun isNoMoreData(state: Int) {
        if (state == 1) {
            //没有更多数据
            loadMoreDataStatusLiveData.postValue(true)
        } else {
            loadMoreDataStatusLiveData.postValue(false)
        }
    }


    /**
     * Works like searchShopAndPOI, but the caller picks the page size and there is no toast.
     */
    fun searchPOI(city: String?, keyword: String, pageNum: Int, pageSize: Int) {
        searchKeyword = keyword
        val currentLocation = MapUtil.getCurrentLocation()
        var longitude = 0.0
        var latitude = 0.0
        if (currentLocation != null) {
            latitude = currentLocation.latitude
            longitude = currentLocation.longitude
        }
        // Unlike searchShopAndPOI, the repository here takes longitude before latitude in its own
        // argument order.
        val flowable = repo.searchPois(city ?: "", keyword, longitude, latitude, pageNum, pageSize)
                .subscribeOn(RxSchedulers.io)
                .observeOn(RxSchedulers.ui)
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<List<SearchShopInfo>?>>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { e -> SimpleViewState.error(e) }

        flowable
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    if (it is SimpleViewState.Refreshing) {
                        refresh.postValue(CommonLoadingState.LOADING)
                    } else if (it is SimpleViewState.Error) {
                        refresh.postValue(CommonLoadingState.IDLE)
                        error.postValue(it.error.some())
                        searchPoiLiveData.postValue(SearchShopInfoWithKeyword(keyword, ArrayList()))
                        // Both the error and the result branches pass 1 here, so every POI search,
                        // whatever its page, marks the list as having no more data.
                        isNoMoreData(1)
                    } else if (it is SimpleViewState.Result) {
                        refresh.postValue(CommonLoadingState.IDLE)
                        if (it.result.status == 0) {
                            if (it.result.data != null) {
                                searchPoiLiveData.postValue(SearchShopInfoWithKeyword(keyword, it.result.data!!))
                            }
                        } else {
                            error.postValue(Error(it.result.message).some())
                            searchPoiLiveData.postValue(SearchShopInfoWithKeyword(keyword, ArrayList()))
                        }
                        isNoMoreData(1)
                    }
                }
    }

    fun getLastShopList(token: String?, authId: String?) {
        // No subscribeOn or observeOn here, so threading is left to the repository and
        // globalHandleError; postValue is used, so posting from any thread is allowed.
        val flow = repo.getLastShopList(token, authId)
                .compose(globalHandleError())
        val flowable = flow
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<List<ShopInfo>?>>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { e -> SimpleViewState.error(e) }
        flowable
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { if (it is SimpleViewState.Refreshing) {
                        refresh.postValue(CommonLoadingState.LOADING)
                    } else if (it is SimpleViewState.Error) {
                        refresh.postValue(CommonLoadingState.IDLE)
                        error.postValue(it.error.some())

                    } else if (it is SimpleViewState.Result) {
                        refresh.postValue(CommonLoadingState.IDLE)
                        if (it.result.status == 0) {
                            // Posts the data even when it is null.
                            shopLastInfoLiveData.postValue(it.result.data)
                        } else {
                            error.postValue(Error(it.result.message).some())
                        }
                    }
                }
    }

    fun getLastShopListAndHistoryShopList(token: String?, authId: String?, tabType: Int?) {
        // The repository may return null; then every step after the safe calls is skipped and
        // nothing is posted, not even the loading state.
        val flow = repo.getLastShopListAndHistoryShopList(token, authId, tabType)
                ?.compose(globalHandleError())
        val flowable = flow
                ?.map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<List<SearchShopInfo>>>(it.a)
                    }
                }
                ?.startWith(SimpleViewState.loading())
                ?.startWith(SimpleViewState.idle())
                ?.onErrorReturn { e -> SimpleViewState.error(e) }
        flowable
                ?.`as`(AutoDispose.autoDisposable(this))
                ?.subscribe { if (it is SimpleViewState.Refreshing) {
                    refresh.postValue(CommonLoadingState.LOADING)
                } else if (it is SimpleViewState.Error) {
                    refresh.postValue(CommonLoadingState.IDLE)
                    error.postValue(it.error.some())
                    // On failure the current searchKeyword is attached, while success uses an
                    // empty keyword, so observers that compare keywords can tell the two apart.
                    searchHistoryShopsLiveData.postValue(SearchShopInfoWithKeyword(searchKeyword, ArrayList()))
                } else if (it is SimpleViewState.Result) {
                    refresh.postValue(CommonLoadingState.IDLE)

                    if (it.result?.status == 0) {
                        if (it.result?.data != null) {
                            // History replies always carry an empty keyword, so they never match a
                            // keyword from an active search.
                            searchHistoryShopsLiveData.postValue(SearchShopInfoWithKeyword("", it.result?.data!!))
                        }
                    } else {
                        error.postValue(Error(it.result?.message).some())
                        searchHistoryShopsLiveData.postValue(SearchShopInfoWithKeyword(searchKeyword, ArrayList()))
                    }
                }
                }
    }

    /**
     * Hands the item to the repository and posts nothing; any result the repository returns is
     * ignored here.
     */
    fun saveSearchHistoryShopInfo(searchShopInfo: SearchShopInfo?) {
        repo.saveSearchHistoryShopList(searchShopInfo)
    }

    /**
     * Like saveSearchHistoryShopInfo, this only delegates and gives the screen no success or
     * failure signal.
     */
    fun clearSearchHistoryShopInfo(authId: String?) {
        repo.clearSearchHistoryShopList(authId)
    }

    /**
     * 获取城市列表
     */
    fun getCityInfo(updatedTime: String?) {
        // The updatedTime value is passed through as given, null included.
        val flow = repo.getCityInfo(updatedTime)
                .compose(globalHandleError())
        val flowable = flow
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<NewCityInfo>>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { e -> SimpleViewState.error(e) }
        flowable
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { if (it is SimpleViewState.Refreshing) {
                    refresh.postValue(CommonLoadingState.LOADING)
                } else if (it is SimpleViewState.Error) {
                    refresh.postValue(CommonLoadingState.IDLE)
                    error.postValue(it.error.some())
                } else if (it is SimpleViewState.Result) {
                    refresh.postValue(CommonLoadingState.IDLE)
                    if (it.result.status == 0) {
                        // With status 0 the data is posted as is, even when null.
                        cityInfoLiveData.postValue(it.result.data)
                    } else {
                        error.postValue(Error(it.result.message).some())
                    }
                }
                }
    }



    /**
     * 获取城市站点数据(列表/地图）
     * [area] 区域
     * [city] 城市名称
     * [pageNum] 页数
     * [pageSize] 每页条数
     * [dayRentShop] 站点标识
     * [pickShopInfo] 取车站点,空说明没有进行选择取车站点
     */
    fun getCityShopList(area: Int?, city: String?, pageNum: Int, pageSize: Int, dayRentShop: Int, pickShopInfo: ShopInfo?) {
        val currentLocation = MapUtil.getCurrentLocation()
        // Request values are collected in an untyped map; keys left out, such as targetCityStatus,
        // are not sent at all rather than sent as null.
        val map = HashMap<String, Any?>()
        if (currentLocation != null) {
            map["lat"] = currentLocation.latitude
            map["lon"] = currentLocation.longitude
        } else {
            // With no location the fallback is an Int 0, whereas a known position gives Double
            // values.
            map["lat"] = 0
            map["lon"] = 0
        }
        map["positionFlag"] = 2
        map["area"] = area
        map["city"] = city
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        // With no pickup shop both flags are 0; with one, its shopSeq goes into pickUpShop and
        // queryReturnShop becomes 1.
        if (pickShopInfo == null) {
            map["pickUpShop"] = 0
            map["queryReturnShop"] = 0
        } else {
            map["pickUpShop"] = pickShopInfo.shopSeq
            map["queryReturnShop"] = 1
        }
        // Only the value 3 is remapped: dayRentShop 3 sends businessTag 2, while 1 sends 1 and 2
        // sends 2.
        if (dayRentShop == 3) {
            map["businessTag"] = 2
        } else {
            map["businessTag"] = dayRentShop
        }

        // Set only when both names are non-empty and match exactly, case included; a city of "" or
        // a null current city leaves the key out.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(MapUtil.getCity()) && city.equals(MapUtil.getCity())) {
            map["targetCityStatus"] = 1
        }

        // mainTabType 0 gives rentMode 1; every other value, negative ones included, gives 2.
        if (CommonConfig.mainTabType == 0) {
            map["rentMode"] = 1
        } else {
            map["rentMode"] = 2
        }

        val flow = repo.getCityShopList(map)
                .compose(globalHandleError())
        val flowable = flow
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<CityShopInfo>>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { e -> SimpleViewState.error(e) }
        flowable
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { if (it is SimpleViewState.Refreshing) {
                    refresh.postValue(CommonLoadingState.LOADING)

                } else if (it is SimpleViewState.Error) {
                    refresh.postValue(CommonLoadingState.IDLE)
                    error.postValue(it.error.some())
                } else if (it is SimpleViewState.Result) {
                    refresh.postValue(CommonLoadingState.IDLE)
                    // The three shared lists are updated before the LiveData posts, so observers
                    // reacting to those posts already see the new companion values.
                    if (it.result.status == 0) {
                        // 交通枢纽站点
                        if (it.result.data?.transportationHubList != null) {
                            if (it.result.data?.transportationHubList?.size!! > 0) {
                                transportationHubList = it.result.data?.transportationHubList!!
                            }
                        }
                        // 当前最近站点
                        if (it.result.data?.nearestList != null) {
                            if (it.result.data?.nearestList?.size!! > 0) {
                                nearestList = it.result.data?.nearestList!!
                            }
                        }
                        // 常用站点
                        if (it.result.data?.commonlyUsedShopList != null) {
                            if (it.result.data?.commonlyUsedShopList?.size!! > 0) {
                                commonlyUsedShopList = it.result.data?.commonlyUsedShopList!!
                            }
                        }
                        // True only when shopList is non-null and has at least one entry; a null
                        // list makes size null, which passes the first test but fails the second.
                        if (!(it.result.data?.shopList?.size == 0) && it.result.data?.shopList != null) {
                            // When shops are found, area data goes out only for area 0; for other
                            // areas areaInfoLiveData is left alone, and a null areaList can be
                            // posted for area 0.
                            if (area == 0) {
                                areaInfoLiveData.postValue(it.result.data?.areaList)
                            }
                            cityShopInfoLiveData.postValue(it.result.data?.shopList)
                        } else {
                            // Without shops a non-empty areaList is posted for any area; otherwise
                            // only area 0 gets an empty list. For example, area 5 with no shops
                            // and no areas posts nothing to areaInfoLiveData and an empty list to
                            // cityShopInfoLiveData.
                            if (!(it.result.data?.areaList?.size == 0) && it.result.data?.areaList != null) {
                                areaInfoLiveData.postValue(it.result.data?.areaList)
                            } else {
                                if (area == 0) {
                                    areaInfoLiveData.postValue(ArrayList())
                                }
                            }
                            cityShopInfoLiveData.postValue(ArrayList())
                        }
                        Log.e("tttttt", "111")
                    } else {
                        error.postValue(Error(it.result.message).some())
                        // This is the only request that also posts the raw message to
                        // errorMessage, next to the Error in error.
                        errorMessage.postValue(it.result.message)
                    }
                }
                }
    }



    /**
     * 添加常用站点
     * [shopSeq] 站点序列号
     * [areaCode] 区域编码
     * [type] 类型
     */
    fun addCommonlyUsedShop(shopSeq: Int, areaCode: String, type: Int) {
        // Applies globalHandleError and then maps in one chain; the reply has no useful payload,
        // so only its status is checked.
        val flowable = repo.addCommonlyUsedShop(shopSeq, areaCode, type)
                .compose(globalHandleError())
                .map {
                    when (it) {
                        is Either.Right -> SimpleViewState.result(it.b)
                        is Either.Left -> SimpleViewState.error<HttpResult<Nothing>>(it.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { e -> SimpleViewState.error(e) }

        flowable
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { if (it is SimpleViewState.Refreshing) {
                    refresh.postValue(CommonLoadingState.LOADING)
                } else if (it is SimpleViewState.Error) {
                    refresh.postValue(CommonLoadingState.IDLE)
                    error.postValue(it.error.some())
                } else if (it is SimpleViewState.Result) {
                    refresh.postValue(CommonLoadingState.IDLE)
                    // Success only writes a log line; nothing is posted for the screen, so callers
                    // learn only of failures, through error.
                    if (it.result.status == 0) {
                        Log.e("add", "susccess")
                    } else {
                        error.postValue(Error(it.result.message).some())
                    }
                }
                }
    }
    fun getStoreModeAllCity() {
    }

}
