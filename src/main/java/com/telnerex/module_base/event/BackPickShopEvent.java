/*
 * Event pairing a ShopInfo with a map type code; the constructor stores both without checking the
 * range of the code.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class BackPickShopEvent implements IEvent {
    public ShopInfo pickShopInfo;
    public int mapType;//type 0 : 选取还车网点 ，1: 选取取车网点

    public BackPickShopEvent(ShopInfo pickShopInfo,int maptype) {
        this.pickShopInfo = pickShopInfo;
        this.mapType = maptype;
    }
}
