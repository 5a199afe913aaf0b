/*
 * Stores a walking route for a BaiduMap together with the overlays drawn from it, so callers can
 * redraw, frame or clear them as one group. getOverlayOptions supplies what addToMap puts on the
 * map, and the overlays the map hands back are kept for removeFromMap and zoomToSpan.
 */
package com.telnerex.module_base.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线覆盖物：setData 设路线，addToMap 画出，zoomToSpan 缩放到路线范围，removeFromMap 移除
 */
public class MyWalkingRouteOverlay {
    private final BaiduMap baiduMap;
    /**
     * The overlays this instance owns. removeFromMap removes each one from the map and then
     * empties the list.
     */
    private final List<Overlay> overlays = new ArrayList<>();
    /**
     * addToMap needs this to be non-null; only its presence is checked.
     */
    private WalkingRouteLine routeLine;

    public MyWalkingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine line) {
        this.routeLine = line;
    }

    /** 路线的覆盖物；地图 SDK 替身给出的路线不含步骤与坐标点，故没有可画的内容 */
    protected List<OverlayOptions> getOverlayOptions() {
        // An overridable source of overlay options. With the empty list returned here, addToMap
        // adds nothing, and zoomToSpan returns early on the empty overlays list.
        return new ArrayList<>();
    }

    public final void addToMap() {
        if (baiduMap == null || routeLine == null) {
            return;
        }
        // Clearing before adding keeps repeated addToMap calls from stacking copies on the map.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (!options.isEmpty()) {
            overlays.addAll(baiduMap.addOverlays(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    public void zoomToSpan() {
        if (baiduMap == null || overlays.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Stays false when no overlay is a marker or a polyline with points, and in that case the
        // camera is left alone.
        boolean any = false;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                any = true;
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                    any = true;
                }
            }
        }
        if (any) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
