/*
 * Serializable response wrapping one list of CityBaseInfo entries, which is null until set and
 * kept by reference as given.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;
import java.util.List;

public class GetStoreModeAllCityRes implements Serializable {


    /**
     * cityInfo : []
     */

    private List<CityBaseInfo> cityInfo;

    public List<CityBaseInfo> getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(List<CityBaseInfo> cityInfo) {
        this.cityInfo = cityInfo;
    }

}
