/*
 * Holds a card number as a long and a card name, both read-only.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class MyCardInfo implements Serializable {
    private long userCardNo;
    private String cardName;

    public long getUserCardNo() {
        return userCardNo;
    }

    public String getCardName() {
        return cardName;
    }
}
