/*
 * Declares the Retrofit endpoints the car-sharing app calls for account, invoice, deposit,
 * identity and vehicle-order data, each as an HTTP POST that returns an RxJava Observable. Every
 * method sends the Release and no query parameters and a caller-built header map, and all but
 * queryMemberClauseAddress add a request body, which the converter registered on the Retrofit
 * instance serializes. Most responses arrive wrapped in HttpResult, whose type argument is the
 * payload; chargeShortRent and getSaicAccessToken are decoded straight into their own types.
 * Nothing is sent until an Observable is subscribed, and each subscription issues a fresh request.
 */
package com.renrirex.carsharing.service;

import com.renrirex.isv.app.domain.AmountDetailResult;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ChargeShortResponse;
import com.renrirex.isv.app.domain.CouponInfo;
import com.renrirex.isv.app.domain.DepositBackBean;
import com.renrirex.isv.app.domain.FaceRecognitionPic;
import com.renrirex.isv.app.domain.GetAccountInfo;
import com.renrirex.isv.app.domain.InvoiceBeanResult;
import com.renrirex.isv.app.domain.InvoiceCountBean;
import com.renrirex.isv.app.domain.InvoinceTemplate;
import com.renrirex.isv.app.domain.OcrInfo;
import com.renrirex.isv.app.domain.OrderVehicleResultBean;
import com.renrirex.isv.app.domain.OrgCardResultBean;
import com.renrirex.isv.app.domain.QueryDeposit;
import com.renrirex.isv.app.domain.SaicDataBean;
import com.renrirex.isv.app.domain.UserAccountInfo;
import com.telnerex.module_base.entity.BackDepositFail;
import com.telnerex.module_base.entity.ChargeHistoryBean;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.FilterShopList;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.WaitMakeInvoiceInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Rules shared by every method: Retrofit leaves a null release or no out of the URL, throws
 * IllegalArgumentException when the call is built if the header map holds a null value, and
 * rejects a null body argument the same way; header values are converted to strings before
 * sending.
 */
public interface AppService {
    /**
     * The relative paths here have no leading slash, so they are appended to the path of the
     * Retrofit base URL; this payload is typed as a raw String, left for the caller to parse.
     */
    @POST("api/queryUserInfo")
    Observable<HttpResult<String>> queryUserInfo(@Query("Release") String release, @Query("no") String no,
                                                 @HeaderMap Map<String, Object> headers, @Body TokenBean data);

    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(@Query("Release") String release, @Query("no") String no,
                                                                                     @HeaderMap Map<String, Object> headers);

