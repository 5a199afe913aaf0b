/*
 * Fronts vehicle and shop queries by forwarding almost every call unchanged to the remote data
 * source, while search-history storage goes to the local data source. Each query returns a
 * Flowable carrying an Either of Errors or an HttpResult, so callers handle one shape throughout.
 * Three methods do more. searchPois moves its request onto the io scheduler, delivers on the ui
 * scheduler and wraps each result as a right value. getLastShopListAndHistoryShopList and
 * searchShopAndPOI each zip two sources into one merged list wrapped in a new HttpResult. The
 * repository holds no state beyond the two sources passed to its base class.
 */
package com.telnerex.dalrebex.vehicle.repository

import android.text.TextUtils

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
import com.telnerex.reframe.base.repository.BaseRepositoryBoth
import com.telnerex.reframe.util.RxSchedulers

import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables

/**
 * Both sources go to BaseRepositoryBoth, which exposes them as remoteDataSource and
 * localDataSource to every method below, since the constructor parameters are not properties here.
 */
class VehicleDataSourceRepository(remoteDataSource: IVehicleRemoteDataSource, localDataSource: IVehicleLocalDataSource) :
    BaseRepositoryBoth<IVehicleRemoteDataSource, IVehicleLocalDataSource>(remoteDataSource,localDataSource){

    fun getGeohashShop(
        lon: Double,
        lat: Double,
        positionFlag: Int = 2,
        restrict: Int,
        serviceCharge: Int,
        returnVehicle: Int,
        orderSeq: String?,
        modelList: String,
        orderVehicleType: Int,
        brandType : Int,
        systemType: Int = 0,
        level : Int
    ) : Flowable<Either<Errors, HttpResult<List<VehicleShop>>>> {
        // This is a plain pass-through: positionFlag defaults to 2 and systemType to 0 when
        // callers omit them, and every argument keeps its position in the remote call.
        return remoteDataSource.getGeohashShop(lon, lat, positionFlag, restrict, serviceCharge, returnVehicle, orderSeq, modelList, orderVehicleType,brandType,systemType,level) }

    fun getVehicleInfoList2(shopSeq: Int, vehicleModelSeq: String?) : Flowable<Either<Errors, HttpResult<ShopVehicleInfo2>>> {
        return remoteDataSource.getVehicleInfoList2(shopSeq,vehicleModelSeq)
    }

    fun queryActivityShopInfo() : Flowable<Either<Errors, HttpResult<List<ShopActivityInfo>>>> {
        return remoteDataSource.queryActivityShopInfo()
    }

    fun searchPois(
        city: String,
        keyword: String,
        lon: Double,
        lat: Double,
        pageNum: Int = 0,
        pageSize: Int = 20
    ) : Flowable<Either<Errors, HttpResult<List<SearchShopInfo>>>> {
        // The remote stream here yields a bare HttpResult, so this method adds the threading and
        // the Either wrapping itself. pageNum defaults to 0 and pageSize to 20.
        return remoteDataSource.searchPois(city,keyword,lon,lat,pageNum,pageSize).
        subscribeOn(RxSchedulers.io).
        observeOn(RxSchedulers.ui).
        map {
            // Every emitted item becomes a right value; a failure in the source stream is not
            // turned into a left here but reaches the subscriber as a stream error.
            return@map Either.right(it)
        }

    }

    fun checkToken(): Flowable<Either<Errors, HttpResult<Void>>> = remoteDataSource.checkToken()

    //查询最后一次成功取车网点
    fun getLastShopList(token: String?, authId: String?): Flowable<Either<Errors, HttpResult<List<ShopInfo>>>> = remoteDataSource.getLastShopList(token,authId)

    //网点列表查询地区
    fun getAreaList(cityId: Int?) : Flowable<Either<Errors, HttpResult<List<AreaInfo>>>> = remoteDataSource.getAreaList(cityId)

    //获取支持租车的城市
    fun getCityInfo(updatedTime: String?) : Flowable<Either<Errors, HttpResult<NewCityInfo>>> = remoteDataSource.getCityInfo(updatedTime)

    //系统时间查询
    fun querySystemTimeV2() : Flowable<Either<Errors, HttpResult<SystemTime>>> = remoteDataSource.querySystemTimeV2()

    //查询城市网点
    fun getCityShopList(map: HashMap<String,Any?>) : Flowable<Either<Errors, HttpResult<CityShopInfo>>> = remoteDataSource.getCityShopList(map)

    //网点取车时间查询
    fun getInspectionWorkTime(shopSeq: Int?) : Flowable<Either<Errors, HttpResult<AppointChooseResponse>>> = remoteDataSource.getInspectionWorkTime(shopSeq)

    //查询网点可用车型列表
    fun queryBookVehicleModelList(shopSeq: Int?, inputTime: String?,planReturnTime: String?) : Flowable<Either<Errors, HttpResult<VehicleListInfo>>> = remoteDataSource.queryBookVehicleModelList(shopSeq,inputTime,planReturnTime)

    // 根据车型获取价格（价格日历）
    fun getDayPriceCalendar(shopSeq: Int?, vehicleModelSeq: Int?,pickupDateTime: String?,orderSeq:String) : Flowable<Either<Errors, HttpResult<List<CalendarPrice>>>> = remoteDataSource.getDayPriceCalendar(shopSeq,vehicleModelSeq,pickupDateTime,orderSeq)

    /**
     * All seven arguments, nulls included, are forwarded without any checking.
     */
    fun queryRentDayPriceCalendar(vin: String?,orderSeq: String?,vehicleModelSeq: String?,rentMode: Int?,planPickDate :String?,shopSeq: Int?,scenes: Int?)
    : Flowable<Either<Errors, HttpResult<RentDayPriceCalendarInfo>>> = remoteDataSource.queryRentDayPriceCalendar(vin, orderSeq, vehicleModelSeq, rentMode, planPickDate, shopSeq, scenes)

    fun queryDailyOrderPackage(requestPackageInfo: RequestPackageInfo?)
    : Flowable<Either<Errors, HttpResult<DailyOrderPackage>>> = remoteDataSource.queryDailyOrderPackage(requestPackageInfo)

    //查询附近可还车网点
    fun queryNearbyReturnShopDetail(shopSeq: Int): Flowable<Either<Errors, HttpResult<ShopInfo>>> = remoteDataSource.queryNearbyReturnShopDetail(shopSeq)


    //校验当前预约时间是否与历史订单或租期时间段是否重合
    fun checkTimeOverlapping(currentTime: String): Flowable<Either<Errors, HttpResult<Overlapping>>> = remoteDataSource.checkTimeOverlapping(currentTime)

    //保存搜索的历史网点
    fun saveSearchHistoryShopList(searchShopInfo: SearchShopInfo?){
        // Returns whatever the local source returns, which this signature treats as Unit, so
        // callers get nothing back to check.
        return localDataSource.saveSearchHistoryShopInfo(searchShopInfo)
    }

    //清空搜索历史网点
    fun clearSearchHistoryShopList(authId: String?){
        // Clears the stored history for the given authId; a null authId is forwarded as it is.
        localDataSource.clearSearchHistoryShopInfo(authId)
    }

    /**
     * @param
     * token              用户token
     * authId             用户id
     * tabType            当前的页签类型
     * @return
     */
    fun getLastShopListAndHistoryShopList(token: String?, authId: String?,tabType: Int?)
    : Flowable<Either<Errors, HttpResult<List<SearchShopInfo>>>>{
        // TextUtils.isEmpty is true for both null and an empty string, so a missing token skips
        // the network call and only local history is read.
        if(!TextUtils.isEmpty(token)){
            // zip waits for one item from each source and pairs them in order, so the merge below
            // runs only after both the remote last-pickup shops and the local history have
            // arrived. No scheduler is set here, so threading follows the sources or the caller.
            return Flowables.zip(
                remoteDataSource.getLastSearchShopList(token,authId),
                localDataSource.getSearchHistoryShopInfoList()
            ).map { (t1, t2) ->
                var searchShopList = ArrayList<SearchShopInfo>()
                //获取最后一次取车网点
                var httpResult : HttpResult<List<SearchShopInfo>>
                // The merge runs when at least one of the two results reports status 0.
                // Last-pickup shops are added before history shops, and the two lists are not
                // de-duplicated, so a shop found in both appears twice.
                if (t1?.status == 0 || t2?.status == 0) {//查询成功
                    //最后取车网点
                    for (searchShop in  t1.data!! ){
                        //tabType 为 4 时只取 businessTag 为 2 的网点
                        if(tabType != null && tabType == 4){
                            // For example, with tabType 4 and shops tagged 1, 2 and 2, only the
                            // two shops with businessTag 2 are kept; any other tabType, or null,
                            // keeps all three.
                            if(searchShop.businessTag == 2){
                                searchShopList.add(searchShop)
                            }
                        }else{
                            searchShopList.add(searchShop)
                        }
                    }
                    //历史搜索网点
                    for (searchShop in  t2.data!! ){
                        //tabType 为 4 时只取 businessTag 为 2 的网点
                        if(tabType != null && tabType == 4){
                            if(searchShop.businessTag == 2){
                                searchShopList.add(searchShop)
                            }
                        }else{
                            searchShopList.add(searchShop)
                        }
                    }
                    // Status and code 0 mark success. The failure branch below uses -1 for both
                    // and carries an empty list, since nothing was added to it.
                    httpResult = HttpResult(0,0, "获取历史搜索网点成功" , searchShopList)
                } else {
                    httpResult = HttpResult(-1,-1, "获取历史搜索网点失败" , searchShopList)
                }
                // Both branches end as a right value, so a failed lookup is reported through the
                // HttpResult status rather than through the left side of the Either.
                Either.right(httpResult)
            }
        }
        // Reached only when the token is empty; the same tabType filter and status mapping are
        // applied to the local history alone.
        return localDataSource.getSearchHistoryShopInfoList()
            .map {
                var searchShopList = ArrayList<SearchShopInfo>()
                var httpResult : HttpResult<List<SearchShopInfo>>
                if (it.status == 0) {
                    for (searchShop in  it.data!! ){
                        //tabType 为 4 时只取 businessTag 为 2 的网点
                        if(tabType != null && tabType == 4  ){
                            if(searchShop.businessTag == 2){
                                searchShopList.add(searchShop)
                            }
                        }else{
                            searchShopList.add(searchShop)
                        }
                    }
                    httpResult = HttpResult(0,0, "获取历史搜索网点成功" , searchShopList)
                } else {
                    httpResult = HttpResult(-1,-1, "获取历史搜索网点失败" , searchShopList)
                }
                Either.right(httpResult)
            }
    }

    /**
     * @param
     * keyword       输入框内容
     * isRestrict    是否限行
     * serviceCharge 是否收取服务费
     * queryReturnShop 是否只查还车网点
     * orderSeq      订单号
     * orderVehicleType  订单车型
     * lon           经度
     * lat           纬度
     * city          当前城市名
     * pageNum       获取第几页数据
     * pageSize      一页返回几个
     * @return '城市网点'与'搜索poi‘列表一起返回
     */
    fun searchShopAndPOI(
        keyword: String,
        isRestrict : Int,
        serviceCharge : Int,
        queryReturnShop : Int,
        orderSeq : String,
        orderVehicleType : Int,
        lon: Double,
        lat: Double,
        city: String,
        pageNum: Int,
        pageSize: Int
    )
    : Flowable<Either<Errors, HttpResult<List<SearchShopInfo>>>>{
        // subscribeOn(io) applies to the zipped subscription, so both requests start off the ui
        // thread unless the sources choose their own scheduler. observeOn(ui) makes the merge in
        // map run on the ui scheduler.
        return Flowables.zip(remoteDataSource.searchShopByName(keyword, isRestrict, serviceCharge, queryReturnShop, orderSeq, orderVehicleType, lon, lat, 2),
            remoteDataSource.searchPois(city, keyword, lon, lat,pageNum, pageSize))
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .map { (t1, t2) ->
                var searchShopList = ArrayList<SearchShopInfo>()
                var httpResult : HttpResult<List<SearchShopInfo>>
                var isShowLoadmore = false
                // This is a failure only when both searches report a non-zero status; if either
                // succeeds the merge proceeds, with shop results first and POI results after them.
                if (t1.status != 0 && t2.status != 0) {
                    httpResult = HttpResult(-1,1, "获取历史搜索网点失败" , searchShopList)
                } else {
                    //搜索的城市网点
                    for (searchShop in  t1.data!!){
                        searchShopList.add(searchShop)
                    }

                    //poi  如果该页查询出来与每页请求的数量一致，则显示上拉加载更多
                    if(t2.data != null && t2.data!!.size >= pageSize){
                        // The load-more decision looks only at the POI page. With pageSize 20, a
                        // page of 20 POIs sets the flag and a page of 12 leaves it false, whatever
                        // the shop search returned.
                        isShowLoadmore = true
                    }
                    //搜索的poi
                    for (searchShop in  t2.data!!){
                        searchShopList.add(searchShop)
                    }
                    // The second HttpResult field encodes paging: 0 means more POI pages may
                    // follow and 1 means this was the last page. The failure branch above also
                    // uses 1.
                    httpResult = HttpResult(0,if (isShowLoadmore) 0 else 1, "获取历史搜索网点成功" , searchShopList)
                }
                // As in the history merge, both outcomes are emitted as right values, so callers
                // must check the status to tell success from failure.
                Either.right(httpResult)
            }
    }

    //查询车型下的套餐
    fun queryOrderPackagePrepaidInfo(orderPackageRequest: OrderPackageRequest)
            : Flowable<Either<Errors, HttpResult<PrepaidInfo>>> = remoteDataSource.queryOrderPackagePrepaidInfo(orderPackageRequest)

    //根据unionPackageId查询多日套餐的多个日期
    fun queryDailyOrderPackageByPackageId(orderPackageRequest: OrderPackageRequest)
            : Flowable<Either<Errors, HttpResult<PrepaidInfo>>> = remoteDataSource.queryDailyOrderPackageByPackageId(orderPackageRequest)

    //查询日均套餐均价
    fun queryDailyPackageAverage(vin: String?, planreturnstoreseq: Int?, rentMode: Int?, vehicleModelSeq: Int?, pickUpShopSeq: Int?, planpickupdatetime: String?, planReturnupdatetime: String?,packageIds: String?,orderSeq:String?)
            : Flowable<Either<Errors, HttpResult<List<DayPackageInfo>>>> = remoteDataSource.queryDailyPackageAverage(vin,planreturnstoreseq,rentMode, vehicleModelSeq,pickUpShopSeq,planpickupdatetime,planReturnupdatetime,packageIds,orderSeq)

    //获取网点详情
    fun getShopDetailInfo(shopSeq: Int)
        : Flowable<Either<Errors, HttpResult<ShopInfo>>> = remoteDataSource.getShopDetailInfo(shopSeq)

    //判断是否可还车
    fun isCanReturnCar( pickUpShopSeq: Int?, returnShopSeq: Int?)
        : Flowable<Either<Errors, HttpResult<CanReturnCar>>> = remoteDataSource.isCanReturnCar(pickUpShopSeq,returnShopSeq)

    //添加常用网点
    fun addCommonlyUsedShop(shopSeq: Int, areaCode: String, type: Int): Flowable<Either<Errors, HttpResult<Void>>> = remoteDataSource.addCommonlyUsedShop(shopSeq,areaCode,type)

    //获取花呗分期账单
    fun getHuaBeiStagingFee(payAmount: Float): Flowable<Either<Errors, HttpResult<HuaBeiList>>> = remoteDataSource.getHuaBeiStagingFee(payAmount)


}
