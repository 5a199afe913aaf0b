/*
 * Describes a refund application through its apply type, outside trade sequence, list of refund
 * reasons and refund date. Only the implicit constructor exists, so every field starts null or
 * zero until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class BackDepositFail {
    private int applyType;
    private String outTradeSeq;
    private List<String> refundReasonList;

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    /**
     * Kept as the text it was given; nothing here parses or checks the date format.
     */
    private String refundDate;

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }

    public List<String> getRefundReasonList() {
        return refundReasonList;
    }

    public void setRefundReasonList(List<String> refundReasonList) {
        this.refundReasonList = refundReasonList;
    }
}
