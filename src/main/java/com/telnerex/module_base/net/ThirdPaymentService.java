/*
 * Declares two Retrofit POST endpoints, a staging-fee lookup and a payment activity list, each
 * taking "Release" and "no" query values, a header map and a body map.
 */
package com.telnerex.module_base.net;

import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.thirdpayment.HuaBeiStageRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The activity call's HttpResult wraps a List directly, so its payload is the list itself, and the
 * fee call posts to a path ending in New.
 */
public interface ThirdPaymentService {
    /**
     * 花呗分期费用
     */
    @POST("api/getHuabeiStagingFeeNew")
    Observable<HttpResult<HuaBeiStageRes>> getHuaBeiStagingFee(@Query("Release") String rel,
                                                               @Query("no") String seNo,
                                                               @HeaderMap() Map<String, Object> hmap,
                                                               @Body() Map<String, Object> map);

    /**
     * 获取银联支付活动列表
     */
    @POST("api/getUnionPayActivityInfo")
    Observable<HttpResult<List<PayActivityInfo>>> getUnionPayActivityInfo(@Query("Release") String rel,
                                                                           @Query("no") String seNo,
                                                                           @HeaderMap() Map<String, Object> hmap,
                                                                           @Body() Map<String, Object> map);
}
