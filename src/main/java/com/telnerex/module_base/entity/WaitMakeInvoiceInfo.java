/*
 * Serializable, read-only record of a payment awaiting an invoice: trade sequence, pick and return
 * shop names, amount, pay type and payment time. Every field and getter is typed Object, so
 * callers must check or cast each value before using it as a number or as text.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class WaitMakeInvoiceInfo implements Serializable {
    private Object outTradeSeq;
    private Object pickShopName;
    private Object returnShopName;
    private Object amount;
    private Object payType;
    private Object gmtPayment;

    public Object getOutTradeSeq() {
        return outTradeSeq;
    }

    public Object getPickShopName() {
        return pickShopName;
    }

    public Object getReturnShopName() {
        return returnShopName;
    }

    public Object getAmount() {
        return amount;
    }

    public Object getPayType() {
        return payType;
    }

    public Object getGmtPayment() {
        return gmtPayment;
    }
}
