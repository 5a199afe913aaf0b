/*
 * IEvent bundling the state of a vehicle return: the order, the return confirmation, a net-change
 * flag, an order text and the previous return shop sequence. The constructor takes the order
 * before the confirmation, which is the reverse of the field order, so positional arguments must
 * follow the constructor. Getters exist only for confirmReturn, orderInfo and isChangeNet.
 * orderInfoText and lastReturnShopSeq are read through the public fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ChangeBackReturnStatus implements IEvent {
    public ConfirmReturn confirmReturn;
    public OrderInfo orderInfo;
    public boolean isChangeNet;
    public String orderInfoText;
    public int lastReturnShopSeq;

    public ChangeBackReturnStatus(OrderInfo orderInfo, ConfirmReturn confirmReturn, boolean isChangeNet, String orderInfoText, int lastReturnShopSeq) {
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturn;
        this.isChangeNet = isChangeNet;
        this.orderInfoText = orderInfoText;
        this.lastReturnShopSeq = lastReturnShopSeq;
    }

    public ConfirmReturn getConfirmReturn() {
        return confirmReturn;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public boolean isChangeNet() {
        return isChangeNet;
    }
}
