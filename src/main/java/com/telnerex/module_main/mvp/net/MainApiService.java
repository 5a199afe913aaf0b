/*
 * Declares the main module's HTTP endpoints as a Retrofit interface. Each method turns into one
 * request whose response is wrapped in an HttpResult envelope and delivered through an RxJava
 * Observable, so callers pick the result type by choosing the method. Every method takes the same
 * first three arguments: a "Release" query value, a "no" query value and a header map. Most
 * methods then POST a body map, which the converter registered on the Retrofit instance
 * serializes. The two GET methods send their extra parameters as a query map instead, since
 * Retrofit rejects a body on GET. The paths have no leading slash, so Retrofit resolves each one
 * against the configured base URL; that is how the "api/", "store/", "user/" and bare paths can
 * share one base.
 */
package com.telnerex.module_main.mvp.net;

import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.AppointChooseResponse;
import com.telnerex.module_base.entity.CanReturnCar;
import com.telnerex.module_base.entity.CardInfoBean;
import com.telnerex.module_base.entity.CheckSendTImeData;
import com.telnerex.module_base.entity.CityService;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.GetAllTopCityInfoRes;
import com.telnerex.module_base.entity.GetCityIdRes;
import com.telnerex.module_base.entity.HomeAdCityInfo;
import com.telnerex.module_base.entity.HomePageInfo;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.HotfixPatchConfig;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.OngoingTaskInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OutletsCarsIcon;
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes;
import com.telnerex.module_base.entity.ReadFeedbackReply;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.ServerServiceDiscountInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopIsSameInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.SplashWelcomeRespones;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.VehicleListInfo;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.storebean.GetStoreModeAllCityRes;
import com.telnerex.module_main.mvp.entity.FeedBackInfo;
import com.telnerex.module_main.mvp.entity.ProvisionGroupsRes;
import com.telnerex.module_main.mvp.entity.ProvisionNodesOfGroupBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds an implementation of this interface through Retrofit.create. Returning
 * Observable needs an RxJava 2 call adapter on that Retrofit instance. With that adapter, no
 * request is sent until the Observable is subscribed, and each new subscription sends the request
 * again. Retrofit's rules on the shared parameters: a null "Release" or "no" value leaves that
 * query parameter out of the URL. A null header map, or a null key or value inside it, makes the
 * call fail with IllegalArgumentException, and the same holds for the GET query maps. Methods
 * typed HttpResult<Void> carry only the envelope, with no payload.
 */
public interface MainApiService {
    /**
     * 首页 最近使用、最近预约、最近网点、附近网点接口
     *
     * @return
     */
    @POST("api/homePageInfo")
    Observable<HttpResult<HomePageInfo>> homePageInfo(@Query("Release") String release,
                                                      @Query("no") String no,
                                                      @HeaderMap Map<String, Object> headerMap,
                                                      @Body Map<String, Object> param);

    /**
     * 最近预约网点接口
     *
     * @return
     */
    @POST("api/getLatesBookingShop")
    Observable<HttpResult<ShopInfo>> getLatesBookingShop(@Query("Release") String release,
                                                         @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headerMap,
                                                         @Body Map<String, Object> param);

    /**
     * 最近使用网点接口
     *
     * @return
     */
    @POST("api/getLatesUseShop")
    Observable<HttpResult<LatesUseShop>> getLatesUseShop(@Query("Release") String release,
                                                         @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headerMap,
                                                         @Body Map<String, Object> param);

    /**
     * 获取用车引导页轮播位信息
     *
     * @return
     */
    @POST("api/queryAdPage")
    Observable<HttpResult<List<Advertising>>> queryAdPage(@Query("Release") String release,
                                                          @Query("no") String no,
                                                          @HeaderMap Map<String, Object> headerMap,
                                                          @Body Map<String, Object> param);


    /**
     * 引导页数据加载
     *
     * @param release
     * @param no
     * @param headerMap
     * @param param
     * @return
     */
    @POST("api/queryWelcomePage")
    Observable<HttpResult<SplashWelcomeRespones>> queryWelcomePage(@Query("Release") String release,
                                                                   @Query("no") String no,
                                                                   @HeaderMap Map<String, Object> headerMap,
                                                                   @Body Map<String, Object> param);

    /**
     * 查询还车失败的合约Id
     *
     * @return
     */
    @POST("queryReturnFailContractId")
    Observable<HttpResult<QueryFailOrderContractIdRes>> queryFailOrderContractId(@Query("Release") String release,
                                                                                 @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headerMap,
                                                                                 @Body Map<String, Object> param);

