/*
 * Runs the vehicle-rental map and booking screens by starting repository requests and posting
 * their outcomes to LiveData fields that the UI observes. Each public method follows one pattern:
 * it calls a repository method, turns the Either from globalHandleError into a SimpleViewState,
 * and sorts Error and Result states into field updates inside one subscribe lambda. Shop searches
 * on the map are skipped unless the map centre's geohash, the zoom or a forced refresh calls for
 * them. One stored geohash serves both the main map and the pick-up map, while each keeps its own
 * last zoom. getCenterPoint takes no request; it picks a centre coordinate and posts it for the
 * return-shop map.
 */
package com.telnerex.dalrebex.vehicle.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData

import arrow.core.Either
import arrow.core.Option
import arrow.core.some

import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.model.LatLng
import com.telnerex.app.map.clusterutil.entity.ShopActivityInfo
import com.telnerex.calendarlibrary.model.CalendarPrice
import com.telnerex.module_base.map.GeoHashForAndroid
import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.dalrebex.vehicle.entity.ReturnShopInfo
import com.telnerex.dalrebex.vehicle.entity.ShopVehicleInfo
import com.telnerex.dalrebex.vehicle.entity.SystemTime
import com.telnerex.dalrebex.vehicle.entity.VehicleShop
import com.telnerex.dalrebex.vehicle.repository.VehicleDataSourceRepository
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.BookVehicleModel
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.map.clusterutil.ItemBean
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.common.SimpleViewState
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.loading.CommonLoadingState
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

/**
 * Methods return nothing; callers see results only through the public fields below. Each
 * subscription uses this object as its AutoDispose scope, so it is disposed when that scope ends
 * rather than when a screen stops observing.
 */
class VehicleViewModel constructor(private val repo: VehicleDataSourceRepository) : BaseViewModel() {
    /**
     * Last zoom that started a main-map shop search (isPickShop false). getGeohashShopBy compares
     * it to the map's new zoom. It starts at 0f.
     */
    private var lastZoom = 0f
    /**
     * Plays the same role as lastZoom for the pick-up shop search (isPickShop true). The two modes
     * remember zoom apart but share lastGeoHash.
     */
    private var pickLastZomm = 0f
    private var vin: String? = null
    val errorInfoToast = SingleLiveData<String>()
    val toLoginFragment = SingleLiveData<Boolean>()
    //请求接口失败
    val error = SingleLiveData<Option<Throwable>>()
    /**
     * getGeohashShopBy and queryActivityShopInfo set this to IDLE when their request ends in an
     * error or a result.
     */
    val refresh = SingleLiveData<CommonLoadingState>()
    //门店数据
    val vehicleShopLiveData = MutableLiveData<List<VehicleShop>>()
    //附近还车点数据
    val nearbyShopInfoLiveData = MutableLiveData<ShopInfo>()
    //门店相关车辆
    val shopVehicleData: MutableLiveData<HttpResult<ShopVehicleInfo>> = SingleLiveData()

    //门店活动
    val shopActivitiesLiveData = MutableLiveData<List<ShopActivityInfo>>()

    //价格日历
    val dayPriceCalendarLiveData = SingleLiveData<List<CalendarPrice>>()
    //价格日历
    val rentDayPriceCalendar = SingleLiveData<RentDayPriceCalendarInfo>()
    //查询系统时间
    val sysTemTimeLiveData = SingleLiveData<SystemTime>()
    //已存在的预约
    val bookedInfoLiveData = SingleLiveData<AppointChooseResponse>()
    //预约用车
    val bookVehicleListLiveData = SingleLiveData<List<BookVehicleModel>>()

    //订单的预约用车时间
    val appointmentPickTimeLiveData = SingleLiveData<String>()

    //是否展示UI视图
    val showUIview: MutableLiveData<Int> = SingleLiveData()

    //选择取车门店列表
    val vehiclePickShopLiveData = MutableLiveData<List<VehicleShop>>()

    //是否重叠
    val isOverlappingLiveData = SingleLiveData<Int>()

    //计费包日支付信息
    val dailyOrderPackageLiveData = SingleLiveData<DailyOrderPackage>()

    private var isFirst = false


    //上次请求的GeoHash
    private var lastGeoHash: String = ""

    /**
     * Main-map entry point. It passes isPickShop = false, so results go to vehicleShopLiveData and
     * the check uses lastZoom.
     */
    @SuppressLint("CheckResult")
    fun getGeohashShop(mapStatus: MapStatus?, restrict: Int, serviceCharge: Int, returnVehicle: Int, vehicleMode: String
                       , orderSeq: String?, orderVehicleType: Int, brandType: Int, mustRefresh: Boolean) {
        getGeohashShopBy(mapStatus, restrict, serviceCharge, returnVehicle, vehicleMode, orderSeq, orderVehicleType, brandType, mustRefresh, false)
    }

