/*
 * Describes a vehicle send order: a task status and overtime value as ints, an inspector phone
 * number, and the planned pick-up point's name, address, coordinates and area code. It also holds
 * a last free pick-up time and a distance string. All fields are plain storage with matching
 * getters and setters and no checks between them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM computes one from the
 * class shape; adding, removing or retyping a field makes copies serialized before the change fail
 * to deserialize.
 */
public class SendVehOrderInfo implements Serializable {

    private int sendTaskStatus;
    private int overTime;
    private String inspectorMobilePhone;
    private String planPickPointName;
    private String planPickPointAddress;
    /**
     * Coordinates are doubles here, 0.0 when unset, whereas the store-info class in this package
     * keeps the same coordinates as strings.
     */
    private double planPickPointLongitude;
    private double planPickPointLatitude;
    private int planPickPointAreaCode;
    /**
     * Held as a string with no format enforced; callers comparing times must parse it themselves.
     */
    private String lastFreePickVehTime;
    private String hubDistance;

    public String getHubDistance() {
        return hubDistance;
    }

    public void setHubDistance(String hubDistance) {
        this.hubDistance = hubDistance;
    }

    public int getSendTaskStatus() {
        return sendTaskStatus;
    }

    public void setSendTaskStatus(int sendTaskStatus) {
        this.sendTaskStatus = sendTaskStatus;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public String getInspectorMobilePhone() {
        return inspectorMobilePhone;
    }

    public void setInspectorMobilePhone(String inspectorMobilePhone) {
        this.inspectorMobilePhone = inspectorMobilePhone;
    }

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

    public double getPlanPickPointLongitude() {
        return planPickPointLongitude;
    }

    public void setPlanPickPointLongitude(double planPickPointLongitude) {
        this.planPickPointLongitude = planPickPointLongitude;
    }

    public double getPlanPickPointLatitude() {
        return planPickPointLatitude;
    }

    public void setPlanPickPointLatitude(double planPickPointLatitude) {
        this.planPickPointLatitude = planPickPointLatitude;
    }

    public int getPlanPickPointAreaCode() {
        return planPickPointAreaCode;
    }

    public void setPlanPickPointAreaCode(int planPickPointAreaCode) {
        this.planPickPointAreaCode = planPickPointAreaCode;
    }

    public String getLastFreePickVehTime() {
        return lastFreePickVehTime;
    }

    public void setLastFreePickVehTime(String lastFreePickVehTime) {
        this.lastFreePickVehTime = lastFreePickVehTime;
    }

}
