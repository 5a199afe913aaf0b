/*
 * Pairs a card amount held as a String with a list of CardAmountItem entries. Both are null until
 * set, and the list is shared by reference.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class CardAmount {
    private String cardAmount;
    private List<CardAmountItem> item;

    public String getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public List<CardAmountItem> getItem() {
        return item;
    }

    public void setItem(List<CardAmountItem> item) {
        this.item = item;
    }
}
