/*
 * Declares the order module's HTTP calls as a Retrofit interface. Each method maps to one POST
 * path, resolved relative to the base URL the Retrofit instance is built with. Calling a method on
 * the generated proxy returns an RxJava Observable that sends the request when it is subscribed.
 * Every method takes the same three leading arguments: a Release query value, a no query value and
 * a header map. Most also send a body, either a String or a Map, which the configured converter
 * serializes. Responses are mostly wrapped in HttpResult, and two paths, api/returnVehicle and
 * api/submitAssessInfo/v2, each back two methods that read the reply as different types.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.AccountSupportData;
import com.telnerex.module_base.entity.AdvanceBackInfo;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.AppealInfo;
import com.telnerex.module_base.entity.AssessById;
import com.telnerex.module_base.entity.AssessTags;
import com.telnerex.module_base.entity.AvailableCardInfo;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.ChargeModeForPayOrder;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.dalrebex.order.entity.ControlDoorOutput;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.DeliverCarInfo;
import com.telnerex.module_base.entity.FaceCertificationInfo;
import com.telnerex.module_base.entity.HuaBeiInfo;
import com.telnerex.module_base.entity.InvitingBgPicInfo;
import com.telnerex.module_base.entity.LateRulesData;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderFinishAdInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderPaymentDetailsInfo;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.PickedUpOrderCount;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.QueryVehicleCleanBean;
import com.telnerex.module_base.entity.RescueAssessBean;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.entity.ReturnVehicleLocationBean;
import com.telnerex.module_base.entity.RewardInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SearchStoreContractListRes;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.VehMalfunction;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit implements this interface at runtime and holds no state in it, so one proxy can serve
 * every caller. Each returned Observable is cold: nothing is sent until subscription, and every
 * new subscription sends the request again. A null Release or no value is left out of the URL. A
 * null body, a null header map, or a null key or value inside that map makes Retrofit throw
 * IllegalArgumentException before anything is sent.
 */
public interface OrderApiService {
    /**
     * Sends a String body rather than a Map, so the converter decides how the bare string appears
     * on the wire. The parameter's name does not limit what callers put in it. With a Void
     * payload, only the HttpResult wrapper carries information back.
     */
    @POST("order/cancelContract")
    Observable<HttpResult<Void>> cancelContract(@Query("Release") String loginSource,
                                                      @Query("no") String no,
                                                      @HeaderMap Map<String, Object> headers,
                                                      @Body String countryCode);
    /**
     * One of four calls under the order/ prefix, with cancelContract, payStoreOrder and
     * searchStoreContractList. Most of this interface uses api/ instead, so moving the base URL
     * affects both groups alike.
     */
    @POST("order/searchCurrentStoreContract")
    Observable<HttpResult<SearchCurrentStoreContractRes>> searchCurrentStoreContract(@Query("Release") String loginSource,
                                                                               @Query("no") String no,
                                                                                     @HeaderMap Map<String, Object> headers,
                                                                               @Body Map<String, Object> countryCode);
    /**
     * Posts to order/payOrder. payStoreDepositOrder posts to pay/payOrder and shares the
     * PayOrderRes response type, while payOrder posts to api/payOrder and returns a bare
     * ChargeResult. Calling the wrong one of the three silently reaches a different endpoint.
     */
    @POST("order/payOrder")
    Observable<HttpResult<PayOrderRes>> payStoreOrder(@Query("Release") String loginSource,
                                                           @Query("no") String no,
                                                           @HeaderMap Map<String, Object> headers,
                                                            @Body Map<String, Object> countryCode);
    /**
     * The path has no prefix segment, so it resolves directly under the base URL rather than under
     * order/ or api/.
     */
    @POST("supportStoreMode")
    Observable<HttpResult<SupportStoreModeRes>> getSupportStoreMode(@Query("Release") String loginSource,
                                                                 @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headers,
                                                                 @Body Map<String, Object> countryCode);
    /**
     * Same signature and response type as payStoreOrder; only the pay/ prefix separates the two
     * requests.
     */
    @POST("pay/payOrder")
    Observable<HttpResult<PayOrderRes>> payStoreDepositOrder(@Query("Release") String loginSource,
                                                                  @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headers,
                                                                  @Body Map<String, Object> countryCode);
    /**
     * Uses the versioned api/v2/ path. The data deserializes into a List of MyOrderInfo because
     * Retrofit passes the full generic return type to the converter.
     */
    @POST("api/v2/getOrderList")
    Observable<HttpResult<List<MyOrderInfo>>> getMyOrderList(@Query("Release") String loginSource,
                                                            @Query("no") String no,
                                                            @HeaderMap Map<String, Object> headers,
                                                            @Body Map<String, Object> params);

