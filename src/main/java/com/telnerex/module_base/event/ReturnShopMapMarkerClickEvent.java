/*
 * Event that carries one ShopInfo, given at construction. getShopInfo returns the same reference
 * that the public field holds.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ReturnShopMapMarkerClickEvent implements IEvent {
    public ShopInfo shopInfo;

    public ReturnShopMapMarkerClickEvent(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }
}
