/*
 * Declares the Retrofit interface the vehicle module uses to call the server, with each method
 * mapping one POST endpoint to an RxJava Observable. Every method takes the same Release and no
 * query values and a header map, and most also take a body map, so callers build these per
 * request; the interface holds no state. Most replies are wrapped in HttpResult with the payload
 * model as its type argument, while two hand back the raw ResponseBody. With the RxJava call
 * adapter, a request is sent only when its Observable is subscribed, and each new subscription
 * sends the request again.
 */
package com.telnerex.dalrebex.vehicle.net;

import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.AppointChooseResponse;
import com.telnerex.module_base.entity.AvailableCardByOrderInfo;
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes;
import com.telnerex.module_base.entity.AvailableGoodsModelListRes;
import com.telnerex.module_base.entity.CheckSendTImeData;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.DailyOrderPackage;
import com.telnerex.module_base.entity.DailyPackageAverage;
import com.telnerex.module_base.entity.DailyRentNum;
import com.telnerex.module_base.entity.DayPriceCalendar;
import com.telnerex.module_base.entity.DayRentPriceAndHourlyPriceInfo;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.HealthCodeAuthInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.HuaBeiList;
import com.telnerex.module_base.entity.InspectionWorkTimeInfo;
import com.telnerex.module_base.entity.JudgeDeployStockStatus;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.LoopVehicleData;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderVehicleInfo;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.QueryDailyIdInfo;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.module_base.entity.QueryTrimInfo;
import com.telnerex.module_base.entity.QueryUserDamagePictureInfo;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.RentDayFeeDetail;
import com.telnerex.module_base.entity.RestrictShopBean;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RuleAmountInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VehicleListInfo;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupReq;
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupRes;
import com.telnerex.module_base.storebean.GetHolidayCfgForAppRes;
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
 * Retrofit generates the implementation from these annotations, so only the path strings,
 * parameter annotations and return types decide what is sent and how the reply is decoded; the
 * Java method names play no part in the request. Paths without a leading slash are resolved
 * against the base URL given to the Retrofit builder, so "api/...", "store/..." and bare names all
 * land under that base path.
 */
public interface VehicleApiService {