    /**
     * Same order/ prefix and call shape as searchCurrentStoreContract, but the reply is read as
     * SearchStoreContractListRes instead.
     */
    @POST("order/searchStoreContractList")
    Observable<HttpResult<SearchStoreContractListRes>> searchStoreContractList(@Query("Release") String loginSource,
                                                                             @Query("no") String no,
                                                                             @HeaderMap Map<String, Object> headers,
                                                                         @Body Map<String, Object> countryCode);

    /**
     * Takes a String body like cancelContract and sits under api/v1/. checkVerifyCode, its
     * counterpart, uses an unversioned path, so the two calls live at different path levels.
     */
    @POST("api/v1/getSMSVerifyCode")
    Observable<HttpResult<Void>> getSMSVerifyCode(@Query("Release") String loginSource,
                                                  @Query("no") String no,
                                                  @HeaderMap Map<String, Object> headers,
                                                  @Body String countryCode);

    /**
     * Another String-body call whose reply carries no data. A caller learns the outcome only from
     * the HttpResult wrapper, or from onError if the request itself fails.
     */
    @POST("api/checkVerifyCode")
    Observable<HttpResult<Void>> checkVerifyCode(@Query("Release") String loginSource,
                                                 @Query("no") String no,
                                                 @HeaderMap Map<String, Object> headers,
                                                 @Body String params);


    /**
     * The Void payload means callers act on whether the Observable emits or errors, not on any
     * returned fields.
     */
    @POST("api/orderCompleteShare")
    Observable<HttpResult<Void>> orderCompleteShare(@Query("Release") String loginSource,
                                                    @Query("no") String no,
                                                    @HeaderMap Map<String, Object> headers,
                                                          @Body Map<String, Object> requestBean);

    @POST("api/querySystemTimeV2")
    Observable<HttpResult<SystemTime>> querySystemTimeV2(@Query("Release") String loginSource,
                                                         @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headers);

    /**
     * The data is read as a List of HuaBeiInfo; the element type comes from the method's generic
     * signature.
     */
    @POST("api/getHuabeiStagingFee")
    Observable<HttpResult<List<HuaBeiInfo>>> getHuaBeiStagingFee(@Query("Release") String loginSource,
                                                              @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers,
                                                              @Body Map<String, Object> orderSeq);

    /**
     * Reads ChargeModeForPayOrder from the data field. updateChooseMode is a separate path that
     * returns no data.
     */
    @POST("api/chooseChargeModeForPayOrder")
    Observable<HttpResult<ChargeModeForPayOrder>> chooseChargeModeForPayOrder(@Query("Release") String loginSource,
                                                                           @Query("no") String no,
                                                                           @HeaderMap Map<String, Object> headers,
                                                                           @Body Map<String, Object> orderSeq);

    /**
     * Reads FaceCertificationInfo. getFaceContrastResult, just below, is a separate path that
     * returns only the wrapper.
     */
    @POST("api/getFaceCertificationInfo")
    Observable<HttpResult<FaceCertificationInfo>> getFaceCertificationInfo(@Query("Release") String loginSource,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers,
                                                               @Body Map<String, Object> orderSeq);
    /**
     * The body parameter is named tokenID, but, as everywhere here, the whole map the caller
     * builds is sent as the body.
     */
    @POST("api/getFaceContrastResult")
    Observable<HttpResult<Void>> getFaceContrastResult(@Query("Release") String loginSource,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers,
                                                               @Body Map<String, Object> tokenID);
    /**
     * Identical path, body and response type to SendCarService.queryAssessTags. Both interfaces
     * reach one endpoint, so a change to its request or reply shape must be made in both.
     */
    @POST("api/queryAssessTags")
    Observable<HttpResult<AssessTags>> queryAssessTags(@Query("Release") String loginSource,
                                                       @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headers,
                                                    @Body Map<String, Object> orderSeq);


