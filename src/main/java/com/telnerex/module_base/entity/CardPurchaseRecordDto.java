/*
 * Wraps a list of CardPurchaseRecord in a field named cardPurchaseRecordDto. The list is null
 * until set and shared by reference.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class CardPurchaseRecordDto {
    private List<CardPurchaseRecord> cardPurchaseRecordDto;

    public List<CardPurchaseRecord> getCardPurchaseRecordDto() {
        return cardPurchaseRecordDto;
    }

    public void setCardPurchaseRecordDto(List<CardPurchaseRecord> cardPurchaseRecordDto) {
        this.cardPurchaseRecordDto = cardPurchaseRecordDto;
    }
}
