/*
 * Retrofit declaration of two coupon queries. Each POSTs to a path relative to the base URL,
 * sending Release and no as query parameters, the head map as request headers and mBody as the
 * serialized body, and yields an RxJava Observable that runs the request once subscribed and emits
 * the coupon list inside HttpResult.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponsListService {

    @POST("api/queryCouponList")
    Observable<HttpResult<List<CouponNewInfo>>> queryCouponList(@Query("Release") String release, @Query("no") String no, @HeaderMap  Map<String, Object> head, @Body  Map<String, Object> mBody);

    @POST("api/queryBeforePlaceOrderCoupon")
    Observable<HttpResult<List<CouponNewInfo>>> queryBeforePlaceOrderCoupon(@Query("Release") String release, @Query("no") String no, @HeaderMap  Map<String, Object> head,
                                                                            @Body  Map<String, Object> mBody);
}
