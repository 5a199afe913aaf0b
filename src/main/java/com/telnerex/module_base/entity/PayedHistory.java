package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * One past payment record with time, amount and trade platform as strings plus an int return
 * status, all read-only; amount is text, so arithmetic on it needs parsing first.
 */
public class PayedHistory implements Serializable {
    private String payTime;
    private String amount;
    private String tradePlat;
    private int returnStatus;

    public String getPayTime() {
        return payTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getTradePlat() {
        return tradePlat;
    }

    public int getReturnStatus() {
        return returnStatus;
    }
}
