/*
 * Serializable fee line with name, unit price and description as text, plus an int amountType;
 * nothing here fills them, so the strings start null and amountType 0.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class DamageAmountItem implements Serializable {
    private String feeName;
    private String unitPrice;
    private int amountType;
    private String desc;

    public String getFeeName() {
        return feeName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public int getAmountType() {
        return amountType;
    }

    public String getDesc() {
        return desc;
    }
}
