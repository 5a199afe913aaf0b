/*
 * Pairs a package id with its full amount and a per-day average amount. The average is stored as
 * given, not computed from the amount, and the accessors do no checks.
 */
package com.telnerex.module_base.entity;

public class DailyPackageAverage {


    private float averageAmount;

    /**
     * 套餐金额
     */
    private float amount;

    private long packageId;


    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public float getAverageAmount() {
        return averageAmount;
    }

    public void setAverageAmount(float averageAmount) {
        this.averageAmount = averageAmount;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
