/*
 * IEvent bundling a ShopInfo, an isFollowUp flag, a latitude and longitude pair and a float zoom
 * level. All fields are public and all are set by the single constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ReturnShopCenterPointInPolyEvent implements IEvent {
    public ShopInfo shopInfo;
    public boolean isFollowUp;
    public double lat;
    public double lon;
    public float zoom;

    public ReturnShopCenterPointInPolyEvent(ShopInfo shopInfo, boolean isFollowUp, double lat, double lon, float zoom) {
        this.shopInfo = shopInfo;
        this.isFollowUp = isFollowUp;
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }
}
