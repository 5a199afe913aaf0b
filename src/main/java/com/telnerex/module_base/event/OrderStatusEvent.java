/*
 * IEvent with a public int vehicle order status, 0 until assigned.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OrderStatusEvent implements IEvent {
    public int vehicleOrderStatus;
}
