/*
 * Holds the list of cities, each with a code and name such as 330100 and Hangzhou in the sample,
 * offered for store returns.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class GetAllCityStoreReturnListRes {

    /**
     * cityCode : 330100
     * cityName : 杭州市
     */

    private List<CityBean> cityBaseInfo;

    public List<CityBean> getCityBaseInfo() {
        return cityBaseInfo;
    }

    public void setCityBaseInfo(List<CityBean> cityBaseInfo) {
        this.cityBaseInfo = cityBaseInfo;
    }

    /**
     * The only constructor, so an instance can't be created without passing a list, though null is
     * still accepted.
     */
    public GetAllCityStoreReturnListRes(List<CityBean> cityBaseInfo) {
        this.cityBaseInfo = cityBaseInfo;
    }
}
