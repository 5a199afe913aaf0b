package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A mutable province node with a name and its list of CityModel children, forming a two-level
 * province and city tree; setCityList stores the given list reference, so later changes to that
 * list show through.
 */
public class ProvinceModel implements Serializable {
    private String name;
    private List<CityModel> cityList;

    public ProvinceModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
