/*
 * Groups the figures tied to a daily package: the total, standard and rent amounts, the parts
 * usable with a card or a coupon, an order cost time, an ActivityDeductionDto and the
 * best-matching DailyPackageItemInfo. Values pass straight through the getters and setters without
 * checks. It is not Serializable.
 */
package com.telnerex.module_base.entity;

public class QueryDailyIdInfo {

    private float totalAmount;

    private float standardPrice;

    private ActivityDeductionDto activityDeductionDto;

    public DailyPackageItemInfo getBestMatchPackage() {
        return bestMatchPackage;
    }

    public void setBestMatchPackage(DailyPackageItemInfo bestMatchPackage) {
        this.bestMatchPackage = bestMatchPackage;
    }

    /**
     * Declared after its accessors, which Java allows; it is null until setBestMatchPackage runs.
     */
    private DailyPackageItemInfo bestMatchPackage;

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

    public float getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(float rentAmount) {
        this.rentAmount = rentAmount;
    }

    /**
     * Returns an int, while PrepaidInfo keeps orderCostTime as a String, so copying between the
     * two needs parsing.
     */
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

    /**
     * Defaults to 0 until set, so a real zero cannot be told apart from a value that was never
     * set.
     */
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

    private float rentAmount;

    private float canUseCardRentAmount;

    private float canUseCouponRentAmount;

    private int orderCostTime;

}
