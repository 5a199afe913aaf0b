/*
 * Holds the list of top cities; the sample shows each entry with an id, a city code, a name and a
 * status.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class GetAllTopCityInfoRes {


    /**
     * id : 1
     * cityCode : 110000
     * cityName : 北京市
     * status : 0
     */
    private List<TopCityInfo> cityList;

    public List<TopCityInfo> getCityList() {
        return cityList;
    }

    public void setCityList(List<TopCityInfo> cityList) {
        this.cityList = cityList;
    }
}
