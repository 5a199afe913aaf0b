/*
 * Holds the amounts and flags for one order's pick-up state. Each getter returns its field and
 * each setter overwrites it; nothing is derived, validated or shared between fields.
 */
package com.telnerex.module_base.entity;

import java.math.BigDecimal;

/*取车条件*/
public class OrderPickUpCondition {
    /**
     * This is a primitive int, so it reads 0 when never set.
     */
    private int cancelOrderStatus;
    /**
     * The BigDecimal fields stay null until set. Callers doing arithmetic on them must handle
     * null.
     */
    private BigDecimal backServiceAmount;
    private BigDecimal cancelDamagesAmount;//	取消违约金
    private BigDecimal timeoutDamagesAmount;//	取车超时违约金
    private BigDecimal compensateCouponAmount;//	车辆未准备补偿码
    /**
     * The Boolean wrappers can be null. Unboxing a null into boolean throws NullPointerException.
     * The accessor pairs drop the "is" prefix, so a mapper that binds by field name sees
     * isOvertimeRent, while one that binds by getter or setter sees overtimeRent.
     */
    private Boolean isOvertimeRent;//	是否超时接驾
    /**
     * The time is kept as a String and is never parsed here, so its format depends entirely on
     * whoever sets it.
     */
    private String lastFreeWorkerArriveTime;//	下一个接车时间
    private Boolean isWorkerLate;//	专员是否迟到
    private Boolean isArrival;//	专员是否到达

    public int getCancelOrderStatus() {
        return cancelOrderStatus;
    }

    public void setCancelOrderStatus(int cancelOrderStatus) {
        this.cancelOrderStatus = cancelOrderStatus;
    }

    public BigDecimal getBackServiceAmount() {
        return backServiceAmount;
    }

    public void setBackServiceAmount(BigDecimal backServiceAmount) {
        this.backServiceAmount = backServiceAmount;
    }

    public BigDecimal getCancelDamagesAmount() {
        return cancelDamagesAmount;
    }

    public void setCancelDamagesAmount(BigDecimal cancelDamagesAmount) {
        this.cancelDamagesAmount = cancelDamagesAmount;
    }

    public BigDecimal getTimeoutDamagesAmount() {
        return timeoutDamagesAmount;
    }

    public void setTimeoutDamagesAmount(BigDecimal timeoutDamagesAmount) {
        this.timeoutDamagesAmount = timeoutDamagesAmount;
    }

    public BigDecimal getCompensateCouponAmount() {
        return compensateCouponAmount;
    }

    public void setCompensateCouponAmount(BigDecimal compensateCouponAmount) {
        this.compensateCouponAmount = compensateCouponAmount;
    }

    /**
     * Returns the wrapper unchanged, which may be null.
     */
    public Boolean getOvertimeRent() {
        return isOvertimeRent;
    }

    public void setOvertimeRent(Boolean overtimeRent) {
        isOvertimeRent = overtimeRent;
    }

    public Boolean getWorkerLate() {
        return isWorkerLate;
    }

    public void setWorkerLate(Boolean workerLate) {
        isWorkerLate = workerLate;
    }

    public Boolean getArrival() {
        return isArrival;
    }

    public void setArrival(Boolean arrival) {
        isArrival = arrival;
    }

    public String getLastFreeWorkerArriveTime() {
        return lastFreeWorkerArriveTime;
    }

    public void setLastFreeWorkerArriveTime(String lastFreeWorkerArriveTime) {
        this.lastFreeWorkerArriveTime = lastFreeWorkerArriveTime;
    }
}
