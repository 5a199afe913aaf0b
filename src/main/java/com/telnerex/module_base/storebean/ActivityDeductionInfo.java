/*
 * Holds the deduction options worked out for one order: card discount details, coupon details and
 * the reduction activity config. Money values are strings, while counts, ids and statuses are
 * ints. The object keeps whatever its constructor or setters are given and derives no amount from
 * another, so discountTotalAmount is not recomputed when reduceAmount or couponDeductibleAmount
 * changes. The 16-argument constructor sets every field in declaration order. The empty
 * constructor leaves the strings and the config null and the ints at 0.
 */
package com.telnerex.module_base.storebean;

import com.telnerex.module_base.entity.ReductionActivityConfig;

/**
 * Does not implement Serializable, unlike AccompanyingCardAmount and CalPackageRentAmount in this
 * package.
 */
public class ActivityDeductionInfo {
    private String discountTotalAmount;
    //用户持有的卡优惠金额
    private String reduceAmount;
    /**
     * Stored as an int and defaults to 0, so an unset card number looks the same as a card
     * numbered 0.
     */
    private int userCardNo;
    //卡名称
    private String userCardName;
    /**
     * Defaults to 0 when neither the full constructor nor the setter has filled it.
     */
    private int activityId;
    /**
     * The card and recommended-car-activity deductible amounts are separate strings; the class
     * never adds them together or compares them with discountTotalAmount.
     */
    private String userCardDeductibleAmount;
    private String recommendCarActivityDeductibleAmount;
    //卡使用次数
    private int userCardNum;
    //总使用次数
    private int userCardTotalNum9;

    //折扣率
    private int discountRate;
    //用户可用优惠券优惠金额
    private String couponDeductibleAmount;
    /**
     * Kept apart from couponNum and couponTotalNum; the three ints are set independently.
     */
    private int couponSeq;
    //可用优惠券张数
    private int couponNum;
    /**
     * Nothing checks that couponNum stays at or below this total; both accept any int.
     */
    private int couponTotalNum;

    /**
     * Held by reference as passed to the constructor or setter, and null until one of them sets
     * it.
     */
    private ReductionActivityConfig reductionActivityConfig;
    //卡折扣是否可用 1可用 0不可用
    private int cardUseStatus;




    public String getDiscountTotalAmount() {
        return discountTotalAmount;
    }

    public void setDiscountTotalAmount(String discountTotalAmount) {
        this.discountTotalAmount = discountTotalAmount;
    }

    public String getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(String reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public int getUserCardNo() {
        return userCardNo;
    }

    public void setUserCardNo(int userCardNo) {
        this.userCardNo = userCardNo;
    }

    public String getUserCardName() {
        return userCardName;
    }

    public void setUserCardName(String userCardName) {
        this.userCardName = userCardName;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getUserCardDeductibleAmount() {
        return userCardDeductibleAmount;
    }

    public void setUserCardDeductibleAmount(String userCardDeductibleAmount) {
        this.userCardDeductibleAmount = userCardDeductibleAmount;
    }

    public String getRecommendCarActivityDeductibleAmount() {
        return recommendCarActivityDeductibleAmount;
    }

    public void setRecommendCarActivityDeductibleAmount(String recommendCarActivityDeductibleAmount) {
        this.recommendCarActivityDeductibleAmount = recommendCarActivityDeductibleAmount;
    }

    public int getUserCardNum() {
        return userCardNum;
    }

    public void setUserCardNum(int userCardNum) {
        this.userCardNum = userCardNum;
    }

    public int getUserCardTotalNum9() {
        return userCardTotalNum9;
    }

    public void setUserCardTotalNum9(int userCardTotalNum9) {
        this.userCardTotalNum9 = userCardTotalNum9;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public String getCouponDeductibleAmount() {
        return couponDeductibleAmount;
    }

    public void setCouponDeductibleAmount(String couponDeductibleAmount) {
        this.couponDeductibleAmount = couponDeductibleAmount;
    }

    public int getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(int couponSeq) {
        this.couponSeq = couponSeq;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getCouponTotalNum() {
        return couponTotalNum;
    }

    public void setCouponTotalNum(int couponTotalNum) {
        this.couponTotalNum = couponTotalNum;
    }

    public ReductionActivityConfig getReductionActivityConfig() {
        return reductionActivityConfig;
    }

    public void setReductionActivityConfig(ReductionActivityConfig reductionActivityConfig) {
        this.reductionActivityConfig = reductionActivityConfig;
    }

    public int getCardUseStatus() {
        return cardUseStatus;
    }

    /**
     * Accepts any int; nothing here limits it to the 1 and 0 values named on the field.
     */
    public void setCardUseStatus(int cardUseStatus) {
        this.cardUseStatus = cardUseStatus;
    }

    public ActivityDeductionInfo() {
    }

    /**
     * Parameters follow field order. Swapping adjacent ints such as userCardNum and
     * userCardTotalNum9, or couponSeq and couponNum, still compiles but stores the values in the
     * wrong fields.
     */
    public ActivityDeductionInfo(String discountTotalAmount, String reduceAmount, int userCardNo, String userCardName, int activityId, String userCardDeductibleAmount, String recommendCarActivityDeductibleAmount, int userCardNum, int userCardTotalNum9, int discountRate, String couponDeductibleAmount, int couponSeq, int couponNum, int couponTotalNum, ReductionActivityConfig reductionActivityConfig, int cardUseStatus) {
        this.discountTotalAmount = discountTotalAmount;
        this.reduceAmount = reduceAmount;
        this.userCardNo = userCardNo;
        this.userCardName = userCardName;
        this.activityId = activityId;
        this.userCardDeductibleAmount = userCardDeductibleAmount;
        this.recommendCarActivityDeductibleAmount = recommendCarActivityDeductibleAmount;
        this.userCardNum = userCardNum;
        this.userCardTotalNum9 = userCardTotalNum9;
        this.discountRate = discountRate;
        this.couponDeductibleAmount = couponDeductibleAmount;
        this.couponSeq = couponSeq;
        this.couponNum = couponNum;
        this.couponTotalNum = couponTotalNum;
        this.reductionActivityConfig = reductionActivityConfig;
        this.cardUseStatus = cardUseStatus;
    }
}
