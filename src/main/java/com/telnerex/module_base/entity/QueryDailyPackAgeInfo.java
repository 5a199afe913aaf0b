/*
 * Collects DailyPackageItemInfo options together with the price figures that go with them. It
 * holds the usable configs, the long-time configs, a standard config, a best match and an int
 * choosePackage. Values are only stored and returned. Nothing here picks the best match or checks
 * that it appears in either list.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable like PrepaidInfo, but that only works if the DailyPackageItemInfo and
 * ActivityDeductionDto objects it holds are serializable as well.
 */
public class QueryDailyPackAgeInfo implements Serializable{

    /**
     * Null until set; the setter keeps the caller's list rather than a copy, and an empty list
     * differs from null.
     */
    private List<DailyPackageItemInfo>canUseConfig;

    private DailyPackageItemInfo standardPackageConfig;

    /**
     * Defaults to 0. Nothing here ties its value to an entry of canUseConfig or longTimeConfig.
     */
    private int choosePackage;

    private DailyPackageItemInfo bestMatchPackage;

    private List<DailyPackageItemInfo>longTimeConfig;

    private float standardPrice;

    private float totalAmount;

    private float rentAmount;

    /**
     * An int here, matching QueryDailyIdInfo and differing from the String in PrepaidInfo.
     */
    private int orderCostTime;

    private ActivityDeductionDto activityDeductionDto;

    private float canUseCardRentAmount;

    private float canUseCouponRentAmount;

    /**
     * A float, so fractional days can be stored, unlike PrepaidInfo's int calDailyDayNum.
     */
    private float rentDay;

    public List<DailyPackageItemInfo> getCanUseConfig() {
        return canUseConfig;
    }

    public void setCanUseConfig(List<DailyPackageItemInfo> canUseConfig) {
        this.canUseConfig = canUseConfig;
    }

    public DailyPackageItemInfo getStandardPackageConfig() {
        return standardPackageConfig;
    }

    public void setStandardPackageConfig(DailyPackageItemInfo standardPackageConfig) {
        this.standardPackageConfig = standardPackageConfig;
    }

    public DailyPackageItemInfo getBestMatchPackage() {
        return bestMatchPackage;
    }

    public void setBestMatchPackage(DailyPackageItemInfo bestMatchPackage) {
        this.bestMatchPackage = bestMatchPackage;
    }

    public List<DailyPackageItemInfo> getLongTimeConfig() {
        return longTimeConfig;
    }

    /**
     * Stores the reference as passed, so edits the caller makes to the list afterwards show up
     * here.
     */
    public void setLongTimeConfig(List<DailyPackageItemInfo> longTimeConfig) {
        this.longTimeConfig = longTimeConfig;
    }

    public float getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(float standardPrice) {
        this.standardPrice = standardPrice;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(float rentAmount) {
        this.rentAmount = rentAmount;
    }

    public int getOrderCostTime() {
        return orderCostTime;
    }

    public void setOrderCostTime(int orderCostTime) {
        this.orderCostTime = orderCostTime;
    }

    public ActivityDeductionDto getActivityDeductionDto() {
        return activityDeductionDto;
    }

    public void setActivityDeductionDto(ActivityDeductionDto activityDeductionDto) {
        this.activityDeductionDto = activityDeductionDto;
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

    public int getChoosePackage() {
        return choosePackage;
    }

    public void setChoosePackage(int choosePackage) {
        this.choosePackage = choosePackage;
    }

    public float getRentDay() {
        return rentDay;
    }

    public void setRentDay(float rentDay) {
        this.rentDay = rentDay;
    }
}
