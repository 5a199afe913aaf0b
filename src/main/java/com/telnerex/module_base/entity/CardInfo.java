package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private String cardName;
    private String cardType;
    private String discount;
    private String days;
    private String amount;

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDays() {
        return days;
    }

    public String getAmount() {
        return amount;
    }
}
