package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MoveToShopEvent implements IEvent {
    public String ShopSeq;
    public String lat;
    public int lng;
}
