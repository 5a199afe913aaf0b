/*
 * Drives the store-area booking screen through three independent requests: the available goods
 * models, the full detail of one store, and the store's earliest-order calendar. The last two go
 * through the store module obtained from RouteUtils, and they do nothing at all when that module
 * is null. Besides updating the AppointCarListStoreView, the detail and calendar requests write
 * shared state: the StorePickupAndReturnInfo singleton and static fields in CommonConfig, filled
 * before the view is told to move on. Each callback null-checks the view because it can be
 * detached before the response lands.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.AppointCarListStoreView;
import com.telnerex.dalrebex.vehicle.view.fragment.AppointCarListStoreQinluFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes;
import com.telnerex.module_base.entity.CalendarDayPrice;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.HashMap;
import java.util.List;

/**
 * 商圈预约车型列表
 */
public class AppointCarListStoreQinluPresenter extends BasePresenter<AppointCarListStoreView> {

    private Context context;
    private AppointCarListStoreQinluFragment fragment;
    private VehicleModel vehicleModel;

    /**
     * The fragment supplies bindToLifecycle for the goods-model request; the context builds the
     * VehicleModel.
     */
    public AppointCarListStoreQinluPresenter(Context context, AppointCarListStoreQinluFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * Success is judged by the store code alone; every other code becomes an on-screen message,
     * with no bus event.
     */
    public void availableGoodsModelListNew(String operOrgCode, long shopSeq, String pickUpTime, String returnDate, long useDay) {

        vehicleModel.availableGoodsModelListNew(operOrgCode, shopSeq, pickUpTime, returnDate,useDay)
                .compose(fragment.<HttpResult<AvailableGoodsModelListNewRes>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AvailableGoodsModelListNewRes>>() {
                    @Override
                    protected void _onNext(HttpResult<AvailableGoodsModelListNewRes> httpResult) {
                        // The dialog is hidden before the code is inspected, so it closes on both
                        // branches.
                        if(view != null) {
                            view.hideProgressDialog();
                        }

                        if(httpResult.getStoreCode() == 0){
                            if(view != null) {
                                view.setAvailableGoodsModelList(httpResult.getData());
                            }
                        }else{
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage(httpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if(view != null) {
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * On success, copies one store's detail into two holders, a SendPickUpInfo and a
     * StoreBaseInfoForApp, and registers that store as both the pick-up and the return store.
     * handleType is not used here; it is handed back unchanged to view.setSendPickUpInfo along
     * with the result.
     */
    public void getStoreDetailInfoForApp(int orgType, int operType, long shopId, int handleType) {
        if (RouteUtils.getStoreModule() != null) {
            RouteUtils.getStoreModule().getStoreDetailInfoForApp(orgType, operType, shopId).subscribe(new RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>() {
                @Override
                protected void _onNext(HttpResult<GetStoreDetailInfoForAppRes> GetStoreDetailInfoForAppResHttpResult) {


                    if(GetStoreDetailInfoForAppResHttpResult.getStoreCode() == 0){
                        GetStoreDetailInfoForAppRes res=GetStoreDetailInfoForAppResHttpResult.getData();
                        // A success with null data does nothing: no state is written, the view is
                        // not called and the progress dialog is left as it is.
                        if(res!=null){
                            // SendPickUpInfo keeps the store id, type, organisation code, city,
                            // business hours, coordinates and cross-store return status; cityCode
                            // from the response goes into its cityId.
                            SendPickUpInfo info=new SendPickUpInfo();
                            info.setStoreType(res.getStoreType());
                            info.setId(res.getId());
                            info.setShopSeq(res.getShopSeq());
                            info.setStoreName(res.getStoreName());
                            info.setOperOrgCode(res.getOperOrgCode());
                            info.setCityId(res.getCityCode());
                            info.setCityName(res.getCityName());
                            info.setBusinessTimeStart(res.getBusinessStartTime());
                            info.setBusinessTimeEnd(res.getBusinessEndTime());
                            info.setBaiduLatitude(res.getBaiduLatitude());
                            info.setBaiduLongitude(res.getBaiduLongitude());
                            info.setCrossStoreReturnStatus(res.getCrossStoreReturnStatus());
                            // StoreBaseInfoForApp takes the fuller set, adding area, addresses,
                            // phone numbers, and the delivery and cross-region return flags.
                            StoreBaseInfoForApp selectRentStore=new StoreBaseInfoForApp();
                            selectRentStore.setStoreType(res.getStoreType());
                            selectRentStore.setId(res.getId());
                            selectRentStore.setShopSeq(res.getShopSeq());
                            selectRentStore.setStoreName(res.getStoreName());
                            selectRentStore.setOperOrgCode(res.getOperOrgCode());
                            selectRentStore.setBusinessStartTime(res.getBusinessStartTime());
                            selectRentStore.setBusinessEndTime(res.getBusinessEndTime());
                            selectRentStore.setCityCode(res.getCityCode());
                            selectRentStore.setCityName(res.getCityName());
                            selectRentStore.setAreaCode(res.getAreaCode());
                            selectRentStore.setAreaName(res.getAreaName());
                            selectRentStore.setDetailAddress(res.getDetailAddress());
                            selectRentStore.setNavigationAddress(res.getNavigationAddress());
                            selectRentStore.setLocationDes(res.getLocationDes());
                            selectRentStore.setBaiduLongitude(res.getBaiduLongitude());
                            selectRentStore.setBaiduLatitude(res.getBaiduLatitude());
                            selectRentStore.setDeliveryServiceStatus(res.getDeliveryServiceStatus());
                            selectRentStore.setCrossStoreReturnStatus(res.getCrossStoreReturnStatus());
                            selectRentStore.setStorePhone(res.getStorePhone());
                            selectRentStore.setStoreTel(res.getStoreTel());
                            selectRentStore.setCrossRegionReturnCar(res.getCrossRegionReturnCar());
                            selectRentStore.setCrossStoreReturnCar(res.getCrossStoreReturnCar());



                            // The same selectRentStore object is stored as both pick-up and return
                            // shop. A later change made through one reference therefore also shows
                            // through the other, until one of them is replaced.
                            StorePickupAndReturnInfo.Companion.getInstance().setPickShopInfo(selectRentStore);
                            StorePickupAndReturnInfo.Companion.getInstance().setReturnShopInfo(selectRentStore);


                            // Likewise, one SendPickUpInfo instance fills both the pick-up and the
                            // return vehicle slots.
                            StorePickupAndReturnInfo.Companion.getInstance().setPickUpVehicleInfo(info);
                            StorePickupAndReturnInfo.Companion.getInstance().setReturnVehicleInfo(info);


                            // The singleton is filled before the view is notified, so anything the
                            // view opens next can already read the selected store.
                            if (view != null) {
                                view.setSendPickUpInfo(info,handleType);
                            }


                        }


                    }else{
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(GetStoreDetailInfoForAppResHttpResult.getMessage());
                        }
                    }


                }


                @Override
                protected void _onError(int code, String msg) {
                    if(view != null) {
                        view.hideProgressDialog();
                        view.showMessage(msg);
                    }

                }
            });
        }
    }
    /**
     * 获取该网点起租日期 和 不可租用日期集合
     */
    public void getEarliestOrderCalendar(final String orgCode, final long storeId, final int storeType, final long shopSeq, final int deliveryService, final long deliveryServiceId, int useCarType) {

        // Fetches the store's calendar, rebuilds the holiday set, caches the response in
        // CommonConfig and the pick-up singleton, then asks the view to open the store calendar.
        // The parameters are final because the success callback copies them onto the response.
        // useCarType is only forwarded, and an empty string is passed as the last argument.
        if (RouteUtils.getStoreModule() != null) {
            RouteUtils.getStoreModule().getEarliestOrderCalendar(orgCode, storeId, storeType, shopSeq, deliveryService, deliveryServiceId, useCarType, "").subscribe(new RxSubscribe<HttpResult<EarliestOrderCalendarRes>>() {

                @Override
                protected void _onNext(HttpResult<EarliestOrderCalendarRes> res) {

                    if (res.getStoreCode() == 0) {
                        // holidayMap is replaced with a fresh map on every success, so holidays
                        // from a previously viewed store are dropped even when this response lists
                        // none.
                        CommonConfig.holidayMap = new HashMap<>();

                        List<CalendarDayPrice> dayPriceList = res.getData().getCalDayPrice();
                        if (dayPriceList != null && res.getData().getCalDayPrice().size() > 0) {
                            //初始化节假日
                            for (int i = 0; i < res.getData().getCalDayPrice().size(); i++) {
                                // Only entries with dayType 1 count as holidays. The key and value
                                // are the same integer, made by stripping dashes, so a YYYY-MM-DD
                                // date becomes the eight-digit number YYYYMMDD. A dayDate in
                                // another format makes parseInt throw inside the callback.
                                if (res.getData().getCalDayPrice().get(i).getDayType() == 1) {
                                    int holiday = Integer.parseInt(res.getData().getCalDayPrice().get(i).getDayDate().replace("-", ""));
                                    CommonConfig.holidayMap.put(holiday, holiday);
                                }
                            }
                        }

                        // The request arguments are written onto the response, so the cached copy
                        // records which store and delivery service it was fetched for.
                        EarliestOrderCalendarRes earliestOrderCalendarRes = res.getData();
                        earliestOrderCalendarRes.setOrgCode(orgCode);
                        earliestOrderCalendarRes.setStoreId(storeId);
                        earliestOrderCalendarRes.setStoreType(storeType);
                        earliestOrderCalendarRes.setShopSeq(shopSeq);
                        earliestOrderCalendarRes.setDeliveryService(deliveryService);
                        earliestOrderCalendarRes.setDeliveryServiceId(deliveryServiceId);
                        CommonConfig.earliestOrderCalendarRes = earliestOrderCalendarRes;

                        // A minDays of 0 falls back to one day; otherwise the server minimum is
                        // used, so minDays 3 gives useDay 3.
                        int useDay = 1;

                        if (earliestOrderCalendarRes.getMinDays() != 0) {
                            useDay = earliestOrderCalendarRes.getMinDays();
                        }

                        StorePickupAndReturnInfo.Companion.getInstance().setSelectPlanUseDay(useDay);
                        StorePickupAndReturnInfo.Companion.getInstance().setEarliestOrderCalendarRes(earliestOrderCalendarRes);

                        // The view is told to move on only after CommonConfig and the singleton
                        // hold the new calendar, so both are already filled when the view reacts.
                        if (view != null) {
                            view.jumpCalendarStoreFragment();
                        }


                    } else {
                        if (view != null) {
                            view.showMessage(res.getMessage());
                        }
                    }
                }

                @Override
                protected void _onError(int code, String msg) {

                    // On failure nothing shared is changed: holidayMap and the cached calendar
                    // keep their previous values.
                    if (view != null) {
                        view.showMessage(msg);
                    }
                }

            });
        }

    }
}
