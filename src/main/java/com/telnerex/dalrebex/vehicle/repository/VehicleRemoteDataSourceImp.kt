/*
 * Turns each call's arguments into a key-value map and hands it, with the app version names and
 * global headers from ApiUtils, to the matching VehicleService request. Most methods move the
 * subscription onto RxSchedulers.io and wrap the response in Either.right, so server-level
 * outcomes travel inside HttpResult while request failures reach subscribers as stream errors.
 * Three shop-search methods instead reshape results into SearchShopInfo lists. searchPois wraps
 * the map SDK's callback-based POI search in a Flowable, so store results and map places share one
 * list type. No state is kept between calls apart from the injected service.
 */
package com.telnerex.dalrebex.vehicle.repository

import arrow.core.Either

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.utils.DistanceUtil
import com.telnerex.app.map.clusterutil.entity.ShopActivityInfo
import com.telnerex.calendarlibrary.model.CalendarPrice
import com.telnerex.dalrebex.vehicle.VehicleConfig
import com.telnerex.dalrebex.vehicle.entity.AreaInfo
import com.telnerex.dalrebex.vehicle.entity.CityShopInfo
import com.telnerex.dalrebex.vehicle.entity.NewCityInfo
import com.telnerex.dalrebex.vehicle.entity.Overlapping
import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.dalrebex.vehicle.entity.SearchShopInfo
import com.telnerex.dalrebex.vehicle.entity.ShopVehicleInfo2
import com.telnerex.dalrebex.vehicle.entity.SystemTime
import com.telnerex.dalrebex.vehicle.entity.VehicleShop
import com.telnerex.dalrebex.vehicle.utils.ApiUtils
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.CanReturnCar
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.DayPackageInfo
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.LatLngPoint
import com.telnerex.module_base.entity.OrderPackageRequest
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.VehicleListInfo
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.reframe.base.common.Errors
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.util.RxSchedulers

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Every remote call goes through the single injected VehicleService, and the class has no other
 * fields, so separate calls share no state here. The unchecked-cast suppression applies to the
 * whole class.
 */
