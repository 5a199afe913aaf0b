/*
 * Carries one traffic-violation record together with the order and risk-amount data returned with
 * it. The javadoc sample shows the order-side fields, and the commented fields below describe the
 * violation, the vehicle and its order. The class only stores data: each getter returns the field
 * as stored and each setter replaces it, with no validation and nothing that keeps related fields
 * consistent.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class IllegalInfoResult {
	/**
	 * breakPromiseDay : 5
	 * wyMoneyGenerated : 1
	 * riskOrderSeq : 19101723164784
	 * riskAmountDto : {"paidCouponAmount":0,"couponAmount":300,"basicAmount":40,"orderAmount":100,"mileageAmount":-240,"cancelAmount":0}
	 * densityFree : 0
	 * orderType : 2
	 * orderStatus : 4
	 */

    private int breakPromiseDay;
    /**
     * An int flag, shown as 1 in the sample above; the class does not define what other values
     * mean.
     */
    private int wyMoneyGenerated;
    /**
     * Kept as a String; the sample value 19101723164784 exceeds int's maximum of 2147483647, so an
     * int field could not hold it.
     */
    private String riskOrderSeq;
    /**
     * Nested object whose sample carries several amounts, including a negative mileageAmount of
     * -240, so its values are not all non-negative. It stays null until set.
     */
    private RiskAmountDto riskAmountDto;
    private int densityFree;
    private int orderType;
    private int orderStatus;
    /**
     * A separate int from the images list; nothing here keeps this flag and the list in agreement.
     */
    private int imagesFlag;
    private String updateTime;
    /**
     * An int, while both order numbers below are Strings, so the sequence numbers use different
     * types.
     */
    private int illegalSeq; //违章序号
    private String illegalTime; //违章时间
    private String illegalPlace; //违章地点
    /**
     * Stored as an int, so a fractional amount cannot be represented here.
     */
    private int illegalAmount; //违法金额
    private int illegalPoint; //违法分值
    private String illegalContent;  //违法类型说明
    /**
     * Raw int status; this class gives no legend for its values.
     */
    private int illegalStatus;   //违章状态
    private int voucherStatus;  //是否有违章凭证
    /**
     * A raw List with no element type, so every read needs a cast and a wrongly typed element only
     * fails at that cast.
     */
    private List images;  //照片路径
    private String reviewResult;  //审核结果
    private String engineId; //电机编号
    private String vin; //车架号
    private String vehicleNo; //车牌号
    private String vehicleModelName; //售卖品名称
    /**
     * Independent of riskOrderSeq; nothing here requires the two order numbers to match.
     */
    private String orderSeq; //订单号

    public int getBreakPromiseDay() {
        return breakPromiseDay;
    }

    public void setBreakPromiseDay(int breakPromiseDay) {
        this.breakPromiseDay = breakPromiseDay;
    }

    public int getWyMoneyGenerated() {
        return wyMoneyGenerated;
    }

    public void setWyMoneyGenerated(int wyMoneyGenerated) {
        this.wyMoneyGenerated = wyMoneyGenerated;
    }

    public String getRiskOrderSeq() {
        return riskOrderSeq;
    }

    public void setRiskOrderSeq(String riskOrderSeq) {
        this.riskOrderSeq = riskOrderSeq;
    }

    public RiskAmountDto getRiskAmountDto() {
        return riskAmountDto;
    }

    public void setRiskAmountDto(RiskAmountDto riskAmountDto) {
        this.riskAmountDto = riskAmountDto;
    }

    public int getDensityFree() {
        return densityFree;
    }

    public void setDensityFree(int densityFree) {
        this.densityFree = densityFree;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getImagesFlag() {
        return imagesFlag;
    }

    public void setImagesFlag(int imagesFlag) {
        this.imagesFlag = imagesFlag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getIllegalSeq() {
        return illegalSeq;
    }

    public void setIllegalSeq(int illegalSeq) {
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
     * Returns the stored list itself, not a copy, so changes a caller makes through it show up in
     * this object.
     */
    public List getImages() {
        return images;
    }

    public void setImages(List images) {
        this.images = images;
    }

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
