package com.telnerex.module_vehicle.net;

import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.ChargeShort;
import com.telnerex.module_base.entity.ChargingResult;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.DayPriceCalendar;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.InspectionWorkTimeInfo;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.LoopVehicleData;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.OrderVehicleInfo;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.renrirex.isv.app.domain.RemindBean;
import com.telnerex.module_base.entity.RestrictShopBean;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RuleAmountInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Describle: 车辆 接口
 */
public interface VehicleApiService {

    /**
     * 网点查询
     */
    @POST("v1/getShopBaseInfoGzipNew")
    Observable<ResponseBody> getShopBaseInfo(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 网点车辆信息
     */
    @POST("api/getVehicleInfoList")
    Observable<HttpResult<ShopVehicleInfo>> getVehicleInfoList(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 网点车型等级
     */
    @POST("api/getVehicleModelLevelByCity")
    Observable<HttpResult<List<ModelFilter>>> getVehicleModelLevelByCity(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 单个网点查询
     */
    @POST("api/getShopDetailInfo")
    Observable<HttpResult<ShopInfo>> getShopDetailInfo(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 租车申请
     */
    @POST("api/submitLongRentApplication")
    Observable<HttpResult<Void>> applyLongRent(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 长租车辆信息
     */
    @POST("api/getLongRentHomeInfo")
    Observable<HttpResult<List<LoopVehicleData>>> getLongRentHomeInfo(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 全部城市列表
     */
    @POST("api/getAllCityList")
    Observable<HttpResult<List<CityInfo>>> getAllCityList(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header);


    /**
     * 获取认证信息
     */
    @POST("api/getAuthInfo")
    Observable<HttpResult<String>> getAuthInfo(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);


    /**
     * 附近门店
     */
    @POST("api/getGeohashShop")
    Observable<HttpResult<List<VehicleShop>>> getGeohashShop(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 附近门店
     */
    @POST("getShopRealInfoGzip")
    Observable<ResponseBody> getShopRealInfoGzip(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 获取基础价格规则接口获取基础价格规则
     */
    @POST("api/getDayPriceCalendar")
    Observable<HttpResult<List<DayPriceCalendar>>> getDayPriceCalendar(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 插电
     */
    @POST("api/scanCodeCharging")
    Observable<HttpResult<Void>> scan(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);


    /**
     * 附近门店
     */
    @POST("api/getGeohashReturnShop")
    Observable<HttpResult<List<VehicleShop>>> getGeohashReturnShop(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 长租计费规则
     */
    @POST("api/getLongRentBillingRules")
    Observable<HttpResult<List<RuleAmountInfo>>> getLongRentBillingRules(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 查询车辆上线提醒
     */
    @POST("api/getVehicleRemind")
    Observable<VehicleRemind> getVehicleRemind(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> userTokenId, @Body Map<String, Object> params);

    /**
     * 查询时间
     */
    @POST("api/querySystemTimeV2")
    Observable<HttpResult<SystemTime>> querySystemTimeV2(@Query("Release") String Release, @Query("no") String no, @HeaderMap Map<String, Object> userTokenId);


    /**
     * 查询未处理违章信息
     */
    @POST("api/queryUnprocessedIllegalCount")
    Observable<HttpResult<UnprocessedIllegalCount>> queryUnprocessedIllegalCount(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 获取最近使用的门店
     */
    @POST("api/getLatesUseShop")
    Observable<HttpResult<LatesUseShop>> getLatesUseShop(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 获取门店是否做限制
     */
    @POST("api/queryRestrictShop")
    Observable<HttpResult<List<RestrictShopBean>>> queryRestrictShop(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 短租充值余额
     */
    @POST("api/chargeShortRent")
    Observable<HttpResult<ChargeShort>> payShortRent(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 查询充电情况
     */
    @POST("api/queryChargingStatus")
    Observable<HttpResult<ChargingResult>> queryCharging(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);
    /**
     * 上报用户最近登录日志
     */
    @POST("api/reportUserLastLoginLog")
    Observable<HttpResult<Void>> reportUserLastLoginLog(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 检查网点是否有寄存车辆
     */
    @POST("api/checkTsOrderVehicle")
    Observable<HttpResult<TransferStation>> checkTsOrderVehicle(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);
    /**
     * 广告页显示
     */
    @POST("api/queryAdPage")
    Observable<HttpResult<List<Advertising>>> queryAdPage(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);
    /**
     * 返回节点查询范围内的门店信息
     */
    @POST("/dalrebex-mas/api/queryFilterShopList")
    Observable<HttpResult<List<Integer>>> queryFilterShopList(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 返回节点查询范围内的门店信息
     */
    @POST("api/queryNearbyReturnShopDetail")
    Observable<HttpResult<NearbyReturnBean>> queryNearbyReturnShopDetail(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 返回节点查询范围内的门店信息
     */
    @POST("api/queryNearbyReturnShopList")
    Observable<HttpResult<List<NearbyReturnBean>>> queryNearbyReturnShopList(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);


    /**
     * 修改取车时间提醒订单绑定和车辆上线提醒提交
     */
    @POST("api/vehicleOnlineRemind")
    Observable<HttpResult<RemindBean>> vehicleOnlineRemind(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 申请多门店到店接口
     */
    @POST("api/orderVehicle")
    Observable<HttpResult<OrderVehicleInfo>> appointmentCar(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 查询异常结算
     */
    @POST("api/queryOutStandingRiskOrder")
    Observable<HttpResult<List<RiskOrderInfo>>> queryOutStandingRiskOrder(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> userTokenId, @Body Map<String, Object> params);

    /**
     * 查询新版本信息
     */
    @POST("api/queryNewVersionInfo")
    Observable<HttpResult<VersionResultBean>> getVersion(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> userTokenId, @Body Map<String, Object> params);

    /**
     * 即将归还中查询
     */
    @POST("api/queryReachNowInfo")
    Observable<HttpResult<ReachNowInfo>> queryReachNowInfo(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> userTokenId);

    /**
     * 查询用户押金信息
     */
    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfo>> queryUserDepositInfo(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 查询门店检车工作时间
     */
    @POST("api/getInspectionWorkTime")
    Observable<HttpResult<InspectionWorkTimeInfo>> getInspectionWorkTime(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 查询车型预约费用
     */
    @POST("api/queryOrderPackagePrepaidInfo")
    Observable<HttpResult<PrepaidInfo>> queryOrderRealFeeDetail(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);

    /**
     * 查询任务奖励
     */
    @POST("api/getTaskReward")
    Observable<HttpResult<HongbaoInfo>> getTaskReward(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header);

    /**
     * 查询门店活动信息
     */
    @POST("api/queryActivityShopInfo")
    Observable<HttpResult<List<HongbaoActivityBean>>> queryActivityShopInfo(@Query("Release") String version, @Query("no") String netCode, @HeaderMap Map<String, Object> header, @Body Map<String, Object> args);
}
