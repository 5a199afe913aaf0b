/*
 * IEvent for a chosen point of interest: name, address, and latitude and longitude as strings,
 * optionally with a ShopInfo and an int distance. The six-argument constructor delegates to the
 * four-argument one and then adds the shop and distance. With the shorter form, info stays null
 * and distance stays 0.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class PoiChooseViewEvent implements IEvent {
    public String name;
    public String address;
    public String poiLat;
    public String poiLng;
    public ShopInfo info;
    public int distance;

    public PoiChooseViewEvent(String name, String address, String poiLat, String poiLng) {
        this.name = name;
        this.address = address;
        this.poiLat = poiLat;
        this.poiLng = poiLng;
    }

    public PoiChooseViewEvent(String name, String address, String poiLat, String poiLng, ShopInfo info, int distance) {
        this(name, address, poiLat, poiLng);
        this.info = info;
        this.distance = distance;
    }
}
