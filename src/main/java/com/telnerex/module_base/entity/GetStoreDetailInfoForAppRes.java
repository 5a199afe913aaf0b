/*
 * Describes one store: identity, location, opening hours, contact numbers, return and delivery
 * flags, and two StoreGuide lists. Almost every field is read-only. Only the business hours and
 * orgId have setters, so the shown hours can be adjusted without touching the rest.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class GetStoreDetailInfoForAppRes implements Serializable {
    private int storeType;
    /**
     * id and shopSeq are long, so they can hold values past the int range; keep them in long
     * variables to avoid truncation.
     */
    private long id;
    private long shopSeq;
    private String storeName;
    private String operOrgCode;
    private String cityCode;
    private String cityName;
    /**
     * Opening and closing times are plain strings with setters; no format is enforced, so any text
     * set here is returned unchanged.
     */
    private String businessStartTime;
    private String businessEndTime;
    /**
     * Coordinates are stored as strings, so a caller must parse them, for example
     * Double.parseDouble("31.2") gives 31.2, and must handle null or non-numeric text.
     */
    private String baiduLatitude;
    private String baiduLongitude;
    private int crossStoreReturnStatus;
    private String areaCode;
    private String areaName;
    private String detailAddress;
    private String navigationAddress;
    private String locationDes;
    private int deliveryServiceStatus;
    private String storePhone;
    private String storeTel;
    private int crossRegionReturnCar;
    private int crossStoreReturnCar;
    /**
     * The class never creates either guide list, so getPickUpStoreGuide and getDropOffStoreGuide
     * return null on a new instance; check before iterating.
     */
    private List<StoreGuide> pickUpStoreGuide;
    /**
     * customerServiceTel and tel are typed Object, unlike the String phone fields, so callers need
     * an instanceof check before use.
     */
    private Object customerServiceTel;
    private Object tel;
    /**
     * minLicenseYear is an int that reads 0 when not set.
     */
    private int minLicenseYear;
    private String storeSubLabelId;
    private List<StoreGuide> dropOffStoreGuide;
    private String ossPrefixUrl;
    private String fileUrl;
    private String step;
    private String guideDesc;
    private int storeStatus;
    /**
     * The getter for this boolean is named isAppChannel, the same as the field.
     */
    private boolean isAppChannel;

    public int getStoreStatus() {
        return storeStatus;
    }

    public boolean isAppChannel() {
        return isAppChannel;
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

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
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

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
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

    public int getDeliveryServiceStatus() {
        return deliveryServiceStatus;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public int getCrossRegionReturnCar() {
        return crossRegionReturnCar;
    }

    public int getCrossStoreReturnCar() {
        return crossStoreReturnCar;
    }

    public List<StoreGuide> getPickUpStoreGuide() {
        return pickUpStoreGuide;
    }

    public Object getCustomerServiceTel() {
        return customerServiceTel;
    }

    public Object getTel() {
        return tel;
    }

    public int getMinLicenseYear() {
        return minLicenseYear;
    }

    public String getStoreSubLabelId() {
        return storeSubLabelId;
    }

    public List<StoreGuide> getDropOffStoreGuide() {
        return dropOffStoreGuide;
    }

    public String getOssPrefixUrl() {
        return ossPrefixUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getStep() {
        return step;
    }

    public String getGuideDesc() {
        return guideDesc;
    }

    private String orgId;//门店所属机构

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
