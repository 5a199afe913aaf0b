// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClientOption): how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        /**
         * Only Hight_Accuracy exists here; the SDK also offers Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;
    private boolean openGps;
    private boolean locationNotify;
    private boolean ignoreKillProcess = true;
    private boolean enableSimulateGps;
    private boolean needLocationDescribe;
    private boolean needDeviceDirect;
    private int priority;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        coorType = other.coorType;
        scanSpan = other.scanSpan;
        needAddress = other.needAddress;
        openGps = other.openGps;
        locationNotify = other.locationNotify;
        ignoreKillProcess = other.ignoreKillProcess;
        enableSimulateGps = other.enableSimulateGps;
        needLocationDescribe = other.needLocationDescribe;
        needDeviceDirect = other.needDeviceDirect;
        priority = other.priority;
        locationMode = other.locationMode;
    }

    public String getCoorType() {
        return coorType;
    }

    /**
     * The stub client only labels each fix with this type and never converts the coordinates,
     * unlike the SDK, which returns them in the requested system.
     */
    public void setCoorType(String coorType) {
        if (coorType != null) this.coorType = coorType.toLowerCase();
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Below 1000 ms the client locates once per start/request; from 1000 ms on it repeats at that span. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /**
     * Stored only; nothing in the stub client reads it, while the SDK uses it to allow GPS fixes.
     */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isLocationNotify() {
        return locationNotify;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    boolean isNeedLocationDescribe() {
        return needLocationDescribe;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLocationMode(LocationMode mode) {
        if (mode != null) this.locationMode = mode;
    }

}
