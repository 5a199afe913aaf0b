/*
 * Triple of provance, city and area names, set only in the constructor and read through getters.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class SelectArea implements Serializable {
    private String provance;
    private String city;
    private String area;

    /**
     * Arguments go in provance, city, area order, and nulls are stored as given.
     */
    public SelectArea(String provance, String city, String area) {
        this.provance = provance;
        this.city = city;
        this.area = area;
    }

    public String getProvance() {
        return provance;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
