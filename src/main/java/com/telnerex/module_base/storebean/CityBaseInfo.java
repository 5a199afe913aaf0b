/*
 * Serializable city id and name; when nothing sets them, the id reads 0 and the name null.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class CityBaseInfo implements Serializable {
    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