@Suppress("UNCHECKED_CAST")
class VehicleRemoteDataSourceImp(private val vehicleService: VehicleService,
                                 ) : IVehicleRemoteDataSource {


    /**
     * Sends only the version names and global headers, with no body map. The map step never
     * produces a Left, so callers see a failed request only as an onError on the returned
     * Flowable.
     */
    override fun checkToken(): Flowable<Either<Errors, HttpResult<Void>>> {
        // The three header arguments are read when this method runs, not at subscription.
        // Re-subscribing to the same Flowable therefore reuses the values captured here; calling
        // the method again picks up changed headers.
        return vehicleService.checkToken(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders()
        )
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Accepts a null request. Each field then reads as null through the safe calls, and all nine
     * keys are still placed in the map with null values.
     */
    override fun queryDailyOrderPackage(requestPackageInfo: RequestPackageInfo?): Flowable<Either<Errors, HttpResult<DailyOrderPackage>>> {
       // Map keys are the server's field names and must keep their exact spelling and case,
       // including the mixed-case planReturnupdatetime beside the lower-case planpickupdatetime.
       return vehicleService.queryDailyOrderPackage(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
           hashMapOf<String,Any?>(
               "vin" to requestPackageInfo?.vin,
               "planreturnstoreseq" to requestPackageInfo?.planreturnstoreseq,
               "rentMode" to requestPackageInfo?.rentMode,
               "vehicleModelSeq" to requestPackageInfo?.vehicleModelSeq,
               "pickUpShopSeq" to requestPackageInfo?.pickUpShopSeq,
               "planpickupdatetime" to requestPackageInfo?.planpickupdatetime,
               "planReturnupdatetime" to requestPackageInfo?.planReturnupdatetime,
               "id" to requestPackageInfo?.id,
               "orderSeq" to requestPackageInfo?.orderSeq)

        ).subscribeOn(RxSchedulers.io)
           .map { Either.right(it) }
    }

    /**
     * The request's planreturndatetime property is sent under the key planReturnupdatetime, so
     * renaming either side alone changes what the server receives. Thirteen fields are sent; the
     * by-package-id variant below sends this same set plus four more.
     */
    override fun queryOrderPackagePrepaidInfo(orderPackageRequest: OrderPackageRequest): Flowable<Either<Errors, HttpResult<PrepaidInfo>>> {
        return vehicleService.queryOrderPackagePrepaidInfo(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "vin" to orderPackageRequest.vin,
                "planReturnupdatetime" to orderPackageRequest.planreturndatetime,
                "planreturnstoreseq" to orderPackageRequest.planreturnstoreseq,
                "rentMode" to orderPackageRequest.rentMode,
                "vehicleModelSeq" to orderPackageRequest.vehicleModelSeq,
                "pickUpShopSeq" to orderPackageRequest.pickUpShopSeq,
                "planpickupdatetime" to orderPackageRequest.planpickupdatetime,
                "chooseServiceFeeId" to orderPackageRequest.chooseServiceFeeId,
                "packageId" to orderPackageRequest.packageId,
                "isSendVehService" to orderPackageRequest.isSendVehService,
                "planPickPointDistance" to orderPackageRequest.planPickPointDistance,
                "isSmqcSerivce" to orderPackageRequest.isSmqcSerivce,
                "planReturnPointDistance" to orderPackageRequest.planReturnPointDistance
            )

        ).subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }


    /**
     * Sends the same thirteen keys as queryOrderPackagePrepaidInfo plus userCardNo, activityId,
     * couponSeq and serviceTags. Both return PrepaidInfo, so keep the two maps in step when a
     * shared field changes.
     */
    override fun queryDailyOrderPackageByPackageId(orderPackageRequest: OrderPackageRequest): Flowable<Either<Errors, HttpResult<PrepaidInfo>>> {
        return vehicleService.queryDailyOrderPackageByPackageId(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "vin" to orderPackageRequest.vin,
                "planReturnupdatetime" to orderPackageRequest.planreturndatetime,
                "planreturnstoreseq" to orderPackageRequest.planreturnstoreseq,
                "rentMode" to orderPackageRequest.rentMode,
                "vehicleModelSeq" to orderPackageRequest.vehicleModelSeq,
                "pickUpShopSeq" to orderPackageRequest.pickUpShopSeq,
                "planpickupdatetime" to orderPackageRequest.planpickupdatetime,
                "chooseServiceFeeId" to orderPackageRequest.chooseServiceFeeId,
                "packageId" to orderPackageRequest.packageId,
                "isSendVehService" to orderPackageRequest.isSendVehService,
                "planPickPointDistance" to orderPackageRequest.planPickPointDistance,
                "isSmqcSerivce" to orderPackageRequest.isSmqcSerivce,
                "planReturnPointDistance" to orderPackageRequest.planReturnPointDistance,
                "userCardNo" to orderPackageRequest.userCardNo,
                "activityId" to orderPackageRequest.activityId,
                "couponSeq" to orderPackageRequest.couponSeq,
                "serviceTags" to orderPackageRequest.serviceTags,
            )

        ).subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Each nullable parameter is copied straight into the map under its own name. packageIds is
     * passed as one String, so any joining of several ids must happen before this call.
     */
    override fun queryDailyPackageAverage(vin: String?, planreturnstoreseq: Int?, rentMode: Int?, vehicleModelSeq: Int?, pickUpShopSeq: Int?, planpickupdatetime: String?, planReturnupdatetime: String?, packageIds: String?, orderSeq: String?): Flowable<Either<Errors, HttpResult<List<DayPackageInfo>>>> {
        return vehicleService.queryDailyPackageAverage(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "vin" to vin,
                "planreturnstoreseq" to planreturnstoreseq,
                "rentMode" to rentMode,
                "vehicleModelSeq" to vehicleModelSeq,
                "pickUpShopSeq" to pickUpShopSeq,
                "planpickupdatetime" to planpickupdatetime,
                "planReturnupdatetime" to planReturnupdatetime,
                "packageIds" to packageIds,
                "orderSeq" to orderSeq,

                ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Requests one store by its sequence number. queryNearbyReturnShopDetail below sends the
     * identical request to the same endpoint.
     */
    override fun getShopDetailInfo(shopSeq: Int): Flowable<Either<Errors, HttpResult<ShopInfo>>> {
        return vehicleService.getShopDetailInfo(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "shopSeq" to shopSeq,
             ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Both store sequences may be null and are forwarded as they are. The CanReturnCar answer from
     * the server is passed back unchanged inside the Either.
     */
    override fun isCanReturnCar(pickUpShopSeq: Int?, returnShopSeq: Int?): Flowable<Either<Errors, HttpResult<CanReturnCar>>> {
        return vehicleService.isCanReturnCar(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "pickUpShopSeq" to pickUpShopSeq,
                "returnShopSeq" to returnShopSeq,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Unlike most calls here, every argument is non-null, so the map never carries a null for
     * shopSeq, areaCode or rentMode.
     */
    override fun addCommonlyUsedShop(shopSeq: Int, areaCode: String, rentMode: Int): Flowable<Either<Errors, HttpResult<Void>>> {
        return vehicleService.addCommonlyUsedShop(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "shopSeq" to shopSeq,
                "areaCode" to areaCode,
                "rentMode" to rentMode,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * The amount is the only field sent, and the returned HuaBeiList comes back wrapped unchanged.
     */
    override fun getHuaBeiStagingFee(payAmount: Float): Flowable<Either<Errors, HttpResult<HuaBeiList>>> {
       return vehicleService.getHuaBeiStagingFee(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "payAmount" to payAmount,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * vehicleModelSeq is a String here, while getDayPriceCalendar takes it as an Int. Both are
     * forwarded as given, so the value's type in the map follows the parameter type.
     */
    override fun queryRentDayPriceCalendar(
        vin: String?,
        orderSeq: String?,
        vehicleModelSeq: String?,
        rentMode: Int?,
        planPickDate: String?,
        shopSeq: Int?,
        scenes: Int?
    ): Flowable<Either<Errors, HttpResult<RentDayPriceCalendarInfo>>> {
        return vehicleService.queryRentDayPriceCalendar(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "vin" to vin,
                "orderSeq" to orderSeq ,
                "vehicleModelSeq" to vehicleModelSeq,
                "rentMode" to rentMode,
                "planPickDate" to planPickDate,
                "shopSeq" to shopSeq,
                "scenes" to scenes,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * currentTime is forwarded without parsing, and the Overlapping result comes back wrapped
     * unchanged.
     */
    override fun checkTimeOverlapping(currentTime: String): Flowable<Either<Errors, HttpResult<Overlapping>>> {
        return vehicleService.checkTimeOverlapping(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "currentTime" to currentTime,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * orderSeq is the only non-null parameter, so its key always carries a value while the other
     * three may be null.
     */
    override fun getDayPriceCalendar(
        shopSeq: Int?,
        vehicleModelSeq: Int?,
        pickupDateTime: String?,
        orderSeq: String
    ): Flowable<Either<Errors, HttpResult<List<CalendarPrice>>>> {
        return vehicleService.getDayPriceCalendar(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "shopSeq" to shopSeq,
                "vehicleModelSeq" to vehicleModelSeq ,
                "pickupDateTime" to pickupDateTime,
                "orderSeq" to orderSeq
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * inputTime is sent under the key planpickupdatetime. displayPlatform and isSendVehService are
     * fixed at 0 instead of being taken from the caller.
     */
    override fun queryBookVehicleModelList(
        shopSeq: Int?,
        inputTime: String?,
        planReturnTime: String?
    ): Flowable<Either<Errors, HttpResult<VehicleListInfo>>> {
        return vehicleService.queryBookVehicleModelList(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "shopSeq" to shopSeq,
                "planpickupdatetime" to inputTime ,
                "planReturnTime" to planReturnTime,
                "displayPlatform" to 0,
                "isSendVehService" to 0,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * As in the model-list query, isSendVehService is fixed at 0 and only shopSeq comes from the
     * caller.
     */
    override fun getInspectionWorkTime(shopSeq: Int?): Flowable<Either<Errors, HttpResult<AppointChooseResponse>>> {
       return vehicleService.getInspectionWorkTime(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "shopSeq" to shopSeq,
                "isSendVehService" to 0
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Sends one fixed token entry instead of a caller-supplied value, so every call issues the
     * same body.
     */
    override fun querySystemTimeV2(): Flowable<Either<Errors, HttpResult<SystemTime>>> {
        return vehicleService.querySystemTimeV2(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "token" to "",
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Adds a points list describing a map rectangle when VehicleConfig holds one, then forwards
     * the other arguments to the geohash store search.
     */
    override fun getGeohashShop(
        lon: Double,
        lat: Double,
        positionFlag: Int,
        restrict: Int,
        serviceCharge: Int,
        returnVehicle: Int,
        orderSeq: String?,
        modelList: String,
        orderVehicleType: Int,
        brandType: Int,
        systemType: Int,
        level: Int
    ): Flowable<Either<Errors, HttpResult<List<VehicleShop>>>> {

        // The list is built fresh on each call, so points from an earlier search never carry over.
        val latLngPointList:ArrayList<LatLngPoint> = arrayListOf()
        latLngPointList.clear()
        // All four corner coordinates must be non-zero. If any is exactly 0.0, the list stays
        // empty and the request goes out with no points. For example, left-top (116.30, 39.99) and
        // right-bottom (116.45, 39.85) give two points, left-top first.
        if (VehicleConfig.leftToplng != 0.0 && VehicleConfig.leftToplat != 0.0 && VehicleConfig.rightBottomlng != 0.0 && VehicleConfig.rightBottomlat != 0.0) {
            val latLngPoint = LatLngPoint(VehicleConfig.leftToplng, VehicleConfig.leftToplat, 2)
            val latLngPoint2 = LatLngPoint(VehicleConfig.rightBottomlng, VehicleConfig.rightBottomlat, 2)
            latLngPointList.add(latLngPoint)
            latLngPointList.add(latLngPoint2)
        }
        val selectCity = MapUtil.getSelectCity()
        if (selectCity != null && selectCity != "选择城市") {

        }

        // points carries the list built above, with either zero or two entries, the left-top
        // corner before the right-bottom one.
        return vehicleService.getGeohashShop(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "lon" to lon,
                "lat" to lat,
                "positionFlag" to positionFlag,
                "restrict" to restrict,
                "serviceCharge" to serviceCharge,
                "returnVehicle" to returnVehicle,
                "orderSeq" to orderSeq,
                "modelList" to modelList,
                "orderVehicleType" to orderVehicleType,
                "brandType" to brandType,
                "systemType" to systemType,
                "level" to 0,
                "points" to latLngPointList,

                ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * vehicleModelSeq may be null and is forwarded under its own key beside the required shopSeq.
     */
    override fun getVehicleInfoList2(
        shopSeq: Int,
        vehicleModelSeq: String?
    ): Flowable<Either<Errors, HttpResult<ShopVehicleInfo2>>> {
        return vehicleService.getVehicleInfoList2(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "shopSeq" to shopSeq,
                "vehicleModelSeq" to vehicleModelSeq,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Takes no arguments and sends a fixed shopSeq entry, so every call issues the same request
     * body.
     */
    override fun queryActivityShopInfo(): Flowable<Either<Errors, HttpResult<List<ShopActivityInfo>>>> {
        return vehicleService.queryActivityShopInfo(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(  "shopSeq" to ""))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Returns the raw ShopInfo list. getLastSearchShopList sends the same request and reshapes the
     * result into SearchShopInfo rows.
     */
    override fun getLastShopList(
        token: String?,
        authId: String?
    ): Flowable<Either<Errors, HttpResult<List<ShopInfo>>>> {
        return vehicleService.getLastShopList(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "token" to token,
                "authId" to authId,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * cityId may be null and is forwarded as it is under its own key.
     */
    override fun getAreaList(cityId: Int?): Flowable<Either<Errors, HttpResult<List<AreaInfo>>>> {
        return vehicleService.getAreaList(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "cityId" to cityId,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * updatedTime is passed through unchanged, and the NewCityInfo result comes back wrapped as
     * received.
     */
    override fun getCityInfo(updatedTime: String?): Flowable<Either<Errors, HttpResult<NewCityInfo>>> {
        return vehicleService.getCityInfo(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "updatedTime" to updatedTime,
            ))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Passes the caller's map itself as the body and adds no keys, so the caller chooses every key
     * name and value.
     */
    override fun getCityShopList(map: HashMap<String, Any?>): Flowable<Either<Errors, HttpResult<CityShopInfo>>> {
        return vehicleService.getCityShopList(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(), map)
            .subscribeOn(RxSchedulers.io).map { Either.right(it) }
    }

    /**
     * Calls the getShopDetailInfo endpoint with the same body as getShopDetailInfo above, so both
     * methods issue the same request for a given shopSeq.
     */
    override fun queryNearbyReturnShopDetail(shopSeq: Int): Flowable<Either<Errors, HttpResult<ShopInfo>>> {
        return vehicleService.getShopDetailInfo(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "shopSeq" to shopSeq,
                ))

            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }
    }

    /**
     * Returns HttpResult directly instead of an Either. Each record from the service is copied
     * into a SearchShopInfo row whose isPoi is 0.
     */
    override fun searchShopByName(keyword: String?,
                                  isRestrict: Int,
                                  serviceCharge: Int,
                                  queryReturnShop: Int,
                                  orderSeq: String,
                                  orderVehicleType: Int,
                                  lon: Double,
                                  lat: Double,
                                  positionFlag: Int
    ): Flowable<HttpResult<List<SearchShopInfo>>> {
        return vehicleService.searchShopByName(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "name" to keyword,
                "isRestrict" to isRestrict,
                "serviceCharge" to serviceCharge,
                "orderVehicleType" to orderVehicleType,
                "lon" to lon,
                "lat" to lat,
                "queryReturnShop" to queryReturnShop,
                "orderSeq" to orderSeq,
                "positionFlag" to positionFlag,
                ))
            .subscribeOn(RxSchedulers.io)
            .map { httpResult ->


            var searchShopInfoList:ArrayList<SearchShopInfo> = arrayListOf()
            // Rows are built only for status 0 with non-null data. Any other status, or a null
            // data field, yields an empty list with the original status, resultCode and message
            // kept, so callers should check status rather than list size.
            if (httpResult.status == 0 && httpResult.data != null) {
                val shopInfoList = httpResult.data
                for (shopInfo in shopInfoList) {
                    val searchShopInfo = SearchShopInfo()
                    // Fields are copied one at a time. pickVehAmount and the daily and booking
                    // amounts come from the server, while parkAmount is forced to 0F.
                    searchShopInfo.pickVehAmount =shopInfo.pickVehAmount
                    searchShopInfo.parkAmount = 0F
                    searchShopInfo.shopName = shopInfo.shopName
                    searchShopInfo.address = shopInfo.address
                    searchShopInfo.latitude = shopInfo.latitude
                    searchShopInfo.longitude = shopInfo.longitude
                    searchShopInfo.bdLat = shopInfo.bdLat
                    searchShopInfo.bdLng = shopInfo.bdLng
                    searchShopInfo.distance = shopInfo.distance
                    searchShopInfo.isRestrict = shopInfo.restrict
                    // isPoi 0 marks a store row; searchPois sets it to 1, which lets a mixed list
                    // tell the two sources apart.
                    searchShopInfo.isPoi =  0
                    searchShopInfo.shopSeq = shopInfo.shopSeq
                    searchShopInfo.isTransferStation = shopInfo.isTransferStation
                    searchShopInfo.isStopWithE = shopInfo.isStopWithE
                    searchShopInfo.isDisplayTransferStation =  shopInfo.isDisplayTransferStation
                    searchShopInfo.businessTag = shopInfo.businessTag
                    // stackCnt is read as a Number and truncated to Int, so a fractional value
                    // such as 3.7 becomes 3.
                    searchShopInfo.stackCnt = (shopInfo.stackCnt as Number).toInt()
                    searchShopInfo.returnVehAmount = shopInfo.returnVehAmount
                    searchShopInfo.dailyPickvehAmount = shopInfo.dailyPickvehAmount
                    searchShopInfo.dailyReturnvehAmount = shopInfo.dailyReturnvehAmount
                    searchShopInfo.bookingPickvehAmount = shopInfo.bookingPickvehAmount
                    searchShopInfo.bookingReturnvehAmount = shopInfo.bookingReturnvehAmount
                    searchShopInfoList.add(searchShopInfo)
                }

                // Rebuilds the result around the converted list while keeping the server's status,
                // resultCode and message.
                HttpResult<List<SearchShopInfo>>(httpResult.status, httpResult.resultCode,httpResult.message, searchShopInfoList)
            } else {
                HttpResult<List<SearchShopInfo>>(httpResult.status, httpResult.resultCode,httpResult.message, searchShopInfoList)
            }
        }
    }

    /**
     * Runs a keyword search in the given city through the map SDK. It emits one HttpResult of
     * SearchShopInfo rows with isPoi 1, so places can be listed beside stores from
     * searchShopByName.
     */
    override fun searchPois(
        city: String,
        keyword: String,
        lon: Double,
        lat: Double,
        pageNum: Int,
        pageSize: Int
    ): Flowable<HttpResult<List<SearchShopInfo>>> {

        // LatLng takes latitude first, so the order is reversed from this method's parameters.
        // This point is the origin for every distance computed below.
        val  location =  LatLng(lat, lon)

       // No subscribeOn is applied, so the search starts on whichever thread subscribes. The
       // LATEST strategy keeps only the newest item when the consumer lags, though this source
       // emits at most one.
       return Flowable.create<HttpResult<List<SearchShopInfo>>>(
            { emitter ->
                val  poiSearch: PoiSearch?= PoiSearch.newInstance()
                // The cancellable destroys the PoiSearch instance when the subscriber disposes,
                // even if no result has arrived yet. If newInstance returned null, no search runs
                // and nothing is emitted.
                emitter.setCancellable { poiSearch?.destroy() }
                // The listener is set before searchInCity so the result callback has a target.
                // Only onGetPoiResult emits; the detail and indoor callbacks are empty, so a
                // search answered only through them leaves the stream with no item.
                poiSearch?.setOnGetPoiSearchResultListener(object :    OnGetPoiSearchResultListener {
                    override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {

                    }

                    override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {
                    }

                    override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {

                    }

                    // Each call emits exactly one HttpResult and then completes. A null result or
                    // a null POI list becomes status and resultCode -1 with an empty list.
                    override fun onGetPoiResult(poiResult: PoiResult?) {

                        var searchShopInfoList:ArrayList<SearchShopInfo> = arrayListOf()
                        val httpResult : HttpResult<List<SearchShopInfo>>
                        if (poiResult != null && poiResult.allPoi != null) {
                            for (poiInfo in poiResult.allPoi) {
                                val searchShopInfo = SearchShopInfo()
                                searchShopInfo.pickVehAmount = 0F
                                searchShopInfo.parkAmount = 0F
                                searchShopInfo.shopName = poiInfo.name
                                searchShopInfo.address = poiInfo.address
                                if (poiInfo.location != null && location != null) {
                                    // Coordinates are scaled by one million and truncated to Int
                                    // for the integer fields of SearchShopInfo. For example,
                                    // latitude 39.915123 becomes 39915123.
                                    searchShopInfo.latitude = (poiInfo.location.latitude * 1000000).toInt()
                                    searchShopInfo.longitude = (poiInfo.location.longitude * 1000000).toInt()
                                    // The distance from the search origin is computed by
                                    // DistanceUtil and truncated to Int, so 152.9 becomes 152.
                                    searchShopInfo.distance = DistanceUtil.getDistance(poiInfo.location, location).toInt()
                                } else {
                                    // A POI with no location gets distance 0 and keeps the default
                                    // latitude and longitude of a new SearchShopInfo.
                                    searchShopInfo.distance = 0
                                }
                                searchShopInfo.isRestrict = 0
                                searchShopInfo.isPoi =  1
                                // Every POI row gets the same constants: -1 for shopSeq and
                                // businessTag, and 0 for the restriction and transfer-station
                                // flags.
                                searchShopInfo.shopSeq = -1
                                searchShopInfo.isTransferStation = 0
                                searchShopInfo.isStopWithE = 0
                                searchShopInfo.isDisplayTransferStation = 0
                                searchShopInfo.businessTag =  -1
                                searchShopInfoList.add(searchShopInfo)
                            }
                            // The success and failure messages are fixed literals, so callers
                            // should branch on status 0 or -1, not on the text.
                            httpResult = HttpResult<List<SearchShopInfo>>(0, 0, "获取POI成功", searchShopInfoList)
                        } else {
                            httpResult = HttpResult<List<SearchShopInfo>>(-1, -1, "获取POI失败", searchShopInfoList)
                        }

                        // onNext followed by onComplete makes this a single-item stream. Once the
                        // stream completes or is disposed, the cancellable destroys the search.
                        emitter.onNext(httpResult)
                        emitter.onComplete()
                    }



                })
                // pageNum and pageSize go to the SDK's paging options unchanged, while city and
                // keyword choose what is searched.
                poiSearch?.searchInCity(
                    PoiCitySearchOption().city(city).keyword(keyword)  //关键字
                        .pageNum(pageNum)

                        .pageCapacity(pageSize)
                )
            },BackpressureStrategy.LATEST)


    }


    /**
     * Sends the same request as getLastShopList, but turns each store into a SearchShopInfo row
     * flagged as a used store, with the first and last rows marked.
     */
    override fun getLastSearchShopList(
        token: String?,
        authId: String?
    ): Flowable<HttpResult<List<SearchShopInfo>>> {
       return vehicleService.getLastShopList(
            ApiUtils.getAppReleaseVersionName(),
            ApiUtils.getAppPreVersionName(),
            ApiUtils.getGlobalHeaders(),
            hashMapOf<String,Any?>(
                "token" to token,
                "authId" to authId,
                ))
            .subscribeOn(RxSchedulers.io)
            .map { httpResult ->
                var searchShopInfoList:ArrayList<SearchShopInfo> = arrayListOf()
                // Rows are built only for status 0 with non-null data. Otherwise the list is
                // empty, but status and message are still passed on.
                if ((httpResult.status ) == 0 && httpResult.data != null) {
                    val shopList = httpResult.data
                    // A position counter used to mark the first and last rows of the list.
                    var i: Int = 0

                    for (info in shopList) {
                        val shopInfo = SearchShopInfo()
                        shopInfo.pickVehAmount = 0F
                        shopInfo.parkAmount = 0F
                        shopInfo.shopName = info.shopName
                        shopInfo.address = info.address
                        shopInfo.latitude = info.latitude
                        shopInfo.longitude = info.longitude
                        shopInfo.distance = info.distance
                        shopInfo.isRestrict = info.restrict
                        shopInfo.isPoi = 0
                        shopInfo.shopSeq = info.shopSeq
                        shopInfo.isTransferStation = info.isTransferStation
                        shopInfo.isStopWithE = info.isStopWithE
                        shopInfo.isDisplayTransferStation = info.isDisplayTransferStation
                        // isUsedShop is set to 1 on every row from this list. Neither
                        // searchShopByName nor searchPois sets it.
                        shopInfo.isUsedShop = 1
                        // The first row gets isFirstUsedShop 1 and the last gets 3, while middle
                        // rows keep the field's default. With three shops the values are 1,
                        // default, 3. With one shop only the first branch runs, so that row gets 1
                        // and never 3.
                        if (i == 0) {
                            shopInfo.isFirstUsedShop = 1
                        } else if (i == shopList.size - 1) {
                            shopInfo.isFirstUsedShop = 3
                        }
                        shopInfo.businessTag = info.businessTag
                        searchShopInfoList.add(shopInfo)
                        i++
                    }

                    // resultCode is set to -1 in both branches instead of the server's value, so
                    // callers can rely only on status and message here.
                    HttpResult<List<SearchShopInfo>>(httpResult.status, -1,httpResult.message!!, searchShopInfoList)
                } else {
                    HttpResult<List<SearchShopInfo>>(httpResult.status, -1,httpResult.message!!,  searchShopInfoList)
                }
            }
    }


}
