/*
 * Bundles four double charge amounts for a vehicle pickup order into one serializable value. The
 * only constructor takes all four, and because one is declared, Java supplies no no-argument
 * constructor, so every instance starts fully set. The setters can still change each amount
 * afterwards.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PickUpVehOrderFeeInfo implements Serializable {
    private double cancelDamagesAmount; //取消费
    private double timeoutDamagesAmount; //超时费
    private double backServiceAmount; //服务费
    private double compensateCouponAmount; //取消费赔偿 - 优惠券

    public double getCancelDamagesAmount() {
        return cancelDamagesAmount;
    }

    public void setCancelDamagesAmount(double cancelDamagesAmount) {
        this.cancelDamagesAmount = cancelDamagesAmount;
    }

    public double getTimeoutDamagesAmount() {
        return timeoutDamagesAmount;
    }

    public void setTimeoutDamagesAmount(double timeoutDamagesAmount) {
        this.timeoutDamagesAmount = timeoutDamagesAmount;
    }

    public double getBackServiceAmount() {
        return backServiceAmount;
    }

    public void setBackServiceAmount(double backServiceAmount) {
        this.backServiceAmount = backServiceAmount;
    }

    public double getCompensateCouponAmount() {
        return compensateCouponAmount;
    }

    public void setCompensateCouponAmount(double compensateCouponAmount) {
        this.compensateCouponAmount = compensateCouponAmount;
    }

    /**
     * Arguments follow the field order: cancellation, timeout, service, then coupon compensation.
     * All four are doubles, so a reordered call still compiles, and the order has to be kept by
     * hand.
     */
    public PickUpVehOrderFeeInfo(double cancelDamagesAmount, double timeoutDamagesAmount, double backServiceAmount, double compensateCouponAmount) {
        this.cancelDamagesAmount = cancelDamagesAmount;
        this.timeoutDamagesAmount = timeoutDamagesAmount;
        this.backServiceAmount = backServiceAmount;
        this.compensateCouponAmount = compensateCouponAmount;
    }
}
