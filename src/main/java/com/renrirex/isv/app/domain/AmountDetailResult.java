/*
 * Payment detail of an order: pick-up and return shop names, payment time, pay type, amount and
 * outside trade number. Both setters and getters are present, so it can be filled by a reply
 * reader or by hand.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class AmountDetailResult implements Serializable {
    private String pickShopName;
    private String returnShopName;
    private String gmtPayment;
    private int payType;
    /**
     * Declared as Object, so these two hold whatever type the reply carries. Gson, for example,
     * gives a Double for a JSON number and a String for a JSON string, so callers must check the
     * type before formatting. payType is 0 when absent.
     */
    private Object amount;
    private Object outTradeSeq;

    public AmountDetailResult() {
    }

    public String getPickShopName() {
        return pickShopName;
    }

    public void setPickShopName(String pickShopName) {
        this.pickShopName = pickShopName;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public void setReturnShopName(String returnShopName) {
        this.returnShopName = returnShopName;
    }

    public String getGmtPayment() {
        return gmtPayment;
    }

    public void setGmtPayment(String gmtPayment) {
        this.gmtPayment = gmtPayment;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public Object getAmount() {
        return amount;
    }

    public void setAmount(Object amount) {
        this.amount = amount;
    }

    public Object getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(Object outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }
}
