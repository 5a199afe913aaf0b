/*
 * Wraps one shop as a marker item for the Baidu map clustering utility. getPosition and
 * getBitmapDescriptor supply what ClusterItem asks for, and getShopInfo returns the shop data
 * attached at construction.
 */
package com.renrirex.isv.app.domain;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public class MyItem implements ClusterItem {
    private LatLng position;
    private BitmapDescriptor bdA;
    private ShopInfo info;
    /**
     * The constructor does not set this, so it stays 0 until setDistance is called.
     */
    private int distance;
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public MyItem(LatLng latLng, BitmapDescriptor bdA, ShopInfo info) {
        position = latLng;
        this.bdA = bdA;
        this.info = info;

    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return bdA;
    }

    public ShopInfo getShopInfo() {
        return info;
    }

    /**
     * Replaces the icon after construction; position and shop info have no setters.
     */
    public void setBdA(BitmapDescriptor bdA){
        this.bdA = bdA;
    }
}
