/*
 * Event that carries a shop sequence number and a Baidu map LatLng destination.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 立即用车事件，携带门店与目的地坐标
 */
public class UseCarNowEvent implements IEvent {
   public LatLng desLatLng;
   public int shopSeq;

    /**
     * Stores the LatLng reference as given; null is not rejected.
     */
    public UseCarNowEvent(int shopSeq,LatLng desLatLng) {
        this.shopSeq=shopSeq;
        this.desLatLng = desLatLng;
    }
}
