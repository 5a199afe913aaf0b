/*
 * Describes a city by id, name, parent id, text coordinates, version string, short name and
 * secondary key. getLatLng turns the text coordinates into a map point by parsing them into a
 * LatLng and passing it through MapUtil.gpsTobaidu. All other members are plain accessors and two
 * constructors.
 */
package com.telnerex.module_base.entity;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.utils.MapUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityBean implements Serializable {
    private int cityId;
    private String cityName;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Gson writes this under "longitude" but also accepts "lon" when reading, so either key fills
     * the field. latitude below works the same way with "lat".
     */
    @SerializedName(value = "longitude",alternate = "lon")
    private String longitude;
    @SerializedName(value = "latitude",alternate = "lat")
    private String latitude;
    public String getAbbrCityName() {
        return abbrCityName;
    }
    private String versionNo;

    public void setAbbrCityName(String abbrCityName) {
        this.abbrCityName = abbrCityName;
    }

    private String abbrCityName;
    //所属城市id  fatherId   0是默认城市 正常都是父城市 id
    private int fatherId ;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getFatherId() {
        return fatherId;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    /**
     * Returns null when latitude is null or empty. Otherwise both strings must be decimal number
     * text: non-numeric text or a null longitude makes Double.parseDouble throw.
     */
    public LatLng getLatLng( ) {
        LatLng ll=null;
        if(latitude!=null && !latitude.isEmpty()){
             // Latitude is passed first and longitude second, matching LatLng's constructor order.
             // Swapping them would place the point at the wrong position.
             ll=MapUtil.gpsTobaidu(new LatLng(Double.parseDouble(latitude)  , Double.parseDouble(longitude)) );
        }
        return ll;
    }

    public String getSecondAppKey() {
        return secondAppKey;
    }

    public void setSecondAppKey(String secondAppKey) {
        this.secondAppKey = secondAppKey;
    }

    private String secondAppKey;

    /**
     * The argument order differs from the field order: fatherId comes third and longitude precedes
     * latitude. Callers must follow this signature, not the field list.
     */
    public CityBean(int cityId, String cityName, int fatherId, String longitude, String latitude, String versionNo, String abbrCityName,
                    String secondAppKey) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.fatherId = fatherId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.versionNo = versionNo;
        this.abbrCityName = abbrCityName;
        this.secondAppKey = secondAppKey;
    }

    public CityBean() {
    }
}
