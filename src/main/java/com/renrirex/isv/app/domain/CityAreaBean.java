/*
 * Area entry like AreaCodeBean with a numeric city id added: code, label, city name, city id and
 * update time, all set through setters.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class CityAreaBean implements Serializable {
    private String code;
    private String label;
    private String city;
    /**
     * A primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int cityId;
    private String updatedTime;

    public CityAreaBean() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
