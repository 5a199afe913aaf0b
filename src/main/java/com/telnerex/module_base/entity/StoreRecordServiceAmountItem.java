/*
 * Read-only line of a service-amount record: fee name, quantity, description and amount as
 * strings, plus amountType and unitPrice typed as Object.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class StoreRecordServiceAmountItem implements Serializable {
    private String feeName;
    /**
     * Object-typed, so any runtime type may be stored here; callers must check the type before
     * casting.
     */
    private Object amountType;
    private Object unitPrice;
    private String num;
    private String desc;
    private String amount;

    public String getFeeName() {
        return feeName;
    }

    public Object getAmountType() {
        return amountType;
    }

    public Object getUnitPrice() {
        return unitPrice;
    }

    public String getNum() {
        return num;
    }

    public String getDesc() {
        return desc;
    }

    public String getAmount() {
        return amount;
    }
}
