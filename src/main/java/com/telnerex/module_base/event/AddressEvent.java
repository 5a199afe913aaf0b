/*
 * IEvent carrying a chosen address as province, city and area names plus their three int ids. The
 * constructor takes the names first and then the ids in the same province, city, area order, so
 * swapped arguments still compile.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AddressEvent implements IEvent {
    public String province;
    public String city;
    public String area;
    public int stProvinceId;
    public int stCityId;
    public int stAreaId;

    public AddressEvent(String province, String city, String area, int stProvinceId, int stCityId, int stAreaId) {
        this.province = province;
        this.city = city;
        this.area = area;
        this.stProvinceId = stProvinceId;
        this.stCityId = stCityId;
        this.stAreaId = stAreaId;
    }
}