    /**
     * 打开app的时候发送日志
     *
     * @param release
     * @param no
     * @param headerMap
     * @param param
     * @return
     */
    @POST("user/openAppLog")
    Observable<HttpResult<Void>> openAppLog(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> param);

    /**
     * 查询驾驶证是否过期
     *
     * @param release
     * @param no
     * @param headerMap
     * @return
     */
    @POST("api/licenseAuthenticate")
    Observable<HttpResult<Void>> licenseAuthenticate(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> headerMap);

    /**
     * 获取预约租车banner位信息
     *
     * @return
     */
    @POST("api/queryBannerConfig")
    Observable<HttpResult<AppointBannerData>> queryBannerConfig(@Query("Release") String release,
                                                                @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headerMap,
                                                                @Body Map<String, Object> param);

    /**
     * 获取预约用车里的车型列表
     *
     * @return
     */
    @POST("api/queryBookVehicleModelListV2")
    Observable<HttpResult<VehicleListInfo>> queryBookVehicleModelList(@Query("Release") String release,
                                                                      @Query("no") String no,
                                                                      @HeaderMap Map<String, Object> headerMap,
                                                                      @Body Map<String, Object> param);

    /**
     * 根据网点ID获取车型信息
     *
     * @param param
     * @return
     */
    @POST("api/getVehicleInfoList")
    Observable<HttpResult<ShopVehicleInfo>> getVehicleInfoList(@Query("Release") String release,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headerMap,
                                                               @Body Map<String, Object> param);

    /**
     * 根据网点ID获取车型信息（用于车型列表展示）
     *
     * @param param
     * @return
     */
    @POST("api/queryVehicleInfoListByShop")
    Observable<HttpResult<ShopVehicleInfo>> getVehicleInfoList1(@Query("Release") String release,
                                                                @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headerMap,
                                                                @Body Map<String, Object> param);


    /**
     * 获取网点的详细信息
     *
     * @param param
     * @return
     */
    @POST("api/getShopDetailInfo")
    Observable<HttpResult<ShopInfo>> getShopDetailInfo(@Query("Release") String release,
                                                       @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headerMap,
                                                       @Body Map<String, Object> param);

    /**
     * 获取存车网点定位数据
     *
     * @param param
     * @return
     */
    @POST("api/getGeohashReturnShop")
    Observable<HttpResult<List<VehicleShop>>> getGeohashReturnShop(@Query("Release") String release,
                                                                   @Query("no") String no,
                                                                   @HeaderMap Map<String, Object> headerMap,
                                                                   @Body Map<String, Object> param);

    /**
     * 附近网点详细信息
     *
     * @param param
     * @return
     */
    @POST("api/queryNearbyReturnShopDetailV1")
    Observable<HttpResult<NearbyReturnBean>> queryNearbyReturnShopDetail(@Query("Release") String release,
                                                                         @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headerMap,
                                                                         @Body Map<String, Object> param);


    /**
     * 跨城网点服务判断
     *
     * @param release
     * @param no
     * @param headerMap
     * @param param
     * @return
     */
    @POST("api/isShopInTheSameCity")
    Observable<HttpResult<ShopIsSameInfo>> isShopInTheSameCity(@Query("Release") String release,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headerMap,
                                                               @Body Map<String, Object> param);

    /**
     * 支持门店业务查询
     * @return
     */
    @POST("supportStoreMode")
    Observable<HttpResult<SupportStoreModeRes>> getSupportStoreMode(@Query("Release") String release,
                                                                    @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headerMap,
                                                                    @Body Map<String, Object> param);

    /**
     * 获取当前订单信息
     * @return
     */
    @POST("api/v2/queryCurrentOrderInfo")
    Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(@Query("Release") String release,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headerMap,
                                                                  @Body Map<String, Object> param);

    /**
     * 获取当前用户是否可以还车
     * @return
     */
    @POST("api/isCanReturnCar")
    Observable<HttpResult<CanReturnCar>> isCanReturnCar(@Query("Release") String release,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headerMap,
                                                                  @Body Map<String, Object> param);

    /**
     * 查询不放车点定位数据
     * @return
     */
    @POST("api/getSendVehicleAreaByPoint")
    Observable<HttpResult<SendVehicleResultInfo>> getSendVehicleAreaByPoint(@Query("Release") String release,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headerMap,
                                                                  @Body Map<String, Object> param);


