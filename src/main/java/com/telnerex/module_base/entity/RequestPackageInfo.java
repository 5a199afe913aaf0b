/*
 * Gathers the parameters of a rental request in one serializable object. These cover chosen
 * pick-up and return times, the vehicle, shop sequences and plan times, and card, coupon, order
 * and activity ids. They also cover display names, shop info objects, the current store contract
 * and pick-up and drop-off POI data. It can be built empty and filled through setters, or built
 * with the nine-argument constructor. Nothing is validated or derived, and each getter returns
 * exactly what was last stored. Serializing an instance works only if each non-null object it
 * refers to is serializable too.
 */
package com.telnerex.module_base.entity;

import com.telnerex.module_base.storebean.CurrentStoreContractInfo;

import java.io.Serializable;

public class RequestPackageInfo implements Serializable {

    /**
     * Starts as an empty string, not null, so the two selected-time getters return "" until a time
     * is set; passing null to a setter removes that guarantee.
     */
    private String selectPickTime="";//选择的取车时间
    private String selectReturnTime="";//选择的还车时间

    /**
     * id and orderSeq are both set by the nine-argument constructor; id is a long while orderSeq
     * is a string.
     */
    private long id;
    private String vin;
    /**
     * An int sequence for the planned return store; it is kept apart from returnShopInfo and
     * backVehicleShopInfo, and nothing here keeps them in step.
     */
    private int planreturnstoreseq;
    private int rentMode;//租赁方式
    private int vehicleModelSeq;
    private int pickUpShopSeq;
    /**
     * Planned pick-up and return times are strings with no format check, separate from
     * selectPickTime and selectReturnTime above.
     */
    private String planpickupdatetime;
    private String planReturnupdatetime;
    /**
     * Held as a long, so a card number read here is numeric and cannot carry leading zeros.
     */
    private long userCardNo;
    /**
     * Coupon and order sequences are strings, unlike the numeric activityId below.
     */
    private String couponSeq;
    private String orderSeq;
    private long activityId;
    private String carModel;//车型
    private String shopName;//门店、网点
    /**
     * A third shop info field besides pickShopInfo and returnShopInfo; each of the three is set
     * only through its own setter.
     */
    private StoreBaseInfoForApp backVehicleShopInfo;
    /**
     * Defaults to 0 when never set.
     */
    private int pageFrom;
    private StoreBaseInfoForApp pickShopInfo;//取车门店信息
    private StoreBaseInfoForApp returnShopInfo;//还车门店信息

    /**
     * Null unless setCurrentStoreContractInfo is called, since neither constructor sets it.
     */
    private CurrentStoreContractInfo currentStoreContractInfo;
    private SendPickUpInfo takePoiInfo;//取车POI
    private SendPickUpInfo sendPoiInfo;//还车POI

    public StoreBaseInfoForApp getPickShopInfo() {
        return pickShopInfo;
    }

    public void setPickShopInfo(StoreBaseInfoForApp pickShopInfo) {
        this.pickShopInfo = pickShopInfo;
    }

    public StoreBaseInfoForApp getReturnShopInfo() {
        return returnShopInfo;
    }

    public void setReturnShopInfo(StoreBaseInfoForApp returnShopInfo) {
        this.returnShopInfo = returnShopInfo;
    }

    public CurrentStoreContractInfo getCurrentStoreContractInfo() {
        return currentStoreContractInfo;
    }

    public void setCurrentStoreContractInfo(CurrentStoreContractInfo currentStoreContractInfo) {
        this.currentStoreContractInfo = currentStoreContractInfo;
    }

    /**
     * Leaves every field at its default: the two selected times as empty strings, numbers at 0 and
     * other references null.
     */
    public RequestPackageInfo() {
    }

    public String getSelectPickTime() {
        return selectPickTime;
    }

    public void setSelectPickTime(String selectPickTime) {
        this.selectPickTime = selectPickTime;
    }

    public String getSelectReturnTime() {
        return selectReturnTime;
    }

    public void setSelectReturnTime(String selectReturnTime) {
        this.selectReturnTime = selectReturnTime;
    }

    public long getUserCardNo() {
        return userCardNo;
    }

    public void setUserCardNo(long userCardNo) {
        this.userCardNo = userCardNo;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    public String getVin() {
        return vin;
    }
    /**
     * Fills nine fields. The selected times keep their empty-string default, and the shop info
     * objects, card number, coupon, activity id, names, page marker, contract and POI fields stay
     * at 0 or null until set.
     */
    public RequestPackageInfo(String vin, int planreturnstoreseq, int rentMode, int vehicleModelSeq,
                              int pickUpShopSeq, String planpickupdatetime, String planReturnupdatetime,
                              long id, String orderSeq) {
        this.vin = vin;
        this.planreturnstoreseq = planreturnstoreseq;
        this.rentMode = rentMode;
        this.vehicleModelSeq = vehicleModelSeq;
        this.pickUpShopSeq = pickUpShopSeq;
        this.planpickupdatetime = planpickupdatetime;
        this.planReturnupdatetime = planReturnupdatetime;
        this.id = id;
        this.orderSeq = orderSeq;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getPlanreturnstoreseq() {
        return planreturnstoreseq;
    }

    public void setPlanreturnstoreseq(int planreturnstoreseq) {
        this.planreturnstoreseq = planreturnstoreseq;
    }

    public int getRentMode() {
        return rentMode;
    }

    public void setRentMode(int rentMode) {
        this.rentMode = rentMode;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public int getPickUpShopSeq() {
        return pickUpShopSeq;
    }

    public void setPickUpShopSeq(int pickUpShopSeq) {
        this.pickUpShopSeq = pickUpShopSeq;
    }

    public String getPlanpickupdatetime() {
        return planpickupdatetime;
    }

    public void setPlanpickupdatetime(String planpickupdatetime) {
        this.planpickupdatetime = planpickupdatetime;
    }

    public String getPlanReturnupdatetime() {
        return planReturnupdatetime;
    }

    public void setPlanReturnupdatetime(String planReturnupdatetime) {
        this.planReturnupdatetime = planReturnupdatetime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public StoreBaseInfoForApp getBackVehicleShopInfo() {
        return backVehicleShopInfo;
    }

    public void setBackVehicleShopInfo(StoreBaseInfoForApp backVehicleShopInfo) {
        this.backVehicleShopInfo = backVehicleShopInfo;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public SendPickUpInfo getTakePoiInfo() {
        return takePoiInfo;
    }

    public void setTakePoiInfo(SendPickUpInfo takePoiInfo) {
        this.takePoiInfo = takePoiInfo;
    }

    public SendPickUpInfo getSendPoiInfo() {
        return sendPoiInfo;
    }

    public void setSendPoiInfo(SendPickUpInfo sendPoiInfo) {
        this.sendPoiInfo = sendPoiInfo;
    }
}
