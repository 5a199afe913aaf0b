/*
 * Retrofit declaration of violation and contract calls. Each method POSTs with Release and no as
 * query parameters, a header map and a map body, and returns an RxJava Observable that sends the
 * request on subscription. The first three paths sit under api/ and the last two under order/, all
 * resolved against the base URL the Retrofit instance is built with.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.module_base.storebean.QueryOrderChannelInfoRes;
import com.telnerex.module_base.storebean.SearchContractByIdRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IllegalInfoService {

    @POST("api/v1/queryIllegalInfo")
    Observable<HttpResult<IllegalInfoResult>> queryNewIllegalInfo(@Query("Release") String release, @Query("no") String no, @HeaderMap  Map<String, Object> head, @Body Map<String, Object> bodyMap);

    /**
     * Yields the payload as a plain String wrapped in HttpResult, leaving any parsing to the
     * caller.
     */
    @POST("api/checkIllegalConfig")
    Observable<HttpResult<String>> queryIllegalConfig(@Query("Release") String release, @Query("no") String no, @HeaderMap  Map<String, Object> head, @Body Map<String, Object> bodyMap);

    /**
     * Typed HttpResult<Void>, so only the wrapper comes back, with no payload.
     */
    @POST("api/submitVoucherPicture")
    Observable<HttpResult<Void>> submitVoucherPicture(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> bodyMap);

    @POST("order/searchContractById")
    Observable<HttpResult<SearchContractByIdRes>> searchContractById(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> headMap, @Body  Map<String, Object> body);

    @POST("order/queryOrderChannelInfo")
    Observable<HttpResult<QueryOrderChannelInfoRes>> queryOrderChannelInfo(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> headMap, @Body Map<String, Object> mBody);
}