    /**
     * Reads LateRulesData. The request content is whatever the caller places in the map.
     */
    @POST("api/getInspectorOverTimeRules")
    Observable<HttpResult<LateRulesData>> getInspectorOverTimeRules(@Query("Release") String loginSource,
                                                       @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headers,
                                                       @Body Map<String, Object> map);

    /**
     * Reads OrderDetailInfo. queryOrderPaymentDetailsInfo and queryPaymentDetailsInfo are
     * different paths with different response types, so they are not interchangeable.
     */
    @POST("api/queryOrderDetailInfo")
    Observable<HttpResult<OrderDetailInfo>> queryOrderDetailInfo(@Query("Release") String loginSource,
                                                                 @Query("no") String no,
                                                                 @HeaderMap Map<String, Object> headers,
                                                                 @Body Map<String, Object> orderSeq);
    /**
     * Reads OrderPaymentDetailsInfo. Compare queryPaymentDetailsInfo below, which posts to a
     * different path and reads PaymentDetailsInfo.
     */
    @POST("api/queryOrderPaymentDetailsInfo")
    Observable<HttpResult<OrderPaymentDetailsInfo>> queryOrderPaymentDetailsInfo(@Query("Release") String loginSource,
                                                                                 @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headers,
                                                                                 @Body Map<String, Object> orderSeq);

    /**
     * Posts to the same api/returnVehicle path as returnVehicle, but parses the reply straight
     * into ReturnVehicle with no HttpResult wrapper. The same server reply is therefore read as
     * two different shapes depending on which method is called.
     */
    @POST("api/returnVehicle")
    Observable<ReturnVehicle> returnMyOrder(@Query("Release") String loginSource,
                                            @Query("no") String no,
                                            @HeaderMap Map<String, Object> headers,
                                            @Body Map<String, Object> orderSeq);
    /**
     * Shares api/returnVehicle with returnMyOrder. This variant reads the reply as HttpResult with
     * no data, so a caller that needs ReturnVehicle's fields has to use returnMyOrder.
     */
    @POST("api/returnVehicle")
    Observable<HttpResult<Void>> returnVehicle(@Query("Release") String loginSource,
                                                         @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headers,
                                                         @Body Map<String, Object> params);

    /**
     * Reads CostDetailInfo from the data field.
     */
    @POST("api/queryOrderRealFeeDetail")
    Observable<HttpResult<CostDetailInfo>> queryOrderRealFeeDetail(@Query("Release") String loginSource,
                                                                 @Query("no") String no,
                                                                   @HeaderMap Map<String, Object> headers,
                                                                 @Body Map<String, Object> params);

    /**
     * The method name and path differ: it posts to api/queryTagInfoList and reads the data as a
     * List of CancelContent. Search by path, not by name, when tracing this endpoint.
     */
    @POST("api/queryTagInfoList")
    Observable<HttpResult<List<CancelContent>>> getCancelReason(@Query("Release") String loginSource,
                                                                @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headers,
                                                                @Body Map<String, Object> params);


    /**
     * 取消预定车辆
     */
    @POST("api/cancelOrderVehicle")
    Observable<HttpResult<Void>> cancleVehicleOrder(@Query("Release") String loginSource,
                                                              @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers,
                                                              @Body Map<String, Object> params);

    /**
     * Reads a List of PayActivityInfo.
     */
    @POST("api/getUnionPayActivityInfo")
    Observable<HttpResult<List<PayActivityInfo>>> getUnionPayActivityInfo(@Query("Release") String loginSource,
                                                                          @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headers,
                                                                  @Body Map<String, Object> params);

    /**
     * Reads AdvanceBackInfo. submitPrepayRefundAccount, further down, writes to a related path but
     * sends a String body instead of a Map.
     */
    @POST("api/queryPrepayRefundAccount")
    Observable<HttpResult<AdvanceBackInfo>> queryPrepayRefundAccount(@Query("Release") String loginSource,
                                                                     @Query("no") String no,
                                                                   @HeaderMap Map<String, Object> headers,
                                                                   @Body Map<String, Object> params);

