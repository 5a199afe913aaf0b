package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private String cardName;
    private int cardType;
    private int discount;
    private String days;
    private String amount;

    public String getCardName() {
        return cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDays() {
        return days;
    }

    public String getAmount() {
        return amount;
    }
}
