/*
 * Event pairing an order type with a card status code; both are public ints set by one
 * constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CardUpOrDownEvent implements IEvent {
    //cardStatus  1:上架；2下架
    public int orderType;
    public int cardStatus;

    public CardUpOrDownEvent(int orderType, int cardStatus){
        this.orderType = orderType;
        this.cardStatus = cardStatus;
    }
}
