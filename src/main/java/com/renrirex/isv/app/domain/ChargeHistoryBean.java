/*
 * One charge history entry: a time string, an int type and an amount, each with a getter and a
 * setter.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class ChargeHistoryBean implements Serializable {
    private String time;
    private int type;
    /**
     * Held as text, so a caller must parse it before doing arithmetic.
     */
    private String amount;

    public ChargeHistoryBean() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
