/*
 * Holds the filter criteria for a shop search: which rental mode a shop serves, pickup or return
 * applicability, stock, models, order and car-type filters, and flags for service charge and usage
 * limits. Every flag is an int code and every list is a single string. The class only stores
 * values; it never checks them against the codes in its comments.
 */
package com.telnerex.module_base.entity;

public class FilterShopList {

    private int timeShop;  //1 时租的可用网点   2 日租的可用网点

    /**
     * No codes are documented for dayShop; the 1 and 2 values noted above belong to timeShop.
     */
    private int dayShop;

    private int dotType;//0 网点可用  1仅适用取车网点    2仅适用还车网点

    /**
     * An int defaulting to 0, so an unset stack and an explicit 0 look the same.
     */
    private int stack;
    /**
     * One string rather than a list, so splitting it is left to the caller.
     */
    private String modelList;
    private String orderSeq;
    /**
     * onlyReturnShop and onlyReachNowShop are int flags left at 0 unless set.
     */
    private int onlyReturnShop;
    private int onlyReachNowShop;
    //是否免收调度费
    private int freeServiceCharge;
    //是否不限制用量
    private int notInternalLimit;

    /**
     * 微车型：0、微车型 1、舒适型 2、豪华型。多个使用英文“，”
     * 相隔
     */
    private String orderType;
    /**
     * An int code independent of orderType; setting one does not change the other.
     */
    private int carFilter;

    public int getNotInternalLimit() {
        return notInternalLimit;
    }

    public void setNotInternalLimit(int notInternalLimit) {
        this.notInternalLimit = notInternalLimit;
    }

    public int getFreeServiceCharge() {
        return freeServiceCharge;
    }

    public void setFreeServiceCharge(int freeServiceCharge) {
        this.freeServiceCharge = freeServiceCharge;
    }

    public int getOnlyReachNowShop() {
        return onlyReachNowShop;
    }

    public void setOnlyReachNowShop(int onlyReachNowShop) {
        this.onlyReachNowShop = onlyReachNowShop;
    }

    public int getOnlyReturnShop() {
        return onlyReturnShop;
    }

    public void setOnlyReturnShop(int onlyReturnShop) {
        this.onlyReturnShop = onlyReturnShop;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getModelList() {
        return modelList;
    }

    public void setModelList(String modelList) {
        this.modelList = modelList;
    }

    public int getCarFilter() {
        return carFilter;
    }

    public void setCarFilter(int carFilter) {
        this.carFilter = carFilter;
    }

    /**
     * Returns the comma-separated string as stored, so a caller must split it to get the
     * individual type codes.
     */
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getTimeShop() {
        return timeShop;
    }

    public void setTimeShop(int timeShop) {
        this.timeShop = timeShop;
    }

    public int getDayShop() {
        return dayShop;
    }

    public void setDayShop(int dayShop) {
        this.dayShop = dayShop;
    }

    public int getDotType() {
        return dotType;
    }

    public void setDotType(int dotType) {
        this.dotType = dotType;
    }

    public int getStack() {
        return stack;
    }

    public void setStack(int stack) {
        this.stack = stack;
    }
}
