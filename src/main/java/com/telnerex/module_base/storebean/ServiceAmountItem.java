/*
 * Serializable fee line with name, description, amount, unit price and num kept as text, and
 * amountType as an int; no constructor or setter fills them, so every string starts null and
 * amountType 0.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class ServiceAmountItem implements Serializable {
    private String feeName;
    private String desc;
    private String amount;
    private int amountType;
    private String unitPrice;
    private String num;

    public String getFeeName() {
        return feeName;
    }

    public String getDesc() {
        return desc;
    }

    public String getAmount() {
        return amount;
    }

    public int getAmountType() {
        return amountType;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getNum() {
        return num;
    }
}