    /**
     * Map bodies let callers pass arbitrary key-value fields; no key is checked here, so a
     * misspelled key still compiles and reaches the server unchanged.
     */
    @POST("api/modifyMailingAddress")
    Observable<HttpResult<BaseBean>> modifyMailingAddress(@Query("Release") String release, @Query("no") String no,
                                                          @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    @POST("api/queryInvoiceCount")
    Observable<HttpResult<InvoiceCountBean>> queryInvoiceCount(@Query("Release") String release, @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    @POST("api/queryInvoiceInfo")
    Observable<HttpResult<List<InvoiceBeanResult>>> queryInvoiceInfo(@Query("Release") String release, @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    @POST("api/queryInvoiceDetail")
    Observable<HttpResult<List<AmountDetailResult>>> queryInvoiceDetail(@Query("Release") String release, @Query("no") String no,
                                                                        @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    @POST("api/queryInvoiceTemplate")
    Observable<HttpResult<InvoinceTemplate>> queryInvoiceTemplate(@Query("Release") String release, @Query("no") String no,
                                                                  @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    /**
     * Void as the type argument means the caller gets no typed payload, only what the HttpResult
     * wrapper itself holds.
     */
    @POST("api/submitInvoiceInfo")
    Observable<HttpResult<Void>> submitInvoiceInfo(@Query("Release") String release, @Query("no") String no,
                                                   @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    @POST("api/queryUserAccount")
    Observable<HttpResult<UserAccountInfo>> queryUserAccount(@Query("Release") String release, @Query("no") String no,
                                                             @HeaderMap Map<String, Object> headers, @Body TokenBean data);

    @POST("api/queryWaitMakeInvoiceCharge")
    Observable<HttpResult<List<WaitMakeInvoiceInfo>>> queryWaitMakeInvoiceCharge(@Query("Release") String release, @Query("no") String no,
                                                                                 @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    @POST("api/queryOrgCardList")
    Observable<HttpResult<List<OrgCardResultBean>>> queryOrgCardList(@Query("Release") String release, @Query("no") String no,
                                                                     @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    /**
     * This method and queryUserDepositInfo post to the same endpoint and decode the same
     * DepositInfo; they differ only in body type, QueryDeposit here versus TokenBean there, so a
     * change to that endpoint must be checked against both.
     */
    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfo>> queryDepositInfo(@Query("Release") String release, @Query("no") String no,
                                                         @HeaderMap Map<String, Object> headers, @Body QueryDeposit data);


    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfo>> queryUserDepositInfo(@Query("Release") String release, @Query("no") String no,
                                                             @HeaderMap Map<String, Object> headers, @Body TokenBean data);

    @POST("api/submitUserIDCardPic")
    Observable<HttpResult<CouponInfo>> submitUserIDCardPic(@Query("Release") String release, @Query("no") String no,
                                                           @HeaderMap Map<String, Object> headers, @Body FaceRecognitionPic data);

    /**
     * The path already carries a query string, so Retrofit joins Release and no to it with an
     * ampersand, e.g. evcardapp?service=chargeShortRent&Release=r&no=n; the reply is decoded
     * straight into ChargeShortResponse with no HttpResult wrapper.
     */
    @POST("evcardapp?service=chargeShortRent")
    Observable<ChargeShortResponse> chargeShortRent(@Query("Release") String release, @Query("no") String no,
                                                    @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    /**
     * Like chargeShortRent, the reply is not wrapped in HttpResult, so the caller handles
     * SaicDataBean directly instead of unwrapping a payload.
     */
    @POST("api/getSaicAccessToken")
    Observable<SaicDataBean> getSaicAccessToken(@Query("Release") String release, @Query("no") String no,
                                                @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    @POST("api/abortReturnDeposit")
    Observable<HttpResult<Void>> abortReturnDeposit(@Query("Release") String release, @Query("no") String no,
                                                    @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    /**
     * The Java name appLyRefund differs from the endpoint name applyRefundDepositList, so search
     * by path when tracing this call.
     */
    @POST("api/applyRefundDepositList")
    Observable<HttpResult<BackDepositFail>> appLyRefund(@Query("Release") String release, @Query("no") String no,
                                                        @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    @POST("api/queryRefundableDepositInfo")
    Observable<HttpResult<DepositBackBean>> queryRefundableDepositInfo(@Query("Release") String release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headers, @Body TokenBean data);

    @POST("api/reMailInvoice")
    Observable<HttpResult<Void>> reMailInvoice(@Query("Release") String release, @Query("no") String no,
                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    /**
     * The body is a FilterShopList entity rather than a map, so that class fixes the request's
     * keys, and the payload is a list of integers rather than shop objects.
     */
    @POST("api/queryFilterShopList")
    Observable<HttpResult<List<Integer>>> queryFilterShopList(@Query("Release") String release, @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headers, @Body FilterShopList data);

    @POST("api/queryChargeHistory")
    Observable<HttpResult<List<ChargeHistoryBean>>> queryChargeHistory(@Query("Release") String release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    /**
     * As with queryUserInfo, the payload is a raw String, here requested with an OcrInfo body.
     */
    @POST("api/getSenseTimeSignInfo")
    Observable<HttpResult<String>> getSenseTimeSignInfo(@Query("Release") String release, @Query("no") String no,
                                                        @HeaderMap Map<String, Object> headers, @Body OcrInfo data);

    @POST("api/queryAccountInfo")
    Observable<HttpResult<GetAccountInfo>> queryAccountInfo(@Query("Release") String release, @Query("no") String no,
                                                               @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    /**
     * Because each subscription sends a new POST, resubscribing to this Observable, for example
     * through a retry operator, places the order request again.
     */
    @POST("api/orderVehicle")
    Observable<HttpResult<OrderVehicleResultBean>> orderVehicle(@Query("Release") String release, @Query("no") String no,
                                                                @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);
    //上传用户版本信息
    @POST("api/uploadServiceVer")
    Observable<HttpResult<Void>> uploadServiceVer(@Query("Release") String release, @Query("no") String no,
                                                  @HeaderMap Map<String, Object> headers, @Body TokenBean data);
}