    /**
     * 预约放车时间查询
     * @return
     */
    @POST("api/checkSendPlanPickTime")
    Observable<HttpResult<CheckSendTImeData>> checkSendPlanPickTime(@Query("Release") String release,
                                                                    @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headerMap,
                                                                    @Body Map<String, Object> param);

    /**
     * 查询最近可放车时间
     * @return
     */
    @POST("api/recentHaveDeployCapabilityTime")
    Observable<HttpResult<CheckSendTImeData>> recentHaveDeployCapabilityTime(@Query("Release") String release,
                                                                             @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headerMap,
                                                                             @Body Map<String, Object> param);

    /**
     * 查询网点放车价格
     */
    @POST("api/getHubShopPrice")
    Observable<HttpResult<SendVehicleResultInfo>> getHubShopPrice(@Query("Release") String release,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headerMap,
                                                                  @Body Map<String, Object> param);


    @POST("api/getUserLotteryInfo")
    Observable<HttpResult<UserPageInfo>> getUserLotteryInfo(@Query("Release") String release,
                                                       @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headerMap);

    /**
     * 根据城市ID获取城市对应的车型和筛选数据
     * @return
     */
    @POST("api/getVehicleModelLevelByCity")
    Observable<HttpResult<List<ModelFilter>>> getVehicleModelLevelByCity(@Query("Release") String release,
                                                                         @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headerMap,
                                                                         @Body Map<String, Object> param);

    /**
     * 重新检查token是否过期
     * @return
     */
    @POST("api/checkToken")
    Observable<HttpResult<String>> checkToken(@Query("Release") String release,
                                              @Query("no") String no,
                                              @HeaderMap Map<String, Object> headerMap,
                                              @Body Map<String, Object> param);

    /**
     * 预约用车获得城市id
     * @return
     */
    @POST("getCityId")
    Observable<HttpResult<GetCityIdRes>> getCityId(@Query("Release") String release,
                                                   @Query("no") String no,
                                                   @HeaderMap Map<String, Object> headerMap,
                                                   @Body Map<String, Object> param);

    /**
     * 根据region_type查询指定节点
     */
    @GET("api/getProvisionGroups")
    Observable<HttpResult<ProvisionGroupsRes>> getProvisionGroups(@Query("Release") String release,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headerMap,
                                                                  @QueryMap Map<String, Object> paramMap
    );


    /**
     * 根据节点查询节点下所有站点
     */

    @GET("api/getProvisionNodesOfGroup")
    Observable<HttpResult<List<ProvisionNodesOfGroupBean>>> getProvisionNodesOfGroup(@Query("Release") String release,
                                                                                     @Query("no") String no,
                                                                                     @HeaderMap Map<String, Object> headerMap,
                                                                                     @QueryMap Map<String, Object> paramMap
    );

    /**
     * 获取城市的卡片列表
     * @return
     */
    @POST("api/getEffectiveActivityCardList")
    Observable<HttpResult<CardInfoBean>> getEffectiveActivityCardList(@Query("Release") String release,
                                                                      @Query("no") String no,
                                                                      @HeaderMap Map<String, Object> headerMap,
                                                                      @Body Map<String, Object> param);


    /**
     * 查询用户未处理违章
     * @return
     */
    @POST("api/queryUnprocessedIllegalCount")
    Observable<HttpResult<UnprocessedIllegalCount>> queryUnprocessedIllegalCount(@Query("Release") String release,
                                                                      @Query("no") String no,
                                                                      @HeaderMap Map<String, Object> headerMap,
                                                                      @Body Map<String, Object> param);

    /**
     * 创建问题反馈
     * @return
     */
    @POST("api/reportFeedback/reportProblemFeedback")
    Observable<HttpResult<Void>> reportProblemFeedback(@Query("Release") String release,
                                                       @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headerMap,
                                                       @Body Map<String, Object> param);

    /**
     * 查询问题反馈列表
     * @return
     */
    @POST("api/reportFeedback/queryProblemFeedbackList")
    Observable<HttpResult<List<FeedBackInfo>>> queryProblemFeedbackList(@Query("Release") String release,
                                                                        @Query("no") String no,
                                                                        @HeaderMap Map<String, Object> headerMap);
    /**
     * 查询用户指定的问题反馈是否有未读回复
     * @return
     */
    @POST("api/reportFeedback/queryUnReadFeedbackReply")
    Observable<HttpResult<ReadFeedbackReply>> queryUnReadFeedbackReply(@Query("Release") String release,
                                                                       @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headerMap,
                                                                       @Body Map<String, Object> param);

