package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DayRentAmountDetail implements Serializable {
    private int type;
    private String price;
    private int unitPrice;
    private float day;
    private int arg3;

    public DayRentAmountDetail(int type, int unitPrice, float day, int arg3, String price) {
        this.type = type;
        this.unitPrice = unitPrice;
        this.day = day;
        this.arg3 = arg3;
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public float getDay() {
        return day;
    }
}
