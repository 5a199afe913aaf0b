/*
 * Holds the pre-authorization and pricing figures for a rental or renewal: times, countdown,
 * amounts, the best fee package, staging data and renewal price detail. It only stores values; no
 * amount is derived from another inside the class. Several fields have two setters, one primitive
 * and one boxed, while their getters return boxed types, so the primitive value is autoboxed on
 * read and never comes back null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AdvanceInfo implements Serializable {

    private String orgUserDesc;//描述语
    private String useCarTimeDesc;//描述值
    private int orderStatus;//订单状态
    /**
     * Hours, held separately from useCarTimeDay in days; the class never converts one into the
     * other, so both must be set if both are read.
     */
    private long useCarTime;//租车时间（小时）
    private long countDownTime;//需要还车时间（秒）
    private String returnCarTime;//最晚还车时间
    private float advanceAmount;//预授权金额
    private float coinDeductibleAmount;//满减金额
    private float realPayment;//实付金额
    /**
     * Read back through getPayAdvance exactly as stored; the setter does not check the range, so
     * values other than 0 or 1 are kept unchanged.
     */
    private int payAdvance;//是否支付预授权(0不需要预授权，1需要预授权)
    private boolean amountLimit;//2000限制
    private FeePackage bestAmount;//最优套餐
    /**
     * An int count in the smallest currency unit, unlike the float amounts, so a value of 1250
     * means 12.50 in the main unit and must be divided by 100 first.
     */
    private int milageFee;//里程费金额（单位为分）
    private float cardAmount;//用卡计算的租车费用
    private long purchaseId;//使用套餐Id
    private long billId;//租车单Id
    private float useCarTimeDay;//用车时长（天）
    private float eAmount;
    private int usePackage;//0，1是  1， 0 否（分期区分）
    /**
     * Java serialization of an instance requires RenewPayPriceDetail and FeePackage to be
     * serializable unless those fields are null.
     */
    private RenewPayPriceDetail renewPayPriceDetail; //租车单续租支付详细费用相关实体（服务费，保险费，押金，等等）
    private int stagingNum;//分期期数

    public String getOrgUserDesc() {
        return orgUserDesc;
    }

    public void setOrgUserDesc(String orgUserDesc) {
        this.orgUserDesc = orgUserDesc;
    }

    public float getUseCarTimeDay() {
        return useCarTimeDay;
    }

    public void setUseCarTimeDay(float useCarTimeDay) {
        this.useCarTimeDay = useCarTimeDay;
    }

    public int getUsePackage() {
        return usePackage;
    }

    public void setUsePackage(int usePackage) {
        this.usePackage = usePackage;
    }

    /**
     * Picked when the argument is a primitive long; a Long argument instead picks the boxed
     * overload below.
     */
    public void setUseCarTime(long useCarTime) {
        this.useCarTime = useCarTime;
    }

    public String getUseCarTimeDesc() {
        return useCarTimeDesc;
    }

    public void setUseCarTimeDesc(String useCarTimeDesc) {
        this.useCarTimeDesc = useCarTimeDesc;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setCoinDeductibleAmount(float coinDeductibleAmount) {
        this.coinDeductibleAmount = coinDeductibleAmount;
    }

    public void setRealPayment(float realPayment) {
        this.realPayment = realPayment;
    }

    public int getPayAdvance() {
        return payAdvance;
    }

    public void setPayAdvance(int payAdvance) {
        this.payAdvance = payAdvance;
    }

    public boolean isAmountLimit() {
        return amountLimit;
    }

    public void setAmountLimit(boolean amountLimit) {
        this.amountLimit = amountLimit;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReturnCarTime() {
        return returnCarTime;
    }

    public void setReturnCarTime(String returnCarTime) {
        this.returnCarTime = returnCarTime;
    }

    public float getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(float advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public float geteAmount() {
        return eAmount;
    }

    public void seteAmount(float eAmount) {
        this.eAmount = eAmount;
    }

    public FeePackage getBestAmount() {
        return bestAmount;
    }

    public void setBestAmount(FeePackage bestAmount) {
        this.bestAmount = bestAmount;
    }

    /**
     * Returns the primitive field autoboxed, so the result is never null; a time that was never
     * set reads as 0.
     */
    public Long getUseCarTime() {
        return useCarTime;
    }

    /**
     * The Long is unboxed into the primitive field, so passing null throws NullPointerException.
     */
    public void setUseCarTime(Long useCarTime) {
        this.useCarTime = useCarTime;
    }

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public Long getCountDownTime() {
        return countDownTime;
    }

    /**
     * Same unboxing rule as setUseCarTime(Long): a null argument throws NullPointerException
     * instead of clearing the countdown.
     */
    public void setCountDownTime(Long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public Float getCoinDeductibleAmount() {
        return coinDeductibleAmount;
    }

    /**
     * Unboxes into the float field, so a null argument throws NullPointerException; primitive
     * float calls go to the overload above.
     */
    public void setCoinDeductibleAmount(Float coinDeductibleAmount) {
        this.coinDeductibleAmount = coinDeductibleAmount;
    }

    public Float getRealPayment() {
        return realPayment;
    }

    public void setRealPayment(Float realPayment) {
        this.realPayment = realPayment;
    }

    public int getMilageFee() {
        return milageFee;
    }

    public void setMilageFee(int milageFee) {
        this.milageFee = milageFee;
    }

    public float getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(float cardAmount) {
        this.cardAmount = cardAmount;
    }

    public long getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(long purchaseId) {
        this.purchaseId = purchaseId;
    }

    public RenewPayPriceDetail getRenewPayPriceDetail() {
        return renewPayPriceDetail;
    }

    public void setRenewPayPriceDetail(RenewPayPriceDetail renewPayPriceDetail) {
        this.renewPayPriceDetail = renewPayPriceDetail;
    }

    public int getStagingNum() {
        return stagingNum;
    }

    public void setStagingNum(int stagingNum) {
        this.stagingNum = stagingNum;
    }
}