    /**
     * 查询网点列表指定icon
     * @return
     */
    @POST("api/queryOutletsCarsIcon")
    Observable<HttpResult<OutletsCarsIcon>> queryOutletsCarsIcon(@Query("Release") String release,
                                                                 @Query("no") String no,
                                                                 @HeaderMap Map<String, Object> headerMap);

    /**
     * 查询保证金认证相关信息
     * @return
     */
    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfo>> queryUserDepositInfo(@Query("Release") String release,
                                                              @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headerMap,
                                                              @Body Map<String, Object> param);

    /**
     * 查询当前进行中的任务信息
     * @return
     */
    @POST("api/getOngoingTaskInfo")
    Observable<HttpResult<OngoingTaskInfo>> getOngoingTaskInfo(@Query("Release") String release,
                                                              @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headerMap);


    /**
     * 查询新手任务的红包
     * @return
     */
    @POST("api/getTaskReward")
    Observable<HttpResult<HongbaoInfo>> getTaskReward(@Query("Release") String release,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headerMap);


    /**
     * 获取热修复信息
     * @param release
     * @param no
     * @param headerMap
     * @return
     */
    @POST("api/getHotUpdateInfo")
    Observable<HttpResult<HotfixPatchConfig>> getHotUpdateInfo(@Query("Release") String release,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headerMap);

    /**
     * 获取长租购车买车列表
     * @return
     */
    @POST("api/getLongRentVehicleModelList")
    Observable<HttpResult<List<LongRentVehicleModel>>> getLongRentVehicleModelList(@Query("Release") String release,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headerMap,
                                                                  @Body Map<String, Object> param);

    /**
     * 获取节日首页motify数据
     * @return
     */
    @POST("api/getAnnualSummaryActivity")
    Observable<HttpResult<AnnualSummaryData>> getAnnualSummaryActivity(@Query("Release") String release,
                                                                                @Query("no") String no,
                                                                                @HeaderMap Map<String, Object> headerMap);

    /**
     * 根据网点ID获取当前网点检测时间
     * @return
     */
    @POST("api/getInspectionWorkTime")
    Observable<HttpResult<AppointChooseResponse>> getInspectionWorkTime(@Query("Release") String release,
                                                                          @Query("no") String no,
                                                                          @HeaderMap Map<String, Object> headerMap,
                                                                          @Body Map<String, Object> param);

    /**
     * 查询 用车权益折扣信息
     * @return
     */
    @POST("api/getServerServiceDiscountInfo")
    Observable<HttpResult<ServerServiceDiscountInfo>> getServerServiceDiscountInfo(@Query("Release") String release,
                                                                        @Query("no") String no,
                                                                        @HeaderMap Map<String, Object> headerMap,
                                                                        @Body Map<String, Object> param);




    /**
     * 根据城市获取增值服务订购信息
     * @param release
     * @param no
     * @param headerMap
     * @param param
     * @return
     */
    @POST("api/getServiceByCity")
    Observable<HttpResult<CityService>> getServiceByCity(@Query("Release") String release,
                                                         @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headerMap,@Body Map<String, Object> param);

    /**
     * 查询全国热门城市
     * @param release
     * @param no
     * @param headerMap
     * @return
     */
    @POST("store/getAllTopCityInfo")
    Observable<HttpResult<GetAllTopCityInfoRes>> getAllTopCityInfo(@Query("Release") String release,
                                                                   @Query("no") String no,
                                                                   @HeaderMap Map<String, Object> headerMap);

    /**
     * 查询所有挑车还
     * @param release
     * @param no
     * @param headerMap
     * @return
     */
    @POST("store/getStoreModeAllCityNew")
    Observable<HttpResult<GetStoreModeAllCityRes>> getStoreModeAllCity(@Query("Release") String release,
                                                                   @Query("no") String no,
                                                                   @HeaderMap Map<String, Object> headerMap);

    /**
     * 通过城市id获取当前城市信息（用于判断热门城市是否已开通）
     * @param release
     * @param no
     * @param headerMap
     * @param param
     * @return
     */
    @POST("api/getHomeAdByCity")
    Observable<HttpResult<HomeAdCityInfo>> getHomeAdByCity(@Query("Release") String release,
                                                           @Query("no") String no,
                                                           @HeaderMap Map<String, Object> headerMap,
                                                           @Body Map<String, Object> param);
}
