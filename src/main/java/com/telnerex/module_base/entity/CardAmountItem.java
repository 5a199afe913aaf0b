package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CardAmountItem implements Serializable {
    private String cardName;
    private String amount;

    public String getCardName() {
        return cardName;
    }

    public String getAmount() {
        return amount;
    }
}
