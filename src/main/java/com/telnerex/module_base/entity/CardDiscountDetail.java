package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CardDiscountDetail implements Serializable {
    private String startTime;
    private String endTime;
    private float totalDiscountAmount;
    private float discountAmount;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public float getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }
}
