/*
 * Carries one settlement of a rental charge: the total to pay, its itemised DetailInfo lines, the
 * coupon and coin deductions, prepayment amounts and several integer flags. It has no logic of its
 * own. A caller fills it either through the twelve-argument constructor or through the no-argument
 * constructor and the setters, then reads it back through the getters. Because it is Serializable,
 * serializing an instance also needs the details list and its DetailInfo elements to be
 * serializable.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class PaymentDetailsInfo implements Serializable {
    private int costTime; //费用时间,
    private float realPayment; //费用,
    /**
     * Held by reference: the constructor and setDetails store the caller's list itself, so later
     * changes to that list show through getDetails. The field is null until one of them sets it.
     */
    private List<DetailInfo> details; //费用明细
    private int couponNum; //使用和免费模式：优惠券使用数量
    private float coinDeductibleAmount; //使用和免费模式：金币抵扣
    private float couponDeductibleAmount; //使用和免费模式：优惠抵扣
    /**
     * This field and the next two are not constructor arguments, so they stay 0 unless their
     * setters are called.
     */
    private int densityFree; //密度免费需求标识
    private int origin; //结算方
    private int fliggyRefund; //飞猪退款标识
    private int isEnableEnterprisePay; //是否可以下企业端付款请求
    private String reason;
    private float rentMins;
    private int mileage;
    /**
     * A float field, but the constructor takes it as an int and widens it on assignment, so a
     * value set that way is always a whole number.
     */
    private float  rentAmount;  //租用费

    private String couponSeq; //优惠券id
    /**
     * This field and the three after it are also outside the constructor, so an instance built
     * with it has them at 0 until the setters run.
     */
    private float prePayAmount; //预支付金额
    private float prePayDeductibleAmount; //预支付抵扣金额
    private long billPaymentId; //账单付款号
    private int amountType; //0  一般费用 (还车时)， 1 预支付费用

    /**
     * Sets twelve of the nineteen fields. Its parameters put couponDeductibleAmount before
     * coinDeductibleAmount, the reverse of the field order. Swapping those two float arguments
     * still compiles and silently exchanges the deductions. For example, new
     * PaymentDetailsInfo(30, 12.5f, list, 1, 5f, 2f, ...) stores 5 as the coupon deduction and 2
     * as the coin deduction.
     */
    public PaymentDetailsInfo(int costTime, float realPayment, List<DetailInfo> details, int couponNum, float couponDeductibleAmount, float coinDeductibleAmount, int isEnableEnterprisePay, String reason, float rentMins, int mileage, int rentAmount, String couponSeq) {
        this.costTime = costTime;
        this.realPayment = realPayment;
        this.details = details;
        this.couponNum = couponNum;
        this.couponDeductibleAmount = couponDeductibleAmount;
        this.coinDeductibleAmount = coinDeductibleAmount;
        this.isEnableEnterprisePay = isEnableEnterprisePay;
        this.reason = reason;
        this.rentMins = rentMins;
        this.mileage = mileage;
        this.rentAmount = rentAmount;
        this.couponSeq = couponSeq;
    }

    /**
     * Leaves every field at its Java default (0, 0.0f or null) for callers that fill the object
     * through setters.
     */
    public PaymentDetailsInfo() {
    }

    public int getDensityFree() {
        return densityFree;
    }

    public void setDensityFree(int densityFree) {
        this.densityFree = densityFree;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public int getFliggyRefund() {
        return fliggyRefund;
    }

    public void setFliggyRefund(int fliggyRefund) {
        this.fliggyRefund = fliggyRefund;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public float getRealPayment() {
        return realPayment;
    }

    public void setRealPayment(float realPayment) {
        this.realPayment = realPayment;
    }

    public List<DetailInfo> getDetails() {
        return details;
    }

    public void setDetails(List<DetailInfo> details) {
        this.details = details;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public float getCouponDeductibleAmount() {
        return couponDeductibleAmount;
    }

    public void setCouponDeductibleAmount(float couponDeductibleAmount) {
        this.couponDeductibleAmount = couponDeductibleAmount;
    }

    public float getCoinDeductibleAmount() {
        return coinDeductibleAmount;
    }

    public void setCoinDeductibleAmount(float coinDeductibleAmount) {
        this.coinDeductibleAmount = coinDeductibleAmount;
    }

    public int getIsEnableEnterprisePay() {
        return isEnableEnterprisePay;
    }

    public void setIsEnableEnterprisePay(int isEnableEnterprisePay) {
        this.isEnableEnterprisePay = isEnableEnterprisePay;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public float getRentMins() {
        return rentMins;
    }

    public void setRentMins(float rentMins) {
        this.rentMins = rentMins;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public float getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(float rentAmount) {
        this.rentAmount = rentAmount;
    }

    public String getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    public float getPrePayAmount() {
        return prePayAmount;
    }

    public void setPrePayAmount(float prePayAmount) {
        this.prePayAmount = prePayAmount;
    }

    public float getPrePayDeductibleAmount() {
        return prePayDeductibleAmount;
    }

    public void setPrePayDeductibleAmount(float prePayDeductibleAmount) {
        this.prePayDeductibleAmount = prePayDeductibleAmount;
    }

    public long getBillPaymentId() {
        return billPaymentId;
    }

    public void setBillPaymentId(long billPaymentId) {
        this.billPaymentId = billPaymentId;
    }

    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }
}
