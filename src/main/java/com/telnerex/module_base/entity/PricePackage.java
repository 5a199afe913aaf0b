/*
 * Describes one price package with an id, a name, an average price, a type, a day count and a
 * description. The constructor sets all of these at once, and the setters can change them later.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Serializable, which lets PriceRuleDto hold a list of these when that object is serialized.
 */
public class PricePackage implements Serializable {

    //套餐包id
    private long id;

    //套餐包名称
    private String packageName;

    //平均单价
    private int avePrice;

    //套餐包类型
    private int packageType;

    //套餐包的天数
    private int daysNumber;

    //套餐描述
    private String packageDesc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAvePrice() {
        return avePrice;
    }

    public void setAvePrice(int avePrice) {
        this.avePrice = avePrice;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getDaysNumber() {
        return daysNumber;
    }

    public void setDaysNumber(int daysNumber) {
        this.daysNumber = daysNumber;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    /**
     * The only constructor, so every instance needs all six values. It assigns them without
     * checks, so a null name or a negative day count passes straight through.
     */
    public PricePackage(long id, String packageName, int avePrice, int packageType, int daysNumber, String packageDesc) {
        this.id = id;
        this.packageName = packageName;
        this.avePrice = avePrice;
        this.packageType = packageType;
        this.daysNumber = daysNumber;
        this.packageDesc = packageDesc;
    }
}
