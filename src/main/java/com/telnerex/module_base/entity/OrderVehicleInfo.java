/*
 * Groups an order's sequence number, deposit amount, deposit status and message, the
 * withhold-signing state, annual-inspection availability and a holiday flag. Unlike several
 * sibling entities, it is not Serializable.
 */
package com.telnerex.module_base.entity;

public class OrderVehicleInfo {
    private String orderSeq;
    /**
     * The deposit is held as a String, not a number, so callers must parse it before doing any
     * arithmetic.
     */
    private String needDepositAmount;
    /**
     * An unset value is 0, which cannot be told apart from the 0 code in the note.
     */
    private int zhimaStatus;//-1已取消，0等待支付，1不需要押金，2押金已支付
    private String zhimaMessage;//订单对应的提示信息
    private int withHoldSignStatus;//0：所有套餐未预授权或授权一个套餐，1：授权两个或以上套餐
    /**
     * An unset value is 0, which cannot be told apart from the first status in the note.
     */
    private int annualInspectionStatus;//年检状态，0-售罄，1-可预约
    /**
     * Despite its name, the note makes this a 0/1 holiday flag, not a duration.
     */
    private int tripTime;//是否节假日，0非节假日，1节假日

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getNeedDepositAmount() {
        return needDepositAmount;
    }

    public void setNeedDepositAmount(String needDepositAmount) {
        this.needDepositAmount = needDepositAmount;
    }

    public int getZhimaStatus() {
        return zhimaStatus;
    }

    public void setZhimaStatus(int zhimaStatus) {
        this.zhimaStatus = zhimaStatus;
    }

    public String getZhimaMessage() {
        return zhimaMessage;
    }

    public void setZhimaMessage(String zhimaMessage) {
        this.zhimaMessage = zhimaMessage;
    }

    public int getWithHoldSignStatus() {
        return withHoldSignStatus;
    }

    public void setWithHoldSignStatus(int withHoldSignStatus) {
        this.withHoldSignStatus = withHoldSignStatus;
    }

    public int getAnnualInspectionStatus() {

        return annualInspectionStatus;
    }

    public void setAnnualInspectionStatus(int annualInspectionStatus) {
        this.annualInspectionStatus = annualInspectionStatus;
    }

    public int getTripTime() {
        return tripTime;
    }

    public void setTripTime(int tripTime) {
        this.tripTime = tripTime;
    }
}
