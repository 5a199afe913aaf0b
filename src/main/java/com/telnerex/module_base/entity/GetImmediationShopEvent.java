/*
 * Event object that passes a shop, its car count and a map zoom level to listeners through public
 * mutable fields.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class GetImmediationShopEvent implements IEvent {

    public float mapZoom;
    public int carSize = 0;
    public ShopInfo shopInfo;

    public GetImmediationShopEvent(ShopInfo shopInfo,int carSize,float mapZoom) {
        this.shopInfo = shopInfo;
        this.carSize = carSize;
        this.mapZoom = mapZoom;
    }
}
