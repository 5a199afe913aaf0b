/*
 * Holds one vehicle's rental detail as plain state: identifiers, insurance flags, rental day
 * count, pickup, mileage and daily-rent amounts, plus lists of fee packages, service fees and
 * discount types. Every accessor reads or writes its field directly, with no validation,
 * conversion or copying, so no call order is needed and a getter returns exactly what the last
 * setter stored. Fields that are never set keep Java defaults: 0 for the int flags and counts,
 * 0.0f for amounts, and null for strings, the nested reduce object and every list.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆详情
 */
public class VehicleDetail implements Serializable {

    private String vin;
    private String vehicleNo;
    /**
     * Stored as an int rather than a boolean, so callers compare it against numeric codes; an
     * unset value reads as 0, and isForceInsurance behaves the same way.
     */
    private int isDisplayInsurance;
    private OrderVehicleReduce orderVehicleReduce;
    private int rentCarDay;
    public int getRentCarDay() {
        return rentCarDay;
    }

    public void setRentCarDay(int rentCarDay) {
        this.rentCarDay = rentCarDay;
    }

    /**
     * The nested object is handed out by reference, so changes made through the returned object
     * show up in this detail as well.
     */
    public OrderVehicleReduce getOrderVehicleReduce() {
        return orderVehicleReduce;
    }

    public void setOrderVehicleReduce(OrderVehicleReduce orderVehicleReduce) {
        this.orderVehicleReduce = orderVehicleReduce;
    }

    private int shopSeq;

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getIsDisplayInsurance() {
        return isDisplayInsurance;
    }

    public void setIsDisplayInsurance(int isDisplayInsurance) {
        this.isDisplayInsurance = isDisplayInsurance;
    }

    public int getIsForceInsurance() {
        return isForceInsurance;
    }

    public void setIsForceInsurance(int isForceInsurance) {
        this.isForceInsurance = isForceInsurance;
    }

    private int isForceInsurance;
    /**
     * 提车金额
     */
    private float pickVehAmount;

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    /**
     * Null until setFeePackageList is called. The getter returns the same list instance, so
     * callers must check for null, and any edits they make change this object's list;
     * serviceFeeList and discountPackageType work the same way.
     */
    private List<FeePackage> feePackageList;

    public List<FeePackage> getFeePackageList() {
        return feePackageList;
    }

    public void setFeePackageList(List<FeePackage> feePackageList) {
        this.feePackageList = feePackageList;
    }

    /**
     * 保险描述
     */
    private String insuranceAmountDesc;

    public String getInsuranceAmountDesc() {
        return insuranceAmountDesc;
    }

    public void setInsuranceAmountDesc(String insuranceAmountDesc) {
        this.insuranceAmountDesc = insuranceAmountDesc;
    }

    private List<ServiceFeeInfo> serviceFeeList;

    public List<ServiceFeeInfo> getServiceFeeList() {
        return serviceFeeList;
    }

    public void setServiceFeeList(List<ServiceFeeInfo> serviceFeeList) {
        this.serviceFeeList = serviceFeeList;
    }

    /**
     *优惠的类型
     */
    private List<String> discountPackageType;

    public List<String> getDiscountPackageType() {
        return discountPackageType;
    }

    public void setDiscountPackageType(List<String> discountPackageType) {
        this.discountPackageType = discountPackageType;
    }

    /**
     * 里程费
     */
    private String mileageFee;

    /**
     * mileageFee is kept as text while mileageUnitPrice is a float; nothing here keeps the two
     * consistent, so a caller that changes one must set the other as well.
     */
    public String getMileageFee() {
        return mileageFee;
    }

    public void setMileageFee(String mileageFee) {
        this.mileageFee = mileageFee;
    }

    public float getMileageUnitPrice() {
        return mileageUnitPrice;
    }

    public void setMileageUnitPrice(float mileageUnitPrice) {
        this.mileageUnitPrice = mileageUnitPrice;
    }

    private float mileageUnitPrice;

    /**
     * dayRentDesc and dayRentAmount are set independently, so the description and the amount can
     * disagree unless the caller sets both.
     */
    private String dayRentDesc;
    private float dayRentAmount;

    public String getDayRentDesc() {
        return dayRentDesc;
    }

    public void setDayRentDesc(String dayRentDesc) {
        this.dayRentDesc = dayRentDesc;
    }

    public float getDayRentAmount() {
        return dayRentAmount;
    }

    public void setDayRentAmount(float dayRentAmount) {
        this.dayRentAmount = dayRentAmount;
    }
}
