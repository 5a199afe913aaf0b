/*
 * Declares Retrofit endpoints for store and city lookups, order user info, trace upload, store
 * modes and battery service fees. Each method is a POST that takes "Release" and "no" query
 * values, a header map and a body map, and returns an Observable of HttpResult around a typed
 * response. The one Void method is uploadTrace, which has no typed payload. A request is sent only
 * when the Observable is subscribed, and each new subscription sends it again.
 */
package com.telnerex.module_base.net;

import com.telnerex.module_base.entity.GetAllCityStoreReturnListRes;
import com.telnerex.module_base.entity.StoreCityInfo;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.goods.GetBatteryServiceFeeRes;
import com.telnerex.module_base.entity.storerent.GetHubStoreByCityRes;
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL; getStoreModeAllCity
 * posts to a path ending in New, not to one matching its own name.
 */
public interface CommonService {


    /**
     * Retrofit leaves out a query parameter whose value is null, so a null Release or no sends the
     * request without it.
     */
    @POST("store/getHubStoreByCity")
    Observable<HttpResult<GetHubStoreByCityRes>> getHubStoreByCity(@Query("Release") String Release,
                                                                   @Query("no") String no,
                                                                   @HeaderMap Map<String, Object> headerMap,
                                                                   @Body Map<String, Object> map);

    /**
     * Shares getHubStoreByCity's parameter shape; only the path and the response type differ.
     */
    @POST("store/getAllCityStoreReturnList")
    Observable<HttpResult<GetAllCityStoreReturnListRes>> getAllCityStoreReturnList(@Query("Release") String Release,
                                                                                   @Query("no") String no,
                                                                                   @HeaderMap Map<String, Object> headerMap,
                                                                                   @Body Map<String, Object> map);

    ///查询用户信息或买家或车主的信息
    @POST("order/getCarUserOrBuyerInfo")
    Observable<HttpResult<GetCarUserOrBuyerInfoRes>> getCarUserOrBuyerInfo(@Query("Release") String Release,
                                                                           @Query("no") String no,
                                                                           @HeaderMap Map<String, Object> headerMap,
                                                                           @Body Map<String, Object> map);

    //上传订单里程
    @POST("order/uploadTrace")
    Observable<HttpResult<Void>> uploadTrace(@Query("Release") String Release,
                                             @Query("no") String no,
                                             @HeaderMap Map<String, Object> headerMap,
                                             @Body Map<String, Object> map);

    //查询城市支持的模式
    @POST("supportStoreMode")
    Observable<HttpResult<SupportStoreModeRes>> getSupportStoreMode(@Query("Release") String Release,
                                                                    @Query("no") String no,
                                                                    @HeaderMap Map<String, Object> headerMap,
                                                                    @Body Map<String, Object> map);

    //获取站点换电比
    @POST("goods/getBatteryServiceFee")
    Observable<HttpResult<GetBatteryServiceFeeRes>> getBatteryServiceFee(@Query("Release") String Release,
                                                                         @Query("no") String no,
                                                                         @HeaderMap Map<String, Object> headerMap,
                                                                         @Body Map<String, Object> map);

    //切换站点、活动解析无缓存的新接口
    @POST("store/getStoreModeAllCityNew")
    Observable<HttpResult<StoreCityInfo>> getStoreModeAllCity(@Query("Release") String Release,
                                                              @Query("no") String no,
                                                              @HeaderMap Map<String, Object> headerMap,
                                                              @Body Map<String, Object> map);

}
