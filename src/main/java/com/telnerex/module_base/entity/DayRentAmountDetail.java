package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DayRentAmountDetail implements Serializable {
    private int type;
    private int price;
    private float unitPrice;
    private String day;
    private int arg3;

    public DayRentAmountDetail(int type, int price, float unitPrice, int arg3, String day) {
        this.type = type;
        this.price = price;
        this.unitPrice = unitPrice;
        this.arg3 = arg3;
        this.day = day;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public String getDay() {
        return day;
    }
}
