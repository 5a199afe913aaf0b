/*
 * Describes one card offered for sale under an activity: ids and names, sales and underline
 * prices, card type, limit text, deduction amount, discount and a student card flag. Each field
 * has a plain getter and setter. No constructor is declared, so every field starts at 0, 0.0 or
 * null until a setter fills it.
 */
package com.telnerex.module_base.entity;

public class CanSaleActivityCard {

    private int purchaseType;
    /**
     * A long, so values beyond the int range fit; keep it long wherever it is passed on.
     */
    private long activityId;
    private String activityName;
    /**
     * This and underlinePrice are float, so decimal amounts are approximate. Nothing here relates
     * the two prices or checks their order.
     */
    private float salesPrice;
    private float underlinePrice;
    private String cardName;
    private int cardType;
    private String limitCondition;
    private float deductionAmount;
    /**
     * Held as a plain int; this class applies no scale or range to it.
     */
    private int discount;
    private int studentCardFlag;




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

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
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

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getLimitCondition() {
        return limitCondition;
    }

    public void setLimitCondition(String limitCondition) {
        this.limitCondition = limitCondition;
    }

    public float getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(float deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