    /***
     * 获取附近门店
     */
    @SuppressLint("CheckResult")
    fun getGeohashShopBy(mapStatus: MapStatus?, restrict: Int, serviceCharge: Int, returnVehicle: Int, vehicleMode: String
                         , orderSeq: String?, orderVehicleType: Int, brandType: Int, mustRefresh: Boolean, isPickShop: Boolean) {
        // With no map centre there is nothing to hash or send. The call then returns before
        // touching lastGeoHash or either stored zoom.
        if (mapStatus == null || mapStatus.target == null) {
            return
        }
        val zoom = mapStatus.zoom.toDouble()
        // Hashes the centre at six-character precision. Pans that stay inside the same cell give
        // the same string, so at an unchanged zoom they send no request.
        val lastlastGeoHash = GeoHashForAndroid.geoHashStringWithCharacterPrecision(
                mapStatus.target.latitude, mapStatus.target.longitude, 6)
        //isPickShop 是否是取车选点
        val myLastZoom = if (isPickShop) pickLastZomm else lastZoom
        // Example: the stored zoom is 15.0 and the user pans inside the same cell at 15.0, so no
        // request is sent. Zooming to 16.0 sends one and stores 16.0. mustRefresh skips both
        // checks. Both modes compare against the single lastGeoHash, so at the same centre a
        // switch of mode is noticed only through a zoom that differs.
        if (lastGeoHash != lastlastGeoHash || myLastZoom != mapStatus.zoom || mustRefresh) {
            // Geohash and zoom are stored before the request goes out. If the request then fails,
            // a repeat call with the same centre and zoom is skipped unless mustRefresh is true.
            lastGeoHash = lastlastGeoHash
            if (isPickShop) pickLastZomm = mapStatus.zoom else lastZoom = mapStatus.zoom
            // Longitude is passed before latitude here. In the chain, the later startWith is
            // emitted first, so subscribers get Idle, then Loading, then the mapped Result or
            // Error. onErrorReturn turns a stream failure into an Error state, so the single
            // subscribe lambda handles failures too.
            repo.getGeohashShop(mapStatus.target.longitude, mapStatus.target.latitude, 2, restrict, serviceCharge, returnVehicle, orderSeq, vehicleMode, orderVehicleType, brandType, 0, 0)
                    .compose(globalHandleError())
                    .map { either ->
                        when (either) {
                            is Either.Right -> SimpleViewState.result(either.b)
                            is Either.Left -> SimpleViewState.error(either.a)
                        }
                    }
                    .startWith(SimpleViewState.loading())
                    .startWith(SimpleViewState.idle())
                    .onErrorReturn { t: Throwable -> SimpleViewState.error(t) }
                    .`as`(AutoDispose.autoDisposable(this))
                    .subscribe { viewState ->
                        when (viewState) {
                            is SimpleViewState.Idle -> {

                            }
                            is SimpleViewState.Loading -> {

                            }
                            is SimpleViewState.Refreshing -> {
                                refresh.postValue(CommonLoadingState.LOADING)
                            }
                            is SimpleViewState.Error -> {
                                // Clears the loading indicator first. It then wraps the throwable
                                // with some(), so observers of error always get a present Option.
                                refresh.postValue(CommonLoadingState.IDLE)
                                error.postValue(viewState.error.some())
                            }
                            is SimpleViewState.Result -> {
                                refresh.postValue(CommonLoadingState.IDLE)
                                // Status 0 is the success case: the returned list goes to the
                                // field for the current mode, pick-up or main map.
                                if (viewState.result.status == 0)
                                    if (isPickShop) vehiclePickShopLiveData.postValue(viewState.result.data) else vehicleShopLiveData.postValue(viewState.result.data)
                                else {
                                    // Any other status posts a new empty list. Observers then see
                                    // the old shops replaced by none, not left on screen.
                                    if (isPickShop) vehiclePickShopLiveData.postValue(ArrayList()) else vehicleShopLiveData.postValue(ArrayList())
                                }
                            }
                        }
                    }
        }
    }

    /***
     * 查询系统时间
     */
    fun querySystemTimeV2() {
        // Only a Result changes sysTemTimeLiveData: status 0 posts the data and any other status
        // posts null, so observers must accept null. Idle, Loading and request errors post
        // nothing, so a failed request gives observers no callback at all.
        repo.querySystemTimeV2()
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { t: Throwable -> SimpleViewState.error(t) }
                .`as`(AutoDispose.autoDisposable(this as ScopeProvider))
                .subscribe { viewState ->
                    when (viewState) {
                        is SimpleViewState.Error -> {
                        }
                        is SimpleViewState.Result -> {
                            if (viewState.result.status == 0) {
                                sysTemTimeLiveData.postValue(viewState.result.data)
                            } else {
                                sysTemTimeLiveData.postValue(null)
                            }
                        }
                        is SimpleViewState.Idle -> {
                        }
                        else -> {}
                    }
                }
    }

