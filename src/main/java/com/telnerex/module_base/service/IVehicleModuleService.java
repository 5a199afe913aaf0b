/*
 * Declares vehicle-module operations that other modules reach as an ARouter IProvider: paged
 * vehicle and store searches around a coordinate, system time, location reporting, inspection
 * hours and activity queries. Most methods return RxJava Observables, and only reportLocation
 * wraps its payload in HttpResult. getAllShopList and getRiskOrderCount return their values
 * synchronously.
 */
package com.telnerex.module_base.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.InspectionWorkTimeInfo;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * The two geohash searches share most parameters, but the return-store search drops reqsystemtime
 * and adds pickupShopSeq, so any change to the shared filter set must be made in both.
 */
public interface IVehicleModuleService extends IProvider {
    /**
     * 查询所有车辆信息
     *
     * @param currentPage
     * @param pageSize
     * @return
     */
    Observable<ShopVehicleInfo> getVehicles(int currentPage, int pageSize);

    /**
     * 首页查询车辆+网点接口   geohash编码
     */
    Observable<List<VehicleShop>> getGeohashShop(double latitude, double longitude, int distance, int currentPage, int pageSize,
                                                 String cityCode, String querystate, int queryShopNum, int queryVehicleBrand,
                                                 int queryVehicleChannel, int queryVehicleModel, int queryVehicleToShop,
                                                 int queryTransportDemand, int reqsystemtime);

    /**
     * 查询还车网点接口   geohash编码
     */
    Observable<List<VehicleShop>> getGeohashReturnShop(double latitude, double longitude, int distance, int currentPage, int pageSize,
                                                       String cityCode, String querystate, int queryShopNum, int queryVehicleBrand,
                                                       int queryVehicleChannel, int queryVehicleModel, int queryVehicleToShop,
                                                       String pickupShopSeq, int queryTransportDemand);


    /**
     * Unlike the searches, this takes no paging or location arguments and returns the list
     * synchronously, so the implementation produces it on the calling thread.
     */
    List<ShopInfo> getAllShopList();

    /**
     * 系统时间
     */
    Observable<SystemTime> querySystemTimeV2();

    /**
     * 上报位置
     */
    Observable<HttpResult<Void>> reportLocation(float longitude, float latitude);

    /**
     * 巡检工作时间
     */
    Observable<InspectionWorkTimeInfo> getInspectionWorkTime(int shopNum);

    /**
     * 风险单数量
     */
    int getRiskOrderCount();


    //网点-新能源-APP-首页活动接口
    Observable<List<HongbaoActivityBean>> getActivityShopInfo();

    /**获取达到电子围栏通知框信息 */
    Observable<ReachNowInfo> showReachNowPopwindow();

}
