/*
 * Declares the Retrofit POST endpoints for the dissatisfaction-reason flow: fetching the reasons,
 * submitting a choice and cancelling it. Each takes "Release" and "no" query values, a header map
 * and a body map, and sends its request only when the returned Observable is subscribed.
 */
package com.telnerex.module_base.net;

import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Only the fetch call has a typed payload; submit and cancel return HttpResult of Void, so callers
 * learn only whether the call succeeded.
 */
public interface UserService {
    /**
     * 不满意原因列表查询
     */
    @POST("user/getSatisfactionQuestion")
    Observable<HttpResult<GetSatisfactionQuestionRes>> getSatisfactionQuestion(@Query("Release") String rel,
                                                                               @Query("no") String seNo,
                                                                               @HeaderMap() Map<String, Object> hmap,
                                                                               @Body() Map<String, Object> map);

    /**
     * 不满意原因确认
     */
    @POST("user/submitSatisfactionQuestion")
    Observable<HttpResult<Void>> submitSatisfactionQuestion(@Query("Release") String rel,
                                                           @Query("no") String seNo,
                                                           @HeaderMap() Map<String, Object> hmap,
                                                           @Body() Map<String, Object> map);

    /**
     * 取消不满意原因
     */
    @POST("user/terminateSatisfactionQuestion")
    Observable<HttpResult<Void>> terminateSatisfactionQuestion(@Query("Release") String rel,
                                                               @Query("no") String seNo,
                                                               @HeaderMap() Map<String, Object> hmap,
                                                               @Body() Map<String, Object> map);

}
