/*
 * One coupon or card offered for an order: names, date-range text, numeric amounts and rates, and
 * card fields. The coupon fields are read-only, while type and the card-related fields can be set
 * after construction.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class OrderCouponDto implements Serializable {
    private String couponSeq;
    private String couponName;
    private String startDate;
    private String endDate;
    private String expireDateFromTo;
    private int type;
    private int couponType;
    /**
     * couponAmount and couponValue are doubles, so decimal sums may carry binary rounding; for
     * example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double couponAmount;
    private double couponValue;
    /**
     * minAmount, discountRate and discount are ints, so they hold whole numbers only.
     */
    private int minAmount;
    private int discountRate;
    private String cardName;
    private int cardType;
    private int discount;
    /**
     * days and amount are strings; parse them before any arithmetic and handle null.
     */
    private String days;
    private String amount;
    /**
     * targetUrl is read-only and null on a new instance.
     */
    private String targetUrl;

    public OrderCouponDto() {
    }

    public String getCouponName() {
        return couponName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpireDateFromTo() {
        return expireDateFromTo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCouponType() {
        return couponType;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public String getCouponSeq() {
        return couponSeq;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDays() {
        return days;
    }

    public String getAmount() {
        return amount;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
