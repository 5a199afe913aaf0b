/*
 * IEvent with a public int shop type and an order sequence string, both set directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class FilterShopEvent implements IEvent {
    public int shopType;
    public String orderSeq;
}