    /**
     * Reads AvailableCardInfo from the data field.
     */
    @POST("api/getAvailableCardByOrder")
    Observable<HttpResult<AvailableCardInfo>> getAvailableCardByOrder(@Query("Release") String loginSource,
                                                                      @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers,
                                                              @Body Map<String, Object> params);
    /**
     * Reads RewardInfo; the lookup key is whatever the caller puts in the body map.
     */
    @POST("api/getRewardInfoByOrderSeq")
    Observable<HttpResult<RewardInfo>> getRewardInfoByOrderSeq(@Query("Release") String loginSource,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers,
                                                               @Body Map<String, Object> orderSeq);

    /**
     * Reads a List of OrderHistoryInfo.
     */
    @POST("api/queryOrderHistory")
    Observable<HttpResult<List<OrderHistoryInfo>>> queryOrderHistory(@Query("Release") String loginSource,
                                                                      @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headers,
                                                                @Body Map<String, Object> params);
    /**
     * api/voluntaryStop/submitReturnVehiclePicture ends in the same segment but is a different
     * endpoint. Both return only the wrapper.
     */
    @POST("api/submitReturnVehiclePicture")
    Observable<HttpResult<Void>> submitReturnVehiclePicture(@Query("Release") String loginSource,
                                                            @Query("no") String no,
                                                            @HeaderMap Map<String, Object> headers,
                                                            @Body Map<String, Object> params);
    /**
     * Writes to api/submitRescueAssess; queryRescueAssess reads back a RescueAssessBean from its
     * own path.
     */
    @POST("api/submitRescueAssess")
    Observable<HttpResult<Void>> submitRescueAssess(@Query("Release") String loginSource,
                                                              @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers,
                                                              @Body Map<String, Object> params);
    /**
     * Although the name suggests a query, the payload type is Void, so only the wrapper reports
     * anything. controlDoor, by contrast, parses a bare ControlDoorOutput.
     */
    @POST("api/queryOpenDoorStatus")
    Observable<HttpResult<Void>> queryOpenDoorStatus(@Query("Release") String loginSource,
                                                               @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers,
                                                               @Body Map<String, Object> params);
    /**
     * Returns no data; the caller learns only whether the request and wrapper succeeded.
     */
    @POST("api/updateReturnCarShop")
    Observable<HttpResult<Void>> updateReturnCarShop(@Query("Release") String loginSource,
                                                     @Query("no") String no,
                                                     @HeaderMap Map<String, Object> headers,
                                                                  @Body Map<String, Object> params);
    /**
     * Paired by name with chooseChargeModeForPayOrder but on its own path, and it returns no data.
     */
    @POST("api/updateChooseMode")
    Observable<HttpResult<Void>> updateChooseMode(@Query("Release") String loginSource,
                                                  @Query("no") String no,
                                                  @HeaderMap Map<String, Object> headers,
                                                               @Body Map<String, Object> params);
    /**
     * Reads AssessById from the data field.
     */
    @POST("api/queryAssessById")
    Observable<HttpResult<AssessById>> queryAssessById(@Query("Release") String loginSource,
                                                       @Query("no") String no,
                                                       @HeaderMap Map<String, Object> headers,
                                                       @Body Map<String, Object> params);
    /**
     * Reads RescueAssessBean, the read side of submitRescueAssess.
     */
    @POST("api/queryRescueAssess")
    Observable<HttpResult<RescueAssessBean>> queryRescueAssess(@Query("Release") String loginSource,
                                                           @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers,
                                                               @Body Map<String, Object> params);

    /**
     * The method name differs from its path, api/controlVehForOrder. The reply is parsed directly
     * into ControlDoorOutput without HttpResult, and that type comes from a different package than
     * the module_base entities used elsewhere.
     */
    @POST("api/controlVehForOrder")
    Observable<ControlDoorOutput> controlDoor(@Query("Release") String loginSource,
                                              @Query("no") String no,
                                              @HeaderMap Map<String, Object> headers,
                                              @Body Map<String, Object> orderSeq);

    /**
     * Has no body, so Retrofit sends an empty POST body. The reply type name is spelled
     * QueryMemberClauseAddressrResult.
     */
    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(@Query("Release") String loginSource,
                                                                              @Query("no") String no,
                                                                      @HeaderMap Map<String, Object> headers);

    /**
     * Reads a List of OrderFinishAdInfo.
     */
    @POST("api/queryOrderCompleteAdList")
    Observable<HttpResult<List<OrderFinishAdInfo>>> queryOrderCompleteAdList(@Query("Release") String loginSource,
                                                    @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers,
                                                    @Body Map<String, Object> params);

