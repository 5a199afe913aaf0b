/*
 * Declares two Retrofit POST calls for startup content, each emitting the server's HttpResult
 * through an RxJava Observable; both pass the "Release" and "no" query parameters plus a
 * caller-built header map, and only the display-icon call sends a body.
 */
package com.dalrebex.fragment.net;

import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.module_base.entity.OutletsCarsIcon;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppStartService {

    /**
     *  启动页：广告位
     * */
    @POST("api/queryShopIcon")
    Observable<HttpResult<List<DisplayIcon>>> queryAppDisplayIcon(@Query("Release")String Release , @Query("no")String no , @HeaderMap Map<String, Object> map , @Body Map<String, Object> params);

    /**
     *  查询车网办理
     * */
    @POST("api/queryOutletsCarsIcon")
    Observable<HttpResult<OutletsCarsIcon>> queryOutletsCarsIcon(@Query("Release")String Release , @Query("no")String no , @HeaderMap Map<String, Object> map );
}
