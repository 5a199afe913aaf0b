/*
 * Exposes the vehicle module's data calls to other modules through IVehicleModuleService,
 * forwarding each one to a VehicleModel. init must run first, because it creates the model. Until
 * it does, every call returns a harmless default: Observable.empty() for streams, null for the
 * shop list and 0 for the count.
 */
package com.telnerex.module_vehicle;

import android.content.Context;

import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.InspectionWorkTimeInfo;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.service.IVehicleModuleService;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * 提供给外部模块的接口
 */
public class VehicleModuleService implements IVehicleModuleService {

    /**
     * Keeps the context passed to init.
     */
    private Context context;
    /**
     * Stays null until init runs, and every method checks it.
     */
    private VehicleModel vehicleModel;

    @Override
    public void init(Context context) {
        this.context = context;
        // Calling init again replaces the model with a new one built from the new context.
        this.vehicleModel = new VehicleModel(context);
    }

    @Override
    public Observable<ShopVehicleInfo> getVehicles(int type, int status) {
        // An empty Observable completes without emitting anything, so subscribers see no vehicles
        // and no error.
        return vehicleModel == null ? Observable.empty() : vehicleModel.getVehicles(type, status);
    }

    @Override
    public List<ShopInfo> getAllShopList() {
        // Callers must handle null here, because it is returned instead of an empty list before
        // init.
        return vehicleModel == null ? null : vehicleModel.getShopInfoAllList();
    }

    @Override
    public Observable<List<HongbaoActivityBean>> getActivityShopInfo() {
        return vehicleModel == null ? Observable.empty() : vehicleModel.queryActivityShopInfo();
    }

    @Override
    public int getRiskOrderCount() {
        // A count of 0 before init cannot be told apart from a real count of zero.
        return vehicleModel == null ? 0 : vehicleModel.getRiskOrderCount();
    }

    @Override
    public Observable<HttpResult<Void>> reportLocation(float latitude, float longitude) {
        // Latitude and longitude are floats, and they are forwarded in that order to the model's
        // reportLoacation.
        return vehicleModel == null ? Observable.empty() : vehicleModel.reportLoacation(latitude, longitude);
    }

    @Override
    public Observable<SystemTime> querySystemTimeV2() {
        return vehicleModel == null ? Observable.empty() : vehicleModel.querySystemTimeV2();
    }

    @Override
    public Observable<List<VehicleShop>> getGeohashShop(double longitude, double latitude, int Fromsource, int page, int PageSize, String sort,
                                                          String Cdoe, int shopType, int StationType, int Alters, int Levels, int chagers, int spaces, int TakeCar) {
        // Every argument is passed to the model in the same order; note that longitude comes
        // before latitude.
        return vehicleModel == null ? Observable.empty() : vehicleModel.getGeohashShop(longitude,latitude, Fromsource, page, PageSize, sort, Cdoe,
                shopType, StationType, Alters, Levels, chagers, spaces, TakeCar);
    }

    @Override
    public Observable<List<VehicleShop>> getGeohashReturnShop(double longitude, double latitude, int Fromsource, int page, int PageSize, String sort,
                                                                String Cdoe, int shopType, int StationType, int Alters, int Levels, int chagers, String cityCode, int showUserShop) {
        // Same as getGeohashShop, except that cityCode and showUserShop take the place of spaces
        // and TakeCar.
        return vehicleModel == null ? Observable.empty() : vehicleModel.getGeohashReturnShop(longitude,latitude, Fromsource, page, PageSize, sort, Cdoe,
                shopType, StationType, Alters, Levels, chagers, cityCode, showUserShop);
    }

    @Override
    public Observable<InspectionWorkTimeInfo> getInspectionWorkTime(int status) {
        return vehicleModel == null ? Observable.empty() : vehicleModel.getInspectionWorkTime(status);
    }

    @Override
    public Observable<ReachNowInfo> showReachNowPopwindow() {
        // Like the other streams, it returns Observable.empty() before init instead of a
        // popup-info item.
        return vehicleModel == null ? Observable.empty() : vehicleModel.showReachNowPopwindow();
    }
}