    /**
     * Reads PaymentDetailsInfo, a different type and path from queryOrderPaymentDetailsInfo.
     */
    @POST("api/queryPaymentDetailsInfo")
    Observable<HttpResult<PaymentDetailsInfo>> queryPaymentDetailsInfo(@Query("Release") String loginSource,
                                                                           @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headers,
                                                                           @Body Map<String, Object> orderSeq);

    /**
     * Reads AdvanceInfo. The body parameter is named tokenID, but its contents are whatever the
     * caller supplies.
     */
    @POST("api/getOrderAdvanceAmount")
    Observable<HttpResult<AdvanceInfo>> getOrderAdvanceAmount(@Query("Release") String loginSource,
                                             @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers,
                                             @Body Map<String, Object> tokenID);


    /**
     * Reads AccountSupportData, the same response type as signDepositSecurity.
     */
    @POST("api/queryDepositAccountPay")
    Observable<HttpResult<AccountSupportData>> queryDepositAccountPay(@Query("Release") String loginSource,
                                                                      @Query("no") String no,
                                                        @HeaderMap Map<String, Object> headers,
                                                        @Body Map<String, Object> orderSeq);

    /**
     * Has no body yet returns the same AccountSupportData type as queryDepositAccountPay. The
     * request carries only the query values and headers.
     */
    @POST("api/signDepositSecurity")
    Observable<HttpResult<AccountSupportData>> signDepositSecurity(@Query("Release") String loginSource,
                                                                    @Query("no") String no,
                                                          @HeaderMap Map<String, Object> headers);


    /**
     * Returns only the wrapper.
     */
    @POST("api/reportReturnVehicle")
    Observable<HttpResult<Void>> reportReturnVehicle(@Query("Release") String loginSource,
                                                                 @Query("no") String no,
                                                                 @HeaderMap Map<String, Object> headers,
                                                                 @Body Map<String, Object> params);
    /**
     * The method name is shorter than its path, api/voluntaryStop/submitReturnVehiclePicture,
     * which is distinct from api/submitReturnVehiclePicture.
     */
    @POST("api/voluntaryStop/submitReturnVehiclePicture")
    Observable<HttpResult<Void>> voluntaryStop(@Query("Release") String loginSource,
                                               @Query("no") String no,
                                               @HeaderMap Map<String, Object> headers,
                                               @Body Map<String, Object> countryCode);
    /**
     * Returns only the wrapper; the body parameter is named countryCode but carries whatever map
     * the caller builds.
     */
    @POST("api/receiveCouponsByOrderSeq")
    Observable<HttpResult<Void>> receiveCouponsByOrderSeq(@Query("Release") String loginSource,
                                                                   @Query("no") String no,
                                                        @HeaderMap Map<String, Object> headers,
                                                                   @Body Map<String, Object> countryCode);

    /**
     * Posts to api/submitAssessInfo/v2, the same path as submitAssessInfo, yet reads the data as
     * VehMalfunction. Which method a caller picks decides whether that data is parsed at all.
     */
    @POST("api/submitAssessInfo/v2")
    Observable<HttpResult<VehMalfunction>> cancleOrderVehicle(@Query("Release") String loginSource,
                                                              @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers,
                                                              @Body Map<String, Object> params);

    /**
     * Shares its path with cancleOrderVehicle but discards the data as Void. SendCarService
     * declares an identical method.
     */
    @POST("api/submitAssessInfo/v2")
    Observable<HttpResult<Void>> submitAssessInfo(@Query("Release") String loginSource,
                                                              @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers,
                                                              @Body Map<String, Object> order);
    /**
     * Under the api/homeDelivery/ subpath, as are undoUserAppeal and queryDeliveryInfo. Reads
     * AppealInfo.
     */
    @POST("api/homeDelivery/queryUserAppealInfo")
    Observable<HttpResult<AppealInfo>> queryUserAppealInfo(@Query("Release") String loginSource,
                                                           @Query("no") String no,
                                                           @HeaderMap Map<String, Object> headers,
                                                           @Body Map<String, Object> orderSeq);
    /**
     * Returns only the wrapper; it sits on the same homeDelivery/ subpath as queryUserAppealInfo.
     */
    @POST("api/homeDelivery/undoUserAppeal")
    Observable<HttpResult<Void>> undoUserAppeal(@Query("Release") String loginSource,
                                                                     @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headers,
                                                                     @Body Map<String, Object> orderSeq);


