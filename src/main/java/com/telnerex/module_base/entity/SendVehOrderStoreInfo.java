/*
 * Holds the planned pick-up point's name, address and coordinates, all as strings with plain
 * getters and setters.
 */
package com.telnerex.module_base.entity;

public class SendVehOrderStoreInfo {

    private String planPickPointName;
    private String planPickPointAddress;
    /**
     * Longitude and latitude are text, so map or distance code must parse them, and a null or
     * malformed value fails at that parse; the send-order info class keeps the same values as
     * doubles.
     */
    private String planPickPointLongitude;
    private String planPickPointLatitude;

    public String getPlanPickPointName() {
        return planPickPointName;
    }

    public void setPlanPickPointName(String planPickPointName) {
        this.planPickPointName = planPickPointName;
    }

    public String getPlanPickPointAddress() {
        return planPickPointAddress;
    }

    public void setPlanPickPointAddress(String planPickPointAddress) {
        this.planPickPointAddress = planPickPointAddress;
    }

    public String getPlanPickPointLongitude() {
        return planPickPointLongitude;
    }

    public void setPlanPickPointLongitude(String planPickPointLongitude) {
        this.planPickPointLongitude = planPickPointLongitude;
    }

    public String getPlanPickPointLatitude() {
        return planPickPointLatitude;
    }

    public void setPlanPickPointLatitude(String planPickPointLatitude) {
        this.planPickPointLatitude = planPickPointLatitude;
    }
}
