/*
 * Carries one banner entry: a name, an amount with its text description, a type code, a list of
 * vehicle model names and one image URL. It has only the default constructor, so each field starts
 * as null or 0 until its setter is called.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class LoopVehicleData implements Serializable {

    private String bannerName;
    private String bannerAmountDesc;
    private int bannerType;
    private int bannerAmount;
    /**
     * The setter stores the caller's list and the getter returns that same reference. A change
     * made to either list shows through this object, and the field stays null if it is never set.
     */
    private List<String> vehicleModelNameList;
    private String vehicleModelImageUrl;

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerAmountDesc() {
        return bannerAmountDesc;
    }

    public void setBannerAmountDesc(String bannerAmountDesc) {
        this.bannerAmountDesc = bannerAmountDesc;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public int getBannerAmount() {
        return bannerAmount;
    }

    public void setBannerAmount(int bannerAmount) {
        this.bannerAmount = bannerAmount;
    }

    public List<String> getVehicleModelNameList() {
        return vehicleModelNameList;
    }

    public void setVehicleModelNameList(List<String> vehicleModelNameList) {
        this.vehicleModelNameList = vehicleModelNameList;
    }

    public String getVehicleModelImageUrl() {
        return vehicleModelImageUrl;
    }

    public void setVehicleModelImageUrl(String vehicleModelImageUrl) {
        this.vehicleModelImageUrl = vehicleModelImageUrl;
    }
}
