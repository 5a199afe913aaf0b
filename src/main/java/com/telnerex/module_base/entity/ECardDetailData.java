/*
 * Describes one card on sale as plain serializable data: name, prices, activity window and status,
 * type, total amount and count, text fields, purchase limits, stock and discount settings. It also
 * holds a CardDiscountDetail and a list of limit texts by reference. No constructor is declared,
 * so the implicit empty one leaves numbers at 0 and references null until setters fill them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class ECardDetailData implements Serializable{

    /**
     * A long, so ids outside the int range are kept whole.
     */
    private long cardId;

    private String cardName;

    /**
     * Prices are floats, so a value like 0.1 is held only approximately; round or format before
     * showing or comparing amounts.
     */
    private float salesPrice;

    private float underlinePrice;

    /**
     * activityStatus, saleRemind, cardType, purchaseLimitFlag, studentCardFlag, purchaseType and
     * peakSeasonDiscount are bare int codes whose meanings are not defined in this class; each
     * reads 0 until set.
     */
    private int activityStatus;

    private int saleRemind;

    /**
     * startTime, endTime, createTime and expiresTime are kept as strings; nothing here parses or
     * orders them.
     */
    private String startTime;

    private String endTime;

    private String activityName;

    private int cardType;

    /**
     * totalAmount is a float like the prices, while times is an int; both read 0 until set.
     */
    private float totalAmount;

    private int times;

    private String cardDesc;

    private String rules;

    private String limitCondition;

    private int purchaseLimitFlag;

    private String createTime;

    private String expiresTime;

    /**
     * An unset count also reads 0, so 0 alone cannot tell an empty stock from a field that was
     * never filled.
     */
    private int canSaleNum;

    private String backUrl;

    private int studentCardFlag;

    private int purchaseType;

    /**
     * An int, not a fraction; no price is computed from it anywhere in this class.
     */
    private int discount;

    private String orgName;

    private int peakSeasonDiscount;

    private CardDiscountDetail cardDiscountDetail;

    private List<String> limitDetail;

    public int getPeakSeasonDiscount() {
        return peakSeasonDiscount;
    }

    public void setPeakSeasonDiscount(int peakSeasonDiscount) {
        this.peakSeasonDiscount = peakSeasonDiscount;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Returns the stored object itself, so changes made through it are visible from this card.
     */
    public CardDiscountDetail getCardDiscountDetail() {
        return cardDiscountDetail;
    }

    public void setCardDiscountDetail(CardDiscountDetail cardDiscountDetail) {
        this.cardDiscountDetail = cardDiscountDetail;
    }


    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getStudentCardFlag() {
        return studentCardFlag;
    }

    public void setStudentCardFlag(int studentCardFlag) {
        this.studentCardFlag = studentCardFlag;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getCanSaleNum() {
        return canSaleNum;
    }

    public void setCanSaleNum(int canSaleNum) {
        this.canSaleNum = canSaleNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPurchaseLimitFlag() {
        return purchaseLimitFlag;
    }

    public void setPurchaseLimitFlag(int purchaseLimitFlag) {
        this.purchaseLimitFlag = purchaseLimitFlag;
    }

    public float getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(float salesPrice) {
        this.salesPrice = salesPrice;
    }

    public float getUnderlinePrice() {
        return underlinePrice;
    }

    public void setUnderlinePrice(float underlinePrice) {
        this.underlinePrice = underlinePrice;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getSaleRemind() {
        return saleRemind;
    }

    public void setSaleRemind(int saleRemind) {
        this.saleRemind = saleRemind;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getLimitCondition() {
        return limitCondition;
    }

    public void setLimitCondition(String limitCondition) {
        this.limitCondition = limitCondition;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Returns the stored list, not a copy, so adding to it changes this card's data; the list is
     * null until setLimitDetail runs.
     */
    public List<String> getLimitDetail() {
        return limitDetail;
    }

    public void setLimitDetail(List<String> limitDetail) {
        this.limitDetail = limitDetail;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returned as stored; like every String here, it is null when never filled.
     */
    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }
}
