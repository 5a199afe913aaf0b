/*
 * IEvent identifying a shop by shopSeq and a destination LatLng, with optional ShopInfo and
 * SearchShopInfo payloads.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.SearchShopInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class SearchShopEvent implements IEvent {
    public int shopSeq;
    public LatLng desLatLng;
    public ShopInfo shopInfo;
    /**
     * No constructor sets searchShopInfo, so it stays null unless it is assigned directly through
     * the public field.
     */
    public SearchShopInfo searchShopInfo;

    /**
     * Leaves shopInfo null as well as searchShopInfo.
     */
    public SearchShopEvent(int shopSeq, LatLng desLatLng) {
        this.shopSeq = shopSeq;
        this.desLatLng = desLatLng;
    }

    public SearchShopEvent(int shopSeq, LatLng desLatLng, ShopInfo shopInfo) {
        this.shopSeq = shopSeq;
        this.desLatLng = desLatLng;
        this.shopInfo = shopInfo;
    }
}
