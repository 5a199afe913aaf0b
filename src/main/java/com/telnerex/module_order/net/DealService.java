/*
 * Retrofit declaration of rescue and member calls: inspector location, rescue task list, rescue
 * assessment submit, member clause address query and an illegal material email submit. Every
 * method POSTs under api/, puts Release and no in the query string and the head map into request
 * headers, and returns an RxJava Observable, so nothing is sent until that Observable is
 * subscribed.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.RoadLocationInfo;
import com.telnerex.module_base.entity.RoadRescueInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DealService {

    @POST("api/getInspectorLocation")
    Observable<HttpResult<RoadLocationInfo>> getInspectorLocation(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> bodyMap);

    @POST("api/rescueTaskOrderList")
    Observable<HttpResult<List<RoadRescueInfo>>> getRescueTaskOrderList(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> mBody);

    /**
     * Typed as HttpResult<Void>, so no response payload is read out; submitIllegalMaterialEmail is
     * declared the same way.
     */
    @POST("api/submitRescueAssess")
    Observable<HttpResult<Void>> submitRescueAssess(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> mBody);

    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head);

    @POST("api/submitIllegalMaterialEmail")
    Observable<HttpResult<Void>> submitIllegalMaterialEmail(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> head, @Body Map<String, Object> body);
}
