/*
 * Declares the network contract for the vehicle module, covering city, area and shop lookup, shop
 * search, vehicle lists, price calendars, daily packages, prepaid info and system time. Most calls
 * return a Flowable of Either, with Errors on the left and the HttpResult on the right.
 * searchShopByName, searchPois and getLastSearchShopList instead emit a bare HttpResult, so
 * callers cannot match on Errors for them.
 */
package com.telnerex.dalrebex.vehicle.repository

import arrow.core.Either

import com.telnerex.app.map.clusterutil.entity.ShopActivityInfo
import com.telnerex.calendarlibrary.model.CalendarPrice
import com.telnerex.dalrebex.vehicle.entity.AreaInfo
import com.telnerex.dalrebex.vehicle.entity.CityShopInfo
import com.telnerex.dalrebex.vehicle.entity.NewCityInfo
import com.telnerex.dalrebex.vehicle.entity.Overlapping
import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.dalrebex.vehicle.entity.SearchShopInfo
import com.telnerex.dalrebex.vehicle.entity.ShopVehicleInfo2
import com.telnerex.dalrebex.vehicle.entity.SystemTime
import com.telnerex.dalrebex.vehicle.entity.VehicleShop
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.CanReturnCar
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.DayPackageInfo
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.OrderPackageRequest
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.VehicleListInfo
import com.telnerex.reframe.base.common.Errors
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.repository.IRemoteDataSource

import io.reactivex.Flowable

import java.util.HashMap

/**
 * desc: IVehicleRemoteDataSource 充当车辆模块Remote数据源的契约接口
 */
