/*
 * Event pairing an integer shopSeq with a Baidu map LatLng destination, both stored as passed.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.mylibrary.event.IEvent;

public class ChooseShopEvent implements IEvent {
    public int shopSeq;
    public LatLng desLatLng;

    public ChooseShopEvent(int shopSeq, LatLng desLatLng) {
        this.shopSeq = shopSeq;
        this.desLatLng = desLatLng;
    }
}
