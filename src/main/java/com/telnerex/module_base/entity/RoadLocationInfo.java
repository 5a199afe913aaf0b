/*
 * Holds two coordinate pairs, one for the inspector and one for the vehicle, as raw long values
 * with plain accessors and no conversion.
 */
package com.telnerex.module_base.entity;

/**
 * 路面定位坐标
 * */
public class RoadLocationInfo {

    /**检查员纬度*/
    private long inspectorLatitude;

    /**检查员经度*/
    private long inspectorLongitude;

    /**救援车纬度*/
    private long vehicleLatitude;

    /**救援车经度*/
    private long vehicleLongitude;

    /**
     * Returns the raw long. A decimal degree such as 31.23 cannot fit in a long as is, and no
     * scaling is applied anywhere in this class, so callers must know what unit the stored numbers
     * use.
     */
    public long getInspectorLatitude() {
        return inspectorLatitude;
    }

    public void setInspectorLatitude(long inspectorLatitude) {
        this.inspectorLatitude = inspectorLatitude;
    }

    public long getInspectorLongitude() {
        return inspectorLongitude;
    }

    public void setInspectorLongitude(long inspectorLongitude) {
        this.inspectorLongitude = inspectorLongitude;
    }

    public long getVehicleLatitude() {
        return vehicleLatitude;
    }

    public void setVehicleLatitude(long vehicleLatitude) {
        this.vehicleLatitude = vehicleLatitude;
    }

    public long getVehicleLongitude() {
        return vehicleLongitude;
    }

    public void setVehicleLongitude(long vehicleLongitude) {
        this.vehicleLongitude = vehicleLongitude;
    }
}
