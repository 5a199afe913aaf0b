/*
 * Serializable int discount and rentDays text; left unset, they read 0 and null.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class GradientDiscount implements Serializable {
    private int discount;
    private String rentDays;

    public int getDiscount() {
        return discount;
    }

    public String getRentDays() {
        return rentDays;
    }
}
