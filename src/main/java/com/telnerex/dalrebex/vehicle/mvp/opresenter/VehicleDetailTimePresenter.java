/*
 * Serves a VehicleDetailTimeView with two lifecycle-bound requests, each run on the io scheduler
 * with its results delivered on the Android main thread. Every outcome of either request calls
 * hideProgressDialog() first, so the dialog closes on success and on failure alike. A fee reply is
 * given to the view twice, first through packagePrepaidInfo and then through
 * showOrderVehicleReduce. The system-time query always ends in showCalendar, with the server time
 * on success and null on failure, and the caller's which value is passed through unchanged.
 */
package com.telnerex.dalrebex.vehicle.mvp.opresenter;

import android.content.Context;

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleDetailTimeView;
import com.telnerex.dalrebex.vehicle.view.car.VehicleDetailTimeFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VehicleDetailTimePresenter extends BasePresenter<VehicleDetailTimeView> {

    private Context context;
    private VehicleModel vehicleModel;
    private VehicleDetailTimeFragment fragment;

    public VehicleDetailTimePresenter(Context context,VehicleDetailTimeFragment fragment){
        this.context=context;
        this.fragment=fragment;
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
                                             int planReturnStoreSeq, String planReturnTime, double driveTimeType, String orderSeq, int carType){
        // Relies on the fragment from the constructor, since bindToLifecycle() is called on it
        // before subscribing.
        vehicleModel.queryOrderRealFeeDetail( pickupTime,  startDate,  planReturnType,  packageId,  planShopSeq,
                 planReturnStoreSeq,  planReturnTime,  driveTimeType,  orderSeq,  carType)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<PrepaidInfo>() {
                    @Override
                    protected void _onNext(PrepaidInfo packagePrepaidInfoBean) {
                        if(view!=null){
                            view.hideProgressDialog();
                            // Both view methods receive the same PrepaidInfo object, in this
                            // order.
                            view.packagePrepaidInfo(packagePrepaidInfoBean);
                            view.showOrderVehicleReduce(packagePrepaidInfoBean);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null){
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }

                    }
                });
    }

    /**
     * which is not read here; it is only handed back to showCalendar so the view knows which
     * request the reply answers.
     */
    public void querySystemTimeV2(int which){
        vehicleModel.querySystemTimeV2()
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<SystemTime>() {
                    @Override
                    protected void _onNext(SystemTime systemTime) {
                        if(view!=null){
                            view.hideProgressDialog();
                            view.showCalendar(systemTime,which);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null){
                            view.hideProgressDialog();
                            // On failure the calendar is still shown, with null in place of the
                            // server time, so showCalendar has to accept a null SystemTime.
                            view.showCalendar(null,which);
                        }

                    }
                });

    }





}
