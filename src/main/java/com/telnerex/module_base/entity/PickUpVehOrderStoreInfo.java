/*
 * Holds a planned point's name, address and coordinates, with every field a string, longitude and
 * latitude included. It has only accessors and the implicit no-argument constructor, and it does
 * not implement Serializable.
 */
package com.telnerex.module_base.entity;

public class PickUpVehOrderStoreInfo {
    private String planReturnPointName; //门店名称
    private String planReturnPointAddress; //门店地址
    /**
     * Coordinates are kept as text, so a caller must parse them before any numeric use, and a
     * malformed value is stored without complaint.
     */
    private String planReturnPointLongitude; //门店经度
    private String planReturnPointLatitude; //门店纬度

    public String getPlanReturnPointName() {
        return planReturnPointName;
    }

    public void setPlanReturnPointName(String planReturnPointName) {
        this.planReturnPointName = planReturnPointName;
    }

    public String getPlanReturnPointAddress() {
        return planReturnPointAddress;
    }

    public void setPlanReturnPointAddress(String planReturnPointAddress) {
        this.planReturnPointAddress = planReturnPointAddress;
    }

    public String getPlanReturnPointLongitude() {
        return planReturnPointLongitude;
    }

    public void setPlanReturnPointLongitude(String planReturnPointLongitude) {
        this.planReturnPointLongitude = planReturnPointLongitude;
    }

    public String getPlanReturnPointLatitude() {
        return planReturnPointLatitude;
    }

    public void setPlanReturnPointLatitude(String planReturnPointLatitude) {
        this.planReturnPointLatitude = planReturnPointLatitude;
    }
}