    /***
     * 查询验车工作时间
     */
    fun getInspectionWorkTime(shopSeq: Int?) {
        // The shop's inspection work-time response goes into bookedInfoLiveData, the field that
        // also holds existing appointments, so both uses reach the same observers.
        repo.getInspectionWorkTime(shopSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { t: Throwable -> SimpleViewState.error(t) }
                .`as`(AutoDispose.autoDisposable(this as ScopeProvider))
                .subscribe { viewState ->
                    when (viewState) {
                        is SimpleViewState.Error -> {
                        }
                        is SimpleViewState.Result -> {
                            // Status 0 posts the returned data, any other status posts null. A
                            // request error posts nothing.
                            if (viewState.result.status == 0) {
                                bookedInfoLiveData.postValue(viewState.result.data)
                            } else {
                                bookedInfoLiveData.postValue(null)
                            }
                        }
                        is SimpleViewState.Idle -> {
                        }
                        else -> {}
                    }
                }
    }

    /**
     * 门店活动信息接口
     * */
    fun queryActivityShopInfo() {
        // Unlike most methods here, the status is not checked. Whatever data arrives, null
        // included, is posted to shopActivitiesLiveData, and errors reset refresh and fill error.
        repo.queryActivityShopInfo()
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { t: Throwable -> SimpleViewState.error(t) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { viewState ->
                    when (viewState) {
                        is SimpleViewState.Idle -> {
                        }
                        is SimpleViewState.Loading -> {
                        }
                        is SimpleViewState.Refreshing -> {
                            refresh.postValue(CommonLoadingState.LOADING)
                        }
                        is SimpleViewState.Error -> {
                            refresh.postValue(CommonLoadingState.IDLE)
                            error.postValue(viewState.error.some())
                        }
                        is SimpleViewState.Result -> {
                            refresh.postValue(CommonLoadingState.IDLE)
                            shopActivitiesLiveData.postValue(viewState.result.data)
                        }
                    }
                }
    }

    /***
     * 价格日历
     */
    fun getDayPriceCalendar(shopSeq: Int?, vehicleModelSeq: Int?, pickupDateTime: String?, orderSeq: String) {
        // Status 0 posts the price list. Any other status posts null and then sends the server
        // message to errorInfoToast, so the calendar and toast observers both learn of the
        // failure. Request errors post nothing.
        repo.getDayPriceCalendar(shopSeq, vehicleModelSeq, pickupDateTime, orderSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { t: Throwable -> SimpleViewState.error(t) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { viewState ->
                    when (viewState) {
                        is SimpleViewState.Error -> {
                        }
                        is SimpleViewState.Result -> {
                            if (viewState.result.status == 0) {
                                dayPriceCalendarLiveData.postValue(viewState.result.data)
                            } else {
                                dayPriceCalendarLiveData.postValue(null)
                                errorInfoToast.postValue(viewState.result.message)
                            }
                        }
                        else -> {}
                    }
                }
    }

    /***
     * 查询每日订单价格日历
     */
    fun queryRentDayPriceCalendar(vin: String?, orderSeq: String?, vehicleModelSeq: String?,
                                  rentMode: Int?, planPickDate: String?, shopSeq: Int?, scenes: Int?) {
        // The vin parameter shadows the vin field, and the field is left as it is. Unlike
        // getDayPriceCalendar, a non-zero status only raises a toast. rentDayPriceCalendar is not
        // updated, so its observers keep any earlier value.
        repo.queryRentDayPriceCalendar(vin, orderSeq, vehicleModelSeq, rentMode, planPickDate, shopSeq, scenes)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { t: Throwable -> SimpleViewState.error(t) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { viewState ->
                    when (viewState) {
                        is SimpleViewState.Error -> {
                            // A request failure shows the fixed connection-failed text, because no
                            // server message exists in this branch.
                            errorInfoToast.postValue("连接失败")
                        }
                        is SimpleViewState.Result -> {
                            if (viewState.result.status == 0) {
                                rentDayPriceCalendar.postValue(viewState.result.data)
                            } else {
                                errorInfoToast.postValue(viewState.result.message)
                            }
                        }
                        else -> {}
                    }
                }
    }

    /***
     * 计费包日价格
     */
    fun queryDailyOrderPackage(requestPackageInfo: RequestPackageInfo?) {
        // Follows the same status handling as getDayPriceCalendar, posting null before the server
        // message. A request failure also shows the fixed connection-failed toast.
        repo.queryDailyOrderPackage(requestPackageInfo)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { t: Throwable -> SimpleViewState.error(t) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { viewState ->
                    when (viewState) {
                        is SimpleViewState.Error -> {
                            errorInfoToast.postValue("连接失败")
                        }
                        is SimpleViewState.Result -> {
                            if (viewState.result.status == 0) {
                                dailyOrderPackageLiveData.postValue(viewState.result.data)
                            } else {
                                dailyOrderPackageLiveData.postValue(null)
                                errorInfoToast.postValue(viewState.result.message)
                            }
                        }
                        else -> {}
                    }
                }
    }

    private val items = ArrayList<ItemBean<*>>()
    /**
     * Filled from CommonConfig when the view model is created. getCenterPoint overwrites both
     * coordinates on each call.
     */
    private var currentLatitude = CommonConfig.currentLatitude
    private var currentLongitude = CommonConfig.currentLongitude
    private var currentLant: LatLng? = null
    /**
     * True when the centre came from a take-up shop, false when it came from the device location.
     * It travels to observers inside ReturnShopInfo.
     */
    private var hasReturnShopLant = false
    private var takeShop: ShopInfo? = null
    //门店信息点击
    private var selectShopInfo: ShopInfo? = null
    //承接门店
    private var followUpShop: ShopInfo? = null
    private var isFollowUp = false
    /**
     * Filled only by getCenterPoint, which passes the chosen latitude, longitude and the
     * hasReturnShopLant flag.
     */
    val returnShopsMapLiveData = SingleLiveData<ReturnShopInfo>()

    //以取车门店或当前位置为中心点
    fun getCenterPoint(takeShop: ShopInfo?) {
        // Stored even when null, so a call without a shop clears any take-up shop kept from
        // before.
        this.takeShop = takeShop
        // With a shop, its coordinates become the centre. Without one, the centre comes from
        // MapUtil.getCurrentLocation().
        if (takeShop != null) {
            this.currentLatitude = takeShop.getmLatLng().latitude
            this.currentLongitude = takeShop.getmLatLng().longitude
            hasReturnShopLant = true
        } else {
            this.currentLatitude = MapUtil.getCurrentLocation().latitude
            this.currentLongitude = MapUtil.getCurrentLocation().longitude
            hasReturnShopLant = false
        }
        // currentLant is rebuilt from the two coordinates just set, so it always matches the
        // values sent to observers below.
        this.currentLant = LatLng(currentLatitude, currentLongitude)
        returnShopsMapLiveData
                .postValue(ReturnShopInfo(currentLatitude, currentLongitude, hasReturnShopLant))
    }

    /**
     * Only a status-0 result posts the shop details. Errors and other statuses leave
     * nearbyShopInfoLiveData unchanged and send no toast or error event.
     */
    fun queryNearbyReturnShopDetail(shopSeq: Int) {
        repo.queryNearbyReturnShopDetail(shopSeq)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { t: Throwable -> SimpleViewState.error(t) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { viewState ->
                    when (viewState) {
                        is SimpleViewState.Idle -> {
                        }
                        is SimpleViewState.Loading -> {
                        }
                        is SimpleViewState.Refreshing -> {
                        }
                        is SimpleViewState.Error -> {
                        }
                        is SimpleViewState.Result -> {
                            if (viewState.result.status == 0)
                                nearbyShopInfoLiveData.postValue(viewState.result.data)
                        }
                    }
                }
    }

    //检查时间是否重叠
    fun checkTimeOverlapping(currentTime: String) {
        // Sorts the result by status. Status 0 posts data?.isOverlapping, which is null when data
        // is null. Status 1 asks the UI to open the login screen. Status -1 shows the server
        // message. Any other status and any request error raise no event.
        repo.checkTimeOverlapping(currentTime)
                .compose(globalHandleError())
                .map { either ->
                    when (either) {
                        is Either.Right -> SimpleViewState.result(either.b)
                        is Either.Left -> SimpleViewState.error(either.a)
                    }
                }
                .startWith(SimpleViewState.loading())
                .startWith(SimpleViewState.idle())
                .onErrorReturn { t: Throwable -> SimpleViewState.error(t) }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { viewState ->
                    when (viewState) {
                        is SimpleViewState.Error -> {
                        }
                        is SimpleViewState.Result -> {
                            // The status checks run in order and only one branch fires per result,
                            // so a status 1 response never posts to isOverlappingLiveData.
                            if (viewState.result.status == 0) {
                                isOverlappingLiveData.postValue(viewState.result.data?.isOverlapping)
                            } else if (viewState.result.status == 1) {
                                toLoginFragment.postValue(true)
                            } else  if (viewState.result.status == -1 ){
                                errorInfoToast.postValue(viewState.result.message)
                            }
                        }
                        else -> {}
                    }

                }
    }
}
