/*
 * IEvent carrying a shop's sequence number, its display name and a Baidu LatLng position, all
 * public and all set by one constructor.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.mylibrary.event.IEvent;

public class SelectShopToServiceEvent implements IEvent {
    public int shopSeq;
    public String shopName;
    public LatLng latLng;
    public SelectShopToServiceEvent(int shopSeq, String shopName, LatLng latLng) {
        this.shopSeq = shopSeq;
        this.shopName = shopName;
        this.latLng = latLng;
    }
}
