/*
 * Holds the deductions applied to one order, each source kept in its own field: user card, coupon,
 * discount, price adjustment and a reduction amount, plus the configuration behind the adjustment.
 * The class only stores values; it never sums, caps or cross-checks them, so any total or
 * consistency between counts and amounts is the caller's job. Every setter overwrites without
 * checks.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ActivityDeductionDto implements Serializable {
    /**
     * Numeric fields default to zero and object fields to null until set, so an unset deduction
     * reads as a zero amount.
     */
    private long userCardNo;
    private long activityId;  // 活动id
    private float userCardDeductibleAmount; // 用卡抵扣金额
    private int userCardNum;  // 用卡数量
    /**
     * Kept alongside userCardNum so a used count and an available total can be shown together;
     * nothing here enforces that the used count stays at or below the total.
     */
    private int userCardTotalNum; // 用卡总数
    private float couponDeductibleAmount; // 优惠券抵扣金额
    private String couponSeq; // 优惠券
    /**
     * An int, so a fractional rate cannot be stored here; discountTotalAmount holds the money
     * value separately and is not computed from this rate.
     */
    private int discountRate;// 折扣率
    /**
     * Not interpreted anywhere in this class; its codes come from whoever sets it.
     */
    private int cardUseStatus;
    private float discountTotalAmount;//折扣的钱
    private float reduceAmount;

    private float recommendCarActivityDeductibleAmount;//调价
    private int couponNum;//优惠券
    /**
     * Java serialization of this object succeeds only if OrderVehicleReduce is serializable or
     * this field is null.
     */
    private OrderVehicleReduce reductionActivityConfig; //调价奖励详细数据

    public OrderVehicleReduce getReductionActivityConfig() {
        return reductionActivityConfig;
    }

    public void setReductionActivityConfig(OrderVehicleReduce reductionActivityConfig) {
        this.reductionActivityConfig = reductionActivityConfig;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public float getRecommendCarActivityDeductibleAmount() {
        return recommendCarActivityDeductibleAmount;
    }

    public void setRecommendCarActivityDeductibleAmount(float recommendCarActivityDeductibleAmount) {
        this.recommendCarActivityDeductibleAmount = recommendCarActivityDeductibleAmount;
    }

    public float getDiscountTotalAmount() {
        return discountTotalAmount;
    }

    public void setDiscountTotalAmount(float discountTotalAmount) {
        this.discountTotalAmount = discountTotalAmount;
    }

    public float getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(float reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public long getUserCardNo() {
        return userCardNo;
    }

    public void setUserCardNo(long userCardNo) {
        this.userCardNo = userCardNo;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public float getUserCardDeductibleAmount() {
        return userCardDeductibleAmount;
    }

    public void setUserCardDeductibleAmount(float userCardDeductibleAmount) {
        this.userCardDeductibleAmount = userCardDeductibleAmount;
    }

    public int getUserCardNum() {
        return userCardNum;
    }

    public void setUserCardNum(int userCardNum) {
        this.userCardNum = userCardNum;
    }

    public int getUserCardTotalNum() {
        return userCardTotalNum;
    }

    public void setUserCardTotalNum(int userCardTotalNum) {
        this.userCardTotalNum = userCardTotalNum;
    }

    public float getCouponDeductibleAmount() {
        return couponDeductibleAmount;
    }

    public void setCouponDeductibleAmount(float couponDeductibleAmount) {
        this.couponDeductibleAmount = couponDeductibleAmount;
    }

    public String getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public int getCardUseStatus() {
        return cardUseStatus;
    }

    public void setCardUseStatus(int cardUseStatus) {
        this.cardUseStatus = cardUseStatus;
    }


}
