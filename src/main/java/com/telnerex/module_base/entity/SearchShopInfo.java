package com.telnerex.module_base.entity;

import java.io.Serializable;

public class SearchShopInfo implements Serializable {
    private int shopBrandType;
    private String restrict;
    private int shopType;
    private int isTransferStation;
    private int isDisplayTransferStation;
    private Object shopKind;
    private String shopName;
    private String address;
    private String isPoi;
    private String latitude;
    private String longitude;
    private String shopSeq;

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

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getShopSeq() {
        return shopSeq;
    }
}
