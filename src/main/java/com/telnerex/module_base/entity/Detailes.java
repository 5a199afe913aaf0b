/*
 * Represents one price line with a title, a float price, and several int codes and texts. Four
 * constructors each fill a different subset of fields, and the rest are set through setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class Detailes implements Serializable {

    /**
     * title : 车型折扣专享
     * price : 42.01
     * titleType : 1
     */

    private String title;
    private float price;
    //1实付，2优惠，3线上优惠，4线下抵扣
    private int activityType;
    //线上气费优惠  描述
    private String appDisplayName;

    //后续标题支持手动换行，例如：在领取运营提供的优惠券
    //使用优惠券时，点此跳转至小姿app，查看优惠券详情
    private String titleExplanation;

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    //ability_cost_type	2：低油优惠，3：小姿充电
    private int titleType;

    /**
     * None of the four constructors sets pricePackageType, so it stays 0 until setPricePackageType
     * is called.
     */
    public int getPricePackageType() {
        return pricePackageType;
    }

    public void setPricePackageType(int pricePackageType) {
        this.pricePackageType = pricePackageType;
    }

    //价格类型 1 分钟套餐，2 小时套餐，3 日套餐
    private int pricePackageType;

    /**
     * Overloads are chosen by argument order: new Detailes(5f, "t", 1) reaches this constructor
     * and sets activityType, while new Detailes("t", 5f, 1) reaches the next one and sets
     * titleType instead. An int price such as 5 widens to float here.
     */
    public Detailes(float price, String title, int activityType) {
        this.price = price;
        this.title = title;
        this.activityType = activityType;
    }

    /**
     * Sets titleType and leaves activityType at 0; swapping the first two arguments silently
     * switches which code field is set.
     */
    public Detailes(String title, float price, int titleType) {
        this.title = title;
        this.price = price;
        this.titleType = titleType;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Detailes(float price, String title) {
        this.price = price;
        this.title = title;
    }

    public Detailes() {
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public String getTitleExplanation() {
        return titleExplanation;
    }

    public void setTitleExplanation(String titleExplanation) {
        this.titleExplanation = titleExplanation;
    }
}