interface IVehicleRemoteDataSource: IRemoteDataSource {
    /**
     * Takes its query parameters as a raw HashMap with nullable values, so keys and value types
     * are not checked at compile time.
     */
    fun getCityShopList(map: HashMap<String, Any?>): Flowable<Either<Errors, HttpResult<CityShopInfo>>>
    /**
     * Filters arrive as Int flags beside the caller's lon and lat. orderSeq is non-null here,
     * though getGeohashShop takes it as nullable.
     */
    fun searchShopByName(keyword: String?, isRestrict: Int, serviceCharge: Int, queryReturnShop: Int, orderSeq: String, orderVehicleType: Int, lon: Double, lat: Double, positionFlag: Int): Flowable<HttpResult<List<SearchShopInfo>>>
    /**
     * Paged by pageNum and pageSize, and returns the same SearchShopInfo type as searchShopByName.
     */
    fun searchPois(city: String, keyword: String, lon: Double, lat: Double, pageNum: Int, pageSize: Int): Flowable<HttpResult<List<SearchShopInfo>>>
    /**
     * The HttpResult carries Void, so callers get no payload data.
     */
    fun checkToken(): Flowable<Either<Errors, HttpResult<Void>>>
    fun getCityInfo(updatedTime: String?): Flowable<Either<Errors, HttpResult<NewCityInfo>>>
    /**
     * Takes twelve positional arguments, many of them adjacent Ints, so callers must pass them in
     * exactly the declared order. modelList is a String, not a list type.
     */
    fun getGeohashShop(lon: Double, lat: Double, positionFlag: Int, restrict: Int, serviceCharge: Int, returnVehicle: Int, orderSeq: String?, modelList: String, orderVehicleType: Int, brandType: Int, systemType: Int, level: Int): Flowable<Either<Errors, HttpResult<List<VehicleShop>>>>
    fun queryActivityShopInfo(): Flowable<Either<Errors, HttpResult<List<ShopActivityInfo>>>>
    /**
     * vehicleModelSeq is a nullable String here, but it is an Int in getDayPriceCalendar and
     * queryDailyPackageAverage.
     */
    fun getVehicleInfoList2(shopSeq: Int, vehicleModelSeq: String?): Flowable<Either<Errors, HttpResult<ShopVehicleInfo2>>>
    /**
     * Every argument is nullable, so callers may omit any of them.
     */
    fun queryRentDayPriceCalendar(vin: String?, orderSeq: String?, vehicleModelSeq: String?, rentMode: Int?, planPickDate: String?, shopSeq: Int?, scenes: Int?): Flowable<Either<Errors, HttpResult<RentDayPriceCalendarInfo>>>
    fun getHuaBeiStagingFee(payAmount: Float): Flowable<Either<Errors, HttpResult<HuaBeiList>>>
    /**
     * Returns Void data, like checkToken.
     */
    fun addCommonlyUsedShop(shopSeq: Int, areaCode: String, type: Int): Flowable<Either<Errors, HttpResult<Void>>>
    /**
     * Takes the same token and authId as getLastSearchShopList, but returns ShopInfo inside an
     * Either.
     */
    fun getLastShopList(token: String?, authId: String?): Flowable<Either<Errors, HttpResult<List<ShopInfo>>>>
    fun getAreaList(cityId: Int?): Flowable<Either<Errors, HttpResult<List<AreaInfo>>>>
    /**
     * orderSeq is the only non-null argument here, while queryRentDayPriceCalendar takes it as
     * nullable.
     */
    fun getDayPriceCalendar(shopSeq: Int?, vehicleModelSeq: Int?, pickupDateTime: String?, orderSeq: String): Flowable<Either<Errors, HttpResult<List<CalendarPrice>>>>
    fun queryNearbyReturnShopDetail(shopSeq: Int): Flowable<Either<Errors, HttpResult<ShopInfo>>>
    /**
     * Like queryNearbyReturnShopDetail, it needs a non-null shopSeq and returns a single ShopInfo.
     */
    fun getShopDetailInfo(shopSeq: Int): Flowable<Either<Errors, HttpResult<ShopInfo>>>
    /**
     * Takes the same OrderPackageRequest as queryDailyOrderPackageByPackageId and returns the same
     * PrepaidInfo type.
     */
    fun queryOrderPackagePrepaidInfo(orderPackageRequest: OrderPackageRequest): Flowable<Either<Errors, HttpResult<PrepaidInfo>>>
    /**
     * Every argument is nullable, the identifiers as Ints and the dates, packageIds and orderSeq
     * as strings.
     */
    fun queryDailyPackageAverage(vin: String?, planreturnstoreseq: Int?, rentMode: Int?, vehicleModelSeq: Int?, pickUpShopSeq: Int?, planpickupdatetime: String?, planReturnupdatetime: String?, packageIds: String?, orderSeq: String?): Flowable<Either<Errors, HttpResult<List<DayPackageInfo>>>>
    /**
     * Accepts a nullable RequestPackageInfo.
     */
    fun queryDailyOrderPackage(requestPackageInfo: RequestPackageInfo?): Flowable<Either<Errors, HttpResult<DailyOrderPackage>>>
    fun queryDailyOrderPackageByPackageId(orderPackageRequest: OrderPackageRequest): Flowable<Either<Errors, HttpResult<PrepaidInfo>>>
    fun querySystemTimeV2(): Flowable<Either<Errors, HttpResult<SystemTime>>>
    /**
     * Every argument is nullable, and the two times are passed as strings.
     */
    fun queryBookVehicleModelList(shopSeq: Int?, inputTime: String?, planReturnTime: String?): Flowable<Either<Errors, HttpResult<VehicleListInfo>>>
    fun getInspectionWorkTime(shopSeq: Int?): Flowable<Either<Errors, HttpResult<AppointChooseResponse>>>
    fun checkTimeOverlapping(currentTime: String): Flowable<Either<Errors, HttpResult<Overlapping>>>
    /**
     * Returns a bare HttpResult, unlike getLastShopList, which takes the same arguments.
     */
    fun getLastSearchShopList(token: String?, authId: String?): Flowable<HttpResult<List<SearchShopInfo>>>
    /**
     * Both shop identifiers are nullable Ints.
     */
    fun isCanReturnCar(pickUpShopSeq: Int?, returnShopSeq: Int?): Flowable<Either<Errors, HttpResult<CanReturnCar>>>
}
