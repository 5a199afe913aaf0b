/*
 * Describes one card purchase with plain getters and setters and no declared constructor, so every
 * value starts at 0, 0.0 or null. The fields are purchase and activity ids, activity name,
 * discount, quantity, card type and payment status. They also include planned and actual cancel
 * times, pay time, paid amount, order sequence, and issue and payment channels.
 */
package com.telnerex.module_base.entity;

public class CardPurchaseRecord {

    /**
     * This and activityId are long, while the other numeric codes are int.
     */
    private long purchaseId;
    private int discount;
    private String activityName;
    private long activityId;
    private int quantity;
    private int cardType;
    private int paymentStatus;//交易单据状态
    /**
     * All time values here (planCancelTime, cancelTime, payTime) are kept as unparsed Strings.
     */
    private String planCancelTime;
    private String cancelTime;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPlanCancelTime() {
        return planCancelTime;
    }

    public void setPlanCancelTime(String planCancelTime) {
        this.planCancelTime = planCancelTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public long getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(long purchaseId) {
        this.purchaseId = purchaseId;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * payTime and the four fields after it are declared at the end of the class, below the
     * accessors that use them. Java allows this, because methods can refer to fields declared
     * anywhere in the class.
     */
    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * realAmount is a float, so the paid amount is held as a binary approximation.
     */
    public float getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public int getIssueType() {
        return issueType;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }

    public int getMergePayOrigin() {
        return mergePayOrigin;
    }

    public void setMergePayOrigin(int mergePayOrigin) {
        this.mergePayOrigin = mergePayOrigin;
    }

    private String payTime;
    private float realAmount;
    private String orderSeq;
    private int issueType;//发行渠道
    private int mergePayOrigin;//支付渠道
}
