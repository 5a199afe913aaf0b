/*
 * Serializable holder for a failed-refund total and the list of failure records, stored and
 * returned as given.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class RefundFailInfoDto implements Serializable {

    /**
     * Set on its own, not summed from refundFailRecord, so the total matches the records only if
     * the caller keeps it so.
     */
    private float refundFailAmount;
    private List<RefundFailRecords> refundFailRecord;

    public float getRefundFailAmount() {
        return refundFailAmount;
    }

    public void setRefundFailAmount(float refundFailAmount) {
        this.refundFailAmount = refundFailAmount;
    }

    public List<RefundFailRecords> getRefundFailRecord() {
        return refundFailRecord;
    }

    public void setRefundFailRecord(List<RefundFailRecords> refundFailRecord) {
        this.refundFailRecord = refundFailRecord;
    }
}
