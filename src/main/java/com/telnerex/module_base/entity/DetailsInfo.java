/*
 * Holds one line of trip-end charges: a title, a price, a price package type, an over-cost time,
 * mileage, a title type and two display texts. It has only the implicit no-arg constructor, so
 * every field starts at 0, 0.0f or null and is filled through setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * 行程结束传的信息
 */
public class DetailsInfo implements Serializable {
    private String title;
    private float price; //费用
    /**
     * 取值范围：1: 分钟套餐
     * 2: 小时套餐
     * 3: 日套餐
     */
    private int pricePackageType;
    /**
     * Stored as a plain int with no unit or range check in this class, and any value set is
     * returned unchanged.
     */
    private int overCostTime;
    private float mileage;
    private int titleType;


    //后续标题支持手动换行，例如：可领运营提供的优惠券
    //点此跳转至小姿app，查看优惠券详情
    private String amountAdditionDesc;

    private String appDisplayName;

    public String getAmountAdditionDesc() {
        return amountAdditionDesc;
    }

    public void setAmountAdditionDesc(String amountAdditionDesc) {
        this.amountAdditionDesc = amountAdditionDesc;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Returns whatever int was set; no check keeps it within the three values listed at its field.
     */
    public int getPricePackageType() {
        return pricePackageType;
    }

    public void setPricePackageType(int pricePackageType) {
        this.pricePackageType = pricePackageType;
    }

    public int getOverCostTime() {
        return overCostTime;
    }

    public void setOverCostTime(int overCostTime) {
        this.overCostTime = overCostTime;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }
}
