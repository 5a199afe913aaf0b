/*
 * Holds one amount typed Object, so callers must check its runtime type.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class MyOrderBillInfo implements Serializable {
    private Object amount;

    public Object getAmount() {
        return amount;
    }
}
