package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CityInfo implements Serializable {
    private String city;
    private int cityId;

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }
}
