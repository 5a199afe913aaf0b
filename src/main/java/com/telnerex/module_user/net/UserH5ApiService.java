/*
 * Retrofit service declaring three POST endpoints that each send the Release and no values as
 * query parameters and a header map supplied by the caller. Each method returns an RxJava
 * Observable wrapping an HttpResult, and with Retrofit's RxJava adapter the request runs only when
 * that Observable is subscribed.
 */
package com.telnerex.module_user.net;

import com.telnerex.module_user.entity.InvitingBgPicData;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * this service.
 */
public interface UserH5ApiService {
    /**
     * Unique among the three calls, it also sends a request body: the map is serialized by the
     * Retrofit converter in use.
     */
    @POST("api/queryInvitingBgPic")
    Observable<HttpResult<InvitingBgPicData>> queryInvitingBgPic(@Query("Release") String Release,
                                                                 @Query("no") String no, @HeaderMap Map<String, Object> head,
                                                                 @Body Map<String, Object> request);


    /**
     * Returns the same background picture data type as queryInvitingBgPic but sends no body.
     */
    @POST("api/queryCo2BgPic")
    Observable<HttpResult<InvitingBgPicData>> queryCo2BgPic(@Query("Release") String Release,
                                                            @Query("no") String no, @HeaderMap Map<String, Object> head);

    /**
     * The HttpResult carries Void, so callers can only check the result's status, not read data.
     */
    @POST("api/annualActivityAward")
    Observable<HttpResult<Void>> annualActivityAward(@Query("Release") String Release,
                                                     @Query("no") String no, @HeaderMap Map<String, Object> head);
}
