/*
 * IEvent identifying a shop by shopSeq with a destination LatLng and, optionally, its ShopInfo.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class SearchPoiShopEvent implements IEvent {
    public int shopSeq;
    public LatLng desLatLng;
    public ShopInfo shopInfo;

    /**
     * Leaves shopInfo null, so handlers must rely on shopSeq and desLatLng for events built here.
     */
    public SearchPoiShopEvent(int shopSeq, LatLng desLatLng) {
        this.shopSeq = shopSeq;
        this.desLatLng = desLatLng;
    }

    public SearchPoiShopEvent(int shopSeq, LatLng desLatLng, ShopInfo shopInfo) {
        this.shopSeq = shopSeq;
        this.desLatLng = desLatLng;
        this.shopInfo = shopInfo;
    }
}
