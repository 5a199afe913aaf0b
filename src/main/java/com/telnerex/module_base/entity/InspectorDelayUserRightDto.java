/*
 * Holds three yuan amounts as floats: the coupon returned when a user cancels, plus the same two
 * continue-use amounts as InspectorDelayUserDto. There are only getters and setters, with no
 * validation.
 */
package com.telnerex.module_base.entity;

public class InspectorDelayUserRightDto {

    //用户取消订单返还（优惠券换金额（单位 元）
    private float cancelCouponAmount;

    //优惠券（通用券）换算金额（单位 元）
    private float continueUseCarCouponAmount;

    //返现换算金额（单位 元）
    private float continueUseCarReduceAmount;

    /**
     * Reads as 0.0f until set, which cannot be told apart from a real zero amount.
     */
    public float getCancelCouponAmount() {
        return cancelCouponAmount;
    }

    public void setCancelCouponAmount(float cancelCouponAmount) {
        this.cancelCouponAmount = cancelCouponAmount;
    }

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
