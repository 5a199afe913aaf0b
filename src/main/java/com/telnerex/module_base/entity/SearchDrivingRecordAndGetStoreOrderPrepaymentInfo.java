/*
 * Bundles the results needed for one step into a single holder: a driving-record result, car info,
 * vehicle detail, store detail and a prepayment result, all supplied together through the
 * constructor and each replaceable later through its setter. Four further values are not
 * constructor arguments: a return-deduction object, a mileage count, a full-driver flag and a
 * service tip. They keep their Java defaults (null, 0, false, null) until a setter is called. No
 * method reads one field to derive another, so the object only carries what the caller put in.
 */
package com.telnerex.module_base.entity;

import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes;

public class SearchDrivingRecordAndGetStoreOrderPrepaymentInfo {

    private SearchDrivingRecordRes mSearchDrivingRecordRes;
    private GetCarInfoRes mGetCarInfoRes;
    private GetVehicleDetailInfoForApp mGetVehicleDetailInfoForApp;
    private GetStoreDetailInfoForAppRes  mGetStoreDetailInfoForAppRes;

    //预付金
    private GetStoreOrderPrepaymentInfoRes mStoreOrderPrepaymentInfoRes;

    /**
     * Stores each argument as given with no null check, so any of the five results can be null and
     * its getter then returns null; callers must pass them in this parameter order.
     */
    public SearchDrivingRecordAndGetStoreOrderPrepaymentInfo(SearchDrivingRecordRes searchDrivingRecordRes, GetCarInfoRes getCarInfoRes,
                                                             GetVehicleDetailInfoForApp getVehicleDetailInfoForApp, GetStoreDetailInfoForAppRes getStoreDetailInfoForAppRes,
                                                             GetStoreOrderPrepaymentInfoRes getStoreOrderPrepaymentInfoRes) {
        mSearchDrivingRecordRes = searchDrivingRecordRes;
        mGetCarInfoRes = getCarInfoRes;
        mGetVehicleDetailInfoForApp = getVehicleDetailInfoForApp;
        mGetStoreDetailInfoForAppRes = getStoreDetailInfoForAppRes;
        mStoreOrderPrepaymentInfoRes = getStoreOrderPrepaymentInfoRes;

    }

    public GetStoreDetailInfoForAppRes getmGetStoreDetailInfoForAppRes() {
        return mGetStoreDetailInfoForAppRes;
    }

    public void setmGetStoreDetailInfoForAppRes(GetStoreDetailInfoForAppRes mGetStoreDetailInfoForAppRes) {
        this.mGetStoreDetailInfoForAppRes = mGetStoreDetailInfoForAppRes;
    }

    public SearchDrivingRecordRes getmSearchDrivingRecordRes() {
        return mSearchDrivingRecordRes;
    }

    public void setmSearchDrivingRecordRes(SearchDrivingRecordRes mSearchDrivingRecordRes) {
        this.mSearchDrivingRecordRes = mSearchDrivingRecordRes;
    }

    public GetCarInfoRes getmGetCarInfoRes() {
        return mGetCarInfoRes;
    }

    public void setmGetCarInfoRes(GetCarInfoRes mGetCarInfoRes) {
        this.mGetCarInfoRes = mGetCarInfoRes;
    }

    public GetVehicleDetailInfoForApp getmGetVehicleDetailInfoForApp() {
        return mGetVehicleDetailInfoForApp;
    }

    public void setmGetVehicleDetailInfoForApp(GetVehicleDetailInfoForApp mGetVehicleDetailInfoForApp) {
        this.mGetVehicleDetailInfoForApp = mGetVehicleDetailInfoForApp;
    }

    public GetStoreOrderPrepaymentInfoRes getmStoreOrderPrepaymentInfoRes() {
        return mStoreOrderPrepaymentInfoRes;
    }

    public void setmStoreOrderPrepaymentInfoRes(GetStoreOrderPrepaymentInfoRes mStoreOrderPrepaymentInfoRes) {
        this.mStoreOrderPrepaymentInfoRes = mStoreOrderPrepaymentInfoRes;
    }

    /**
     * Typed as Object, so readers must cast to the concrete type they expect; a wrong cast fails
     * with ClassCastException where the value is read, not here.
     */
    private Object returnDeductionInfo;//还车抵扣信息

    public Object getReturnDeductionInfo() {
        return returnDeductionInfo;
    }

    public void setReturnDeductionInfo(Object returnDeductionInfo) {
        this.returnDeductionInfo = returnDeductionInfo;
    }
    /**
     * Held as an int, while the driving-record result carries its own mileage as a String, so the
     * two are not interchangeable without parsing.
     */
    private int mileage;//行驶里程km

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }
    private boolean isFullDriver;//是否满员司机

    public boolean isFullDriver() {
        return isFullDriver;
    }

    public void setIsFullDriver(boolean isFullDriver) {
        this.isFullDriver = isFullDriver;
    }
    private String serverServiceTip;//服务优惠提示

    public String getServerServiceTip() {
        return serverServiceTip;
    }

    public void setServerServiceTip(String serverServiceTip) {
        this.serverServiceTip = serverServiceTip;
    }
}
