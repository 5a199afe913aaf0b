package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Holds a title, an hour value and an amount, all as read-only strings, so callers parse hour and
 * amount before any arithmetic.
 */
public class RefundPrepayInfo implements Serializable {
    private String title;
    private String hour;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getHour() {
        return hour;
    }

    public String getAmount() {
        return amount;
    }
}
