/*
 * Event carrying a ShopInfo and a location with its reverse address, plus an optional return time,
 * rent method and OrderInfo. Its four constructors fill growing subsets of the same public fields,
 * and anything a constructor omits stays null, or 0.0 for the coordinates.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class RefreshReturnShopInfoCardEvent  implements IEvent {
    /**
     * Leaves returnTime, rentMethod and orderInfo null.
     */
    public RefreshReturnShopInfoCardEvent(ShopInfo shopInfo, double lat, double lon, String reverseAddress) {
        this.shopInfo = shopInfo;
        this.lat = lat;
        this.lon = lon;
        this.reverseAddress = reverseAddress;
    }

    /**
     * rentMethod is a String here, not an int.
     */
    public RefreshReturnShopInfoCardEvent(ShopInfo shopInfo, double lat, double lon, String reverseAddress, String returnTime,String rentMethod) {
        this.shopInfo = shopInfo;
        this.lat = lat;
        this.lon = lon;
        this.reverseAddress = reverseAddress;
        this.returnTime = returnTime;
        this.rentMethod = rentMethod;
    }

    /**
     * The only constructor that sets every field.
     */
    public RefreshReturnShopInfoCardEvent(ShopInfo shopInfo, double lat, double lon,
                                          String reverseAddress, String returnTime, String rentMethod, OrderInfo orderInfo) {
        this.shopInfo = shopInfo;
        this.lat = lat;
        this.lon = lon;
        this.reverseAddress = reverseAddress;
        this.returnTime = returnTime;
        this.rentMethod = rentMethod;
        this.orderInfo = orderInfo;
    }

    public ShopInfo shopInfo;
    public double lat;
    public double lon;

    /**
     * Sets only shopInfo; lat and lon stay 0.0 and every string stays null.
     */
    public RefreshReturnShopInfoCardEvent(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String reverseAddress;
    public String returnTime;
    public String rentMethod;
    public OrderInfo orderInfo;
}
