/*
 * Event wrapping one ShopInfo reference in a public field, stored as passed.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ChoosePickUpShopEvent implements IEvent {

    public ShopInfo shopInfo;

    public ChoosePickUpShopEvent(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