    /**
     * Distinct from submitReturnVehiclePicture; both return only the wrapper.
     */
    @POST("api/submitVehiclePicture")
    Observable<HttpResult<Void>> submitVehiclePicture(@Query("Release") String loginSource,
                                                                     @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headers,
                                                                     @Body Map<String, Object> orderSeq);

    /**
     * Uses the pay/ prefix, like payStoreDepositOrder, rather than api/.
     */
    @POST("pay/submitTortuousRefundInfo")
    Observable<HttpResult<Void>> submitTortuousRefundInfot(@Query("Release") String loginSource,
                                                                   @Query("no") String no,
                                                                   @HeaderMap Map<String, Object> headers,
                                                                   @Body Map<String, Object> orderSeq);

    /**
     * Has no body; it reads PickedUpOrderCount from the query values and headers alone.
     */
    @POST("api/getPickedUpOrderCount")
    Observable<HttpResult<PickedUpOrderCount>> getPickedUpOrderCount(@Query("Release") String loginSource,
                                                                     @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headers);

    /**
     * Sends a String body, unlike queryPrepayRefundAccount's Map. The caller must supply the
     * already-formed string.
     */
    @POST("api/submitPrepayRefundAccount")
    Observable<HttpResult<Void>> submitPrepayRefundAccount(@Query("Release") String loginSource,
                                                                     @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headers,
                                                                     @Body String orderSeq);

    /**
     * Has no body; it reads InvitingBgPicInfo.
     */
    @POST("api/queryCo2BgPic")
    Observable<HttpResult<InvitingBgPicInfo>> queryCo2BgPic(@Query("Release") String loginSource,
                                                            @Query("no") String no,
                                                            @HeaderMap Map<String, Object> headers);


    /**
     * Reads a List of QueryVehicleCleanBean.
     */
    @POST("api/queryVehicleCleanActivity")
    Observable<HttpResult<List<QueryVehicleCleanBean>>> queryVehicleCleanActivity(@Query("Release") String loginSource,
                                                                                  @Query("no") String no,
                                                                                  @HeaderMap Map<String, Object> headers,
                                                           @Body Map<String, Object> orderSeq);

    /**
     * Reads ConfirmReturn from the data field.
     */
    @POST("api/confirmReturnShop")
    Observable<HttpResult<ConfirmReturn>> confirmReturnShop(@Query("Release") String loginSource,
                                                            @Query("no") String no,
                                                            @HeaderMap Map<String, Object> headers,
                                                            @Body Map<String, Object> orderSeq);

    /**
     * Reads ReturnVehicleLocationBean; this is a different path from api/returnVehicle.
     */
    @POST("api/returnVehicleLocation")
    Observable<HttpResult<ReturnVehicleLocationBean>> returnVehicleLocation(@Query("Release") String loginSource,
                                                                            @Query("no") String no,
                                                                            @HeaderMap Map<String, Object> headers,
                                                                            @Body Map<String, Object> orderSeq);

    /**
     * Uses the versioned api/v2/ path and reads a List of OrderInfo. queryDeliveryInfo posts to a
     * path with the same last segment under homeDelivery/ and reads DeliverCarInfo.
     */
    @POST("api/v2/queryCurrentOrderInfo")
    Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(@Query("Release") String loginSource,
                                                           @Query("no") String no,
                                                           @HeaderMap Map<String, Object> headers,
                                                           @Body Map<String, Object> orderSeq);

    /*去支付*/
    @POST("api/payOrder")
    Observable<ChargeResult> payOrder(@Query("Release") String loginSource,
                                      @Query("no") String no,
                                      @HeaderMap Map<String, Object> headers,
                                      @Body Map<String, Object> tokenID);
    /**
     * The method name differs from its path, api/homeDelivery/queryCurrentOrderInfo, which is not
     * the api/v2 path that queryCurrentOrderInfo uses.
     */
    @POST("api/homeDelivery/queryCurrentOrderInfo")
    Observable<HttpResult<DeliverCarInfo>> queryDeliveryInfo(@Query("Release") String loginSource,
                                                           @Query("no") String no,
                                                           @HeaderMap Map<String, Object> headers,
                                                           @Body Map<String, Object> orderSeq);

}
