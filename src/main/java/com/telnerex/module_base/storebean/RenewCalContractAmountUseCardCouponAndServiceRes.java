/*
 * Holds the result of a renewal amount calculation with cards, coupons and services as a plain
 * bean: amounts as text, a long discount id, card and exemption data, fee detail lists, and
 * package and activity objects. Each setter stores its argument and each getter returns it, with
 * no arithmetic, so nothing here ties amount, realAmount, rentAmount and standardCalAmount
 * together. Lists and nested objects are held by reference and read null until set.
 */
package com.telnerex.module_base.storebean;

import com.telnerex.module_base.entity.CalAccompanyingCardInfo;
import com.telnerex.module_base.entity.CalExemptionAmount;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so each field is filled through its setter.
 */
public class RenewCalContractAmountUseCardCouponAndServiceRes {
    private String amount;//续租后使用订单车价券所需要支付的金额
    private String realAmount;//续租后使用订单车价券抵扣的金额
    /**
     * Primitive long, so an unset id reads 0 and cannot be told apart from an explicit 0.
     */
    private long selfOperatedDiscountId;//自营码
    private String standardCalAmount;//原始续租金额
    private CalAccompanyingCardInfo accompanyingCardInfo; //随心租卡金额
    /**
     * The list reference passed in is kept as is; an unset list reads null rather than empty, so
     * iterate only after a null check.
     */
    private List<CalExemptionAmount> accompanyingCardInfoExemptionAmount; // 随心租卡 租车费 抵扣信息
    /*支付项*/
    private List<CalFeeDetail> feeDetail;
    /*套餐信息*/
    private CalPackageRentAmount packageRentAmount;
    /*车租金额*/
    private String rentAmount;
    /*车租营销活动*/
    private ActivityDeductionInfo activityDeduction;
    /**
     * 客服端使用随新租卡时，总金额提示
     */
    private String renewAccompanyingCardTipAmount;

    public long getSelfOperatedDiscountId() {
        return selfOperatedDiscountId;
    }

    public void setSelfOperatedDiscountId(long selfOperatedDiscountId) {
        this.selfOperatedDiscountId = selfOperatedDiscountId;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public CalPackageRentAmount getPackageRentAmount() {
        return packageRentAmount;
    }

    public void setPackageRentAmount(CalPackageRentAmount packageRentAmount) {
        this.packageRentAmount = packageRentAmount;
    }

    public String getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(String rentAmount) {
        this.rentAmount = rentAmount;
    }

    public ActivityDeductionInfo getActivityDeduction() {
        return activityDeduction;
    }

    public void setActivityDeduction(ActivityDeductionInfo activityDeduction) {
        this.activityDeduction = activityDeduction;
    }

    /**
     * Returns the stored list itself, so adding to it changes this response.
     */
    public List<CalFeeDetail> getFeeDetail() {
        return feeDetail;
    }

    public void setFeeDetail(List<CalFeeDetail> feeDetail) {
        this.feeDetail = feeDetail;
    }

    public String getStandardCalAmount() {
        return standardCalAmount;
    }

    public void setStandardCalAmount(String standardCalAmount) {
        this.standardCalAmount = standardCalAmount;
    }

    /**
     * The card info type comes from the entity package, while the package, activity and fee types
     * live beside this class.
     */
    public CalAccompanyingCardInfo getAccompanyingCardInfo() {
        return accompanyingCardInfo;
    }

    public void setAccompanyingCardInfo(CalAccompanyingCardInfo accompanyingCardInfo) {
        this.accompanyingCardInfo = accompanyingCardInfo;
    }

    public List<CalExemptionAmount> getAccompanyingCardInfoExemptionAmount() {
        return accompanyingCardInfoExemptionAmount;
    }

    public void setAccompanyingCardInfoExemptionAmount(List<CalExemptionAmount> accompanyingCardInfoExemptionAmount) {
        this.accompanyingCardInfoExemptionAmount = accompanyingCardInfoExemptionAmount;
    }

    public String getRenewAccompanyingCardTipAmount() {
        return renewAccompanyingCardTipAmount;
    }

    public void setRenewAccompanyingCardTipAmount(String renewAccompanyingCardTipAmount) {
        this.renewAccompanyingCardTipAmount = renewAccompanyingCardTipAmount;
    }
}
