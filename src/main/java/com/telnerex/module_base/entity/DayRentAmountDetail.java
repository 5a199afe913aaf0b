package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DayRentAmountDetail implements Serializable {
    private int type;
    private float price;
    private float unitPrice;
    private int day;
    private String name;

    public DayRentAmountDetail(int type, float price, float unitPrice, int day, String name) {
        this.type = type;
        this.price = price;
        this.unitPrice = unitPrice;
        this.day = day;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public float getPrice() {
        return price;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public int getDay() {
        return day;
    }
}
