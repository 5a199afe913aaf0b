/*
 * Event carrying a ShopInfo, a latitude and longitude pair and a reverseAddress string, all set
 * together by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class PickShopCardBottomDataEvent implements IEvent {
    public ShopInfo shopInfo;
    public double lat;
    public double lon;

    /**
     * Argument order is lat then lon, matching the field names.
     */
    public PickShopCardBottomDataEvent(ShopInfo shopInfo, double lat, double lon, String reverseAddress) {
        this.shopInfo = shopInfo;
        this.lat = lat;
        this.lon = lon;
        this.reverseAddress = reverseAddress;
    }

    public String reverseAddress;

}
