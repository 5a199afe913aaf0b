/*
 * Read-only transfer station holding a name, display address, navigation address and double
 * lat/lon. With no setters or constructor arguments, the values stay null or 0.0 unless
 * deserialization or reflection fills them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class TransferStationInfo implements Serializable {
    private String shopName;
    private String shopAddress;
    private String navigateAddress;
    private double lat;
    private double lon;

    public String getShopName() {
        return shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getNavigateAddress() {
        return navigateAddress;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
