/*
 * Holds one set of prepaid pricing figures in plain fields, each with a getter and a setter. No
 * method computes or checks anything, so each value is whatever the last setter call stored. Most
 * money-like amounts are float, but payAdvanceFee and isReductServiceFee are int. Times such as
 * orderCostTime, pickupDateTime and returnDateTime are kept as strings. Unset float and int fields
 * read as zero and object fields read as null, so callers must check references before they use
 * them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization can write the whole object only if every object
 * it refers to is serializable as well.
 */
public class PrepaidInfo implements Serializable {
    //最小订单金额
    private float amount;

    /**
     * Returns the stored reference, which is null until setBestMatchPackage has been called.
     */
    public DailyPackageItemInfo getBestMatchPackage() {
        return bestMatchPackage;
    }

    public void setBestMatchPackage(DailyPackageItemInfo bestMatchPackage) {
        this.bestMatchPackage = bestMatchPackage;
    }

    public DailyPackageItemInfo getMatchPackage() {
        return matchPackage;
    }

    public void setMatchPackage(DailyPackageItemInfo matchPackage) {
        this.matchPackage = matchPackage;
    }

    //总金额
    private float totalAmount;
    //标准价格
    private float standardPrice;

    /**
     * Null until set; nothing here fills it in from the other amounts.
     */
    private ActivityDeductionDto activityDeductionDto;


    public ActivityDeductionDto getActivityDeductionDto() {
        return activityDeductionDto;
    }

    public void setActivityDeductionDto(ActivityDeductionDto activityDeductionDto) {
        this.activityDeductionDto = activityDeductionDto;
    }

    /**
     * Held as an int, unlike the float amounts around it, so it cannot carry a fractional part.
     */
    private int payAdvanceFee;

    /**
     * An int rather than a boolean; it reads 0 until set, and nothing here limits it to particular
     * values.
     */
    private int isReductServiceFee;

    /**
     * The setter stores the caller's list object rather than a copy, so later edits to that list
     * show through getFeeDetails.
     */
    private List<FeeDetails>feeDetails;

    /**
     * Kept as a String here, while QueryDailyIdInfo and QueryDailyPackAgeInfo keep orderCostTime
     * as an int, so moving the value between them needs parsing or formatting.
     */
    private String orderCostTime;

    private float reduceAmount;

    private float rentAmount;

    private float canUseCardRentAmount;

    private float canUseCouponRentAmount;

    /**
     * Kept as text; nothing here parses it or checks that the pickup time comes before
     * returnDateTime.
     */
    private String pickupDateTime;

    private String returnDateTime;

    private String smqcFeeName;

    private float smqcFee;

    /**
     * A whole count of days, while QueryDailyPackAgeInfo keeps rentDay as a float that can hold
     * fractions.
     */
    private int calDailyDayNum;

    private float planReturnPointDistance;

    /**
     * Null until set; an empty list and a null list are different states for callers.
     */
    private List<String> discountPackageType;

    //    日包对应的每一段时长金额
    private List<FeePackage>feePackageList;

//    标准方案配置
    private FeePackage standardConfig;

    /**
     * A FeePackage, which is a separate value from bestMatchPackage, a DailyPackageItemInfo;
     * setting one never changes the other.
     */
    private FeePackage bestPackage;

    private DailyPackageItemInfo bestMatchPackage;

    /**
     * A second DailyPackageItemInfo slot, independent of bestMatchPackage; both may be set, or
     * neither.
     */
    private DailyPackageItemInfo matchPackage;

    public List<FeePackage> getFeePackageList() {
        return feePackageList;
    }

    /**
     * Stores the list reference as given, so the caller and this object share the same list.
     */
    public void setFeePackageList(List<FeePackage> feePackageList) {
        this.feePackageList = feePackageList;
    }

    public FeePackage getStandardConfig() {
        return standardConfig;
    }

    public void setStandardConfig(FeePackage standardConfig) {
        this.standardConfig = standardConfig;
    }

    public FeePackage getBestPackage() {
        return bestPackage;
    }

    public void setBestPackage(FeePackage bestPackage) {
        this.bestPackage = bestPackage;
    }

    public List<String> getDiscountPackageType() {
        return discountPackageType;
    }

    public void setDiscountPackageType(List<String> discountPackageType) {
        this.discountPackageType = discountPackageType;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(float standardPrice) {
        this.standardPrice = standardPrice;
    }

    public List<FeeDetails> getFeeDetails() {
        return feeDetails;
    }

    public void setFeeDetails(List<FeeDetails> feeDetails) {
        this.feeDetails = feeDetails;
    }

    public String getOrderCostTime() {
        return orderCostTime;
    }

    public void setOrderCostTime(String orderCostTime) {
        this.orderCostTime = orderCostTime;
    }

    public float getCanUseCardRentAmount() {
        return canUseCardRentAmount;
    }

    public void setCanUseCardRentAmount(float canUseCardRentAmount) {
        this.canUseCardRentAmount = canUseCardRentAmount;
    }

    public float getCanUseCouponRentAmount() {
        return canUseCouponRentAmount;
    }

    public void setCanUseCouponRentAmount(float canUseCouponRentAmount) {
        this.canUseCouponRentAmount = canUseCouponRentAmount;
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

    public String getSmqcFeeName() {
        return smqcFeeName;
    }

    public void setSmqcFeeName(String smqcFeeName) {
        this.smqcFeeName = smqcFeeName;
    }

    public float getSmqcFee() {
        return smqcFee;
    }

    public void setSmqcFee(float smqcFee) {
        this.smqcFee = smqcFee;
    }

    public float getPlanReturnPointDistance() {
        return planReturnPointDistance;
    }

    public void setPlanReturnPointDistance(float planReturnPointDistance) {
        this.planReturnPointDistance = planReturnPointDistance;
    }

    public int getCalDailyDayNum() {
        return calDailyDayNum;
    }

    public void setCalDailyDayNum(int calDailyDayNum) {
        this.calDailyDayNum = calDailyDayNum;
    }

    public float getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(float rentAmount) {
        this.rentAmount = rentAmount;
    }

    public float getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(float reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    //    订单车辆减免信息
    private OrderVehicleReduce orderVehicleReduce;

    public OrderVehicleReduce getOrderVehicleReduce() {
        return orderVehicleReduce;
    }

    /**
     * Stores the reference as given; it stays null unless this setter is called.
     */
    public void setOrderVehicleReduce(OrderVehicleReduce orderVehicleReduce) {
        this.orderVehicleReduce = orderVehicleReduce;
    }

    public int getPayAdvanceFee() {
        return payAdvanceFee;
    }

    public void setPayAdvanceFee(int payAdvanceFee) {
        this.payAdvanceFee = payAdvanceFee;
    }

    public int getIsReductServiceFee() {
        return isReductServiceFee;
    }

    public void setIsReductServiceFee(int isReductServiceFee) {
        this.isReductServiceFee = isReductServiceFee;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }



}
