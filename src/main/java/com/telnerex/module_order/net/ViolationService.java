/*
 * Retrofit interface whose six methods all POST to paths under api/ and return RxJava Observables
 * wrapped in HttpResult. Headers are passed on every call as a map, and the body is a map too, so
 * the request's field names are set by the caller and not fixed here. Nothing is sent until
 * something subscribes to the Observable.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.IllegalInfoBean;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.entity.Violation;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Violation endpoints used by ViolationModel (and OrderModel for the STS token). Each call takes the
 * Release and no query parameters, the header map and the body map.
 */
public interface ViolationService {

    /**
     * The result is unwrapped as one IllegalInfoBean.
     */
    @POST("api/queryIllegalInfo")
    Observable<HttpResult<IllegalInfoBean>> queryIllegalInfo(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> bodyMap);

    /**
     * The result is unwrapped as one RiskOrderResult.
     */
    @POST("api/queryRiskOrderInfo")
    Observable<HttpResult<RiskOrderResult>> queryRiskOrderInfo(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> bodyMap);

    /**
     * Has a Void payload, so the HttpResult wrapper alone carries success or failure.
     */
    @POST("api/submitVoucherPicture")
    Observable<HttpResult<Void>> submitVoucherPicture(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> bodyMap);

    /**
     * The token comes back as a plain String.
     */
    @POST("api/getStsToken")
    Observable<HttpResult<String>> getSTSToken(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> bodyMap);

    /**
     * Returns a bare list of Violation. ViolationListPresenter asks ViolationModel for it twice,
     * with DEAL_UNPROCESSED and then DEAL_PROCESSED.
     */
    @POST("api/queryIllegalAndRiskOrderList")
    Observable<HttpResult<List<Violation>>> queryIllegalAndRiskOrderList(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> bodyMap);

    /**
     * The result is unwrapped as one QueryMemberClauseAddressrResult.
     */
    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> bodyMap);
}
