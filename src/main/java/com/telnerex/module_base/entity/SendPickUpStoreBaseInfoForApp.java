/*
 * Read-only data for one pickup store as sent to the app: its identity, name, opening hours, Baidu
 * coordinates, city, address, return status and a list of delivery services. Every field is
 * private with a getter and no setter. Values can therefore only enter through reflection or Java
 * deserialization, and until then they stay 0 or null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class SendPickUpStoreBaseInfoForApp implements Serializable {
    /**
     * Null until filled. The getter hands back this same list, so a caller that changes it changes
     * the store's data too.
     */
    private List<DeliveryServiceInfoForApp> deliveryInfo;
    private int storeType;
    private long id;
    private long shopSeq;
    private String storeName;
    private String operOrgCode;
    private String businessStartTime;
    private String businessEndTime;
    /**
     * Both coordinates are strings, so callers must parse them before any map use. Nothing here
     * supplies a fallback for null or empty text.
     */
    private String baiduLatitude;
    private String baiduLongitude;
    private String cityName;
    private int crossStoreReturnStatus;
    private String detailAddress;
    private String storeSubLabelId;

    public List<DeliveryServiceInfoForApp> getDeliveryInfo() {
        return deliveryInfo;
    }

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

    public String getCityName() {
        return cityName;
    }

    public int getCrossStoreReturnStatus() {
        return crossStoreReturnStatus;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getStoreSubLabelId() {
        return storeSubLabelId;
    }
}
