/*
 * Holds a paid-history query result: a refund amount as an int and a list of payment records, the
 * list getter returning the stored list itself, shared with the caller and null until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class SearchPayedHistoryRes{
    private int hasRefundAmount ;
    private List<PayedHistory> payedHistory;

    public int getHasRefundAmount() {
        return hasRefundAmount;
    }

    public void setHasRefundAmount(int hasRefundAmount) {
        this.hasRefundAmount = hasRefundAmount;
    }

    public List<PayedHistory> getPayedHistory() {
        return payedHistory;
    }

    public void setPayedHistory(List<PayedHistory> payedHistory) {
        this.payedHistory = payedHistory;
    }
}
