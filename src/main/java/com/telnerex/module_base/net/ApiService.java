/*
 * Declares Retrofit POST endpoints for city lists, invoice re-mailing and event and log reporting,
 * each returning an RxJava type that sends its request when subscribed. Most methods share one
 * shape: "Release" and "no" query values, a header map, a body map and an HttpResult wrapper. The
 * two reporting calls take a string-to-string body and no query values or headers.
 */
package com.telnerex.module_base.net;

import com.telnerex.module_base.entity.GetAllTopCityInfoRes;
import com.telnerex.module_base.entity.GetRecentlyVisitedCityRes;
import com.telnerex.module_base.entity.longrent.GetLongRentCityListRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Retrofit turns each header map value into a string and rejects null keys or values with an
     * IllegalArgumentException.
     */
    @POST("user/getAllSaleCardCityInfo")
    Observable<HttpResult<GetAllTopCityInfoRes>> getAllSaleCardCityInfo(@Query("Release") String rel,
                                                                        @Query("no") String seNo,
                                                                        @HeaderMap() Map<String, Object> hmap,
                                                                        @Body() Map<String,Object> map);

    /**
     * Returns the raw Response without a body, so callers judge success by the HTTP status alone.
     */
    @POST("event_info")
    Observable<Response<Void>> deliveryData(@Body Map<String, String> map);

    /**
     * A Completable signals only completion or error, and any response body is discarded.
     */
    @POST("app_log")
    Completable reportData(@Body Map<String, String> map);

    //电子发票重发
    @POST("api/reMailInvoice")
    Observable<HttpResult<Void>> reMailInvoice(@Query("Release") String rel,
                                               @Query("no") String seNo,
                                               @HeaderMap() Map<String, Object> hmap,
                                               @Body() Map<String,Object> map);

    /**
     * 获取最近去过的城市
     */
    @POST("order/getRecentlyVisitedCity")
    Observable<HttpResult<GetRecentlyVisitedCityRes>> getRecentlyVisitedCity(@Query("Release") String rel,
                                                                             @Query("no") String seNo,
                                                                             @HeaderMap() Map<String, Object> hmap,
                                                                             @Body() Map<String,Object> map);

    /**
     * 获取长租支持的城市列表
     */
    @POST("dataProxy/getLongRentCityList")
    Observable<HttpResult<GetLongRentCityListRes>> getLongRentCityList(@Query("Release") String rel,
                                                                       @Query("no") String seNo,
                                                                       @HeaderMap() Map<String, Object> hmap,
                                                                       @Body() Map<String,Object> map);

}
