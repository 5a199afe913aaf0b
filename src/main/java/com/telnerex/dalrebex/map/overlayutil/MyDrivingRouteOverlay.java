/*
 * Subclass of DrivingRouteOverlay that only passes the BaiduMap to its parent constructor.
 */
package com.telnerex.dalrebex.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class MyDrivingRouteOverlay extends DrivingRouteOverlay {
    private boolean useDefaultIcon;

    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
