package com.telnerex.module_base.entity;

import android.content.Context;
import java.io.Serializable;

/**
 * A read-only shop search entry with brand, type and transfer-station ints, a restriction string,
 * an untyped kind, name, address, an isPoi string and nullable coordinates.
 */
public class SearchShopInfo implements Serializable {
    private int shopBrandType;
    private String restrict;
    private int shopType;
    private int isTransferStation;
    private int isDisplayTransferStation;
    /**
     * Typed Object, so readers check its runtime type before use.
     */
    private Object shopKind;
    private String shopName;
    private String address;
    private String isPoi;
    /**
     * Latitude and longitude are boxed Integers, so they may be null, unboxing a null into int
     * throws NullPointerException, and they hold whole numbers only.
     */
    private Integer latitude;
    private Integer longitude;
    private Context shopSeq;

    public int getShopBrandType() {
        return shopBrandType;
    }

    public String getRestrict() {
        return restrict;
    }

    public int getShopType() {
        return shopType;
    }

    public int getIsTransferStation() {
        return isTransferStation;
    }

    public int getIsDisplayTransferStation() {
        return isDisplayTransferStation;
    }

    public Object getShopKind() {
        return shopKind;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getIsPoi() {
        return isPoi;
    }

    public Integer getLatitude() {
        return latitude;
    }

    public Integer getLongitude() {
        return longitude;
    }

    public Context getShopSeq() {
        return shopSeq;
    }
}
