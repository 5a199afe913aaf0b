/*
 * Carries the details of one refund that did not go through: the payment type, the amount, the
 * failure reason, the paid item's id and an optional trade sequence string. Instances are built
 * with the four-argument constructor and can be serialized, and each field is then read or
 * replaced through its plain accessor.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class RefundFailRecords implements Serializable {
    private int payType;
    private float refundAmount;
    private String failReason;
    /**
     * Not set by the constructor, so it stays null until setOutTradeSeq is called.
     */
    private String outTradeSeq;
    private long payItemId;



    public RefundFailRecords(int payType, float refundAmount, String failReason,long payItemId) {
        this.payType = payType;
        this.refundAmount = refundAmount;
        this.failReason = failReason;
        this.payItemId = payItemId;
    }

    public long getPayItemId() {
        return payItemId;
    }

    public void setPayItemId(long payItemId) {
        this.payItemId = payItemId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }
}
