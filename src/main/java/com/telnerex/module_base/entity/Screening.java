/*
 * Holds a set of filter options, mostly strings plus two ints, with no behaviour beyond accessors.
 * It can be filled in one step through the full constructor, or created empty and filled field by
 * field through setters. No method reads or combines the values, so their meaning lies with the
 * code that builds and consumes the object.
 */
package com.telnerex.module_base.entity;

public class Screening {
    private String carType;
    private String payFee;
    private String inside;
    private String orderType;
    private String isHaveOrder;
    /**
     * carFilter and carTypeTb are ints while the other options are Strings, so these two default
     * to 0 rather than null.
     */
    private int carFilter;
    private String timeShop;
    private String dayShop;
    private int carTypeTb;
    private String hasStack;
    private String cooperatePark;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getInside() {
        return inside;
    }

    public void setInside(String inside) {
        this.inside = inside;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Returned as a String rather than a boolean, so callers compare text values.
     */
    public String getIsHaveOrder() {
        return isHaveOrder;
    }

    public void setIsHaveOrder(String isHaveOrder) {
        this.isHaveOrder = isHaveOrder;
    }

    public int getCarFilter() {
        return carFilter;
    }

    public void setCarFilter(int carFilter) {
        this.carFilter = carFilter;
    }

    public String getTimeShop() {
        return timeShop;
    }

    public void setTimeShop(String timeShop) {
        this.timeShop = timeShop;
    }

    public String getDayShop() {
        return dayShop;
    }

    public void setDayShop(String dayShop) {
        this.dayShop = dayShop;
    }

    public int getCarTypeTb() {
        return carTypeTb;
    }

    public void setCarTypeTb(int carTypeTb) {
        this.carTypeTb = carTypeTb;
    }

    public String getHasStack() {
        return hasStack;
    }

    public void setHasStack(String hasStack) {
        this.hasStack = hasStack;
    }

    public String getCooperatePark() {
        return cooperatePark;
    }

    public void setCooperatePark(String cooperatePark) {
        this.cooperatePark = cooperatePark;
    }

    /**
     * Arguments must follow the field order exactly. Nine of the eleven are Strings, so swapping
     * two string arguments still compiles but stores the values in the wrong fields.
     */
    public Screening(String carType, String payFee, String inside, String orderType, String isHaveOrder, int carFilter, String timeShop, String dayShop, int carTypeTb, String hasStack, String cooperatePark) {
        this.carType = carType;
        this.payFee = payFee;
        this.inside = inside;
        this.orderType = orderType;
        this.isHaveOrder = isHaveOrder;
        this.carFilter = carFilter;
        this.timeShop = timeShop;
        this.dayShop = dayShop;
        this.carTypeTb = carTypeTb;
        this.hasStack = hasStack;
        this.cooperatePark = cooperatePark;
    }
    /**
     * Leaves every String field null and both int fields at 0, for callers that fill the object
     * through setters.
     */
    public Screening(){};


}
