/*
 * Holds one selectable payment record of the grouped invoice list. The six record values are fixed
 * at construction. Only the check box flag changes afterwards, through setChecked or toggle.
 */
package com.renrirex.carsharing.expandadapter.bean;

/**
 * One payment record of the invoice list, with its check box state.
 */
public class Child {
    private final String outTradeSeq;
    private final String pickShopName;
    private final String returnShopName;
    private final double amount;
    private final int payType;
    private final String gmtPayment;
    /**
     * Starts false, so a new record is unchecked until the list sets or toggles it.
     */
    private boolean checked;

    public Child(String outTradeSeq, String pickShopName, String returnShopName, double amount, int payType, String gmtPayment) {
        this.outTradeSeq = outTradeSeq;
        this.pickShopName = pickShopName;
        this.returnShopName = returnShopName;
        this.amount = amount;
        this.payType = payType;
        this.gmtPayment = gmtPayment;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public String getPickShopName() {
        return pickShopName;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public double getAmount() {
        return amount;
    }

    public int getPayType() {
        return payType;
    }

    public String getGmtPayment() {
        return gmtPayment;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Flips the current state, so two calls in a row restore the original value.
     */
    public void toggle() {
        checked = !checked;
    }
}
