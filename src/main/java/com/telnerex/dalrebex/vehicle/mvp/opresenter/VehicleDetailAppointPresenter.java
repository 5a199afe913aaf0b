/*
 * Forwards requests from a VehicleDetailAppointView to VehicleModel and passes the replies back to
 * that view. Each request is composed with the fragment's bindToLifecycle(), so the stream is tied
 * to the fragment's lifecycle. Three of the calls run on the io scheduler and call back on the
 * Android main thread. Replies wrapped in HttpResult use one rule: code 0 delivers the data, and
 * any other code shows the server message. A failed request shows only its message.
 * dailyPackageAverageMap is the only state shared across calls; it is rebuilt on each successful
 * average query and given to the view as the same instance every time.
 */
package com.telnerex.dalrebex.vehicle.mvp.opresenter;

import android.content.Context;

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleDetailAppointView;
import com.telnerex.dalrebex.vehicle.view.car.VehicleDetailAppointFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.DailyOrderPackage;
import com.telnerex.module_base.entity.DailyPackageAverage;
import com.telnerex.module_base.entity.DayPackageInfo;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.RentDayFeeDetail;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleDetailAppointPresenter extends BasePresenter<VehicleDetailAppointView> {

    private Context context;
    private VehicleModel vehicleModel;
    /**
     * Keyed by package id and cleared before each successful reply is stored, so it only holds
     * ids from the latest query.
     */
    private Map<Long, DailyPackageAverage> dailyPackageAverageMap = new HashMap<Long, DailyPackageAverage>();
    /**
     * Every query calls bindToLifecycle() on it, so it has to be non-null before any query runs.
     */
    private VehicleDetailAppointFragment fragment;

    public VehicleDetailAppointPresenter(Context context,VehicleDetailAppointFragment fragment){
        this.context=context;
        this.fragment=fragment;
        // The model is created once per presenter from the passed context and serves all four
        // queries.
        vehicleModel=new VehicleModel(context);
    }

    /**
     * 查询预订和租车阶段order表的综合费用
     * @param pickupTime                 用户选择的时间
     * @param startDate                  预约开始时间(计费开始时间)
     * @param planReturnType             退车网点的还车类型 1:需要预约，按预约还车时间还车 3：不用预约，中途网点，随时可达
     * @param packageId                  套餐的id
     * @param planShopSeq                取车门店编号
     * @param planReturnStoreSeq        选择退车网点的编号(默认为取车门店编号)
     * @param planReturnTime             预约还车时间(计费结束时间)
     * @param driveTimeType              取车时段类型(预订中阶段参数为6)
     * @param orderSeq                   订单号
     */
    public void queryOrderPackagePrepaidInfo(String pickupTime, String startDate, int planReturnType, int packageId, int planShopSeq,
                                             int planReturnStoreSeq, String planReturnTime, double driveTimeType, String orderSeq,
                                             int carType) {
        // Because observeOn(mainThread) follows subscribeOn(io), the request runs in the
        // background and the view callbacks below run on the UI thread.
        vehicleModel.queryOrderRealFeeDetail(pickupTime,  startDate,  planReturnType,  packageId,  planShopSeq,
                 planReturnStoreSeq,  planReturnTime,  driveTimeType,  orderSeq,  carType)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<PrepaidInfo>() {
                    // The PrepaidInfo arrives unwrapped and unchecked, unlike the HttpResult
                    // replies below, and goes straight to showOrderVehicleReduce.
                    @Override
                    protected void _onNext(PrepaidInfo prepaidInfo) {
                        if(view!=null){
                            view.showOrderVehicleReduce(prepaidInfo);
                        }
                    }

                    // Only the message is used; the error code is ignored.
                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null){
                            view.showMessage(message);
                        }

                    }
                });
    }

    /**
     * 查询日历期间的组合套餐
     *
     * @param vehicleVin                 车辆Vin
     * @param storeSeq                   门店编号
     * @param rentMode                   套餐Id
     * @param vehicleModelSeq           车型 ID
     * @param pickUpShopSeq               取车门店编号
     * @param startDateTime               选择的预约取车时间
     * @param endDateTime                 选择的预约还车时间
     * @param packageId                     选择的套餐类型的id
     * @param orderSeq                    订单编号
     */
    public void queryDailyOrderPackage(String vehicleVin, int storeSeq, int rentMode, int vehicleModelSeq, int pickUpShopSeq,
                                       String startDateTime, String endDateTime, long packageId, String orderSeq) {

        // Sends one package id in the id field, whereas queryDailyPackageAverage sends a
        // comma-joined id list outside the request object.
        RequestPackageInfo requestPackageInfo = new RequestPackageInfo();
        requestPackageInfo.setVin(vehicleVin);
        requestPackageInfo.setPlanreturnstoreseq(storeSeq);
        requestPackageInfo.setRentMode(rentMode);
        requestPackageInfo.setVehicleModelSeq(vehicleModelSeq);
        requestPackageInfo.setPickUpShopSeq(pickUpShopSeq);
        requestPackageInfo.setPlanpickupdatetime(startDateTime);
        requestPackageInfo.setPlanReturnupdatetime(endDateTime);
        requestPackageInfo.setId(packageId);
        requestPackageInfo.setOrderSeq(orderSeq);
        vehicleModel.queryDailyOrderPackage(requestPackageInfo).compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<DailyOrderPackage>>() {
                    @Override
                    protected void _onNext(HttpResult<DailyOrderPackage> orderPackageHttpResult) {
                        // Code 0 is success; getData() is forwarded even when null, so
                        // dailyOrderPackage has to accept a null value.
                        if (orderPackageHttpResult.getCode() == 0) {
                            if(view!=null){
                                view.dailyOrderPackage(orderPackageHttpResult.getData());
                            }
                        } else {
                            if(view!=null){
                                view.showMessage(orderPackageHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // On failure no data callback fires, and the view's previous state stays
                        // on screen.
                        if(view!=null){
                            view.showMessage(message);
                        }
                    }
                });
    }


    /**
     * 查询日套餐的每天的均价
     * @param packageList             套餐集合
     * @param vehicleVin          车辆Vin
     * @param planReturnStoreSeq  门店SEQ
     * @param rentMode            套餐ID
     * @param vehicleModelSeq     车型ID（VIN码查出车型ID）
     * @param planShopSeq         取车门店SEQ测试数据用138
     * @param startDate            预约提车时间开始日期
     * @param endDate            预约还车时间结束日期
     * @param orderSeq
     */
    public void queryDailyPackageAverage(
            List<DayPackageInfo> packageList, String vehicleVin, int planReturnStoreSeq,
            int rentMode, int vehicleModelSeq, int planShopSeq, String startDate, String endDate, String orderSeq) {

        // Each id is followed by a comma, trailing one included: ids 3 and 7 become "3,7,". An
        // empty list yields an empty string, and a null packageList throws a NullPointerException
        // at size().
        String valueString = "";
        if (packageList.size() > 0) {
            for (int i = 0; i < packageList.size(); i++) {
                valueString += packageList.get(i).getId() + ",";
            }
        }

        // No id is set on this request; the package ids are sent separately as valueString.
        final RequestPackageInfo requestPackageInfo = new RequestPackageInfo();
        requestPackageInfo.setVin(vehicleVin);
        requestPackageInfo.setPlanreturnstoreseq(planReturnStoreSeq);
        requestPackageInfo.setRentMode(rentMode);
        requestPackageInfo.setVehicleModelSeq(vehicleModelSeq);
        requestPackageInfo.setPickUpShopSeq(planShopSeq);
        requestPackageInfo.setPlanpickupdatetime(startDate);
        requestPackageInfo.setPlanReturnupdatetime(endDate);
        // The orderSeq argument is sent as the order sequence of the request.
        requestPackageInfo.setOrderSeq(orderSeq);

        vehicleModel.queryDailyPackageAverages(requestPackageInfo, valueString).compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<DailyPackageAverage>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<DailyPackageAverage>> httpResult) {
                        if (httpResult.getCode() == 0) {
                            // Without an attached view nothing changes: the reply is discarded and
                            // the map still holds the prior query's entries.
                            if(view!=null){
                                // With null or empty data the loop is skipped, and the view is
                                // handed the cleared, empty map.
                                dailyPackageAverageMap.clear();
                                if (httpResult.getData() != null && httpResult.getData().size() > 0) {
                                    for (int i = 0; i < httpResult.getData().size(); i++) {
                                        // Entries are keyed by getPackageId(), so a repeated id
                                        // keeps only the last entry: two entries with id 5 leave
                                        // just the second.
                                        dailyPackageAverageMap.put(httpResult.getData().get(i).getPackageId(), httpResult.getData().get(i));
                                    }
                                }
                                // The same map instance is handed over every time, so a later
                                // successful reply clears and refills what the view already holds.
                                view.dailyPackageAverage(dailyPackageAverageMap);
                            }
                        } else {
                            // A non-zero code leaves the map untouched and just shows the message.
                            if(view!=null){
                                view.showMessage( httpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null){
                            view.showMessage(message);
                        }
                    }
                });

    }

    /**
     * 组合套餐配置信息
     * @param shopSeq               网点Seq
     * @param packageId               套餐ID
     */
    public void rentDayFeeDetail(int shopSeq, String packageId) {
        // This chain sets no schedulers, so its callbacks run on the model observable's own
        // emitting thread, not forced onto the main thread. packageId is a String here, unlike the
        // numeric ids of the other queries.
        vehicleModel.rentDayFeeDetail(shopSeq, packageId)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<RentDayFeeDetail>>() {
                    @Override
                    protected void _onNext(HttpResult<RentDayFeeDetail> rentDayFeeDetailHttpResult) {
                        // Non-zero codes and errors show the message instead.
                        if(rentDayFeeDetailHttpResult.getCode()==0){
                            if(view!=null){
                                view.showRentDayFeeDetail(rentDayFeeDetailHttpResult.getData());
                            }
                        } else {
                            if(view!=null){
                                view.showMessage(rentDayFeeDetailHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // The error code is ignored, and only the message is shown.
                        if(view!=null){
                            view.showMessage(message);
                        }
                    }
                });
    }




}
