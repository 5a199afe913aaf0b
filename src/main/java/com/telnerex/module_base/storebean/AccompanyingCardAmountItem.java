/*
 * Serializable title and amount, both text; nothing in the class sets them, so both start null.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class AccompanyingCardAmountItem implements Serializable {
    private String title;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }
}
