/*
 * Serializable record of the current store and contract context. It holds the business hours,
 * latest return time and planned pick-up time as strings, the store, shop and vehicle-model ids as
 * longs, and the goods model id, store type and business-free flag as ints, plus the contract id.
 * Every value passes through plain accessors with no parsing or validation, so the time strings
 * keep whatever format the source supplied.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

/**
 * 当前网点的信息
 */
public class CurrentStoreContractInfo implements Serializable {
    /**
     * The business hours are strings and are never compared with latestReturnTime or
     * planPickUpDateTime here.
     */
    private String businessTimeStart;
    private String businessTimeEnd;
    private long vehicleModelId;
    private int storeType;
    private long storeId;
    private long shopSeq;
    /**
     * An int while the other ids are longs, so it only holds values within the int range.
     */
    private int goodsModelId;
    private String latestReturnTime;

    public String getBusinessTimeStart() {
        return businessTimeStart;
    }

    public void setBusinessTimeStart(String businessTimeStart) {
        this.businessTimeStart = businessTimeStart;
    }

    public String getBusinessTimeEnd() {
        return businessTimeEnd;
    }

    public void setBusinessTimeEnd(String businessTimeEnd) {
        this.businessTimeEnd = businessTimeEnd;
    }

    public long getVehicleModelId() {
        return vehicleModelId;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public long getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(long shopSeq) {
        this.shopSeq = shopSeq;
    }

    public int getGoodsModelId() {
        return goodsModelId;
    }

    public void setGoodsModelId(int goodsModelId) {
        this.goodsModelId = goodsModelId;
    }

    public String getPlanPickUpDateTime() {
        return planPickUpDateTime;
    }

    public void setPlanPickUpDateTime(String planPickUpDateTime) {
        this.planPickUpDateTime = planPickUpDateTime;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public int getBusinessFree() {
        return businessFree;
    }

    public void setBusinessFree(int businessFree) {
        this.businessFree = businessFree;
    }

    /**
     * These fields are declared after their accessors, which Java allows; they behave like the
     * fields above.
     */
    private String planPickUpDateTime;
    private String contractId;
    private int businessFree;
    public String getLatestReturnTime() {
        return latestReturnTime;
    }

    public void setLatestReturnTime(String latestReturnTime) {
        this.latestReturnTime = latestReturnTime;
    }


}
