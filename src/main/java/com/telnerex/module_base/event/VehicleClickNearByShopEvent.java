package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class VehicleClickNearByShopEvent implements IEvent {
    public String shopInfo;
}
