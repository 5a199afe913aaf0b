/*
 * Event with one public ShopInfo field, null until a caller assigns it.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class VehicleClickNearByShopEvent implements IEvent {
    public ShopInfo shopInfo;
}
