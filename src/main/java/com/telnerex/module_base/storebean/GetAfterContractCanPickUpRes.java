/*
 * Serializable result of an int status, a long bookTime and minDays as text; left unset, they read
 * 0, 0 and null.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class GetAfterContractCanPickUpRes implements Serializable {
    private int status;
    private long bookTime;
    private String minDays;

    public int getStatus() {
        return status;
    }

    public long getBookTime() {
        return bookTime;
    }

    public String getMinDays() {
        return minDays;
    }
}
