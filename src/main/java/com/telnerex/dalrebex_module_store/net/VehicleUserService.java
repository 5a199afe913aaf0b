package com.telnerex.dalrebex_module_store.net;

import com.telnerex.module_base.entity.vehicleUser.CarUserUpdateOrSaveRes;
import com.telnerex.module_base.entity.vehicleUser.GetCarUserListRes;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 乘车人相关接口
 *
 */
public interface VehicleUserService {

    // 修改或保存乘车人
    @POST("order/carUserUpdateOrSave")
    Observable<HttpResult<CarUserUpdateOrSaveRes>> carUserUpdateOrSave(@Query("Release") String release, @Query("no") String no,
                                                                       @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    // 删除乘车人
    @POST("order/carUserDelete")
    Observable<HttpResult<Void>> carUserDelete(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    // 查看乘车人列表
    @POST("order/getCarUserList")
    Observable<HttpResult<GetCarUserListRes>> getCarUserList(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);

    // 查看乘车人列表w配置类型
    @POST("order/getCarUserListDistribution")
    Observable<HttpResult<GetCarUserListRes>> getCarUserListDistribution(@Query("Release") String release, @Query("no") String no, @HeaderMap Map<String, Object> headers, @Body Map<String, Object> data);
}
