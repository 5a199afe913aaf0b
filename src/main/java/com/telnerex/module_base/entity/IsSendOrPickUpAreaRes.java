/*
 * Read-only description of a store plus a list of DeliveryServiceInfoForApp entries; its store
 * fields match fields of GetStoreDetailInfoForAppRes in name and type, but this class has no
 * setters at all.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class IsSendOrPickUpAreaRes implements Serializable {
    private int storeType;
    /**
     * id and shopSeq are long; keep them in long variables when copying them out.
     */
    private long id;
    private long shopSeq;
    private String storeName;
    private String operOrgCode;
    private String cityCode;
    private String cityName;
    /**
     * Business hours are strings with no enforced format, and unlike in the store detail class
     * they cannot be changed after construction.
     */
    private String businessStartTime;
    private String businessEndTime;
    /**
     * Coordinates are strings; parse them before use and handle null, since nothing here sets a
     * default.
     */
    private String baiduLatitude;
    private String baiduLongitude;
    private int crossStoreReturnStatus;
    /**
     * The class never creates deliveryInfo, so it is null until filled; check before iterating.
     */
    private List<DeliveryServiceInfoForApp> deliveryInfo;
    private String detailAddress;
    private String navigationAddress;
    private String locationDes;
    private String storePhone;
    private String storeTel;

    public int getStoreType() {
        return storeType;
    }

    public long getId() {
        return id;
    }

    public long getShopSeq() {
        return shopSeq;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getOperOrgCode() {
        return operOrgCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public String getBaiduLatitude() {
        return baiduLatitude;
    }

    public String getBaiduLongitude() {
        return baiduLongitude;
    }

    public int getCrossStoreReturnStatus() {
        return crossStoreReturnStatus;
    }

    public List<DeliveryServiceInfoForApp> getDeliveryInfo() {
        return deliveryInfo;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getNavigationAddress() {
        return navigationAddress;
    }

    public String getLocationDes() {
        return locationDes;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getStoreTel() {
        return storeTel;
    }
}
