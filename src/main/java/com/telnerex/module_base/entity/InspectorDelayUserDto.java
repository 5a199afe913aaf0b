/*
 * Holds two yuan amounts for a user who keeps using the car: a coupon value and a cash-back value.
 * Both are floats with a plain getter and setter and no checks.
 */
package com.telnerex.module_base.entity;

public class InspectorDelayUserDto {

    //优惠券（通用券）换算金额（单位 元）
    private float continueUseCarCouponAmount;

    //返现换算金额（单位 元）
    private float continueUseCarReduceAmount;

    /**
     * Float is binary floating point, so a value such as 0.1 is not stored exactly; round it
     * before showing or comparing it.
     */
    public float getContinueUseCarCouponAmount() {
        return continueUseCarCouponAmount;
    }

    public void setContinueUseCarCouponAmount(float continueUseCarCouponAmount) {
        this.continueUseCarCouponAmount = continueUseCarCouponAmount;
    }

    public float getContinueUseCarReduceAmount() {
        return continueUseCarReduceAmount;
    }

    public void setContinueUseCarReduceAmount(float continueUseCarReduceAmount) {
        this.continueUseCarReduceAmount = continueUseCarReduceAmount;
    }


}
