/*
 * IEvent bundling a ShopInfo, a latitude and longitude pair, a reverseAddress string, an
 * isReductServiceFee int, a rentMethd string and optional open and close strings, with three
 * constructors that fill different subsets.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ShopCardBottomDataEvent implements IEvent {

    public String open ;
    public String close;
    public ShopInfo shopInfo;
    public double lat;
    public double lon;
    public String reverseAddress;
    public int isReductServiceFee;
    public String rentMethd;

    /**
     * Leaves open and close null; use the eight-argument constructor when those values are needed.
     */
    public ShopCardBottomDataEvent(ShopInfo shopInfo, double lat, double lon, String reverseAddress, int isReductServiceFee,String rentMethd) {
        this.shopInfo = shopInfo;
        this.lat = lat;
        this.lon = lon;
        this.reverseAddress = reverseAddress;
        this.isReductServiceFee = isReductServiceFee;
        this.rentMethd = rentMethd;
    }

    /**
     * Same as the six-argument form but also sets open and close; note that rentMethd comes last,
     * after close.
     */
    public ShopCardBottomDataEvent(ShopInfo shopInfo, double lat, double lon, String reverseAddress, int isReductServiceFee, String open, String close,String rentMethd) {
        this.shopInfo = shopInfo;
        this.lat = lat;
        this.lon = lon;
        this.reverseAddress = reverseAddress;
        this.isReductServiceFee = isReductServiceFee;
        this.open = open;
        this.close = close;
        this.rentMethd = rentMethd;
    }

    /**
     * Sets only shopInfo, so lat and lon stay 0.0, isReductServiceFee stays 0 and every string
     * stays null.
     */
    public ShopCardBottomDataEvent(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
