// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMapOptions): how a map view built in code starts.
package com.baidu.mapapi.map;

/**
 * The SDK's class has more options, such as map type and gestures.
 */
public final class BaiduMapOptions {
    MapStatus mapStatus;
    boolean zoomControlsEnabled = true;
    boolean scaleControlEnabled = true;
    boolean compassEnabled = true;

    public BaiduMapOptions mapStatus(MapStatus status) {
        if (status != null) this.mapStatus = status;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

}
