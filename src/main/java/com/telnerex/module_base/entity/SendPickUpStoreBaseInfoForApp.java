package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class SendPickUpStoreBaseInfoForApp implements Serializable {
    private int storeType;
    private String id;
    private String shopSeq;
    private String storeName;
    private String detailAddress;
    private String businessStartTime;
    private String businessEndTime;
    private String storeSubLabelId;
    private Object baiduLatitude;
    private Object baiduLongitude;
    private List<DeliveryServiceInfoForApp> deliveryInfo;

    public int getStoreType() {
        return storeType;
    }

    public String getId() {
        return id;
    }

    public String getShopSeq() {
        return shopSeq;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public String getStoreSubLabelId() {
        return storeSubLabelId;
    }

    public Object getBaiduLatitude() {
        return baiduLatitude;
    }

    public Object getBaiduLongitude() {
        return baiduLongitude;
    }

    public List<DeliveryServiceInfoForApp> getDeliveryInfo() {
        return deliveryInfo;
    }
}
