/*
 * Holds rental state for a daily order: the rent time as a float, the pickup and return oil
 * choices, whether card coupons may be chosen, the use status of a card and of a coupon, their
 * pre-computed deduction amounts, and an overtime flag. Every field is a primitive, so an unset
 * field reads as 0. That value matches none of the codes listed for the oil choices or the use
 * statuses, and under the listed codes it means card coupons cannot be chosen.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * @Description:红包
 */
public class DailyRentDtoInfo implements Serializable {
    /**
     * A float, so the rent time can hold fractional values.
     */
    private float dailyRentTime;
    //1-加油 2-不加油
    private int pickUpOil;
    //1-加油 2-不加油
    private int returnOil;
    //是否能选择加减红包（卡券） 1.可选择；0 不能
    private int canChooseCardCoupon;
    //卡券使用状态：1 未使用 2 使用 3 未成功 4 已退回 5 处理中
    private int cardUseStatus;
    //优惠券使用状态：1 未使用 2 使用 3 未成功 4 已退回 5 处理中
    private int couponUseStatus;
    //优惠券抵扣金额
    private float preCouponDeductionAmount;
    //卡券抵扣金额
    private float preCardDeductionAmount;
    //是否超时
    private int isOverTime;

    public float getDailyRentTime() {
        return dailyRentTime;
    }

    public void setDailyRentTime(float dailyRentTime) {
        this.dailyRentTime = dailyRentTime;
    }

    public int getPickUpOil() {
        return pickUpOil;
    }

    public void setPickUpOil(int pickUpOil) {
        this.pickUpOil = pickUpOil;
    }

    public int getReturnOil() {
        return returnOil;
    }

    public void setReturnOil(int returnOil) {
        this.returnOil = returnOil;
    }

    /**
     * An unset value of 0 reads, per the field comment, as not selectable.
     */
    public int getCanChooseCardCoupon() {
        return canChooseCardCoupon;
    }

    public void setCanChooseCardCoupon(int canChooseCardCoupon) {
        this.canChooseCardCoupon = canChooseCardCoupon;
    }

    /**
     * Cards and coupons use the same five status codes, so one check can serve both getters.
     */
    public int getCardUseStatus() {
        return cardUseStatus;
    }

    public void setCardUseStatus(int cardUseStatus) {
        this.cardUseStatus = cardUseStatus;
    }

    public int getCouponUseStatus() {
        return couponUseStatus;
    }

    public void setCouponUseStatus(int couponUseStatus) {
        this.couponUseStatus = couponUseStatus;
    }

    /**
     * Both deduction amounts are float and are stored as given, so nothing subtracts them from any
     * total here.
     */
    public float getPreCouponDeductionAmount() {
        return preCouponDeductionAmount;
    }

    public void setPreCouponDeductionAmount(float preCouponDeductionAmount) {
        this.preCouponDeductionAmount = preCouponDeductionAmount;
    }

    public float getPreCardDeductionAmount() {
        return preCardDeductionAmount;
    }

    public void setPreCardDeductionAmount(float preCardDeductionAmount) {
        this.preCardDeductionAmount = preCardDeductionAmount;
    }

    /**
     * An int rather than a boolean, reading 0 until set.
     */
    public int getIsOverTime() {
        return isOverTime;
    }

    public void setIsOverTime(int isOverTime) {
        this.isOverTime = isOverTime;
    }
}
