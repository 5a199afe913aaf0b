/*
 * IEvent for a payment result with three constructors: empty, trade sequence only, or charge type,
 * trade sequence, pay status and pay type. Fields a constructor omits stay 0 or null, so a pay
 * status of 0 may only mean that none was supplied.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class PaySuccessEvent implements IEvent {
    public int chargeType;
    public String tradeSeq;
    public int payStatus;
    public int payType;

    public PaySuccessEvent() {
    }

    public PaySuccessEvent(String tradeSeq) {
        this.tradeSeq = tradeSeq;
    }

    public PaySuccessEvent(int chargeType, String tradeSeq, int payStatus, int payType) {
        this.chargeType = chargeType;
        this.tradeSeq = tradeSeq;
        this.payStatus = payStatus;
        this.payType = payType;
    }
}
