// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation): one location fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    /**
     * Never set in this stub, so every fix reports -1; the SDK reports a heading on GPS fixes.
     */
    private float direction = -1;
    private String coorType;
    private String time;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String addrStr;
    private String locationDescribe;

    public BDLocation() {
    }

    void set(int locType, double latitude, double longitude, float radius, String coorType, String time) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
        this.time = time;
    }

    void setAddress(String province, String city, String cityCode, String district, String adCode, String addrStr) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.adCode = adCode;
        this.addrStr = addrStr;
    }

    void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getTime() {
        return time;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** The full address as text (the callers read it as a String). */
    public String getAddress() {
        // Gives the same text as getAddrStr; the SDK's getAddress returns an Address object rather
        // than a String.
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
