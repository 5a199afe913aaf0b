/*
 * Declares a second Retrofit interface whose methods each map one POST path to a cold RxJava
 * Observable of an HttpResult-wrapped reply. Every method takes the Release and no query values
 * plus a header map. All except getSendVehicleCityInfo and getCanUseGoodsList also send a Map
 * body. Paths fall under api/, under store/, or directly under the base URL. queryAssessTags and
 * submitAssessInfo repeat calls that OrderApiService also declares.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.AssessTags;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.HubShopPriceInfo;
import com.telnerex.module_base.entity.IsSendOrPickUpAreaRes;
import com.telnerex.module_base.entity.PriceRuleInfo;
import com.telnerex.module_base.entity.SendPickUpStoreInfo;
import com.telnerex.module_base.entity.SendServiceTimeInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Like OrderApiService, Retrofit builds the implementation, so the interface holds no state. Each
 * subscription to a returned Observable sends a fresh request.
 */
public interface SendCarService {

    /**
     * Reads SendVehicleResultInfo; the body parameter's name, orderSeq, does not limit the map's
     * contents.
     */
    @POST("api/getSendVehicleAreaByPoint")
    Observable<HttpResult<SendVehicleResultInfo>> getSendVehicleAreaByPoint(@Query("Release") String loginSource,
                                                                            @Query("no") String no,
                                                                            @HeaderMap Map<String, Object> headers,
                                                                            @Body Map<String, Object> orderSeq);

    /**
     * Has no body, so Retrofit sends an empty POST body. It reads a List of CityBean.
     */
    @POST("api/getSendVehicleCityInfo")
    Observable<HttpResult<List<CityBean>>> getSendVehicleCityInfo(@Query("Release") String loginSource,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headers);

    /**
     * Also has no body, and reads the same List of CityBean type as getSendVehicleCityInfo, though
     * it posts to a different path.
     */
    @POST("api/getCanUseGoodsList")
    Observable<HttpResult<List<CityBean>>> getCanUseGoodsList(@Query("Release") String loginSource,
                                                              @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers);


    /**
     * Reads SendServiceTimeInfo from the data field.
     */
    @POST("api/getOrgServiceTimeByCityName")
    Observable<HttpResult<SendServiceTimeInfo>> getOrgServiceTimeByCityName(@Query("Release") String loginSource,
                                                                            @Query("no") String no,
                                                                            @HeaderMap Map<String, Object> headers,
                                                                            @Body Map<String, Object> params);

    /**
     * The method name and response type differ: the data is parsed as PriceRuleInfo.
     */
    @POST("api/getSendCarGoodsDto")
    Observable<HttpResult<PriceRuleInfo>> getSendCarGoodsDto(@Query("Release") String loginSource,
                                                             @Query("no") String no,
                                                             @HeaderMap Map<String, Object> headers,
                                                             @Body Map<String, Object> params);

    /**
     * Here the header map parameter is named params and the body is named orderSeq. The
     * annotations, not the names, decide that the first map becomes headers and the second the
     * body.
     */
    @POST("api/getHubShopPrice")
    Observable<HttpResult<HubShopPriceInfo>> getHubShopPrice(@Query("Release") String loginSource,
                                                             @Query("no") String no,
                                                             @HeaderMap
                                                                     Map<String, Object> params,
                                                             @Body Map<String, Object> orderSeq);
    /*获取还车门店信息*/
    @POST("api/getHubShopsByCityId")
    Observable<HttpResult<List<VehicleShop>>> getHubShopsByCityId(@Query("Release") String loginSource,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headers,
                                                                  @Body Map<String, Object> params);
    /**
     * Identical to OrderApiService.queryAssessTags. Both interfaces reach one endpoint and must
     * stay in step.
     */
    @POST("api/queryAssessTags")
    Observable<HttpResult<AssessTags>> queryAssessTags(@Query("Release") String loginSource,
                                                       @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headers,
                                                       @Body Map<String, Object> orderSeq);

    /**
     * Identical to OrderApiService.submitAssessInfo, which shares its path with
     * cancleOrderVehicle.
     */
    @POST("api/submitAssessInfo/v2")
    Observable<HttpResult<Void>> submitAssessInfo(@Query("Release") String loginSource,
                                                  @Query("no") String no,
                                                  @HeaderMap Map<String, Object> headers,
                                                  @Body Map<String, Object> order);

    /**
     * Reads the same List of VehicleShop type as getHubShopsByCityId, from a different path.
     */
    @POST("api/getGeohashShop")
    Observable<HttpResult<List<VehicleShop>>> getGeohashShop(@Query("Release") String loginSource,
                                                             @Query("no") String no,
                                                             @HeaderMap Map<String, Object> headers,
                                                       @Body Map<String, Object> params);


    /**
     * Returns only the wrapper. recommendSendPoint posts to a separate store/ path with the same
     * signature.
     */
    @POST("api/saveRecommendedPickUpLocation")
    Observable<HttpResult<Void>> saveRecommendedPickUpLocation(@Query("Release") String loginSource,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers,
                                                               @Body Map<String, Object> params);
    /**
     * Same shape as saveRecommendedPickUpLocation, but under store/.
     */
    @POST("store/recommendSendPoint")
    Observable<HttpResult<Void>> recommendSendPoint(@Query("Release") String loginSource,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers,
                                                               @Body Map<String, Object> params);
    /**
     * The path has no prefix and differs from the method name, so it resolves directly under the
     * base URL.
     */
    @POST("earliestOrderCalendarNew")
    Observable<HttpResult<EarliestOrderCalendarRes>> getEarliestOrderCalendar(@Query("Release") String loginSource,
                                                                              @Query("no") String no,
                                                                              @HeaderMap Map<String, Object> headers,
                                                                              @Body Map<String, Object> params);


    /**
     * Reads IsSendOrPickUpAreaRes under the store/ prefix.
     */
    @POST("store/isSendOrPickUpArea")
    Observable<HttpResult<IsSendOrPickUpAreaRes>> isSendOrPickUpArea(@Query("Release") String loginSource,
                                                                     @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headers,
                                                                     @Body Map<String, Object> params);
    /**
     * Reads SendPickUpStoreInfo, the same type that getCitySendPickUpStoreByGoodsModel returns
     * from its own path.
     */
    @POST("store/getCitySendPickUpStore")
    Observable<HttpResult<SendPickUpStoreInfo>> getCitySendPickUpStore(@Query("Release") String loginSource,
                                                                       @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headers,
                                                                       @Body Map<String, Object> params);
    /**
     * The path has no prefix; the response type comes from the storebean package, not from entity.
     */
    @POST("getAfterContractCanPickUp")
    Observable<HttpResult<GetAfterContractCanPickUpRes>> getAfterContractCanPickUp(@Query("Release") String loginSource,
                                                                                   @Query("no") String no,
                                                                                   @HeaderMap Map<String, Object> headers,
                                                                                   @Body Map<String, Object> params);
    /**
     * Shares its response type with getCitySendPickUpStore, so the same parsing code serves both.
     */
    @POST("store/getCitySendPickUpStoreByGoodsModel")
    Observable<HttpResult<SendPickUpStoreInfo>> getCitySendPickUpStoreByGoodsModel(@Query("Release") String loginSource,
                                                                                   @Query("no") String no,
                                                                                   @HeaderMap Map<String, Object> headers,
                                                                                   @Body Map<String, Object> params);
}
