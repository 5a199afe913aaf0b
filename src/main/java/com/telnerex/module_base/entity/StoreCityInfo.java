/*
 * Serializable pair of city lists, each a List of CityBean that is set and returned as is; either
 * list stays null until its setter is called.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class StoreCityInfo implements Serializable {
    private List<CityBean> cityInfo;
    private List<CityBean> dalrebexCityInfo;

    public List<CityBean> getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(List<CityBean> cityInfo) {
        this.cityInfo = cityInfo;
    }

    public List<CityBean> getDalrebexCityInfo() {
        return dalrebexCityInfo;
    }

    public void setDalrebexCityInfo(List<CityBean> dalrebexCityInfo) {
        this.dalrebexCityInfo = dalrebexCityInfo;
    }

}