    /**
     * Release and no become URL query parameters, and a null value for either leaves that
     * parameter off the URL. Each header map entry becomes a request header. The body map is
     * encoded by whatever converter the Retrofit instance registers. Most methods below repeat
     * this same four-part shape.
     */
    @POST("api/queryAdPage")
    Observable<HttpResult<List<Advertising>>> queryAdPage(@Query("Release") String release, @Query("no") String no,
                                                          @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * Shares its path with getInspectionWorkTimes further down. This method decodes the payload
     * into InspectionWorkTimeInfo and the other into AppointChooseResponse, so one server reply
     * can be read through either model, depending on which method the caller picks.
     */
    @POST("api/getInspectionWorkTime")
    Observable<HttpResult<InspectionWorkTimeInfo>> getInspectionWorkTime(@Query("Release") String release, @Query("no") String no,
                                                                         @HeaderMap Map<String,Object> headers, @Body Map<String,Object> map);

    @POST("api/getVehicleDetailInfoList")
    Observable<HttpResult<List<VehicleDetail>>> getVehicleDetailInfoList(@Query("Release") String release, @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/checkUserNeedHealthCodeAuth")
    Observable<HttpResult<HealthCodeAuthInfo>> checkUserNeedHealthCodeAuth(@Query("Release") String release, @Query("no") String no,
                                                                           @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * One of three daily-package lookups here, each with its own path and response model: this
     * one, the by-package-id query below and the V1 query near the end. Moving a caller from one
     * to another changes both the endpoint and the decoded type.
     */
    @POST("api/queryDailyOrderPackage")
    Observable<HttpResult<DailyOrderPackage>> queryDailyOrderPackage(@Query("Release") String release, @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryDailyPackageAverage")
    Observable<HttpResult<List<DailyPackageAverage>>> queryDailyPackageAverage(@Query("Release") String release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryDailyOrderPackageByPackageId")
    Observable<HttpResult<QueryDailyIdInfo>> queryDailyOrderPackageByPackageId(@Query("Release") String release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * Posts to the same endpoint as getInspectionWorkTime. Because two models read the same reply,
     * a change in that reply's shape has to stay decodable by both InspectionWorkTimeInfo and
     * AppointChooseResponse.
     */
    @POST("api/getInspectionWorkTime")
    Observable<HttpResult<AppointChooseResponse>> getInspectionWorkTimes(@Query("Release") String release, @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/checkSendPlanPickTime")
    Observable<HttpResult<CheckSendTImeData>> checkSendPlanPickTime(@Query("Release") String release, @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getDayRentPriceAndHourlyPriceInfo")
    Observable<HttpResult<DayRentPriceAndHourlyPriceInfo>> getDayRentPriceAndHourlyPriceInfo(@Query("Release") String release, @Query("no") String no,
                                                                                              @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * The Java name and the endpoint differ: appointmentCar posts to api/orderVehicle. When
     * tracing which caller hits a given endpoint, search for the path string rather than the
     * method name.
     */
    @POST("api/orderVehicle")
    Observable<HttpResult<OrderVehicleInfo>> appointmentCar(@Query("Release") String release, @Query("no") String no,
                                                            @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * The payload type is Void, so a successful call carries no data object, and callers can only
     * act on the HttpResult wrapper itself. The same holds for every other Void method below.
     */
    @POST("api/applyLongRent")
    Observable<HttpResult<Void>> applyLongRent(@Query("Release") String release, @Query("no") String no,
                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * The payload is decoded as a plain String rather than a model, so any further parsing of it
     * is left to the caller; checkToken below does the same.
     */
    @POST("api/getAuthInfo")
    Observable<HttpResult<String>> getAuthInfo(@Query("Release") String release, @Query("no") String no,
                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/submitDamagePicture")
    Observable<HttpResult<Void>> submitDamagePicture(@Query("Release") String release, @Query("no") String no,
                                                     @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryUserDamagePicture")
    Observable<HttpResult<QueryUserDamagePictureInfo>> queryUserDamagePicture(@Query("Release") String release, @Query("no") String no,
                                                                              @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getShopDetailInfo")
    Observable<HttpResult<ShopInfo>> getShopDetailInfo(@Query("Release") String release, @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getLongRentBillingRules")
    Observable<HttpResult<List<RuleAmountInfo>>> getLongRentBillingRules(@Query("Release") String release, @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getLongRentHomeInfo")
    Observable<HttpResult<List<LoopVehicleData>>> getLongRentHomeInfo(@Query("Release") String release, @Query("no") String no,
                                                                      @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/checkTsOrderVehicle")
    Observable<HttpResult<TransferStation>> checkTsOrderVehicle(@Query("Release") String release, @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/isJudgeDeployStockStatus")
    Observable<HttpResult<JudgeDeployStockStatus>> isJudgeDeployStockStatus(@Query("Release") String release, @Query("no") String no,
                                                                            @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/reportUserLastLoginLog")
    Observable<HttpResult<Void>> reportUserLastLoginLog(@Query("Release") String release, @Query("no") String no,
                                                        @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    /**
     * Like getAuthInfo, this returns its payload as a bare String inside the HttpResult wrapper.
     */
    @POST("api/checkToken")
    Observable<HttpResult<String>> checkToken(@Query("Release") String release, @Query("no") String no,
                                              @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    /**
     * The method name does not match the path it posts to, which is
     * api/queryOrderPackagePrepaidInfo. Its PrepaidInfo result type is shared with
     * queryTimeOrderPrepaidInfo and queryDailyOrderPrepaidInfo2, so all three endpoints must
     * produce replies that one model can decode.
     */
    @POST("api/queryOrderPackagePrepaidInfo")
    Observable<HttpResult<PrepaidInfo>> queryOrderRealFeeDetail(@Query("Release") String release, @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * Posts to the V2 path even though the method name has no version suffix; the reply is decoded
     * as a single VehicleListInfo, not a list.
     */
    @POST("api/queryBookVehicleModelListV2")
    Observable<HttpResult<VehicleListInfo>> queryBookVehicleModelList(@Query("Release") String release, @Query("no") String no,
                                                                      @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/querySystemTimeV2")
    Observable<HttpResult<SystemTime>> querySystemTimeV2(@Query("Release") String release, @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headers);


    /**
     * The path nests under api/v2/ but is still relative to the base URL. The payload is a list of
     * OrderInfo, even though the name speaks of a single current order.
     */
    @POST("api/v2/queryCurrentOrderInfo")
    Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(@Query("Release") String release, @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryOutStandingRiskOrder")
    Observable<HttpResult<List<RiskOrderInfo>>> queryOutStandingRiskOrder(@Query("Release") String release, @Query("no") String no,
                                                                          @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/orderVehicleUpdateFaceRecognitionPic")
    Observable<HttpResult<Void>> orderVehicleUpdateFaceRecognitionPic(@Query("Release") String release, @Query("no") String no,
                                                                      @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    @POST("v1/getShopBaseInfoGzipNew")
    Observable<ResponseBody> getShopBaseInfo(@Query("Release") String release, @Query("no") String no,
                                             @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * 获取门店实时信息（gzip 压缩的响应体）
     */
    @POST("getShopRealInfoGzip")
    Observable<ResponseBody> getShopRealInfoGzip(@Query("Release") String release, @Query("no") String no,
                                                 @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getVehicleInfoList")
    Observable<HttpResult<ShopVehicleInfo>> getVehicleInfoList(@Query("Release") String release, @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    @POST("api/getLatesUseShop")
    Observable<HttpResult<LatesUseShop>> getLatesUseShop(@Query("Release") String release, @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/rentDayFeeDetail")
    Observable<HttpResult<RentDayFeeDetail>> rentDayFeeDetail(@Query("Release") String release, @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * A bare path with no api/ prefix, resolved straight under the base URL. Its result model,
     * AvailableGoodsModelListRes, differs from the ...NewRes model used by the four goods-model
     * methods near the end.
     */
    @POST("availableGoodsModelList")
    Observable<HttpResult<AvailableGoodsModelListRes>> availableGoodsModelList(@Query("Release") String release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * Sends no body map, so the city list depends only on the query values and headers.
     */
    @POST("api/getAllCityList")
    Observable<HttpResult<List<CityInfo>>> getAllCityList(@Query("Release") String release, @Query("no") String no,
                                                          @HeaderMap Map<String, Object> headers);

    /**
     * getVersion posts to api/queryNewVersionInfo; the path, not the method name, is what the
     * server sees.
     */
    @POST("api/queryNewVersionInfo")
    Observable<HttpResult<VersionResultBean>> getVersion(@Query("Release") String release, @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryIdsStock")
    Observable<HttpResult<Void>> queryIdsStock(@Query("Release") String release, @Query("no") String no,
                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * The list query and the detail query right below both decode into NearbyReturnBean. Fields
     * the detail reply adds must therefore stay optional for list items, and the reverse.
     */
    @POST("api/queryNearbyReturnShopList")
    Observable<HttpResult<List<NearbyReturnBean>>> queryNearbyReturnShopList(@Query("Release") String release, @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryNearbyReturnShopDetail")
    Observable<HttpResult<NearbyReturnBean>> queryNearbyReturnShopDetail(@Query("Release") String release, @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getTaskReward")
    Observable<HttpResult<HongbaoInfo>> getTaskReward(@Query("Release") String release, @Query("no") String no,
                                                      @HeaderMap Map<String, Object> headers);

    @POST("api/queryReachNowInfo")
    Observable<HttpResult<ReachNowInfo>> queryReachNowInfo(@Query("Release") String release, @Query("no") String no,
                                                           @HeaderMap Map<String, Object> headers);

    /**
     * Returns a list of RestrictShopBean decoded in one piece. Nothing in this interface pages
     * through results, so any limiting has to come from the body map.
     */
    @POST("api/queryRestrictShop")
    Observable<HttpResult<List<RestrictShopBean>>> queryRestrictShop(@Query("Release") String release, @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getHuabeiStagingFee")
    Observable<HttpResult<List<HuaBeiList>>> getHuaBeiStagingFee(@Query("Release") String release, @Query("no") String no,
                                                                 @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryTrimInfo")
    Observable<HttpResult<List<QueryTrimInfo>>> queryTrimInfo(@Query("Release") String release, @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers);

    /**
     * Two calendar endpoints with different shapes: this one yields a list of DayPriceCalendar,
     * while the next yields one RentDayPriceCalendarInfo. That is the only model here imported
     * from the vehicle module's own entity package rather than module_base.
     */
    @POST("api/getDayPriceCalendar")
    Observable<HttpResult<List<DayPriceCalendar>>> getDayPriceCalendar(@Query("Release") String release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryRentDayPriceCalendar")
    Observable<HttpResult<RentDayPriceCalendarInfo>> queryRentDayPriceCalendar(@Query("Release") String release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getVehicleModelLevelByCity")
    Observable<HttpResult<List<ModelFilter>>> getVehicleModelLevelByCity(@Query("Release") String release, @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryDailyRentNum")
    Observable<HttpResult<DailyRentNum>> queryDailyRentNum(@Query("Release") String release, @Query("no") String no,
                                                           @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryDailyOrderPackageV1")
    Observable<HttpResult<QueryDailyPackAgeInfo>> queryDailyOrderPackageV1(@Query("Release") String release, @Query("no") String no,
                                                                           @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, so it reaches /dalrebex-mas/ whatever prefix the base URL carries.
     * The payload is a list of Integer.
     */
    @POST("/dalrebex-mas/api/queryFilterShopList")
    Observable<HttpResult<List<Integer>>> queryFilterShopList(@Query("Release") String release, @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * Shares the PrepaidInfo model with queryOrderRealFeeDetail and queryDailyOrderPrepaidInfo2,
     * while each posts to its own prepaid-info path.
     */
    @POST("api/queryTimeOrderPrepaidInfo")
    Observable<HttpResult<PrepaidInfo>> queryTimeOrderPrepaidInfo(@Query("Release") String release, @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * The trailing 2 exists only in the Java name; the endpoint is api/queryDailyOrderPrepaidInfo.
     */
    @POST("api/queryDailyOrderPrepaidInfo")
    Observable<HttpResult<PrepaidInfo>> queryDailyOrderPrepaidInfo2(@Query("Release") String release, @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getOrderAdvanceAmount")
    Observable<HttpResult<AdvanceInfo>> getOrderAdvanceAmount(@Query("Release") String release, @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryUnprocessedIllegalCount")
    Observable<HttpResult<UnprocessedIllegalCount>> queryUnprocessedIllegalCount(@Query("Release") String release, @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfo>> queryUserDepositInfo(@Query("Release") String release, @Query("no") String no,
                                                             @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    /**
     * Returns a list of HongbaoActivityBean per call; like the other list methods, the whole list
     * is decoded at once into memory.
     */
    @POST("api/queryActivityShopInfo")
    Observable<HttpResult<List<HongbaoActivityBean>>>queryActivityShopInfo(@Query("Release") String release, @Query("no") String no,
                                                                           @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @POST("api/getAvailableCardByUseCondition")
    Observable<HttpResult<AvailableCardByOrderInfo>> getAvailableCardByUseCondition(@Query("Release") String release, @Query("no") String no,
                                                                                    @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    /**
     * scan posts to api/scanCodeCharging and expects a Void payload, so success is judged only
     * from the HttpResult wrapper.
     */
    @POST("api/scanCodeCharging")
    Observable<HttpResult<Void>>scan(@Query("Release") String release, @Query("no") String no,
                                     @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    /**
     * Uses the store/ prefix under the base URL, and its result model comes from the storebean
     * package rather than entity.
     */
    @POST("store/getHolidayCfgForApp")
    Observable<HttpResult<GetHolidayCfgForAppRes>> getHolidayCfgForApp(@Query("Release") String release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    /**
     * The four methods from here share two paths in pairs. This one and getChannelVehicleListNew
     * post to availableGoodsModelListNewLogin, while the two NoLogin methods post to
     * availableGoodsModelListNew. All four decode AvailableGoodsModelListNewRes, so which path is
     * hit depends on the method chosen, not on the result type.
     */
    @POST("availableGoodsModelListNewLogin")
    Observable<HttpResult<AvailableGoodsModelListNewRes>> availableGoodsModelListNew(@Query("Release") String release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    /**
     * Posts to the path without the Login suffix, the same path as getChannelVehicleListNoLogin;
     * only the headers and body the caller supplies can differ between the two.
     */
    @POST("availableGoodsModelListNew")
    Observable<HttpResult<AvailableGoodsModelListNewRes>> availableGoodsModelListNewNoLogin(@Query("Release") String release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    /**
     * Identical in path, parameters and result to availableGoodsModelListNew, so the two methods
     * send the same kind of request.
     */
    @POST("availableGoodsModelListNewLogin")
    Observable<HttpResult<AvailableGoodsModelListNewRes>> getChannelVehicleListNew(@Query("Release") String release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);


    /**
     * Identical in path, parameters and result to availableGoodsModelListNewNoLogin.
     */
    @POST("availableGoodsModelListNew")
    Observable<HttpResult<AvailableGoodsModelListNewRes>> getChannelVehicleListNoLogin(@Query("Release") String release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);



    /**
     * The only method here whose body is a typed AppStoreCheckGroupReq rather than a Map. The
     * registered converter serializes that object's fields, so renaming a field changes the
     * request the server receives.
     */
    @POST("store/appStoreCheckGroup")
    Observable<HttpResult<AppStoreCheckGroupRes>> appStoreCheckGroup(@Query("Release") String release,
                                                                   @Query("no") String no,
                                                                   @HeaderMap Map<String, Object> headers,
                                                                   @Body AppStoreCheckGroupReq req);
}
