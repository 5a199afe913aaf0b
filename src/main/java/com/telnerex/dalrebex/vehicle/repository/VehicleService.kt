/*
 * Declares a Retrofit interface for the vehicle-rental backend. Each method sends a POST to a
 * relative path under the client's base URL and returns a Flowable of HttpResult holding the
 * parsed entity, so the building Retrofit instance needs an RxJava 2 call adapter and a body
 * converter. Every method puts release and preVersion into the Release and no query parameters and
 * adds each entry of the header map as a request header. All methods except checkToken also
 * serialize a map, whose values may be null, as the request body. The two methods typed
 * HttpResult<Void> expect no payload beyond the wrapper itself.
 */
package com.telnerex.dalrebex.vehicle.repository

import com.telnerex.app.map.clusterutil.entity.ShopActivityInfo
import com.telnerex.calendarlibrary.model.CalendarPrice
import com.telnerex.dalrebex.vehicle.entity.AreaInfo
import com.telnerex.dalrebex.vehicle.entity.CityShopInfo
import com.telnerex.dalrebex.vehicle.entity.NewCityInfo
import com.telnerex.dalrebex.vehicle.entity.Overlapping
import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.dalrebex.vehicle.entity.ShopVehicleInfo2
import com.telnerex.dalrebex.vehicle.entity.SystemTime
import com.telnerex.dalrebex.vehicle.entity.VehicleShop
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.CanReturnCar
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.DayPackageInfo
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.VehicleListInfo
import com.telnerex.reframe.base.common.HttpResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Without this, Kotlin would compile the Map<String, Any> and Map<String, Any?> parameters to Java
 * signatures with wildcard value types such as Map<String, ? extends Object>. Retrofit refuses to
 * create methods whose parameter types contain wildcards, so suppressing them keeps every method
 * of the interface usable.
 */
@JvmSuppressWildcards
interface VehicleService {

    /**
     * 获取网点列表
     */
    @POST("api/v2/getCityShopList")
    fun getCityShopList(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<CityShopInfo>>

    /**
     * 根据坐标点获取附近网点
     */
    @POST("api/getGeohashShop")
    fun getGeohashShop(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<List<VehicleShop>>>

    /**
     * 获取网点详情
     */
    @POST("api/getShopDetailInfo")
    fun getShopDetailInfo(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramsMap: Map<String, Any?>): Flowable<HttpResult<ShopInfo>>

    /**
     * 获取网点车辆列表（新）
     */
    @POST("api/getVehicleInfoList")
    fun getVehicleInfoList2(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<ShopVehicleInfo2>>

    /**
     * 搜索接口
     */
    @POST("api/searchShopByName")
    fun searchShopByName(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramsMap: Map<String, Any?>): Flowable<HttpResult<List<ShopInfo>>>

    /**
     * 检查是否有足够的时间可以预订车型
     */
    @POST("api/checkTimeOverlapping")
    fun checkTimeOverlapping(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramsMap: Map<String, Any?>): Flowable<HttpResult<Overlapping>>

    /**
     * 获取区域列表
     */
    @POST("api/getAreaList")
    fun getAreaList(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<List<AreaInfo>>>

    /**
     * 查询市列表
     */
    @POST("api/getCityInfo")
    fun getCityInfo(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<NewCityInfo>>

    /**
     * 最近使用网点
     */
    @POST("api/getLastShopList")
    fun getLastShopList(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<List<ShopInfo>>>

    /**
     * 服务器系统时间
     */
    @POST("api/querySystemTimeV2")
    fun querySystemTimeV2(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<SystemTime>>

    /**
     * 获取网点内可供预约的车型列表
     */
    @POST("api/queryBookVehicleModelListV2")
    fun queryBookVehicleModelList(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<VehicleListInfo>>

    /**
     * 查询预约/日租网点活动信息
     */
    @POST("api/queryActivityShopInfo")
    fun queryActivityShopInfo(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<List<ShopActivityInfo>>>

    /**
     * 校验token是否失效
     */
    @POST("api/checkToken")
    fun checkToken(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>): Flowable<HttpResult<Void>>

    /**
     * 添加常用网点
     */
    @POST("api/addCommonlyUsedShop")
    fun addCommonlyUsedShop(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<Void>>
    /**
     * 立即取车 预约取车 检测当前取车是否可还车
     */
    @POST("api/isCanReturnCar")
    fun isCanReturnCar(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<CanReturnCar>>

    /**
     * 花呗分期费用信息
     */
    @POST("api/getHuabeiStagingFee")
    fun getHuaBeiStagingFee(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<HuaBeiList>>


    /**
     * 日租包月试用-产品详情及协议
     */
    @POST("api/queryDailyOrderPackage")
    fun queryDailyOrderPackage(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<DailyOrderPackage>>

    /**
     * 根据套餐ID查询日租套餐
     */
    @POST("api/queryDailyOrderPackageByPackageId")
    fun queryDailyOrderPackageByPackageId(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<PrepaidInfo>>

    /**
     * 日租金额推荐 获取平均日租价
     */
    @POST("api/queryDailyPackageAverage")
    fun queryDailyPackageAverage(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<List<DayPackageInfo>>>

    /**
     * 获取当前已开装网点预约时间范围(工作日,节假日)
     */
    @POST("api/getInspectionWorkTime")
    fun getInspectionWorkTime(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<AppointChooseResponse>>

    /**
     * 获取可租车的每天的价格
     */
    @POST("api/getDayPriceCalendar")
    fun getDayPriceCalendar(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>):  Flowable<HttpResult<List<CalendarPrice>>>

    /**
     * 查询套餐预付信息
     */
    @POST("api/queryOrderPackagePrepaidInfo")
    fun queryOrderPackagePrepaidInfo(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<PrepaidInfo>>

    /**
     * 日租-获取分时租金价格日历
     */
    @POST("api/queryRentDayPriceCalendar")
    fun queryRentDayPriceCalendar(@Query("Release") release: String, @Query("no") preVersion: String, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Flowable<HttpResult<RentDayPriceCalendarInfo>>

}
