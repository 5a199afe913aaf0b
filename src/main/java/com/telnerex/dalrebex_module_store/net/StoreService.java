/*
 * Declares the Retrofit HTTP contract that the store module uses to reach its rental back end. It
 * covers store and city lookups, vehicle-model stock and pricing, contract creation, change,
 * renewal and cancellation, payment, evaluation and daily-package check-in. Every method is a POST
 * to a path resolved against the Retrofit base URL, and each sends the query keys "Release" and
 * "no" plus a caller-built header map. Most methods also send a body, either a map or a typed
 * request object. Through Retrofit's RxJava 2 call adapter, each returned Observable sends nothing
 * until it is subscribed, and each subscription sends a fresh request. Replies are parsed by the
 * registered converter into HttpResult wrappers, except for payOrder, which maps the whole reply
 * straight to ChargeResult.
 */
package com.telnerex.dalrebex_module_store.net;

import com.telnerex.dalrebex_module_store.entity.GetCancelOrderNoticeListRes;
import com.telnerex.dalrebex_module_store.entity.PageDynamicInterfaceReq;
import com.telnerex.dalrebex_module_store.entity.PageDynamicInterfaceRes;
import com.telnerex.dalrebex_module_store.entity.PageStaticInterfaceReq;
import com.telnerex.dalrebex_module_store.entity.SearchRenewInfoRes;
import com.telnerex.dalrebex_module_store.entity.ValidateOrderTimeRes;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.AppointChooseResponse;
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes;
import com.telnerex.module_base.entity.AvailableGoodsModelListRes;
import com.telnerex.module_base.entity.CalAmountForModifyContractReq;
import com.telnerex.module_base.entity.CalAmountForModifyContractRes;
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceReq;
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes;
import com.telnerex.module_base.entity.CanReturnCar;
import com.telnerex.module_base.entity.CanReturnVehicleRes;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.CheckSendTImeData;
import com.telnerex.module_base.entity.CheckStoreGrayFlagRes;
import com.telnerex.module_base.entity.CheckVehicleModelStockRes;
import com.telnerex.module_base.entity.ContractOrderInfo;
import com.telnerex.module_base.entity.CreateContractReq;
import com.telnerex.module_base.entity.CreateContractRes;
import com.telnerex.module_base.entity.CurCityStoreReturnListRes;
import com.telnerex.module_base.entity.DailyOrderPackage;
import com.telnerex.module_base.entity.DailyRentNum;
import com.telnerex.module_base.entity.DayPackageInfo;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.FulfillmentOrderDriverBean;
import com.telnerex.module_base.entity.GetAfterContractCanCancelPickUpRes;
import com.telnerex.module_base.entity.GetCancelContractCardRes;
import com.telnerex.module_base.entity.GetCancelContractConditionRes;
import com.telnerex.module_base.entity.GetCancelPickUpServiceDamageTimeRes;
import com.telnerex.module_base.entity.GetCarInfoRes;
import com.telnerex.module_base.entity.GetContractOperationLogRes;
import com.telnerex.module_base.entity.GetContractPrePayInfoRes;
import com.telnerex.module_base.entity.GetCrossReturnFeeRes;
import com.telnerex.module_base.entity.GetCurCityAllStoreRes;
import com.telnerex.module_base.entity.GetDeliveryServiceByIdRes;
import com.telnerex.module_base.entity.GetEffectiveRentDaysRes;
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppReq;
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppRes;
import com.telnerex.module_base.entity.GetEvaluateReasonsRes;
import com.telnerex.module_base.entity.GetGoodsModelDetailRes;
import com.telnerex.module_base.entity.GetGoodsModelIdByAssertModelIdRes;
import com.telnerex.module_base.entity.GetNewCancelContractCardRes;
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes;
import com.telnerex.module_base.entity.GetPackageRentAmountListReq;
import com.telnerex.module_base.entity.GetPackageRentAmountListRes;
import com.telnerex.module_base.entity.GetPriceCalendarRes;
import com.telnerex.module_base.entity.GetPriceDetailForDistributionRes;
import com.telnerex.module_base.entity.GetRecentlyVisitedCityRes;
import com.telnerex.module_base.entity.GetRestrictTravelRuleByCityRes;
import com.telnerex.module_base.entity.GetRestrictTravelRuleByIdRes;
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes;
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes;
import com.telnerex.module_base.entity.GetTakeReturnCarTimeAvailableRes;
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp;
import com.telnerex.module_base.entity.GetVehicleEvaluateRes;
import com.telnerex.module_base.entity.HealthCodeAuthInfo;
import com.telnerex.module_base.entity.HuaBeiInfo;
import com.telnerex.module_base.entity.HuaBeiList;
import com.telnerex.module_base.entity.InvitingBgPicInfo;
import com.telnerex.module_base.entity.ListContractBaseInfoRes;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_base.entity.ModifyContractButtonRes;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.NightServiecFeeDetailRes;
import com.telnerex.module_base.entity.NightServiecFeeOrgCodeRes;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderVehicleInfo;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes;
import com.telnerex.module_base.entity.QueryGuaranteeServiceFeesRes;
import com.telnerex.module_base.entity.QueryNotEvaluateContractIdRes;
import com.telnerex.module_base.entity.QueryUserSuiXiangCardListRes;
import com.telnerex.module_base.entity.ReCalculatePriceRes;
import com.telnerex.module_base.entity.RewardInfo;
import com.telnerex.module_base.entity.SearchContractDetailInfoRes;
import com.telnerex.module_base.entity.SearchCurrentStoreContractDiscountRecommendRes;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SearchDrivingRecordRes;
import com.telnerex.module_base.entity.SearchPayedHistoryRes;
import com.telnerex.module_base.entity.SendPickUpServiceFeeRes;
import com.telnerex.module_base.entity.SendPickUpStoreBaseInfoForApp;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.ServerServiceDiscountInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopIsSameInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.StoreCityInfo;
import com.telnerex.module_base.entity.StoreListInfo;
import com.telnerex.module_base.entity.SubmitEvaluateReq;
import com.telnerex.module_base.entity.SubmitReturnCarEvaluateRes;
import com.telnerex.module_base.entity.UnFinishOrderCountRes;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.UpdateContractPickUpReq;
import com.telnerex.module_base.entity.UpdateContractReturnStoreReq;
import com.telnerex.module_base.entity.UpdateContractReturnStoreRes;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.VehicleListInfo;
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupReq;
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupRes;
import com.telnerex.module_base.entity.storerent.GetMostVehicleStoreByCityAndStoreVehicleModelIdRes;
import com.telnerex.module_base.entity.storerent.GetPrimeActByCityRes;
import com.telnerex.module_base.entity.storerent.GetRecommendStoreForBrandRelatedRes;
import com.telnerex.module_base.entity.storerent.PageStaticInterfaceRes;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;
import com.telnerex.module_base.storebean.GetContinuePackageRentAmountListRes;
import com.telnerex.module_base.storebean.GetDiscountServiceFeeListRes;
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes;
import com.telnerex.module_base.storebean.GetStoreSendAbilityRes;
import com.telnerex.module_base.storebean.LeaseRenewalContractRes;
import com.telnerex.module_base.storebean.QueryCollectFulfillmentOrderRes;
import com.telnerex.module_base.storebean.RenewCalContractAmountUseCardCouponAndServiceRes;
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StoreService {
    /**
     * 增加订单的充电方式
     *
     * @param Release
     * @param no
     * @param headersParamsMap
     * @param paramsMapCollect
     * @return
     */
    @POST("order/addChargeWayService")
    Observable<HttpResult<Void>> addChargeWayService(@Query("Release") String Release, @Query("no") String no,
                                                     @HeaderMap Map<String, Object> headersParamsMap,
                                                     @Body Map<String, Object> paramsMapCollect);


    /**
     * 校验城市等dockingInfoId
     */
    @POST("partner/checkDockingCity")
    Observable<HttpResult<Void>> checkDockingCity(@Query("Release") String Release, @Query("no") String no,
                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);


    /**
     * 拉去小时订单的预约时间
     */
    @POST("availableGoodsModelListNewLogin")
    Observable<HttpResult<AvailableGoodsModelListNewRes>> availableGoodsModelListNew(@Query("Release") String Release, @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);
    /**
     * 未登录拉去小时订单的预约时间
     */
    @POST("availableGoodsModelListNew")
    Observable<HttpResult<AvailableGoodsModelListNewRes>> availableGoodsModelListNewNoLogin(@Query("Release") String Release, @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);


    /**
     * 拉去小时订单日历信息
     */
    @POST("earliestOrderCalendarNew")
    Observable<HttpResult<EarliestOrderCalendarRes>> getEarliestOrderCalendar(@Query("Release") String Release, @Query("no") String no,
                                                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);
    /**
     * 获取当前城市下的门店
     */
    @POST("store/getCurCityAllStore")
    Observable<HttpResult<GetCurCityAllStoreRes>> getCurCityAllStore(@Query("Release") String Release, @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);
    /**
     * 获取当前城市下可还车的门店
     */
    @POST("store/getCurCityStoreReturnList")
    Observable<HttpResult<CurCityStoreReturnListRes>> getCurCityStoreReturnList(@Query("Release") String Release, @Query("no") String no,
                                                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);
    /**
     * 获取当前城市下可还车的门店
     */
    @POST("store/getCurCityStoreReturnList")
    Observable<HttpResult<GetCurCityAllStoreRes>> getCurCityStoreReturnList2(@Query("Release") String Release, @Query("no") String no,
                                                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);
    /**
     * 获取当前城市下车型库存门店
     */
    @POST("store/getCurCityAllStoreByGoodsModel")
    Observable<HttpResult<GetCurCityAllStoreRes>> getCurCityAllStoreByGoodsModel(@Query("Release") String Release, @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * Posts to store/getAllCityStoreReturnList and parses the reply as StoreCityInfo, the same
     * payload class getStoreModeAllCity uses on a different path. Any field added to or renamed in
     * StoreCityInfo therefore changes how both replies are read.
     */
    @POST("store/getAllCityStoreReturnList")
    Observable<HttpResult<StoreCityInfo>> getAllCityStoreReturnList(@Query("Release") String Release, @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * Path has no store/ or order/ segment, so it resolves directly under the base URL. The result
     * is AvailableGoodsModelListRes, not the NewRes class returned by the two
     * availableGoodsModelListNew variants, so these calls are not interchangeable even if the
     * request maps match.
     */
    @POST("availableGoodsModelList")
    Observable<HttpResult<AvailableGoodsModelListRes>> getAvailableGoodsModelList(@Query("Release") String Release, @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * 取车前合同是否可以取消上门取车 app 获取弹框信息
     */
    @POST("getCancelContractCard")
    Observable<HttpResult<GetCancelContractCardRes>> getCancelContractCard(@Query("Release") String Release, @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     *　取车前合同取消上门取车校验
     */
    @POST("order/getCancelContractCondition")
    Observable<HttpResult<GetCancelContractConditionRes>> getCancelContractCondition(@Query("Release") String Release, @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);


    /**
     * 获取取消订单提示
     */
    @POST("getCancelOrderNoticeList")
    Observable<HttpResult<GetCancelOrderNoticeListRes>> getCancelOrderNoticeList(@Query("Release") String Release, @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     *车辆取消上门取车时获取车的信息
     */
    @POST("order/getCancelPickUpServiceDamageTime")
    Observable<HttpResult<GetCancelPickUpServiceDamageTimeRes>> getCancelPickUpServiceDamageTime(@Query("Release") String Release, @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * Every entry of the body map is forwarded as given, and Retrofit does not check key names. A
     * misspelled key therefore reaches order/getCarInfo unchanged and only shows up in what the
     * server returns as GetCarInfoRes.
     */
    @POST("order/getCarInfo")
    Observable<HttpResult<GetCarInfoRes>> getCarInfo(@Query("Release") String Release, @Query("no") String no,@HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * 获取历史履约信息
     */
    @POST("order/getCollectFulfillmentOrder")
    Observable<HttpResult<QueryCollectFulfillmentOrderRes>> getCollectFulfillmentOrder(@Query("Release") String Release, @Query("no") String no,
                                                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);
    /**
     * 获取续租月价格表
     */
    @POST("getContinuePackageRentAmountList")
    Observable<HttpResult<GetContinuePackageRentAmountListRes>> getContinuePackageRentAmountList(@Query("Release") String Release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * Parses order/getContractInfo into ContractOrderInfo, a different class from the
     * SearchContractDetailInfoRes returned by searchContractDetailInfo. Two contract lookups on
     * separate paths produce unrelated payload types, so swapping one call for the other also
     * means changing the consumer.
     */
    @POST("order/getContractInfo")
    Observable<HttpResult<ContractOrderInfo>> getContractInfo(@Query("Release") String Release, @Query("no") String no,
                                                            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * 获取合同操作日志
     */
    @POST("order/getContractOperationLog")
    Observable<HttpResult<GetContractOperationLogRes>> getContractOperationLog(@Query("Release") String Release, @Query("no") String no,
                                                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * 获取预付款信息
     */
    @POST("order/getContractPrePayInfo")
    Observable<HttpResult<GetContractPrePayInfoRes>> getContractPrePayInfo(@Query("Release") String Release, @Query("no") String no,
                                                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    @POST("store/getDeliveryServiceById")
    Observable<HttpResult<GetDeliveryServiceByIdRes>> getDeliveryServiceById(@Query("Release") String Release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     *通过服务费id集合获取已开启服务费当前和次日的金额（若次日金额不存在时仅返回当前日期金额即可）
     */
    @POST("goods/getDiscountServiceFeeList")
    Observable<HttpResult<GetDiscountServiceFeeListRes>> getDiscountServiceFeeList(@Query("Release") String Release, @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);


    /**
     * 获取车辆服务费和保险费（根据传入服务费条件计算）
     */
    @POST("goods/getEffectiveServiceFeeForApp")
    Observable<HttpResult<GetEffectiveServiceFeeForAppRes>> getEffectiveServiceFeeForApp(@Query("Release") String Release, @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headersParamsMap, @Body GetEffectiveServiceFeeForAppReq getEffectiveServiceFeeReq);

    /**
     * Sends the body map to order/getEvaluateReasons and reads the reply as GetEvaluateReasonsRes.
     * The header map is applied entry by entry, and each value is turned into a header string
     * through Retrofit's string conversion, by default toString().
     */
    @POST("order/getEvaluateReasons")
    Observable<HttpResult<GetEvaluateReasonsRes>> getEvaluateReasons(@Query("Release") String Release, @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);


    /**
     * Under the goods/ segment, like getDiscountServiceFeeList and getEffectiveServiceFeeForApp.
     * Each Retrofit subscription sends a new POST, so a consumer that resubscribes, for example on
     * retry, repeats this request rather than replaying an earlier GetGoodsModelDetailRes.
     */
    @POST("goods/getGoodsModelDetail")
    Observable<HttpResult<GetGoodsModelDetailRes>> getGoodsModelDetail(@Query("Release") String Release, @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);


    /**
     * Reply is parsed as GetGoodsModelIdByAssertModelIdRes from
     * goods/getGoodsModelIdByAssertModelId. The method name matches the path word for word, so the
     * spelling used in the path is what the server must expose.
     */
    @POST("goods/getGoodsModelIdByAssertModelId")
    Observable<HttpResult<GetGoodsModelIdByAssertModelIdRes>> getGoodsModelIdByAssertModelId(@Query("Release") String Release, @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * The method name says getLongEstRentDays, but the payload class is GetEffectiveRentDaysRes.
     * Retrofit parses into the declared type regardless of the name, so that class's fields decide
     * what is read from order/getLongEstRentDays.
     */
    @POST("order/getLongEstRentDays")
    Observable<HttpResult<GetEffectiveRentDaysRes>> getLongEstRentDays(@Query("Release") String Release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * The payload is a List of LongRentVehicleModel inside HttpResult. Retrofit keeps the full
     * generic type from this signature, so the converter builds list elements of that exact class
     * rather than untyped maps.
     */
    @POST("api/getLongRentVehicleModelList")
    Observable<HttpResult<List<LongRentVehicleModel>>> getLongRentVehicleModelList(@Query("Release") String Release, @Query("no") String no,
                                                                                   @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);



    /**
     * Takes a typed CalAmountForModifyContractReq instead of a map, so the converter serializes
     * that object's fields as the body. The parameter is named reCalculatePriceReq, but only its
     * type matters. reCalculatePrice itself posts a plain map to order/reCalculatePrice.
     */
    @POST("order/calAmountForModifyContract")
    Observable<HttpResult<CalAmountForModifyContractRes>> calAmountForModifyContract(@Query("Release") String Release, @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body CalAmountForModifyContractReq reCalculatePriceReq);


    /**
     * Typed request and typed result for the first-booking amount. The renewal counterpart,
     * renewCalContractAmountUseCardCouponAndService, takes a Map and returns
     * RenewCalContractAmountUseCardCouponAndServiceRes from the storebean package, so the two
     * cannot share a request builder.
     */
    @POST("order/calContractAmountUseCardCouponAndService")
    Observable<HttpResult<CalContractAmountUseCardCouponAndServiceRes>> calContractAmountUseCardCouponAndService(@Query("Release") String Release, @Query("no") String no,
                                                                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body CalContractAmountUseCardCouponAndServiceReq reCalculatePriceReq);


    /**
     * The first of two overloads on order/cancelContractPickUp, which differ only in body type.
     * Here the String goes to whichever converter Retrofit has registered, so whether it is sent
     * as raw text or as an encoded string value depends on that converter, not on this
     * declaration.
     */
    @POST("order/cancelContractPickUp")
    Observable<HttpResult<Void>> cancelContractPickUp(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body String cancel);
    /**
     * Map overload of the same endpoint. Java picks the overload at compile time from the static
     * type of the last argument. Passing a literal null there does not compile because it matches
     * both overloads, and a null Map variable is rejected by Retrofit before sending.
     */
    @POST("order/cancelContractPickUp")
    Observable<HttpResult<Void>> cancelContractPickUp(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Posts a map to order/cancelRenewalContract and declares Void as the HttpResult payload.
     * Callers get no typed data back and should rely on the wrapper and the Observable's error
     * path to learn the outcome.
     */
    @POST("order/cancelRenewalContract")
    Observable<HttpResult<Void>> cancelRenewalContract(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * String-body overload of order/cancelUnPayModifyContract. As with the other String-body
     * methods, the converter decides the wire form, so a caller that hand-builds the string must
     * match what that converter emits for the Map overload that follows.
     */
    @POST("order/cancelUnPayModifyContract")
    Observable<HttpResult<Void>> cancelUnPayModifyContract(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body String body);

    /**
     * Map overload of the same path with the same Void payload. The two overloads send to one
     * endpoint, so a server-side change to the expected body affects both.
     */
    @POST("order/cancelUnPayModifyContract")
    Observable<HttpResult<Void>> cancelUnPayModifyContract(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);


    /**
     * Posts a map to order/checkVehicleModelStock and reads CheckVehicleModelStockRes. With
     * Retrofit's RxJava adapter, a non-2xx HTTP status reaches the subscriber as an HttpException
     * in onError rather than as an emitted item.
     */
    @POST("order/checkVehicleModelStock")
    Observable<HttpResult<CheckVehicleModelStockRes>> checkVehicleModelStock(@Query("Release") String Release, @Query("no") String no,
                                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);



    /**
     * 创建合同 长租
     */
    @POST("order/createContract")
    Observable<HttpResult<Void>> createContract(@Query("Release") String Release, @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headersParamsMap, @Body CreateContractReq req);

    /**
     * 创建合同 长租
     */
    @POST("order/createContract")
    Observable<HttpResult<CreateContractRes>> createContract(@Query("Release") String Release, @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headersParamsMap, @Body String req);

    /**
     * Under the order/ segment and returns GetAfterContractCanCancelPickUpRes from the module_base
     * entity package. The similarly named getAfterContractCanPickUps takes a different path and a
     * storebean result type.
     */
    @POST("order/getAfterContractCanCancelPickUp")
    Observable<HttpResult<GetAfterContractCanCancelPickUpRes>> getAfterContractCanCancelPickUp(@Query("Release") String Release, @Query("no") String no,
                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * The path is root-relative getAfterContractCanPickUp, without the trailing s used in the
     * method name and without an order/ segment. The result class comes from the storebean
     * package, so its import decides what is parsed.
     */
    @POST("getAfterContractCanPickUp")
    Observable<HttpResult<GetAfterContractCanPickUpRes>> getAfterContractCanPickUps(@Query("Release") String Release, @Query("no") String no,
                                                                                  @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 重新计算价格
     */
    @POST("order/reCalculatePrice")
    Observable<HttpResult<ReCalculatePriceRes>> reCalculatePrice(@Query("Release") String Release, @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Posts a map to store/getTakeReturnCarTimeAvailable and parses
     * GetTakeReturnCarTimeAvailableRes. Retrofit URL-encodes the Release and no values, so
     * characters such as spaces or ampersands in them do not break the query string.
     */
    @POST("store/getTakeReturnCarTimeAvailable")
    Observable<HttpResult<GetTakeReturnCarTimeAvailableRes>> getTakeReturnCarTimeAvailable(@Query("Release") String Release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Differs from getCancelContractCard both by path, which adds the order/ segment, and by
     * result type, GetNewCancelContractCardRes. The two card calls have separate payload classes
     * and must be handled separately.
     */
    @POST("order/getNewCancelContractCard")
    Observable<HttpResult<GetNewCancelContractCardRes>> getNewCancelContractCard(@Query("Release") String Release, @Query("no") String no ,
                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);
    /**
     *上架可租车型
     */
    @POST("api/queryBookVehicleModelListV2")
    Observable<HttpResult<VehicleListInfo>> queryBookVehicleModelList(@Query("Release") String Release, @Query("no") String no ,
                                                                      @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Path carries an api/v2 segment. The payload is a List of OrderInfo, parsed with its full
     * generic type, so the consumer receives OrderInfo instances rather than raw maps.
     */
    @POST("api/v2/queryCurrentOrderInfo")
    Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(@Query("Release") String Release, @Query("no") String no ,
                                                                  @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 长租预约下单 用车信息
     */
    @POST("api/orderVehicle")
    Observable<HttpResult<OrderVehicleInfo>> appointmentCar(@Query("Release") String Release, @Query("no") String no ,
                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);
    /**
     * Posts to order/payOrder and wraps PayOrderRes in HttpResult. The similarly named payOrder
     * uses api/payOrder and is read without the wrapper, so the two payment calls need different
     * response handling.
     */
    @POST("order/payOrder")
    Observable<HttpResult<PayOrderRes>> payStoreOrder(@Query("Release") String Release, @Query("no") String no ,
                                                      @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Returns SendPickUpStoreBaseInfoForApp from store/isSendOrPickUpArea. The method is named
     * like a yes/no check, yet its payload is an object whose fields the caller has to inspect.
     */
    @POST("store/isSendOrPickUpArea")
    Observable<HttpResult<SendPickUpStoreBaseInfoForApp>> isSendOrPickUpArea(@Query("Release") String Release, @Query("no") String no ,
                                                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);
    /**
     * Posts to api/getInspectionWorkTime and parses AppointChooseResponse. The body map is
     * serialized by the registered converter, so map values must be types that converter can
     * write.
     */
    @POST("api/getInspectionWorkTime")
    Observable<HttpResult<AppointChooseResponse>> getInspectionWorkTime(@Query("Release") String Release, @Query("no") String no ,
                                                                        @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);
    /**
     * Reads AppointBannerData from api/queryBannerConfig. Each subscription sends its own request,
     * so the reply is re-fetched on every subscribe unless the caller caches the emitted item.
     */
    @POST("api/queryBannerConfig")
    Observable<HttpResult<AppointBannerData>> queryBannerConfig(@Query("Release") String Release, @Query("no") String no ,
                                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Parses into SendVehicleResultInfo, the same payload class getSendVehicleAreaByPoint uses for
     * api/getSendVehicleAreaByPoint. Changes to that class affect both replies.
     */
    @POST("api/getHubShopPrice")
    Observable<HttpResult<SendVehicleResultInfo>> getHubShopPrice(@Query("Release") String Release, @Query("no") String no ,
                                                                  @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> body);

    @POST("api/getAnnualSummaryActivity")
    Observable<HttpResult<AnnualSummaryData>> getAnnualSummaryActivity(@Query("Release") String Release, @Query("no") String no ,
                                                                       @HeaderMap Map<String, Object> headersParamsMap);

    /**
     * Also has no body, so any per-user or per-request input must travel in the headers or the
     * Release and no query values. The reply is read as InvitingBgPicInfo.
     */
    @POST("api/queryCo2BgPic")
    Observable<HttpResult<InvitingBgPicInfo>> queryCo2BgPic(@Query("Release") String Release, @Query("no") String no ,
                                                            @HeaderMap Map<String, Object> headersParamsMap);
    /**
     * Posts a map to order/getPriceDetailForDistribution and reads
     * GetPriceDetailForDistributionRes. The module also declares getOrderDistributionInfo on a
     * separate path with its own result class.
     */
    @POST("order/getPriceDetailForDistribution")
    Observable<HttpResult<GetPriceDetailForDistributionRes>> getPriceDetailForDistribution(@Query("Release") String Release, @Query("no") String no ,
                                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * The return type is Observable<ChargeResult> with no HttpResult wrapper. The converter must
     * parse the entire response body as ChargeResult, and code that unwraps HttpResult for the
     * other calls cannot be reused here.
     */
    @POST("api/payOrder")
    Observable<ChargeResult> payOrder(@Query("Release") String Release, @Query("no") String no,
                                             @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     *修改合同费用
     */
    @POST("order/modifyContract")
    Observable<HttpResult<CreateContractRes>> modifyContract(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body CreateContractReq req);

    /**
     * String-body overload of order/modifyContract with the same CreateContractRes payload as the
     * typed overload above. Whether the string is sent verbatim is decided by the registered
     * converter.
     */
    @POST("order/modifyContract")
    Observable<HttpResult<CreateContractRes>> modifyContract(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body String req);

    /**
     * Posts a map to order/modifyContractButton and reads ModifyContractButtonRes. Like every
     * method here, it sends the same Release and no query keys alongside whatever the caller puts
     * in the header map.
     */
    @POST("order/modifyContractButton")
    Observable<HttpResult<ModifyContractButtonRes>> modifyContractButton(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 获取附近还车/维修点
     */
    @POST("api/queryNearbyReturnShopDetailV1")
    Observable<HttpResult<NearbyReturnBean>> queryNearbyReturnShopDetail(@Query("Release") String Release, @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 查询奖励比例
     */
    @POST("api/getRewardInfoByOrderSeq")
    Observable<HttpResult<RewardInfo>> getRewardInfoByOrderSeq(@Query("Release") String Release, @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);


    /******************************************************D门店服务
     *
     * 长租管理
     *
     */

    /**
     * 查询当前门店是否是灰度
     */
    @POST("store/checkStoreGrayFlag")
    Observable<HttpResult<CheckStoreGrayFlagRes>> checkStoreGrayFlag(@Query("Release") String Release, @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);
    /**
     * 获取门店详情
     */
    @POST("store/getStoreDetailInfoForApp")
    Observable<HttpResult<GetStoreDetailInfoForAppRes>> getStoreDetailInfoForApp(@Query("Release") String Release, @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);


    /**
     * 续租之续租预览
     */
    @POST("order/leaseRenewalContract")
    Observable<HttpResult<LeaseRenewalContractRes>> leaseRenewalContract(@Query("Release") String Release, @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headersParamsMap, @Body String body);

    /**
     * Map overload of order/leaseRenewalContract. It returns the same LeaseRenewalContractRes as
     * the String overload above, so callers may build either form and get the same parsed type.
     */
    @POST("order/leaseRenewalContract")
    Observable<HttpResult<LeaseRenewalContractRes>> leaseRenewalContract(@Query("Release") String Release, @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 续租之计算续租后保险费、服务费
     */
    @POST("order/renewCalContractAmountUseCardCouponAndService")
    Observable<HttpResult<RenewCalContractAmountUseCardCouponAndServiceRes>> renewCalContractAmountUseCardCouponAndService(@Query("Release") String Release, @Query("no") String no,
                                                                                                                           @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Path is root-relative and the body is a typed GetPackageRentAmountListReq. The renewal
     * variant, getContinuePackageRentAmountList, posts a plain map to a different path and returns
     * a storebean class.
     */
    @POST("getPackageRentAmountList")
    Observable<HttpResult<GetPackageRentAmountListRes>> getPackageRentAmountList(@Query("Release") String Release, @Query("no") String no,
                                                                                   @HeaderMap Map<String, Object> headersParamsMap, @Body GetPackageRentAmountListReq body);

    /**
     * 查询合同支付记录
     */
    @POST("pay/searchPayedHistory")
    Observable<HttpResult<SearchPayedHistoryRes>> searchPayedHistory(@Query("Release") String Release, @Query("no") String no,
                                                                          @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);
    /**
     * 查询合同待支付费用信息
     */
    @POST("order/searchWaitPayContractFee")
    Observable<HttpResult<SearchWaitPayContractFeeRes>> searchWaitPayContractFee(@Query("Release") String Release, @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 查询合同待支付费用信息
     */
    @POST("order/searchWaitPayContractFeeNoPay")
    Observable<HttpResult<SearchWaitPayContractFeeRes>> searchWaitPayContractFeeNoPay(@Query("Release") String Release, @Query("no") String no,
                                                                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 查询合同信息
     */
    @POST("order/searchCurrentStoreContract")
    Observable<HttpResult<SearchCurrentStoreContractRes>> searchCurrentStoreContract(@Query("Release") String Release, @Query("no") String no,
                                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Reads SearchContractDetailInfoRes from order/searchContractDetailInfo. If the subscriber is
     * disposed before the reply arrives, Retrofit's RxJava adapter cancels the underlying call and
     * no item is emitted.
     */
    @POST("order/searchContractDetailInfo")
    Observable<HttpResult<SearchContractDetailInfoRes>> searchContractDetailInfo(@Query("Release") String Release, @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * The body is a String handed to the registered converter, and the payload is Void. Success or
     * failure is learned only from the HttpResult wrapper and the Observable's error channel.
     */
    @POST("api/checkVerifyCode")
    Observable<HttpResult<Void>> checkVerifyCode(@Query("Release") String Release, @Query("no") String no,
                                                   @HeaderMap Map<String, Object> headersParamsMap, @Body String body);

    /**
     * Posts a map to api/orderVehicleUpdateFaceRecognitionPic with a Void payload. Since nothing
     * typed comes back, the caller must check the wrapper to confirm the update.
     */
    @POST("api/orderVehicleUpdateFaceRecognitionPic")
    Observable<HttpResult<Void>> orderVehicleUpdateFaceRecognitionPic(@Query("Release") String Release, @Query("no") String no,
                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> body);

    // 提交订单评价
    @POST("order/submitEvaluate")
    Observable<HttpResult<Void>> submitEvaluate(@Query("Release") String Release, @Query("no") String no,
                                                @HeaderMap Map<String, Object> headersParamsMap, @Body SubmitEvaluateReq body);
    /**
     * 获取门店列表
     */
    @POST("store/getNearestStore")
    Observable<HttpResult<StoreBaseInfoForApp>> getNearestStore(@Query("Release") String Release, @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> body);
    /**
     * 查询驾驶档案
     */
    @POST("order/searchDrivingRecord")
    Observable<HttpResult<SearchDrivingRecordRes>> searchDrivingRecord(@Query("Release") String Release, @Query("no") String no,
                                                                        @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);
    /**
     * 取车限行规则
     */
    @POST("store/getRestrictTravelRuleById")
    Observable<HttpResult<GetRestrictTravelRuleByIdRes>> getRestrictTravelRuleById(@Query("Release") String Release, @Query("no") String no,
                                                                                    @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);


    /**
     * 获取最近到访城市
     */
    @POST("order/getRecentlyVisitedCity")
    Observable<HttpResult<GetRecentlyVisitedCityRes>> getRecentlyVisitedCity(@Query("Release") String Release, @Query("no") String no,
                                                                                   @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 还车限行规则
     */
    @POST("store/getRestrictTravelRuleByCity")
    Observable<HttpResult<GetRestrictTravelRuleByCityRes>> getRestrictTravelRuleByCity(@Query("Release") String Release, @Query("no") String no,
                                                                                               @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 查询优惠推荐信息
     */
    @POST("order/searchCurrentStoreContractDiscountRecommend")
    Observable<HttpResult<SearchCurrentStoreContractDiscountRecommendRes>> searchCurrentStoreContractDiscountRecommend(@Query("Release") String Release, @Query("no") String no,
                                                                                               @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 获取续租后、续租金额
     */
    @POST("order/searchRenewInfo")
    Observable<HttpResult<SearchRenewInfoRes>> searchRenewInfo(@Query("Release") String Release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);


    /**
     * Posts to order/listContractBaseInfo and reads ListContractBaseInfoRes. Any non-2xx HTTP
     * status surfaces as an error through the Observable before the body is parsed.
     */
    @POST("order/listContractBaseInfo")
    Observable<HttpResult<ListContractBaseInfoRes>> listContractBaseInfo(@Query("Release") String Release, @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);


    /**
     * 查询微租车定制品牌
     */
    @POST("store/appStoreCheckGroup")
    Observable<HttpResult<AppStoreCheckGroupRes>> appStoreCheckGroup(@Query("Release") String Release, @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body AppStoreCheckGroupReq body);
    /**
     * 获取大数据列表里面的门店
     */
    @POST("stock/getMostVehicleStoreByCityAndStoreVehicleModelId")
    Observable<HttpResult<GetMostVehicleStoreByCityAndStoreVehicleModelIdRes>> getMostVehicleStoreByCityAndStoreVehicleModelId(@Query("Release") String Release, @Query("no") String no,
                                                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Under the stock/ segment, like getMostVehicleStoreByCityAndStoreVehicleModelId. The result
     * class comes from the module_base storerent package, and the import decides which class the
     * converter fills.
     */
    @POST("stock/getRecommendStoreForBrandRelated")
    Observable<HttpResult<GetRecommendStoreForBrandRelatedRes>> getRecommendStoreForBrandRelated(@Query("Release") String Release, @Query("no") String no,
                                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);
    /**
     * 获取动态保证金
     */
    @POST("api/getOrderAdvanceAmount")
    Observable<HttpResult<AdvanceInfo>> getOrderAdvanceAmount(@Query("Release") String Release, @Query("no") String no,
                                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * The Java name is scan, but the path is api/scanCodeCharging. Only the annotation string
     * reaches the server, so renaming the method is harmless while editing the path is not.
     */
    @POST("api/scanCodeCharging")
    Observable<HttpResult<Void>> scan(@Query("Release") String Release, @Query("no") String no,
                                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Reads UnFinishOrderCountRes from order/unFinishOrderCount. Each subscription issues a new
     * request, so polling is done by resubscribing rather than by reusing one emission.
     */
    @POST("order/unFinishOrderCount")
    Observable<HttpResult<UnFinishOrderCountRes>> unFinishOrderCount(@Query("Release") String Release, @Query("no") String no,
                                                             @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> body);

    /**
     * Posts a map to order/getOrderDistributionInfo and parses GetOrderDistributionInfoRes. The
     * header map's values go out as strings produced by Retrofit's string conversion.
     */
    @POST("order/getOrderDistributionInfo")
    Observable<HttpResult<GetOrderDistributionInfoRes>> getOrderDistributionInfo(@Query("Release") String Release, @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> body);

    /**
     * 微租车修改时间
     */
    @POST("order/updateContractPickUp")
    Observable<HttpResult<Void>> updateContractPickUp(@Query("Release") String Release, @Query("no") String no,
                                                        @HeaderMap Map<String, Object> headersParamsMap, @Body UpdateContractPickUpReq body);

    /**
     * String-body overload of order/updateContractPickUp. The typed overload above sends an
     * UpdateContractPickUpReq to the same path, and both declare a Void payload.
     */
    @POST("order/updateContractPickUp")
    Observable<HttpResult<Void>> updateContractPickUp(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body String body);

    /**
     * Reads GetVehicleEvaluateRes from order/getVehicleEvaluate. The body map is forwarded as
     * given, with no key checks on the client side.
     */
    @POST("order/getVehicleEvaluate")
    Observable<HttpResult<GetVehicleEvaluateRes>> getVehicleEvaluate(@Query("Release") String Release, @Query("no") String no,
                                                        @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> body);


    /**
     * 获取价格日历，主要是小时的价格
     */
    @POST("getPriceCalendarNew")
    Observable<HttpResult<GetPriceCalendarRes>> getPriceCalendar(@Query("Release") String Release, @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> body);

    /**
     * 获取套餐签到日期
     *
     * @param version
     * @param openId
     * @param para
     * @param orderInsId
     * @return
     */
    @POST("api/queryDailyOrderPackage")
    Observable<HttpResult<DailyOrderPackage>> queryDailyOrderPackage(@Query("Release") String version,
                                                                     @Query("no") String openId,
                                                                     @HeaderMap Map<String,Object> para,
                                                                     @Body Map<String,Object> orderInsId);
    /**
     * 获取某一天套餐签到日期信息
     *
     * @param version
     * @param openId
     * @param para
     * @param orderInsId, queryDate
     * @return
     */
    @POST("api/queryDailyOrderPackageByPackageId")
    Observable<HttpResult<PrepaidInfo>> queryDailyOrderPackageByPackageId(@Query("Release") String version,
                                                                          @Query("no") String openId,
                                                                          @HeaderMap Map<String,Object> para,
                                                                          @Body Map<String,Object> orderInsId);
    /**
     * 获取某一天套餐签到日期信息
     *
     * @param version
     * @param openId
     * @param para
     * @param requestParamsMap, queryDate
     * @return
     */
    @POST("api/queryDailyOrderPackageV1")
    Observable<HttpResult<QueryDailyPackAgeInfo>> queryDailyOrderPackageV1(@Query("Release") String version,
                                                                          @Query("no") String openId,
                                                                          @HeaderMap Map<String,Object> para,
                                                                          @Body Map<String,Object> requestParamsMap);

    /**
     * 获取签到界面2
     *
     * @param version
     * @param openId
     * @param para
     * @param orderInsId, queryDate
     * @return
     */
    @POST("api/queryDailyPackageAverage")
    Observable<HttpResult<List<DayPackageInfo>>> queryDailyPackageAverage(@Query("Release") String version,
                                                                          @Query("no") String openId,
                                                                          @HeaderMap Map<String,Object> para,
                                                                          @Body Map<String,Object> orderInsId);

    /**
     * 套餐签到
     *
     * @param version
     * @param openId
     * @param para
     * @param requestParamsMap
     * @return
     */
    @POST("api/orderCompleteShare")
    Observable<HttpResult<Void>> orderCompleteShare(@Query("Release") String version,
                                                    @Query("no") String openId,
                                                    @HeaderMap Map<String,Object> para,
                                                    @Body Map<String,Object> requestParamsMap);

    /**
     * 查询当日订单按天计费预付金
     * @param version
     * @param openId
     * @param para
     * @param requestParamsMap
     * @return
     */
    @POST("api/queryOrderPackagePrepaidInfo")
    Observable<HttpResult<PrepaidInfo>> queryOrderPackagePrepaidInfo(@Query("Release") String version,
                                                                     @Query("no") String openId,
                                                                     @HeaderMap Map<String,Object> para,
                                                                     @Body Map<String,Object> requestParamsMap);


    /**
     * 获取门店服务费可还车次数
     */
    @POST("api/queryDailyRentNum")
    Observable<HttpResult<DailyRentNum>> queryDailyRentNum(@Query("Release") String Release, @Query("no") String no,
                                          @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 获取服务费附加服务费价格
     */
    @POST("order/getServiceFeesDetails")
    Observable<HttpResult<QueryGuaranteeServiceFeesRes>> queryGuaranteeServiceFees(@Query("Release") String Release, @Query("no") String no,
                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * Reads GetVehicleDetailInfoForApp from goods/getVehicleDetailInfoForApp.
     * getVehicleDetailInfoForAppNew posts to a different path but parses into the same class, so
     * both replies must fit that class's fields.
     */
    @POST("goods/getVehicleDetailInfoForApp")
    Observable<HttpResult<GetVehicleDetailInfoForApp>> getVehicleDetailInfoForApp(@Query("Release") String Release, @Query("no") String no,
                                                                 @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * 查询单日、多日价格
     * @param version
     * @param openId
     * @param para
     * @param requestParamsMap
     * @return
     */
    @POST("pageDynamicInterface")
    Observable<HttpResult<PageDynamicInterfaceRes>> pageDynamicInterface(@Query("Release") String version,
                                                                                 @Query("no") String openId,
                                                                                 @HeaderMap Map<String, Object> para,
                                                                                 @Body PageDynamicInterfaceReq requestParamsMap);

    /**
     * The request class comes from this module's entity package, while the response class
     * PageStaticInterfaceRes is imported from the module_base storerent package. The imports alone
     * decide which classes are serialized and parsed. The Java parameter is named openId, but it
     * is still sent under the query key "no".
     */
    @POST("pageStaticInterface")
    Observable<HttpResult<PageStaticInterfaceRes>> pageStaticInterface(@Query("Release") String version,
                                                                               @Query("no") String openId,
                                                                               @HeaderMap Map<String, Object> para,
                                                                               @Body PageStaticInterfaceReq requestParamsMap);

    /**
     * Under the user/ segment, the only path here with that prefix. The parameters are named
     * version and openId, but the wire keys remain "Release" and "no", as in every other method.
     */
    @POST("user/queryUserSuiXiangCardList")
    Observable<HttpResult<QueryUserSuiXiangCardListRes>> queryUserSuiXiangCardList(@Query("Release") String version,
                                     @Query("no") String openId,
                                     @HeaderMap Map<String, Object> para,
                                     @Body Map<String,Object> requestParamsMap);

    /**
     * 查询合同附加服务费
     */
    @POST("goods/getSendPickUpServiceFee")
    Observable<HttpResult<SendPickUpServiceFeeRes>> getSendPickUpServiceFee(@Query("Release") String Release, @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /**
     * The method name mentions a virtual store, but the path is store/getStoreSendAbility. The
     * reply is parsed as GetStoreSendAbilityRes from the storebean package.
     */
    @POST("store/getStoreSendAbility")
    Observable<HttpResult<GetStoreSendAbilityRes>> getVirtualStoreSendAbility(@Query("Release") String Release, @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * 查询履约资源分配审核中订单数据
     */
    @POST("ofc/queryFulfillmentDriverList")
    Observable<HttpResult<FulfillmentOrderDriverBean>> queryFulfillmentDriverList(@Query("Release") String Release, @Query("no") String no,
                                                                                  @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * 校验用车前取车时间
     */

    @POST("order/validateOrderTime")
    Observable<HttpResult<ValidateOrderTimeRes>> validateOrderTime(@Query("Release") String Release, @Query("no") String no,
                                                                                  @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * 获取当前门店是否支持还车
     */
    @POST("store/canReturnVehicle")
    Observable<HttpResult<CanReturnVehicleRes>> canReturnVehicle(@Query("Release") String Release, @Query("no") String no,
                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);


    /**
     * The path carries an api/v1 segment and the payload class is UserPageInfo, which
     * getUserLotteryInfo also returns from a different path.
     */
    @POST("api/v1/getUserCenterDisplayInfo")
    Observable<HttpResult<UserPageInfo>> getUserCenterDisplayInfo(@Query("Release") String Release, @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * Has no body and reuses UserPageInfo as its payload. Fields that only one of the two
     * endpoints fills will be absent in the other's parsed object.
     */
    @POST("api/getUserLotteryInfo")
    Observable<HttpResult<UserPageInfo>> getUserLotteryInfo(@Query("Release") String Release, @Query("no") String no,
                                                            @HeaderMap Map<String, Object> headersParamsMap);

    /**
     * Posts a map to api/getLatesBookingShop and reads ShopInfo. The spelling in the path must
     * match the server route exactly, because Retrofit sends it verbatim.
     */
    @POST("api/getLatesBookingShop")
    Observable<HttpResult<ShopInfo>> getLatesBookingShop(@Query("Release") String Release, @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * 获取所有城市
     */
    @POST("store/getStoreModeAllCityNew")
    Observable<HttpResult<StoreCityInfo>> getStoreModeAllCity(@Query("Release") String Release, @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);


    /**
     * 预约下单时获取从门店配送的配送费
     */
    @POST("api/getSendVehicleAreaByPoint")
    Observable<HttpResult<SendVehicleResultInfo>> getSendVehicleAreaByPoint(@Query("Release") String Release, @Query("no") String no,
                                                                            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * 获取token
     */
    @POST("api/checkToken")
    Observable<HttpResult<String>> checkToken(@Query("Release") String Release, @Query("no") String no,
                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * 获取花呗分期的数据信息
     */
    @POST("api/getHuabeiStagingFee")
    Observable<HttpResult<List<HuaBeiList>>> getHuaBeiStagingFee(@Query("Release") String Release, @Query("no") String no,
                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     *app获取可用的优惠活动
     */
    @POST("act/getStoreAvailableReduceActivity")
    Observable<HttpResult<GetStoreAvailableReduceActivityRes>> getStoreAvailableReduceActivity(@Query("Release") String Release, @Query("no") String no,
                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * ofc查询已开启费用信息
     */
    @POST("order/getNightServiecFeeOrgCode")
    Observable<HttpResult<NightServiecFeeOrgCodeRes>> getNightServiecFeeOrgCode(@Query("Release") String Release, @Query("no") String no,
                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * ofc查询已开启费用信息
     */
    @POST("goods/getNightServiecFeeDetailOrgCode")
    Observable<HttpResult<NightServiecFeeDetailRes>> getNightServiecFeeDetailOrgCode(@Query("Release") String Release, @Query("no") String no,
                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * ofc获取预授权金额、S类不计免赔预估费用、C类不计免赔预估费用、险拖车费用、求助金、保险费、服务费、附加服务费
     */
    @POST("order/getStoreOrderPrepaymentInfo")
    Observable<HttpResult<GetStoreOrderPrepaymentInfoRes>> getStoreOrderPrepaymentInfo(@Query("Release") String Release, @Query("no") String no,
                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);


    /**
     * Parses into GetContractPrePayInfoRes, the same class getContractPrePayInfo returns from
     * order/getContractPrePayInfo. Both endpoints are read through one class's fields.
     */
    @POST("order/getSupplementPrePayInfo")
    Observable<HttpResult<GetContractPrePayInfoRes>> getSupplementPrePayInfo(@Query("Release") String Release, @Query("no") String no,
                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * Reads HealthCodeAuthInfo from api/checkUserNeedHealthCodeAuth. The method name suggests a
     * yes/no answer, but the payload is an object, so the caller reads the answer from its fields.
     */
    @POST("api/checkUserNeedHealthCodeAuth")
    Observable<HttpResult<HealthCodeAuthInfo>> checkUserNeedHealthCodeAuth(@Query("Release") String Release, @Query("no") String no,
                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     *  app 获取门店站点
     */
    @POST("store/getStoreListByIds")
    Observable<HttpResult<StoreListInfo>> getStoreListByIds(@Query("Release") String Release, @Query("no") String no,
                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * 校验预约时间是否可下单
     */
    @POST("api/checkSendPlanPickTime")
    Observable<HttpResult<CheckSendTImeData>> checkSendPlanPickTime(@Query("Release") String Release, @Query("no") String no,
                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * 获取跨城还车费用信息
     */
    @POST("store/getCrossReturnFee")
    Observable<HttpResult<GetCrossReturnFeeRes>> getCrossReturnFeeRes(@Query("Release") String Release, @Query("no") String no,
                                                                            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * Reads ShopIsSameInfo from api/isShopInTheSameCity. The header map, body map and query values
     * are all built by the caller, so this declaration adds nothing of its own beyond the path.
     */
    @POST("api/isShopInTheSameCity")
    Observable<HttpResult<ShopIsSameInfo>> isShopInTheSameCity(@Query("Release") String Release, @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * Posts to api/isCanReturnCar and parses CanReturnCar. This is distinct from canReturnVehicle,
     * which uses store/canReturnVehicle and returns CanReturnVehicleRes.
     */
    @POST("api/isCanReturnCar")
    Observable<HttpResult<CanReturnCar>> isCanReturnCar(@Query("Release") String Release, @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * Posts a map to api/receiveCouponsByOrderSeq with a Void payload, so the outcome is known
     * only from the HttpResult wrapper or an Observable error.
     */
    @POST("api/receiveCouponsByOrderSeq")
    Observable<HttpResult<Void>> receiveCouponsByOrderSeq(@Query("Release") String Release, @Query("no") String no,
                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * 获取合同支付花呗信息
     */
    @POST("api/getHuabeiStagingFee")
    Observable<HttpResult<List<HuaBeiInfo>>> getStoreHuaBeiStagingFee(@Query("Release") String Release, @Query("no") String no,
                                                          @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * Reads ServerServiceDiscountInfo from api/getServerServiceDiscountInfo, under the api/
     * segment instead of the goods/ segment used by the other fee queries in this interface.
     */
    @POST("api/getServerServiceDiscountInfo")
    Observable<HttpResult<ServerServiceDiscountInfo>> getServerServiceDiscountInfo(@Query("Release") String Release, @Query("no") String no,
                                                                                @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * Returns CheckSendTImeData, the same payload class as checkSendPlanPickTime. A field change
     * in that class changes how both replies are parsed.
     */
    @POST("api/recentHaveDeployCapabilityTime")
    Observable<HttpResult<CheckSendTImeData>> recentHaveDeployCapabilityTime(@Query("Release") String Release, @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * The body is a raw String under an api/v1 path, and the payload is Void. How the string is
     * encoded on the wire depends on the registered converter.
     */
    @POST("api/v1/getSMSVerifyCode")
    Observable<HttpResult<Void>> getSMSVerifyCode(@Query("Release") String Release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headersParamsMap, @Body String body);

    /**
     * Takes a typed UpdateContractReturnStoreReq and returns UpdateContractReturnStoreRes. Unlike
     * the pick-up update, it has no String-body overload.
     */
    @POST("order/updateContractReturnStore")
    Observable<HttpResult<UpdateContractReturnStoreRes>> updateContractReturnStore(@Query("Release") String Release, @Query("no") String no,
                                                                                   @HeaderMap Map<String, Object> headersParamsMap, @Body UpdateContractReturnStoreReq body);

    /**
     * The payload type is String, so the converter reads the data part of the HttpResult as a
     * single string value, as checkToken also does.
     */
    @POST("api/getStsToken")
    Observable<HttpResult<String>> getSTSToken(@Query("Release") String Release, @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * Parses into GetVehicleDetailInfoForApp, the same class as getVehicleDetailInfoForApp, while
     * posting to goods/getVehicleDetailInfoForAppNew.
     */
    @POST("goods/getVehicleDetailInfoForAppNew")
    Observable<HttpResult<GetVehicleDetailInfoForApp>> getVehicleDetailInfoForAppNew(@Query("Release") String Release, @Query("no") String no,
                                                                              @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     * The path is root-relative queryReturnFailContractId, which differs from the Java name
     * queryFailOrderContractId. Only the path reaches the server.
     */
    @POST("queryReturnFailContractId")
    Observable<HttpResult<QueryFailOrderContractIdRes>> queryFailOrderContractId(@Query("Release") String Release, @Query("no") String no,
                                                                           @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> paramsMapCollect);

    /**
     *查询用户未评价合同
     */
    @POST("order/queryNotEvaluateContractId")
    Observable<HttpResult<QueryNotEvaluateContractIdRes>> queryNotEvaluateContractId(@Query("Release") String Release, @Query("no") String no,
                                                                                     @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * Reads UnprocessedIllegalCount from api/queryUnprocessedIllegalCount. Each subscription sends
     * a fresh request, so the count is current as of that subscription.
     */
    @POST("api/queryUnprocessedIllegalCount")
    Observable<HttpResult<UnprocessedIllegalCount>> queryUnprocessedIllegalCount(@Query("Release") String Release, @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * Unlike submitEvaluate, which sends a typed SubmitEvaluateReq and returns Void, this call
     * posts a plain map and parses SubmitReturnCarEvaluateRes.
     */
    @POST("order/submitReturnCarEvaluate")
    Observable<HttpResult<SubmitReturnCarEvaluateRes>> submitReturnCarEvaluate(@Query("Release") String Release, @Query("no") String no,
                                                                          @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);

    /**
     * The path ends with a v2 segment after submitAssessInfo. The map body is serialized by the
     * converter, and the payload is Void.
     */
    @POST("api/submitAssessInfo/v2")
    Observable<HttpResult<Void>> submitAssessInfo(@Query("Release") String Release, @Query("no") String no,
                                                                               @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String, Object> paramsMapCollect);
    /**
     * Root-relative path with a map body. The reply class GetPrimeActByCityRes is imported from
     * the module_base storerent package.
     */
    @POST("getPrimeActByCity")
    Observable<HttpResult<GetPrimeActByCityRes>> getPrimeActByCity(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /** 车型里程价格 */
    @POST("order/getGoodsModelRentPrice")
    Observable<HttpResult<com.telnerex.dalrebex_module_store.entity.GoodsModelRentPriceRes>> getGoodsModelRentPrice(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /** 拖车(还车前检查)是否完成 */
    @POST("order/isCompletedTuolai")
    Observable<HttpResult<Boolean>> isCompletedTuolai(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);

    /** 门店还车交车 */
    @POST("order/take")
    Observable<HttpResult<com.telnerex.dalrebex_module_store.entity.TakeRes>> take(@Query("Release") String Release, @Query("no") String no,
            @HeaderMap Map<String, Object> headersParamsMap, @Body Map<String,Object> body);
}
