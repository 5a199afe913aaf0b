// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.geocode.GeoCodeResult): address → point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    /**
     * Never assigned, so null, unlike the SDK's result.
     */
    private LatLng location;
    private String address;

    GeoCodeResult(ERRORNO error) {
        super(error);
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
