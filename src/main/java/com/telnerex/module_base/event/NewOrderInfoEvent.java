/*
 * Event carrying an OrderInfo and an optional card string; both stay changeable through setters
 * after construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class NewOrderInfoEvent implements IEvent {

    public OrderInfo newOrderInfo;
    /**
     * Private, reached through getCard and setCard; stays null unless the two-argument constructor
     * or setCard supplies it.
     */
    private String card;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public OrderInfo getNewOrderInfo() {
        return newOrderInfo;
    }

    public void setNewOrderInfo(OrderInfo newOrderInfo) {
        this.newOrderInfo = newOrderInfo;
    }

    public NewOrderInfoEvent(OrderInfo newOrderInfo) {
        this.newOrderInfo = newOrderInfo;
    }

    public NewOrderInfoEvent(OrderInfo newOrderInfo, String card) {
        this.newOrderInfo = newOrderInfo;
        this.card = card;
    }

}
