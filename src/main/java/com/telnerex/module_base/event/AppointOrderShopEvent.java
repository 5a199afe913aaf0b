/*
 * Event pairing a type code with a ShopInfo reference that the constructor sets and setShopInfo
 * can later replace.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class AppointOrderShopEvent implements IEvent {
    /**
     * Zero by default, but the only constructor always overwrites it.
     */
    public int mType = 0;

    public AppointOrderShopEvent(int type, ShopInfo info) {
        this.mType = type;
        this.shopInfo = info;
    }

    private ShopInfo shopInfo;

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
