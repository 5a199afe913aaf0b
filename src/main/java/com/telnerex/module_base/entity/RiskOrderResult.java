/*
 * A flat data holder for one risk order record. It holds order and vehicle identifiers, pickup and
 * return times and places, amounts, status and type codes, and traffic-violation details, each
 * read and written through its own getter/setter pair. No method derives or validates anything:
 * every date-time stays a raw string and every status or type code stays a raw int for callers to
 * interpret.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class RiskOrderResult {

    /**
     * riskOrderType : 2
     * updateTime : 2016-05-23 15:37:16
     * status : 1
     * message :
     * amount : 0.01
     * riskOrderStatus : 6
     * payWay : 1
     * orderStatus : 7
     * pickupDateTime : 2016-05-23 15:14:00
     * returnDateTime : 2016-05-23 15:20:00
     * illegalSeq : 11660603638
     * illegalTime : 2016-05-06 16:59:00
     * illegalPlace : 378
     * illegalAmount : 200
     * illegalPoint : 3
     * illegalContent : 驾驶系安全带或副
     * illegalStatus : 3
     * voucherStatus : 3
     * reviewResult :
     * vehicleModelName : 奔驰S级
     * orderSeq : NMYW160520008784
     */

    private String riskOrderSeq;
    /**
     * Date-times are kept as strings, so comparing or sorting them needs parsing first. String
     * order matches time order only when every value shares one fixed-width pattern.
     */
    private String pickupDateTime;
    private String returnDateTime;
    private String pickupShopName;
    private String returnShopName;
    private String updateTime;
    private String message;
    private String illegalTime;
    private String illegalPlace;
    private String illegalContent;
    private String reviewResult;
    /**
     * The vehicle identifiers engineId, vin and vehicleNo are independent strings, and no method
     * ties or cross-checks them.
     */
    private String engineId;
    private String vin;
    private String vehicleNo;
    private String vehicleModelName;
    private String orderSeq;
    /**
     * Codes are primitive ints, so a code missing from the data reads as 0 and cannot be told
     * apart from a real 0 value.
     */
    private int riskOrderType;
    private int densityFree;
    private int amountType;
    /**
     * status, riskOrderStatus and orderStatus are three separate fields, and each setter changes
     * only its own field.
     */
    private int status;
    private int orderType;
    /**
     * Float money value, stored only approximately; round or format it before display or
     * comparison.
     */
    private float amount;
    private int riskOrderStatus;
    private int payWay;
    private int orderStatus;
    /**
     * Stored as long, so sequence values above the int maximum of 2147483647 fit; narrowing to int
     * would overflow them.
     */
    private long illegalSeq;
    /**
     * Holds whole numbers only, unlike the float amount field.
     */
    private int illegalAmount;
    private int illegalPoint;
    private int illegalStatus;
    private int voucherStatus;
    /**
     * Kept apart from pickupShopName and returnShopName. Setting one of these names leaves the
     * others unchanged, because nothing links them.
     */
    private String planPickPointName;
    private String planReturnPointName;
    /**
     * A raw List with no element type, so reads need a cast and the compiler cannot check what is
     * stored. It is null until set.
     */
    private List images;

    public String getPlanPickPointName() {
        return planPickPointName;
    }

    public void setPlanPickPointName(String planPickPointName) {
        this.planPickPointName = planPickPointName;
    }

    public String getPlanReturnPointName() {
        return planReturnPointName;
    }

    public void setPlanReturnPointName(String planReturnPointName) {
        this.planReturnPointName = planReturnPointName;
    }

    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public int getDensityFree() {
        return densityFree;
    }

    public void setDensityFree(int densityFree) {
        this.densityFree = densityFree;
    }

    public String getRiskOrderSeq() {
        return riskOrderSeq;
    }

    public void setRiskOrderSeq(String riskOrderSeq) {
        this.riskOrderSeq = riskOrderSeq;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRiskOrderType() {
        return riskOrderType;
    }

    public void setRiskOrderType(int riskOrderType) {
        this.riskOrderType = riskOrderType;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getRiskOrderStatus() {
        return riskOrderStatus;
    }

    public void setRiskOrderStatus(int riskOrderStatus) {
        this.riskOrderStatus = riskOrderStatus;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(String returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public String getPickupShopName() {
        return pickupShopName;
    }

    public void setPickupShopName(String pickupShopName) {
        this.pickupShopName = pickupShopName;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public void setReturnShopName(String returnShopName) {
        this.returnShopName = returnShopName;
    }

    public long getIllegalSeq() {
        return illegalSeq;
    }

    public void setIllegalSeq(long illegalSeq) {
        this.illegalSeq = illegalSeq;
    }

    public String getIllegalTime() {
        return illegalTime;
    }

    public void setIllegalTime(String illegalTime) {
        this.illegalTime = illegalTime;
    }

    public String getIllegalPlace() {
        return illegalPlace;
    }

    public void setIllegalPlace(String illegalPlace) {
        this.illegalPlace = illegalPlace;
    }

    public int getIllegalAmount() {
        return illegalAmount;
    }

    public void setIllegalAmount(int illegalAmount) {
        this.illegalAmount = illegalAmount;
    }

    public int getIllegalPoint() {
        return illegalPoint;
    }

    public void setIllegalPoint(int illegalPoint) {
        this.illegalPoint = illegalPoint;
    }

    public String getIllegalContent() {
        return illegalContent;
    }

    public void setIllegalContent(String illegalContent) {
        this.illegalContent = illegalContent;
    }

    public int getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(int illegalStatus) {
        this.illegalStatus = illegalStatus;
    }

    public int getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(int voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference are seen by
     * this object too.
     */
    public List getImages() {
        return images;
    }

    public void setImages(List images) {
        this.images = images;
    }

    /**
     * Plain string. An empty value and null are distinct here, so callers must handle both.
     */
    public String getReviewResult() {
        return reviewResult;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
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

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

}
