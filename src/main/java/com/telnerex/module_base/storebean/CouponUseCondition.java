/*
 * Serializable pair of a coupon usable-status int and a deductible amount; with no initialisers,
 * both start at 0.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

/**
 * 优惠券使用条件
 */
public class CouponUseCondition implements Serializable {

    /**
     * couponUseStatus : 1
     * couponDeductionAmount : 2
     */

    private int couponUseStatus;
    /**
     * Stored as a double, so amounts are binary fractions rather than exact decimals, unlike the
     * string amounts elsewhere in this package.
     */
    private double couponDeductionAmount;

    public int getCouponUseStatus() {
        return couponUseStatus;
    }

    public void setCouponUseStatus(int couponUseStatus) {
        this.couponUseStatus = couponUseStatus;
    }

    public double getCouponDeductionAmount() {
        return couponDeductionAmount;
    }

    public void setCouponDeductionAmount(double couponDeductionAmount) {
        this.couponDeductionAmount = couponDeductionAmount;
    }



}
