/*
 * Carries a pick-up vehicle amount, a text description of daily rent and a list of per-day
 * DayRentAmount entries.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class RentDayFeeDetail {

    private float pickVehAmount;
    private String dayRentDesc;
    private List<DayRentAmount> dayRentAmountDetail;

    /**
     * The only constructor, so all three values must be supplied at creation; the list is kept by
     * reference, and the setters below can replace any value later.
     */
    public RentDayFeeDetail(float pickVehAmount, String dayRentDesc, List<DayRentAmount> dayRentAmountDetail) {
        this.pickVehAmount = pickVehAmount;
        this.dayRentDesc = dayRentDesc;
        this.dayRentAmountDetail = dayRentAmountDetail;
    }

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public String getDayRentDesc() {
        return dayRentDesc;
    }

    public void setDayRentDesc(String dayRentDesc) {
        this.dayRentDesc = dayRentDesc;
    }

    public List<DayRentAmount> getDayRentAmountDetail() {
        return dayRentAmountDetail;
    }

    public void setDayRentAmountDetail(List<DayRentAmount> dayRentAmountDetail) {
        this.dayRentAmountDetail = dayRentAmountDetail;
    }
}
